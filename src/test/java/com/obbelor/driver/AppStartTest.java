/*
 * Shows which screen a fresh install reaches from the launcher. startFromLauncher, which AppRun
 * also uses, starts the launcher activity and answers its permission request as granted. It then
 * lets delayed main-thread work run, starts each activity the app asked for in turn, and returns
 * the last one.
 */
package com.obbelor.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obbelor.driver.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Starts the manifest's launcher activity as the launcher does, grants the permissions it asks
     * for as the user would, and follows the screens it starts; returns the last one.
     */
    static Activity startFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the activity marked MAIN and LAUNCHER in the
        // manifest, as the home screen would.
        Activity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // getLastRequestedPermission gives null unless the launcher activity asked for permissions
        // while it was starting, so this method relies on that request existing.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array is all 0, which is PERMISSION_GRANTED, so every permission reads as
        // granted, matching the grants made just above.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        // Runs main-looper tasks due within the next second, so screens started after a short
        // delay are queued before the loop reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The app's own screens; the system's permission dialog is not followed.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Each screen started here can queue further ones, which the loop takes in order until
            // none are left.
            if (next.getComponent() != null) activity = start(next);
        }
        return activity;
    }

    private static Activity start(Intent intent) throws Exception {
        // The component gives the class name, and asSubclass fails at once if that class is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible, the same steps a
        // real launch goes through.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theAppStartsAtTheLoginScreenWithoutAStoredLogin() throws Exception {
        assertEquals(LoginActivity.class, startFromLauncher().getClass());
    }
}
