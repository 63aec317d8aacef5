/*
 * Runs as one Robolectric test: before it the StubApi server starts, then the test signs in user
 * 1, builds an intent for the screen named by the start.screen property, opens it through StubApi,
 * prints every shown text depth first and saves the decor view as a PNG under target.
 */
package com.fenvelio.gamestrategy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvelio.gamestrategy.activity.GameDetailActivity;
import com.fenvelio.gamestrategy.activity.UserInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** Opens the screen that Start was given, prints its texts and writes target/screenshot-*.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-hdpi")
public class StartScreen {
    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("stub API server: " + StubApi.start());
    }

    @Test
    public void open() throws Exception {
        // Start joins its arguments into this property; with none it is empty, which splits to a
        // single empty word and so opens the signed-in user's own profile.
        String[] args = System.getProperty("start.screen", "game 1").trim().split("\\s+");
        StubApi.signIn("1");
        // Any first word other than game opens UserInfoActivity.
        Class<? extends Activity> screen = "game".equals(args[0]) ? GameDetailActivity.class : UserInfoActivity.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (screen == GameDetailActivity.class) {
            intent.putExtra("gid", args.length > 1 ? args[1] : "1");
            intent.putExtra("playUrl", args.length > 2 ? args[2] : null);
        } else if ("user".equals(args[0])) {
            // user needs a second word, the user id.
            intent.putExtra("SIMPLE_USER", StubApi.fetchUser(args[1]));
        } else {
            intent.putExtra("IS_MYSELF", true);
        }
        StubApi.settle();
        Activity activity = StubApi.open(screen, intent);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, so the screen must be opened and laid
        // out first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The words joined by dashes name the file: "game 1" gives target/screenshot-game-1.png.
        File file = new File("target/screenshot-" + String.join("-", args) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not shown is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
