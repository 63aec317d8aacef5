package com.fenvelio.gamestrategy.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class AndroidUtil {
    public static int getScreenHeight(Context context) {
        return MobileDeviceUtil.getInstance(context).getScreenHeight();
    }

    /** The height of a system bar that takes screen space below the app, 0 when there is none. */
    public static int getSmartBarHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        // getSize leaves out system bars, so real 2340 and usable 2214 give 126. The result is
        // never below 0.
        return Math.max(0, real.y - usable.y);
    }
}
