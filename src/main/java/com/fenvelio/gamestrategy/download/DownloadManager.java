/*
 * Keeps download tasks by task id and queues each on one single-thread executor, so packages
 * download one after another. It keeps GlobalApplication.downloadInfos in step with the tasks it
 * adds and deletes, and each state change goes out as the task's own broadcast. A receiver
 * registered when the manager is built turns page requests naming a task id into resume or delete
 * calls.
 */
package com.fenvelio.gamestrategy.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fenvelio.gamestrategy.activity.DownloadManagerActivity;
import com.fenvelio.gamestrategy.config.GlobalApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads game packages into getFilesDir()/downloads, one at a time, keeping
 * GlobalApplication.downloadInfos current and telling pages through DownChangeReceiver. It also
 * answers the pages' DownloadManagerActivity.downloadAction broadcasts (extras packageName, uuid,
 * flag "start" to resume or "delete").
 */
public class DownloadManager {
    private final Context context;
    private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
    /**
     * A queued task starts only after the one before it has returned from run.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public DownloadManager(Context context) {
        this.context = context;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An unknown or already deleted task id is ignored.
                DownloadTask task = getTask(intent.getStringExtra("uuid"));
                if (task == null) {
                    return;
                }
                if ("start".equals(intent.getStringExtra("flag"))) {
                    resumeTask(task);
                } else if ("delete".equals(intent.getStringExtra("flag"))) {
                    deleteTask(task);
                }
            }
        }, new IntentFilter(DownloadManagerActivity.downloadAction));
    }

    public DownloadTask addTask(String packageName, String url) {
        DownloadInfo info = new DownloadInfo(packageName, UUID.randomUUID().toString());
        DownloadTask task = new DownloadTask(context, info, url,
                new File(context.getFilesDir(), "downloads/" + packageName + ".apk"));
        tasks.put(info.getTaskId(), task);
        GlobalApplication.downloadInfos.add(info);
        // Pages hear create and then wait; downloading begins only when the executor reaches the
        // task and finds it still waiting.
        task.send("create", 0);
        task.moveTo(1, 1, "wait");
        executor.execute(task);
        return task;
    }

    public DownloadTask getTask(String taskId) {
        return tasks.get(taskId);
    }

    public void pauseTask(DownloadTask task) {
        // A running task stops at its next read; a waiting one is skipped when the executor
        // reaches it, since run requires state 1.
        if (task.getState() == 1 || task.getState() == 4) {
            task.moveTo(5, 5, "pause");
        }
    }

    /** A paused or failed task waits and runs again from where it stopped. */
    public void resumeTask(DownloadTask task) {
        if (task.getState() == 5 || task.getState() == 7) {
            // The task keeps its byte count, so the new run asks the server only for the rest.
            task.moveTo(1, 1, "wait");
            executor.execute(task);
        }
    }

    /** Stops the task and forgets it and its file. */
    public void deleteTask(DownloadTask task) {
        tasks.remove(task.getUuid());
        GlobalApplication.downloadInfos.remove(task.info);
        // State 0 ends a running task's read loop and keeps it from sending success or failed
        // afterwards.
        task.moveTo(0, 0, "delete");
        task.getFile().delete();
    }
}
