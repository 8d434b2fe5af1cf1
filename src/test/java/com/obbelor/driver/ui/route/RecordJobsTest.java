/*
 * Checks the trip record screen against the test server. The first test grabs eight new orders so
 * the records fill more than one page, compares the screen's three counts with the server's
 * statistics, scrolls to load the second page, and switches between today's and this month's
 * ranges. It then opens the screen for a driver with no orders. The second test opens a record's
 * detail, follows its help and trip buttons, cancels it with a reason, and checks the list once
 * the result comes back. The h2000dp qualifier gives a very tall screen, so more rows are laid out
 * at once.
 */
package com.obbelor.driver.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obbelor.driver.R;
import com.obbelor.driver.ServerTestBase;
import com.obbelor.driver.api.DriverApi;
import com.obbelor.driver.bean.StaticBean;
import com.obbelor.driver.ui.help.HelpActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Trip records: the counts and the driver's orders by time range, page by page, and a record's detail. */
@Config(qualifiers = "h2000dp")
public class RecordJobsTest extends ServerTestBase {

    @Test
    public void recordsShowTheCountsAndTheOrdersOfTheChosenRangePageByPage() throws Exception {
        logIn(DRIVER);
        // orders taken today, more than a page holds in all
        for (int i = 0; i < 8; i++) {
            String id = orderId(passenger("order"));
            DriverApi.getService().grabOrder(id).toBlocking().first();
        }
        StaticBean counts = DriverApi.getService().getOrderStatistic().toBlocking().first().getData();
        RouteRecordActivity records = open(RouteRecordActivity.class, null);
        // Scrolling to position 15 below only reaches past the loaded rows if there are more than
        // 15 orders in all.
        assertTrue(counts.getAllCount() > 15);
        assertEquals(counts.getAllCount().toString(), text(records, R.id.all_route));
        assertEquals(counts.getDayCount().toString(), text(records, R.id.today_route));
        assertEquals(counts.getMonthCount().toString(), text(records, R.id.mouth_route));
        androidx.recyclerview.widget.RecyclerView list = records.findViewById(R.id.recyclerView);
        list.scrollToPosition(15);
        // The wait ends only when every order of the range is in the adapter, so both pages must
        // have arrived.
        until("the second page", () -> records.getAdapter().getItemCount() == counts.getAllCount());

        records.findViewById(R.id.today_route_layout).performClick();
        // all of them, and the end row that the load-more's empty page brings: still on its way, it would land on the next range
        until("today's orders", () -> records.getAdapter().getItemCount() == counts.getDayCount()
                && texts(list).contains(app.getString(R.string.comm_load_end)));
        records.findViewById(R.id.mouth_route_layout).performClick();
        // The month range is picked only after today's load has ended, which is why the wait above
        // also looks for the end row.
        until("this month's orders", () -> records.getAdapter().getItemCount() == counts.getMonthCount());

        // A seeded account with no orders shows the empty layout straight away.
        logIn("13800000005");
        RouteRecordActivity none = open(RouteRecordActivity.class, null);
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_layout).getVisibility());
        // a pull that finds none still ends its spinner
        SwipeRefreshLayout pull = none.findViewById(R.id.refreshlayout);
        pullToRefresh(pull);
        until("the pull ended", () -> !pull.isRefreshing());
    }

    @Test
    public void aRecordShowsItsDetailLeadsOnToItsTripOrHelpAndIsCancelled() {
        logIn(DRIVER);
        RouteRecordActivity records = open(RouteRecordActivity.class, null);
        View list = records.findViewById(R.id.recyclerView);
        // find locates a view by its text; the row of the seeded order to 广西大学 opens its detail.
        click(find(list, "广西大学"));
        Activity detail = openNext();
        assertEquals("乘客昵称:赵同学", text(detail, R.id.nicheng));
        click(detail.findViewById(R.id.help));
        assertEquals(HelpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The detail's commit button opens the waiting screen for the order and closes the detail.
        click(detail.findViewById(R.id.commit));
        assertEquals(DriverWaitingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());

        // cancelled after the warning, with a reason
        click(find(list, "广西大学"));
        detail = openNext();
        click(detail.findViewById(R.id.comm_head_right));
        // The first popup is the warning. Confirming it makes the reason entry the latest popup.
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm));
        View reason = shadowOf(app).getLatestPopupWindow().getContentView();
        ((EditText) reason.findViewById(R.id.edit_content)).setText("车辆故障");
        click(reason.findViewById(R.id.confirm));
        until("the cancel", detail::isFinishing);
        assertEquals("取消行程成功", ShadowToast.getTextOfLatestToast());
        // Status 25 for order 103 on the server confirms the cancel.
        assertEquals(25, (int) DriverApi.getService().getOrderDetail(103, null, null).toBlocking().first().getData().getStatus());
        // The detail's result is handed to the record screen by hand, using the detail's own
        // intent, after which the row reads 已取消.
        shadowOf(records).receiveResult(detail.getIntent(), Activity.RESULT_OK, null);
        assertNotNull(find(list, "已取消"));

        // A shared-route record opens TripDetailActivity instead.
        click(find(list, "南宁-百色"));
        assertEquals(TripDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
