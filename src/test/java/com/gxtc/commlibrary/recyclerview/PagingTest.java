/*
 * Drives this package's own paged RecyclerView, not the androidx one, using a RouteAdapter and a
 * counter as the load-more listener. Each step feeds in a page, lays out the list tall enough for
 * its end to be in view, and checks how often the listener fired. notifyChangeData replaces the
 * rows, changeData appends them, and reLoadFinish reopens loading after an empty page has closed
 * it.
 */
package com.gxtc.commlibrary.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obbelor.driver.R;
import com.obbelor.driver.adapter.RouteAdapter;
import com.obbelor.driver.bean.LinesBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A paged list asks for the next page once per page, stops at an empty page and starts over on reload. */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh activity, list
     * and counter.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecyclerView list = new RecyclerView(activity);
    private int asked;

    private void show() {
        // A height of 100000 px lays out every row at once, so the end of the list is in view
        // after each page.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 100000);
        // Runs the tasks the list posted to the main looper before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<LinesBean> page(int size) {
        List<LinesBean> rows = new ArrayList<>();
        // The rows keep only default values, because these checks depend only on how many rows
        // there are.
        for (int i = 0; i < size; i++) rows.add(new LinesBean());
        return rows;
    }

    @Test
    public void pagesUntilAnEmptyPage() {
        RouteAdapter adapter = new RouteAdapter(activity, new ArrayList<>(), R.layout.pop_sub_change_line_layout);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setLoadMoreView(R.layout.model_footview_loadmore);
        list.setAdapter(adapter);
        list.setOnLoadMoreListener(() -> asked++);

        list.notifyChangeData(page(3), adapter);
        show();
        assertEquals("a short first page shows no load-more row", 0, asked);
        assertEquals(3, list.getAdapter().getItemCount());

        // Here a page of 10 rows counts as full, unlike the 3-row page, so reaching the end asks
        // for more once.
        list.notifyChangeData(page(10), adapter);
        show();
        assertEquals(1, asked);
        // changeData appends, giving 10 + 10 = 20 rows. The second full page asks once more,
        // bringing the count to 2.
        list.changeData(page(10), adapter);
        show();
        assertEquals(2, asked);
        assertEquals(20, adapter.getList().size());

        // An empty page ends paging: the count stays at 2, and the adapter shows 20 rows plus one
        // end row, which makes 21.
        list.changeData(Collections.emptyList(), adapter);
        show();
        assertEquals(2, asked);
        assertEquals("an end row follows the rows", 21, list.getAdapter().getItemCount());

        // reLoadFinish reopens loading, so the next layout asks again and the count reaches 3.
        list.reLoadFinish();
        show();
        assertEquals(3, asked);
    }
}
