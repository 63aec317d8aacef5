/*
 * Streams one URL into its file on the manager's thread, resuming from the bytes already written
 * by asking for the rest with a Range header. Other threads change the volatile state to pause or
 * delete it, and the copy loop checks that state around each read, so it stops within one buffer.
 * Each change goes out as a DownChangeReceiver broadcast carrying the current and total lengths.
 */
package com.fenvelio.gamestrategy.download;

import android.content.Context;

import com.fenvelio.gamestrategy.service.DownChangeReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One package download, run on the manager's thread: it streams the URL into its file, asking only
 * for the rest when part of it is there. States: 1 waiting, 4 running, 5 paused, 7 failed, 3 done,
 * 0 deleted.
 */
public class DownloadTask implements Runnable {
    private final Context context;
    final DownloadInfo info;
    private final String url;
    private final File file;
    private volatile int state = 1;
    private volatile long currentLength;
    /** 1 until the server has told the length, so that a page's percentage never divides by 0. */
    private volatile long totalLength = 1;

    DownloadTask(Context context, DownloadInfo info, String url, File file) {
        this.context = context;
        this.info = info;
        this.url = url;
        this.file = file;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public String getPackageName() {
        return info.getPackageName();
    }

    public String getUuid() {
        return info.getTaskId();
    }

    public int getState() {
        return state;
    }

    public File getFile() {
        return file;
    }

    /** Puts the task in state and its DownloadInfo in infoState, and sends event. */
    void moveTo(int state, int infoState, String event) {
        this.state = state;
        info.setState(infoState);
        send(event, 0);
    }

    void send(String event, long speed) {
        DownChangeReceiver.send(context, event, getPackageName(), currentLength, totalLength, speed);
    }

    @Override
    public void run() {
        // A task paused or deleted while still queued is skipped.
        if (state != 1) {
            return;
        }
        moveTo(4, 6, "connect");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // A first run asks for bytes=0-; after 400 bytes it asks for bytes=400-.
            connection.setRequestProperty("Range", "bytes=" + currentLength + "-");
            try {
                // Any answer but 206 carries the whole file, so counting restarts at 0 and the
                // file is overwritten rather than appended to.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    currentLength = 0;
                }
                if (connection.getContentLengthLong() > 0) {
                    // The content length counts only the rest: 400 bytes held plus a 600-byte
                    // answer gives 1000; an unknown length leaves the old total.
                    totalLength = currentLength + connection.getContentLengthLong();
                }
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(file, currentLength > 0)) {
                    info.setState(2);
                    byte[] buffer = new byte[8192];
                    long reportTime = System.currentTimeMillis();
                    long reportLength = currentLength;
                    // Ends at the end of the stream, or as soon as a pause or delete moves state
                    // off 4.
                    for (int n; state == 4 && (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        currentLength += n;
                        long now = System.currentTimeMillis();
                        if (now - reportTime >= 100 && state == 4) {
                            // Bytes per second since the last report: 51200 bytes in 200 ms gives
                            // 256000.
                            send("processing", (currentLength - reportLength) * 1000 / (now - reportTime));
                            reportTime = now;
                            reportLength = currentLength;
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
            // Success only when the stream ran out, not when a pause or delete ended the loop.
            if (state == 4) {
                moveTo(3, 3, "success");
            }
        } catch (IOException e) {
            // Failure is recorded only for a running task; state 7 lets resumeTask run it again
            // from currentLength.
            if (state == 4) {
                moveTo(7, 7, "failed");
            }
        }
    }
}
