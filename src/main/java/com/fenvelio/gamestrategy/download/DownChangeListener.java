package com.fenvelio.gamestrategy.download;

/** A page that follows downloads; DownChangeReceiver calls it as the download manager's tasks move. */
public interface DownChangeListener {
    void onDownConnect(String packageName);

    void onDownCreat(String packageName);

    void onDownDelete(String packageName);

    void onDownFailed(String packageName);

    void onDownPause(String packageName);

    /**
     * totalSize stays 1 until the server has told the length, so a page's percentage never divides
     * by 0. downloadSpeed is in bytes per second.
     */
    void onDownProcessing(String packageName, long currentSize, long totalSize, long downloadSpeed);

    void onDownStart(String packageName);

    void onDownSuccess(String packageName);

    void onDownWait(String packageName);

    void onInstallSuccess(String packageName);
}
