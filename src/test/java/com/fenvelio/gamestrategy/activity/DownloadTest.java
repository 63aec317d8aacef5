/*
 * Drives the download column of game 1's page, opened through GamePageTest's helpers, through a
 * first click, pause, resume, delete, install and launch, while the stub server sends the file.
 * Each test begins with startDownload, which clicks the download button and waits for the page's
 * state to reach 2. waitUntilDone then waits for state 3 and checks the saved file and the button
 * label. The stub sends files in 1 KB pieces 20 ms apart, so a 49152-byte file takes 48 pieces and
 * close to a second, which leaves time to pause or delete it part-way.
 */
package com.fenvelio.gamestrategy.activity;

import static com.fenvelio.gamestrategy.activity.GamePageTest.nextScreen;
import static com.fenvelio.gamestrategy.activity.GamePageTest.open;
import static com.fenvelio.gamestrategy.activity.GamePageTest.text;
import static com.fenvelio.gamestrategy.activity.GamePageTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.dz.guide.wdsj.R;
import com.fenvelio.gamestrategy.StubApi;
import com.fenvelio.gamestrategy.config.GlobalApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The download column of a game's page, through the real manager and receiver, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubApi.start();
    }

    static GameIntroduceActivity startDownload() {
        // Lets the application's start-up requests finish before the page opens, so they are not
        // still running in the shared AsyncTask pool.
        StubApi.settle();
        GameIntroduceActivity page = open("1", null);
        view(page, R.id.to_load_game_bt).performClick();
        // waitFor gives false after 750 rounds of 20 ms, about 15 s, so a download that never
        // starts fails here instead of hanging.
        assertTrue(StubApi.waitFor(() -> page.downloadState == 2));
        return page;
    }

    static void waitUntilDone(GameIntroduceActivity page) {
        assertTrue(StubApi.waitFor(() -> page.downloadState == 3));
        // The served file is 49152 bytes, so a shorter file means the download ended early and a
        // longer one means bytes were written twice.
        assertEquals(49152, page.downloadTask.getFile().length());
        assertEquals("安装", text(page, R.id.to_load_game_bt));
    }

    @Test
    public void aDownloadShowsItsProgressAndEndsReadyToInstall() {
        GameIntroduceActivity page = startDownload();
        assertTrue(page.downloadStarted);
        assertTrue(text(page, R.id.load_speed_tv).endsWith("%"));
        waitUntilDone(page);
        assertEquals(3, GlobalApplication.downloadInfos.get(0).getState());
    }

    @Test
    public void aPausedDownloadResumesWhereItStopped() {
        GameIntroduceActivity page = startDownload();
        view(page, R.id.task_control_start_bt).performClick();
        // The pieces keep coming 20 ms apart, so the pause lands part-way.
        assertTrue(StubApi.waitFor(() -> page.downloadState == 5));
        assertEquals(page.getString(R.string.game_pause), text(page, R.id.load_size_tv));
        long stoppedAt = page.downloadTask.getCurrentLength();
        // The same button resumes; the stub answers a "Range: bytes=N-" request with status 206
        // and only the bytes from N on.
        view(page, R.id.task_control_start_bt).performClick();
        waitUntilDone(page);
        // Compared with the length read at the pause, so it fails unless the download had stopped
        // short of the end.
        assertTrue(stoppedAt < 49152);
    }

    @Test
    public void theDeleteDialogResumesOnCancelAndDeletesOnConfirm() {
        GameIntroduceActivity page = startDownload();
        view(page, R.id.close_bt).performClick();
        // There is no wait here because the close tap pauses the task at once, before the dialog
        // is answered.
        assertEquals(5, page.downloadTask.getState());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancle_bt).performClick();
        // Cancel keeps the file and resumes the task, which reaches state 4 on a later round of
        // the looper.
        assertTrue(StubApi.waitFor(() -> page.downloadTask.getState() == 4));

        view(page, R.id.close_bt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString().contains("星河守卫"));
        dialog.findViewById(R.id.sure_bt).performClick();
        // Confirming drops the entry from the shared list, and the partial file is removed as
        // well.
        assertTrue(StubApi.waitFor(() -> GlobalApplication.downloadInfos.isEmpty()));
        assertEquals("下载", text(page, R.id.to_load_game_bt));
        assertFalse(page.downloadTask.getFile().exists());
    }

    @Test
    public void anInstalledGameOpensAndAWebGamePlays() {
        GameIntroduceActivity page = startDownload();
        waitUntilDone(page);
        view(page, R.id.to_load_game_bt).performClick();
        // A tap on the finished download asks the system to view the saved file.
        Intent install = nextScreen();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(page.downloadTask.getFile()), install.getData());

        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.game1";
        launcher.activityInfo.name = "com.example.game1.Main";
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game1");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(main, launcher);
        // The page learns of the install only from this broadcast, and settle lets the work it
        // starts finish.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game1")));
        StubApi.settle();
        assertEquals("打开", text(page, R.id.to_load_game_bt));
        view(page, R.id.to_load_game_bt).performClick();
        assertEquals("com.example.game1", nextScreen().getComponent().getPackageName());

        // A page opened with a playUrl hands that address on as the "url" extra of the screen its
        // button starts.
        GameIntroduceActivity webGame = open("2", "http://127.0.0.1/play2.html");
        view(webGame, R.id.to_load_game_bt).performClick();
        assertEquals("http://127.0.0.1/play2.html", nextScreen().getStringExtra("url"));
    }
}
