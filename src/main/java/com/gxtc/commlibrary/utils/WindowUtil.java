/*
 * Converts between dp and px with the display density, rounding to nearest, and reads the screen
 * height in px.
 */
package com.gxtc.commlibrary.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Screen sizes and dp/px conversion.
 */
public class WindowUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds: at density 2.75, 10 dp is 27.5, giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenH(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
