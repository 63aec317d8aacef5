package com.fenvelio.gamestrategy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.fenvelio.gamestrategy.bean.UserInfo;
import com.fenvelio.gamestrategy.util.HttpUtil;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/** Runs the stub API server once per JVM, points the app at it, and waits for the app's requests. */
public final class StubApi {
    /**
     * Null until the first start, then set once per JVM and never cleared. Every test class shares
     * the same server and its changed data, such as votes and blocks.
     */
    private static String baseUrl;

    /** Call before the app starts (a @BeforeClass), so that its start-up requests reach the stub. */
    public static synchronized String start() throws Exception {
        if (baseUrl == null) {
            // Port 0 lets the system pick a free port.
            baseUrl = new ApiServer(new File("stubs/data/api.json")).start(0);
            System.setProperty("api.base.url", baseUrl);
        }
        return baseUrl;
    }

    /** Opens the screen as the app would start it and waits until its requests have come back. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Runs the main looper until no request or image load has been running for a while. */
    public static void settle() {
        // AsyncTask's pool is a ThreadPoolExecutor, which is what makes this cast and its counts
        // available.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Both counts matter, because a task can wait in the queue while none is active.
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    /** Runs the main looper until the condition has held three times in a row, or 15 s have passed. */
    public static boolean waitFor(BooleanSupplier condition) {
        // 750 rounds with a 20 ms sleep each give the 15 s limit. The time spent idling the looper
        // comes on top of that.
        for (int held = 0, i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Any false check resets the count, so a brief idle moment between two tasks does not
            // end the wait.
            held = condition.getAsBoolean() ? held + 1 : 0;
            if (held == 3) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** The user as the server has it. */
    public static UserInfo fetchUser(String userId) throws Exception {
        String answer = HttpUtil.post(RuntimeEnvironment.getApplication(), "user/info", Collections.singletonMap("userId", userId));
        // An unknown id gets a failure answer with no body. getJSONObject then gives null, and
        // this line throws NullPointerException.
        return JSON.parseObject(answer).getJSONObject("body").toJavaObject(UserInfo.class);
    }

    /** Stores the user as the sign-in screen would (sign-in itself is not part of this app). */
    public static UserInfo signIn(String userId) throws Exception {
        UserInfo user = fetchUser(userId);
        PreferenceUtils.setUserValue(user);
        return user;
    }
}
