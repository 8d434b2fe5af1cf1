/*
 * Gives a list a vertical LinearLayoutManager that runs from top to bottom. setup is the same call
 * under a second name. Calling either again replaces the list's current layout manager.
 */
package com.obbelor.driver.util2;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives a list a vertical LinearLayoutManager.
 */
public class RecyclerViewUtil {

    public static void initRecyclerView(Activity activity, RecyclerView recyclerView) {
        // false keeps the first item at the top instead of reversing the order.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }

    public static void setup(Activity activity, RecyclerView recyclerView) {
        initRecyclerView(activity, recyclerView);
    }
}
