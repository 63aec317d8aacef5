package com.fenvelio.gamestrategy.util;

import android.os.AsyncTask;

public class AsyncUtils {
    /** Runs the task on the shared pool, so that requests do not wait for each other. */
    public static void execute(AsyncTask<Void, ?, ?> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
