/*
 * Checks, without a running screen, how the app's list adapters choose rows. bind creates and
 * binds one row inside a throwaway RecyclerView, using the adapter's own view-type choice. Each
 * test then reads which layout that row took or which buttons it shows. Orders pick layouts by
 * type and sharing subtype, and lines mark their placeholder. Passenger and goods rows show
 * buttons by status and report clicks through the adapters' listeners. One test also checks that
 * an order departing soon is reported once, however often its row is bound.
 */
package com.obbelor.driver.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbelor.driver.R;
import com.obbelor.driver.bean.BringGoodsBean;
import com.obbelor.driver.bean.LineBean;
import com.obbelor.driver.bean.LongDistanOrder;
import com.obbelor.driver.bean.OrderBean;
import com.obbelor.driver.bean.OrderToDriverVos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Row types and row buttons that the adapters choose from the order's type and state. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    /**
     * A bare activity supplies the context and resources for inflating rows.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @SuppressWarnings({"unchecked", "rawtypes"})
    private View bind(RecyclerView.Adapter adapter, int position) {
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        // The view type comes from the adapter itself, so the layout checked is the one its rule
        // picks.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void rowTypes() {
        OrderBean longTrip = new OrderBean();
        longTrip.setType("5");
        OrderBean booked = new OrderBean();
        booked.setType("1");
        OrderAdapter orders = new OrderAdapter(activity, Arrays.asList(booked, longTrip, null),
                new int[]{R.layout.fragment_orders_item, R.layout.fragment_long_trip_orders_item});
        // Type 1 takes layout 0 and type 5 takes layout 1; the null entry falls back to 0.
        assertEquals(0, orders.getItemViewType(0));
        assertEquals(1, orders.getItemViewType(1));
        assertEquals(0, orders.getItemViewType(2));

        LineBean first = line("A", "B");
        LineBean second = line("C", "D");
        // The placeholder carries the adapter's own unset-origin value and no destination.
        LineBean placeholder = line(LineAdapter2.Companion.getUnsetOrigin(), null);
        LineAdapter2 lines = new LineAdapter2(activity, new ArrayList<>(Arrays.asList(first, second, placeholder)),
                new int[]{R.layout.line_item_layout, R.layout.line_choose_layout});
        // Only the placeholder takes the choose layout, index 1.
        assertEquals(1, lines.getItemViewType(2));
        // The first line shows its right icon, and the second hides it while keeping its space
        // (INVISIBLE, not GONE).
        assertEquals(View.VISIBLE, bind(lines, 0).findViewById(R.id.right_icon).getVisibility());
        assertEquals(View.INVISIBLE, bind(lines, 1).findViewById(R.id.right_icon).getVisibility());
    }

    @Test
    public void passengerButtonsFollowTheMainStatus() {
        List<OrderToDriverVos> rows = new ArrayList<>();
        // Main statuses 4, 3, 0 and 2 match the strings in shown below, index by index.
        for (String status : new String[]{"4", "3", "0", "2"}) {
            OrderToDriverVos row = new OrderToDriverVos();
            row.setMainStatus(status);
            rows.add(row);
        }
        OrderActionAdapter adapter = new OrderActionAdapter(activity, rows, R.layout.activity_trip_detail_item);
        Object[] acted = new Object[2];
        adapter.setListener((bean, position) -> {
            acted[0] = bean;
            acted[1] = position;
        });
        // Each entry joins the ids of the visible buttons; for example, status 0 shows only action
        // and status 3 shows none.
        String[] shown = {"cansel", "", "action", "connect"};
        for (int i = 0; i < rows.size(); i++) {
            View row = bind(adapter, i);
            assertEquals(shown[i], visible(row, "cansel") + visible(row, "action") + visible(row, "connect"));
            // Clicks action on the status-0 row, which must report that same bean and position 2.
            if (i == 2) row.findViewById(R.id.action).performClick();
        }
        assertSame(adapter.getList().get(2), acted[0]);
        assertEquals(2, acted[1]);
    }

    @Test
    public void goodsButtonsFollowTheGoodsState() {
        BringGoodsBean delivered = new BringGoodsBean();
        // Main status 4 with status 1 hides both buttons, while main status 1 with status 0 shows
        // phone and add.
        delivered.setMainstatus(4);
        delivered.setStatus(1);
        BringGoodsBean waiting = new BringGoodsBean();
        waiting.setMainstatus(1);
        waiting.setStatus(0);
        BringGoodsAdapter adapter = new BringGoodsAdapter(activity, Arrays.asList(delivered, waiting), R.layout.activity_trip_detail_item);
        View first = bind(adapter, 0);
        assertEquals("", visible(first, "phone") + visible(first, "add"));
        View second = bind(adapter, 1);
        assertEquals("phoneadd", visible(second, "phone") + visible(second, "add"));
        Object[] added = new Object[1];
        adapter.setListener((bean, position) -> added[0] = bean);
        // The click on the waiting row's add button must hand that row's bean to the listener.
        second.findViewById(R.id.add).performClick();
        assertSame(adapter.getList().get(1), added[0]);
    }

    @Test
    public void ordersInProgressChooseTheirLayoutAndNoticeADepartureOnce() {
        // Depart times are set from now: 30 minutes ahead is the soon case, and three hours ahead
        // is not.
        long now = System.currentTimeMillis();
        OrderBean soon = booked("7", now + 30 * 60 * 1000);
        OrderAdapter2 adapter = new OrderAdapter2(activity, new ArrayList<>(Arrays.asList(
                shared("5"), shared("8"), soon, booked("8", now + 3 * 60 * 60 * 1000))),
                new int[]{R.layout.fragment_route_item, R.layout.fragment_long_book_trip_item,
                        R.layout.fragment_long_trip_orders_item, R.layout.fragment_long_scan_trip_item});
        // The shared trips take layouts by subtype, 5 giving 1 and 8 giving 2; booked orders take
        // layout 0 whatever their depart time.
        assertEquals("1 2 0 0", adapter.getItemViewType(0) + " " + adapter.getItemViewType(1) + " "
                + adapter.getItemViewType(2) + " " + adapter.getItemViewType(3));
        List<OrderBean> noticed = new ArrayList<>();
        adapter.setDepartListener(noticed::add);
        // The soon row is bound twice and the later row once; only the soon order may be reported,
        // and only once.
        bind(adapter, 2);
        bind(adapter, 2);
        bind(adapter, 3);
        assertEquals(Collections.singletonList(soon), noticed);
    }

    private static OrderBean shared(String subtype) {
        LongDistanOrder trip = new LongDistanOrder();
        trip.setShareSubType(subtype);
        OrderBean order = new OrderBean();
        order.setType("5");
        order.setLongDistanOrderToDriverVo(trip);
        return order;
    }

    private static OrderBean booked(String id, long departTime) {
        OrderBean order = new OrderBean();
        order.setId(id);
        order.setType("1");
        order.setStatus(2);
        order.setMainStatus("2");
        order.setDepartTime(departTime);
        return order;
    }

    private static LineBean line(String origin, String dest) {
        LineBean line = new LineBean();
        line.setOriginName(origin);
        line.setDestName(dest);
        return line;
    }

    private String visible(View row, String idName) {
        // Resolves the id by name at run time, so the expected strings can be the id names
        // themselves; an unknown name gives 0, findViewById returns null and the call throws.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return row.findViewById(id).getVisibility() == View.VISIBLE ? idName : "";
    }
}
