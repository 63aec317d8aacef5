/*
 * Reads the screen's width and height in pixels from the context's display metrics, taken when the
 * instance is built; getInstance builds a new one on every call.
 */
package com.fenvelio.gamestrategy.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class MobileDeviceUtil {
    private final DisplayMetrics metrics;

    private MobileDeviceUtil(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static MobileDeviceUtil getInstance(Context context) {
        return new MobileDeviceUtil(context);
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }
}
