/*
 * Drives the main screen's two lists through its real views and a controllable clock: the list of
 * waiting orders and the list of the driver's trips in progress. Each test logs a driver in, opens
 * the main screen, acts on rows found by their visible text and calls settle() before asserting.
 * Timed reloads are set off by advancing clock by a refresh interval rather than by waiting. One
 * test swaps the list fragment's presenter for a recording proxy to count page requests while the
 * real presenter still does the work.
 */
package com.obbelor.driver.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obbelor.driver.MainActivity;
import com.obbelor.driver.OrderJobsTestBase;
import com.obbelor.driver.R;
import com.obbelor.driver.api.DriverApi;
import com.obbelor.driver.ui.route.DriveRouteActivity;
import com.obbelor.driver.ui.route.DriverWaitingActivity;
import com.obbelor.driver.ui.route.TripDetailActivity;
import com.obbelor.driver.ui.wallet.WalletContract;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import config.RefreshConfig;

/** The 接单 tab (orders waiting for a driver) and the 行程 tab (the driver's orders in progress) of the main screen. */
public class OrderTabsJobsTest extends OrderJobsTestBase {

    /**
     * Starts off duty with seven rows and both off-duty hints. The nine pushed orders make 7 + 9 =
     * 16, which is more than one page of 15. So the timed reload shows 15 rows, and scrolling to
     * position 15 loads the 16th.
     */
    @Test
    public void orderTabListsTheWaitingOrdersPageByPageAndReceivesOnlyOnDuty() throws Exception {
        logIn(DRIVER);
        MainActivity main = main();
        RecyclerView orders = main.findViewById(R.id.order_listview);
        assertEquals("无法为你接收新订单", text(main, R.id.empty_tv));
        assertEquals("请开始出车", text(main, R.id.order_tip_tv));
        assertEquals(7, rows(orders));

        // Off duty no order is pushed: the list picks the new ones up on its timer, 15 a page.
        for (int i = 0; i < 9; i++) passenger("order&type=0");
        // One interval is one timed reload. The orders are created first so that this tick finds
        // them.
        clock.advanceTimeBy(RefreshConfig.orderRefreshInterval(), TimeUnit.MILLISECONDS);
        settle();
        assertEquals(15, rows(orders));
        // Reaching the end of a full page is what asks for page two, which holds the single
        // leftover row.
        orders.scrollToPosition(15);
        settle();
        assertEquals(16, rows(orders));
        // and the list's timer drops one that its passenger cancelled.
        passenger("cancel&orderId=101");
        clock.advanceTimeBy(RefreshConfig.orderRefreshInterval(), TimeUnit.MILLISECONDS);
        settle();
        assertNull(findRow(orders, "青秀万达广场"));

        // Tapping the bottom bar puts the driver on duty, seen in the changed empty text and the
        // hidden tip.
        main.findViewById(R.id.btm_layout).performClick();
        settle();
        assertEquals("正在接收新的订单...", text(main, R.id.empty_tv));
        assertEquals(View.GONE, main.findViewById(R.id.order_tip_tv).getVisibility());
        // Each duty change replaces the list's timer: a tick reloads the first page once, and the
        // full page's load-more row asks for the next page once.
        List<Object> pages = new ArrayList<>();
        // Kept so the proxy can forward every call to the real presenter, leaving the list's
        // behaviour unchanged.
        WalletContract.Presenter presenter = main.getOrderListFragment().getPresenter();
        main.getOrderListFragment().setPresenter((WalletContract.Presenter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WalletContract.Presenter.class}, (proxy, method, args) -> {
                    // Records the page argument of each loadOrders call, in call order.
                    if (method.getName().equals("loadOrders")) pages.add(args[0]);
                    return method.invoke(presenter, args);
                }));
        clock.advanceTimeBy(RefreshConfig.orderRefreshInterval(), TimeUnit.MILLISECONDS);
        settle();
        // [1, 2] is exactly one reload of page one followed by one load-more. A second timer still
        // running would add another 1.
        assertEquals(Arrays.asList(1, 2), pages);
    }

    /**
     * Grabbing an ordinary order sets its status to 2 and switches the pager to item 1, the trip
     * tab, where the same text is then looked up. A charter row goes to the trip list the same
     * way.
     */
    @Test
    public void grabbingAnOrdinaryOrderOrAcceptingACharterMovesItToTheTripTab() {
        logIn(DRIVER);
        MainActivity main = main();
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

        // Another driver was quicker: the server's answer is shown.
        logIn("13800000005");
        DriverApi.getService().grabOrder("102").toBlocking().first();
        logIn(DRIVER);
        row(orders, "吴圩国际机场").findViewById(R.id.get_orders).performClick();
        settle();
        assertEquals("订单已被抢", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The list is first grown to two pages, so that picking a trip happens while the list itself
     * is on page two. Choosing 南宁-北海 in the popup and confirming must show the join toast and
     * remove the scan order's row.
     */
    @Test
    public void aScanOrderJoinsTheTripPicked() {
        logIn(DRIVER);
        MainActivity main = main();
        RecyclerView orders = main.findViewById(R.id.order_listview);
        // The list at its second page: the trips to pick from are still asked for from their first.
        for (int i = 0; i < 9; i++) passenger("order&type=0");
        clock.advanceTimeBy(RefreshConfig.orderRefreshInterval(), TimeUnit.MILLISECONDS);
        settle();
        orders.scrollToPosition(15);
        settle();

        row(orders, "扫码订单").findViewById(R.id.get_orders).performClick();
        settle();
        row(popup().getContentView().findViewById(R.id.line_list_rv), "南宁-北海").performClick();
        popup().getContentView().findViewById(R.id.confirm).performClick();
        settle();
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        assertNull(findRow(orders, "扫码订单"));
    }

    /**
     * Cancel in the confirm dialog keeps all seven rows. Only confirm removes one, leaving 6, and
     * sets order 101's status to 1, where grabbing sets 2.
     */
    @Test
    public void ignoringAnOrderRemovesItsRowOnlyOnceConfirmed() {
        logIn(DRIVER);
        MainActivity main = main();
        RecyclerView orders = main.findViewById(R.id.order_listview);

        row(orders, "青秀万达广场").findViewById(R.id.dismiss).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(7, rows(orders));
        row(orders, "青秀万达广场").findViewById(R.id.dismiss).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        settle();
        assertEquals(6, rows(orders));
        assertEquals(1, (int) order("101").getStatus());
    }

    @Test
    public void tripTabPagesThroughTheOrdersInProgressAndOpensEachOnItsScreen() throws Exception {
        logIn(DRIVER);
        // Each order is grabbed with a blocking call before the main screen opens, so its first
        // load already includes all fourteen.
        for (int i = 0; i < 14; i++) DriverApi.getService().grabOrder(orderId(passenger("order&type=0"))).toBlocking().first();
        MainActivity main = main();
        RecyclerView trips = main.findViewById(R.id.route_list);
        assertTrue(trips.isShown());
        // Fourteen grabbed orders push the trip list past one page: 15 rows show, and scrolling to
        // position 15 brings the 16th.
        assertEquals(15, rows(trips));
        trips.scrollToPosition(15);
        settle();
        assertEquals(16, rows(trips));
        row(trips, "南宁-北海").performClick();
        assertEquals(TripDetailActivity.class.getName(), nextScreen());

        // Set out elsewhere: the tab's 10 s reload, from the first page again, shows it under way.
        DriverApi.getService().updateOrderStatus("103", 30).toBlocking().first();
        row(trips, "广西大学");
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        settle();
        assertEquals(15, rows(trips));
        // The screen a tap opens follows the order's status: the updated order opens
        // DriveRouteActivity, while 吴圩国际机场 opens DriverWaitingActivity.
        row(trips, "广西大学").performClick();
        assertEquals(DriveRouteActivity.class.getName(), nextScreen());
        row(trips, "吴圩国际机场").performClick();
        assertEquals(DriverWaitingActivity.class.getName(), nextScreen());
    }

    /**
     * A paid booking departing 3,600,000 ms (one hour) from now is due within two hours. Opening
     * the main screen shows its notice and speaks the same text, and confirming opens
     * DriverWaitingActivity.
     */
    @Test
    public void tripTabCallsTheDriverToABookingDueWithinTwoHours() throws Exception {
        logIn(DRIVER);
        String id = orderId(passenger("order&type=1&subtype=1&paid=true&departTime=" + (System.currentTimeMillis() + 3_600_000)));
        DriverApi.getService().grabOrder(id).toBlocking().first();
        MainActivity main = main();

        // Built from the app's string resource, so the expected text follows that resource.
        String notice = "离行程机场送机" + app.getString(R.string.start_noted);
        assertEquals(notice, popupText(R.id.title));
        assertEquals(notice, spoken());
        popup().getContentView().findViewById(R.id.confrm).performClick();
        assertEquals(DriverWaitingActivity.class.getName(), nextScreen());
    }
}
