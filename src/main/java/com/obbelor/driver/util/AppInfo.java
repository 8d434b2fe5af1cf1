/*
 * Static readers for the installed package's version name and version code and for the device's
 * ANDROID_ID. The PackageManager is asked again on every call, and nothing is cached.
 * getAppVersion returns exactly what getVersionName does.
 */
package com.obbelor.driver.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * The app's version and the device's identity, as sent with login and the version check.
 */
public class AppInfo {

    /**
     * The app looks up its own package name, so NameNotFoundException is wrapped as unchecked and
     * callers need no try block.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    public static String getDeviceId(Context context) {
        // This is read from the content resolver on every call rather than stored here.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The push token; the app has no push service, so there is none. */
    public static String getFcmToken() {
        return "";
    }
}
