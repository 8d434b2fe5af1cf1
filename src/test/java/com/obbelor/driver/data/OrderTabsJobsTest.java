package com.obbelor.driver.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.gxtc.commlibrary.recyclerview.wrapper.LoadMoreWrapper;
import com.obbelor.driver.MainActivity;
import com.obbelor.driver.R;
import com.obbelor.driver.ServerTestBase;
import com.obbelor.driver.api.DriverApi;
import com.obbelor.driver.bean.OrderBean;
import com.obbelor.driver.ui.route.DriveRouteActivity;
import com.obbelor.driver.ui.route.DriverWaitingActivity;
import com.obbelor.driver.ui.route.TripDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The 接单 tab (orders waiting for a driver) and the 行程 tab (the driver's orders in progress) of the main screen. */
public class OrderTabsJobsTest extends ServerTestBase {

    /** The clock of the lists' timed reloads. */
    protected final TestScheduler clock = new TestScheduler();

    @Before
    public void takeTheTimersClock() {
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
    }

    @After
    public void giveBackTheTimersClock() {
        RxJavaHooks.reset();
    }

    @Test
    public void orderTabListsTheWaitingOrdersPageByPageAndReceivesOnlyOnDuty() throws Exception {
        logIn(DRIVER);
        MainActivity main = open(MainActivity.class, null);
        RecyclerView orders = main.findViewById(R.id.order_listview);
        assertEquals("无法为你接收新订单", text(main, R.id.empty_tv));
        assertEquals("请开始出车", text(main, R.id.order_tip_tv));
        assertEquals(7, rows(orders));

        // Off duty no order is pushed: the list picks the new ones up on its timer, 15 a page.
        for (int i = 0; i < 9; i++) passenger("order&type=0");
        clock.advanceTimeBy(config.RefreshConfig.orderRefreshInterval(), TimeUnit.MILLISECONDS);
        settle();
        assertEquals(15, rows(orders));
        orders.scrollToPosition(15);
        settle();
        assertEquals(16, rows(orders));

        main.findViewById(R.id.btm_layout).performClick();
        settle();
        assertEquals("正在接收新的订单...", text(main, R.id.empty_tv));
        assertEquals(View.GONE, main.findViewById(R.id.order_tip_tv).getVisibility());
    }

    @Test
    public void grabbingAnOrdinaryOrderOrAcceptingACharterMovesItToTheTripTab() {
        logIn(DRIVER);
        MainActivity main = open(MainActivity.class, null);
        RecyclerView orders = main.findViewById(R.id.order_listview);
        RecyclerView trips = main.findViewById(R.id.route_list);

        row(orders, "青秀万达广场").findViewById(R.id.get_orders).performClick();
        settle();
        assertEquals(2, (int) order("101").getStatus());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        row(trips, "青秀万达广场");

        row(orders, "南宁-百色").findViewById(R.id.get_orders).performClick();
        settle();
        row(trips, "南宁-百色");
    }

    @Test
    public void tripTabOpensEachOrderInProgressOnItsScreen() {
        logIn(DRIVER);
        MainActivity main = open(MainActivity.class, null);
        RecyclerView trips = main.findViewById(R.id.route_list);

        row(trips, "广西大学").performClick();
        assertEquals(DriverWaitingActivity.class.getName(), nextScreen());
        row(trips, "南宁-北海").performClick();
        assertEquals(TripDetailActivity.class.getName(), nextScreen());

        // Set out elsewhere: the tab's 10 s reload shows it under way.
        DriverApi.getService().updateOrderStatus("103", 30).toBlocking().first();
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        settle();
        row(trips, "广西大学").performClick();
        assertEquals(DriveRouteActivity.class.getName(), nextScreen());
    }

    @Test
    public void ignoringAnOrderRemovesItsRowOnlyOnceConfirmed() {
        logIn(DRIVER);
        MainActivity main = open(MainActivity.class, null);
        RecyclerView orders = main.findViewById(R.id.order_listview);

        row(orders, "青秀万达广场").findViewById(R.id.dismiss).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals(7, rows(orders));
        row(orders, "青秀万达广场").findViewById(R.id.dismiss).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        settle();
        assertEquals(6, rows(orders));
        assertEquals(1, (int) order("101").getStatus());
    }

    // ------------------------------------------------------------------ what a user sees, and the server holds

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The orders that the list holds. */
    public static int rows(RecyclerView list) {
        return ((LoadMoreWrapper) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    /** The row of the list that shows the text, scrolled into view. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < rows(list); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && shows(holder.itemView, text)) return holder.itemView;
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The class of the screen that the app started last, taken off the queue. */
    protected String nextScreen() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** The order as the server now holds it. */
    public static OrderBean order(String id) {
        return DriverApi.getService().getOrderDetail(Integer.valueOf(id), null, null).toBlocking().first().getData();
    }

    /** A passenger's act on the server (its runs-only path); gives the id of the order it made or acted on. */
    public static String passenger(String query) throws IOException {
        Request request = new Request.Builder().url(System.getProperty("driver.baseUrl") + "/passenger?action=" + query).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get("id").getAsString();
        }
    }
}
