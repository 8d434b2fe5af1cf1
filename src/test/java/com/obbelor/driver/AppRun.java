/*
 * Starts the local DriverServer and points the app at it through the driver.baseUrl property. It
 * then follows the app from its launcher screen exactly as AppStartTest does, and prints the last
 * screen's class and every visible text on it, top to bottom. Finally it stops the server.
 */
package com.obbelor.driver;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.DriverServer;

/**
 * Not a test: runs the app in Robolectric against the server stand-in and prints the screen it
 * reaches (the README's start command, mvn -q test -Dtest=AppRun).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        // The property is set before any screen starts, so the address is in place for the first
        // request.
        System.setProperty("driver.baseUrl", DriverServer.start());
        Activity screen = AppStartTest.startFromLauncher();
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
        DriverServer.stop();
    }

    private static void print(View view) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A field with no text prints its hint instead, so input boxes still show what they
            // ask for.
            CharSequence shown = TextUtils.isEmpty(text.getText()) ? text.getHint() : text.getText();
            if (!TextUtils.isEmpty(shown)) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
