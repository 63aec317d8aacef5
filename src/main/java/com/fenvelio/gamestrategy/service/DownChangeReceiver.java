package com.fenvelio.gamestrategy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvelio.gamestrategy.download.DownChangeListener;

/**
 * Turns the download manager's ACTION broadcasts (extras event, packageName, currentSize, totalSize,
 * speed) and the system's package-added broadcast into calls on listener.
 */
public class DownChangeReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.dz.guide.wdsj.DOWN_CHANGE";
    /** The page that follows downloads; a game page sets itself here when it shows. */
    public static DownChangeListener listener;

    /** event: create, wait, connect, processing, pause, failed, success or delete. */
    public static void send(Context context, String event, String packageName, long currentSize, long totalSize,
            long speed) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("event", event);
        intent.putExtra("packageName", packageName);
        intent.putExtra("currentSize", currentSize);
        intent.putExtra("totalSize", totalSize);
        intent.putExtra("speed", speed);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Events that arrive while no page listens are dropped, not kept.
        if (listener == null) {
            return;
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // The package name is the data URI's scheme-specific part: "package:com.example.game"
            // gives "com.example.game".
            listener.onInstallSuccess(intent.getData().getSchemeSpecificPart());
            return;
        }
        String packageName = intent.getStringExtra("packageName");
        // An event that is not in this list is ignored.
        switch (intent.getStringExtra("event")) {
            case "create" -> listener.onDownCreat(packageName);
            case "wait" -> listener.onDownWait(packageName);
            case "connect" -> listener.onDownConnect(packageName);
            case "processing" -> listener.onDownProcessing(packageName, intent.getLongExtra("currentSize", 0),
                    intent.getLongExtra("totalSize", 1), intent.getLongExtra("speed", 0));
            case "pause" -> listener.onDownPause(packageName);
            case "failed" -> listener.onDownFailed(packageName);
            case "success" -> listener.onDownSuccess(packageName);
            case "delete" -> listener.onDownDelete(packageName);
        }
    }
}
