/*
 * One shared instance, obtained through getInstant, records each activity from its creation to its
 * destruction once it is registered with Application.registerActivityLifecycleCallbacks;
 * finishAllActivity finishes every recorded activity.
 */
package com.gxtc.commlibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities (registered by the application as lifecycle callbacks) so that they
 * can all be finished at once.
 */
public class ActivityController implements Application.ActivityLifecycleCallbacks {

    private static final ActivityController INSTANCE = new ActivityController();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityController getInstant() {
        return INSTANCE;
    }

    public void finishAllActivity() {
        // Iterates over a copy because onActivityDestroyed removes entries from the same list.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared at once because the destroy callbacks arrive later; removing an activity that is
        // no longer listed then does nothing.
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
