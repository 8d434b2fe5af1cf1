/*
 * Both methods forward unchanged to WindowUtil.dip2px, so they return the same pixel count for the
 * same dp value.
 */
package com.obbelor.driver.util;

import android.content.Context;

import com.gxtc.commlibrary.utils.WindowUtil;

/**
 * dp to px under the names the screens use (WindowUtil.dip2px).
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return WindowUtil.dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return WindowUtil.dip2px(context, dp);
    }
}
