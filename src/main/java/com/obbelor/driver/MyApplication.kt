/*
 * Stores itself in the companion's instance during onCreate and registers ActivityController's
 * object for activity lifecycle callbacks.
 */
package com.obbelor.driver

import android.app.Application
import com.gxtc.commlibrary.utils.ActivityController

/**
 * The app's Application: reachable as MyApplication.instance (a static field from Java), and keeps
 * the open activities for ActivityController.
 */
class MyApplication : Application() {

    companion object {
        /**
         * Reading instance before onCreate has run throws UninitializedPropertyAccessException.
         */
        lateinit var instance: MyApplication
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(ActivityController.getInstant())
    }
}
