/*
 * Wraps the default EventBus so that a repeat register and a null post do nothing.
 */
package com.gxtc.commlibrary.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's events go through EventBus's default bus.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // EventBus throws on a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /** A null event is not posted. */
    public static void post(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }
}
