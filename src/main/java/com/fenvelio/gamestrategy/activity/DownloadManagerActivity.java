package com.fenvelio.gamestrategy.activity;

/**
 * Holds only the broadcast action that the download code shares.
 */
public class DownloadManagerActivity extends BaseActivity {
    /** Action of the broadcasts that resume or delete a download: extras packageName, uuid, flag "start" or "delete". */
    public static String downloadAction = "com.dz.guide.wdsj.DOWNLOAD_ACTION";
}
