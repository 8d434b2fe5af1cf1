package com.gxtc.commlibrary;

/**
 * Values the base library shares with the app.
 */
public class Constant {

    /** Colour resources of the pull-to-refresh spinner (SwipeRefreshLayout.setColorSchemeResources). */
    public static final int[] REFRESH_COLOR = {
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light
    };
}
