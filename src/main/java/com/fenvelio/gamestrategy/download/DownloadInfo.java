package com.fenvelio.gamestrategy.download;

/**
 * One download as the pages see it. State in the page's codes: 1 waiting, 6 connecting, 2 downloading,
 * 5 paused, 7 failed, 3 done.
 */
public class DownloadInfo {
    private final String packageName;
    private final String taskId;
    /**
     * Starts at 1, waiting. It is volatile because the download thread sets it while pages read
     * it.
     */
    private volatile int state = 1;

    public DownloadInfo(String packageName, String taskId) {
        this.packageName = packageName;
        this.taskId = taskId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
