/*
 * Small helpers for showing byte sizes, checking the network and showing a short toast.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.DecimalFormat;

public class CommonUtility {
    /** For example 512 gives "512B", 1536 gives "1.50K" and 3145728 gives "3.00M". */
    public static String formetFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        // Each unit starts at exactly 1024 of the one below: 1023 gives "1023B" but 1024 gives
        // "1.00K".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "M";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "G";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as unavailable.
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
