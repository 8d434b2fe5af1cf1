/*
 * Static helpers used across screens: a start check, an installed-app lookup, an oval drawable, a
 * GCJ-02 to BD-09 coordinate shift and screen dimming. Dimming starts at
 * checkedWriteSettingPermission, which either calls setScreenBrightness and records the mode with
 * SpUtil.setLightLow or sends the user to the grant screen.
 */
package com.gxtc.commlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * App-wide helpers: the app check, installed apps, screen brightness, colour swatches, map datums.
 */
public class AppUtil {

    /**
     * The app's start check. The only thing it can check is that the running package is the one
     * the app's own classes belong to; a screen run under another package is finished.
     */
    public static void valiteApp(Activity activity) {
        // The trailing dot makes the match a whole package segment: under package
        // com.obbelor.driver, com.obbelor.driver.ui.MainActivity passes while
        // com.obbelor.driverx.Foo does not.
        if (!activity.getClass().getName().startsWith(activity.getPackageName() + ".")) {
            activity.finish();
        }
    }

    /** Whether an app with this package name is installed. */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // Only whether the lookup succeeds matters; an unknown name throws
            // NameNotFoundException, which is read as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A filled oval of the given colour and size in px. */
    public static Drawable getDrawbleShape(int color, int width, int height) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        drawable.setSize(width, height);
        return drawable;
    }

    /**
     * Gaode (GCJ-02) to Baidu (BD-09) coordinates.
     * @return {longitude, latitude}
     */
    public static double[] gaoDeToBaidu(double lng, double lat) {
        double xPi = Math.PI * 3000.0 / 180.0;
        // Works in polar form: z is the distance from the origin and theta the angle, each nudged
        // by a small sine or cosine term, then turned back into x and y and shifted by fixed
        // offsets.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }

    /**
     * Turns the low-brightness mode on at this level (0..1) when the app may change the system
     * settings; otherwise opens the screen where the user grants that.
     */
    public static void checkedWriteSettingPermission(Activity activity, Window window, float brightness) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(activity)) {
            setScreenBrightness(activity, window, brightness);
            SpUtil.setLightLow(activity, true);
        } else {
            // On this path nothing is dimmed or stored; the caller has to run this again after the
            // user returns from the grant screen.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }

    /** Sets the window's brightness: 0..1, anything above 1 is full brightness. */
    public static void setScreenBrightness(Activity activity, Window window, float brightness) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Only the top is capped, so 1.5 becomes 1; a negative value passes through, and a window
        // reads that as no override of the user's brightness.
        params.screenBrightness = Math.min(brightness, 1f);
        window.setAttributes(params);
    }
}
