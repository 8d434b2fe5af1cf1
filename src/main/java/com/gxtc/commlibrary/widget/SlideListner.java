/*
 * Each release of a SlideButton calls exactly one of these two methods.
 */
package com.gxtc.commlibrary.widget;

/**
 * Told by a {@link SlideButton} whether a slide reached the end or was let go before.
 */
public interface SlideListner {

    void slideOver();

    void slideRestart();
}
