/*
 * Switches one overlay view between VISIBLE and GONE; GONE, not INVISIBLE, so a hidden overlay
 * takes no layout space.
 */
package com.gxtc.commlibrary.base;

import android.view.View;

/**
 * A spinner laid over a screen's content; while it shows, it takes the touches.
 */
public class BaseLoadingView {

    private final View loadingView;

    public BaseLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }
}
