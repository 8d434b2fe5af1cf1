/*
 * Drives long-distance shared trips against the test server, mostly on the seeded trip 501 with
 * its passengers and goods. The tests move from TripDetailActivity to CustomerActivity or
 * WrapCarActivity, take each pickup and drop-off through CustomNavigationActivity with navigate
 * and slideAndReturn, and read every step back with trip(shareId). Passenger actions such as
 * scanning the driver's code come from passenger() and reach the app as pushes, so the tests wait
 * for the views to reload. One test builds a trip locally with Gson to control where the markers
 * stand.
 */
package com.obbelor.driver.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.obbelor.driver.MainActivity;
import com.obbelor.driver.R;
import com.obbelor.driver.ServerTestBase;
import com.obbelor.driver.api.DriverApi;
import com.obbelor.driver.bean.LongDistanOrder;
import com.obbelor.driver.bean.OrderBean;
import com.obbelor.driver.bean.OrderToDriverVos;
import com.obbelor.driver.ui.route.navig.WrapCarActivity;
import com.obbelor.driver.util2.LocationHelper;


import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Long-distance shared trips: the trip's detail, its passengers and goods on the map, charter, the scan-order trip. */
@Config(qualifiers = "h2000dp")
public class TripJobsTest extends ServerTestBase {

    @Test
    public void tripDetailListsTheTripAcceptsAWaitingOrderStartsAndCancels() throws Exception {
        logIn(DRIVER);
        open(MainActivity.class, null);
        TripDetailActivity screen = open(TripDetailActivity.class,
                new Intent(app, TripDetailActivity.class).putExtra("shareId", 501));
        View root = screen.getWindow().getDecorView();
        assertNotNull(find(root, "甘先生"));
        assertNotNull(find(root, "特产"));
        // 唐女士 scanned and waits to be accepted
        View waiting = (View) find(root, "唐女士").getParent().getParent().getParent();
        click(waiting.findViewById(R.id.action));
        until("the accepted order", () -> find(root, "确认") == null);
        // After the acceptance the server's first scan order reads mainStatus 1.
        assertEquals("1", trip(501).getLongScanOrderList().get(0).getMainStatus());

        // a passenger scans the driver's code for this trip: the push reloads it
        passenger("scan&driverId=1&shareRouteId=501&mobile=13900000077");
        until("the passenger who joined", () -> find(root, "王女士") != null);

        click(find(root, "开始行程"));
        // Starting the trip opens CustomerActivity.
        assertEquals(CustomerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        click(screen.findViewById(R.id.comm_head_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        until("the cancelled trip", screen::isFinishing);
        assertEquals("行程取消成功", ShadowToast.getTextOfLatestToast());
        // Share status 4 is what the server holds for the cancelled trip.
        assertEquals("4", trip(501).getShareStatus());
    }

    @Test
    public void passengersAndGoodsArePickedUpAndDroppedOffFromTheMapUntilTheTripIsFinished() throws Exception {
        logIn(DRIVER);
        open(MainActivity.class, null);
        TripDetailActivity detail = open(TripDetailActivity.class,
                new Intent(app, TripDetailActivity.class).putExtra("shareId", 501));
        click(find(detail.getWindow().getDecorView(), "开始行程"));
        CustomerActivity trip = (CustomerActivity) openNext();
        View passengers = trip.getCustomerFragment().getView(), goods = trip.getProductFragment().getView();
        // the passengers' pickups on the map, the nearest marked
        assertEquals(2, trip.getCustomerFragment().mapFragment.getMap().getMapScreenMarkers().size());
        assertNotNull(find(passengers, "距离最近"));
        // a passenger's row shows no goods button, and a goods row (below) no passenger button
        assertFalse(texts(passengers).contains("前往收货点"));
        // a passenger joins by scanning: the trip is reloaded and the driver told
        passenger("scan&driverId=1&shareRouteId=501&mobile=13900000077");
        // Each poll first lets 300 ms of delayed main-looper work run, then looks for the notice
        // in the latest popup.
        until("the notice", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            PopupWindow notice = shadowOf(app).getLatestPopupWindow();
            // The notice names the passenger by the last four digits of the number used in the
            // scan.
            return notice != null && find(notice.getContentView(), "乘客(尾号: 0077)已扫码加入您的行程") != null;
        });
        assertEquals(3, trip.getCustomerFragment().mapFragment.getMap().getMapScreenMarkers().size());
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_confirm));

        Activity navigation = navigate(find(passengers, "去接乘客"));
        assertTrue(((TextView) navigation.findViewById(R.id.distante)).getText().toString().startsWith("剩余"));
        click(navigation.findViewById(R.id.call_custom));
        assertEquals("tel:13900000021", shadowOf(app).getNextStartedActivity().getDataString());
        slideAndReturn(navigation);
        // Status 4 on the server marks the first passenger as picked up.
        assertEquals(4, trip(501).getOrderToDriverVosList().get(0).getStatus());
        assertNotNull(find(passengers, "已接到乘客"));

        click(trip.findViewById(R.id.product_layout));
        assertFalse(texts(goods).contains("去接乘客"));
        // The steps alternate between the two lists: parcel picked up, passenger dropped off,
        // parcel delivered. After the last drop-off the trip's share status is 3 and the finished
        // screen opens.
        slideAndReturn(navigate(find(goods, "前往收货点")));
        assertEquals(4, trip(501).getBringGoodsList().get(0).getStatus());
        slideAndReturn(navigate(find(passengers, "前往下车点")));
        slideAndReturn(navigate(find(goods, "前往收货点")));
        assertEquals("3", trip(501).getShareStatus());

        Activity finished = openNext();
        assertEquals(TripFinishedActivity.class, finished.getClass());
        // The finished screen shows the trip's total income.
        assertNotNull(find(finished.getWindow().getDecorView(), "85.0元"));
        assertNotNull(find(finished.getWindow().getDecorView(), "返回首页"));
        click(finished.findViewById(R.id.action));
        assertEquals("com.obbelor.driver.ui.wallet.MyWalletActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCharterIsDrivenFromPickupToDropOffAndFinished() {
        logIn(DRIVER);
        // Accepting order 202 with 7 makes a charter trip. Its share id is found among the
        // in-progress orders by that same subtype.
        DriverApi.getService().acceptLongDistanceOrder("202", "7").toBlocking().first();
        // shareId stays 0 when no order matches, and the last match wins when several do.
        int shareId = 0;
        for (OrderBean o : DriverApi.getService().getInProgressOrders(1, 20).toBlocking().first().getData()) {
            if (o.getSubtype() == 7) shareId = o.getLongDistanOrderToDriverVo().getShareId();
        }
        TripDetailActivity detail = open(TripDetailActivity.class,
                new Intent(app, TripDetailActivity.class).putExtra("shareId", shareId));
        click(find(detail.getWindow().getDecorView(), "开始行程"));
        WrapCarActivity charter = (WrapCarActivity) openNext();
        View map = charter.getMapFragment().getView();
        // A charter has one passenger, so one marker.
        assertEquals(1, charter.getMapFragment().mapFragment.getMap().getMapScreenMarkers().size());

        slideAndReturn(navigate(find(map, "去接乘客")));
        assertEquals(4, trip(shareId).getCharteredOrder().getStatus());
        slideAndReturn(navigate(find(map, "前往下车点")));
        assertEquals("3", trip(shareId).getShareStatus());
        Activity finished = openNext();
        assertEquals(WrapCarFinishedActivity.class, finished.getClass());
        // A charter's finished screen shows its total income.
        assertNotNull(find(finished.getWindow().getDecorView(), "合计收入：600.0元"));
        assertNotNull(find(finished.getWindow().getDecorView(), "返回首页"));
    }

    @Test
    public void aTripOfScanOrdersOpensItsDetailFromTheRecordsWhereOrdersAreAcceptedAndTheTripCancelled() throws Exception {
        logIn(DRIVER);
        // a passenger scans the driver's code for line 1, the driver takes the order: a trip of scan orders
        String scanned = passenger("scan&driverId=1&lineId=1&mobile=13900000077");
        DriverApi.getService().confirmScanOrder(new JsonParser().parse(scanned).getAsJsonObject()
                .getAsJsonObject("data").get("id").getAsInt(), null).toBlocking().first();
        int shareId = 0;
        for (OrderBean o : DriverApi.getService().getInProgressOrders(1, 20).toBlocking().first().getData()) {
            // The trip of scan orders is found by subtype 9 among the in-progress orders.
            if (o.getSubtype() == 9) shareId = o.getLongDistanOrderToDriverVo().getShareId();
        }
        // A second passenger scans into the same trip, leaving an order for the detail to confirm.
        passenger("scan&driverId=1&shareRouteId=" + shareId + "&mobile=13900000088");

        RouteRecordActivity records = open(RouteRecordActivity.class, null);
        click(find(records.getWindow().getDecorView(), "尾号: 0077"));
        Activity detail = openNext();
        assertEquals(QrCodeTripDetailActivity.class, detail.getClass());
        View root = detail.getWindow().getDecorView();
        click(find(root, "确认"));
        until("the accepted order", () -> find(root, "确认") == null);
        // Both scan orders now count as confirmed.
        assertEquals(2, trip(shareId).getConfirmCount());

        click(detail.findViewById(R.id.comm_head_right));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        until("the cancelled trip", detail::isFinishing);
        assertEquals("4", trip(shareId).getShareStatus());
    }

    /** The pickup marked nearest is the one nearest the driver's fix, as the markers stand on the map; the location button goes to the latest fix. */
    @Test
    public void theNearestPickupIsMeasuredWhereItsMarkerStands() {
        // Location is started and settled first, so the driver's fix is in place when the screen
        // measures distances.
        LocationHelper.getInstance().initLocation(app);
        settle();
        // The template fills in id, name, address and coordinates; both passengers share the same
        // destination.
        String passenger = "{id:%d,status:2,mainStatus:'1',passengerCount:1,carryingChild:0,passengerName:'%s',"
                + "originAddress:{address:'%s',lat:%s,lng:%s},destAddress:{address:'北海',lat:21.4,lng:109.1}}";
        LongDistanOrder trip = new Gson().fromJson("{shareId:501,shareStatus:'2',orderToDriverVosList:["
                + String.format(passenger, 1, "甲", "甲站", "22.818", "108.380") + ","
                + String.format(passenger, 2, "乙", "乙站", "22.829", "108.386") + "]}", LongDistanOrder.class);
        // The trip is passed in the datas extra, so the screen uses these coordinates rather than
        // the server's.
        CustomerActivity screen = open(CustomerActivity.class, new Intent(app, CustomerActivity.class).putExtra("datas", trip));
        // 甲站 stands about 670 m from the driver on the map, 乙站 about 830 m
        assertEquals("甲站", screen.getCustomerFragment().nearestMarker.getTitle());

        // the driver's next fix, at 乙站, is where the location button goes
        System.setProperty("driver.lat", "22.829");
        // The property is cleared in finally so that later tests get the default fix.
        try {
            LocationHelper.getInstance().startLocation();
            settle();
            click(screen.getCustomerFragment().getView().findViewById(R.id.location_btn));
            // The camera's latitude must match the new fix to within a millionth of a degree.
            assertEquals(22.829, screen.getCustomerFragment().mapFragment.getMap().getCameraPosition().target.latitude, 1e-6);
        } finally {
            System.clearProperty("driver.lat");
        }
    }

    /** The parcel picked up earlier, the last passenger boards: the parcel tapped in the list brings the camera to its drop-off. */
    @Test
    public void aParcelTappedOnceAllAreAboardShowsItsDropOff() {
        logIn(DRIVER);
        DriverApi.getService().updateLongDistanceOrderStatus(212, 4, 8).toBlocking().first(); // the parcel, picked up
        CustomerActivity trip = open(CustomerActivity.class, new Intent(app, CustomerActivity.class).putExtra("datas", trip(501)));
        slideAndReturn(navigate(find(trip.getCustomerFragment().getView(), "去接乘客")));
        RecyclerView list = trip.getProductFragment().getView().findViewById(R.id.orders_list);
        tapRow(list, 0); // folds the detail that is open on it
        tapRow(list, 0);
        AMap map = trip.getProductFragment().mapFragment.getMap();
        // After the second tap the camera stands on the first marker, the parcel's drop-off.
        assertEquals(map.getMapScreenMarkers().get(0).getPosition().latitude, map.getCameraPosition().target.latitude, 1e-6);
    }

    /** A trip that ends while its detail is open (cancelled meanwhile) no longer offers 取消行程 once reloaded. */
    @Test
    public void aTripReloadedAsCancelledOffersNoCancel() {
        logIn(DRIVER);
        TripDetailActivity screen = open(TripDetailActivity.class,
                new Intent(app, TripDetailActivity.class).putExtra("shareId", 501));
        click(find(screen.getWindow().getDecorView(), "开始行程"));
        DriverApi.getService().cancelShareRouteByDriver(501, "车辆故障").toBlocking().first();
        // The trip screen's result is delivered by hand, and the detail then reloads as cancelled.
        shadowOf(screen).receiveResult(shadowOf(screen).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        until("the cancelled trip", () -> "已取消".equals(text(screen, R.id.status)));
        // The cancel button in the header is hidden for a cancelled trip.
        assertEquals(View.GONE, screen.findViewById(R.id.comm_head_right).getVisibility());
    }

    /** The notice of a passenger who joined is dropped when the map closed before it was due. */
    @Test
    public void aJoinNoticeDueAfterTheMapClosedIsDropped() {
        logIn(DRIVER);
        open(MainActivity.class, null);
        ActivityController<CustomerActivity> map = Robolectric.buildActivity(CustomerActivity.class,
                new Intent(app, CustomerActivity.class).putExtra("datas", trip(501))).setup();
        passenger("scan&driverId=1&shareRouteId=501&mobile=13900000077");
        // Three markers show the reload after the scan has reached the screen.
        until("the reloaded trip", () -> map.get().getCustomerFragment().mapFragment.getMap().getMapScreenMarkers().size() == 3);
        // The screen is destroyed before the notice is due. Idling 1200 ms then runs the delayed
        // notice, and the test passes only if nothing throws.
        map.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
    }

    /** A pickup the server refuses (the trip was cancelled meanwhile) is told, and the slider goes back for another try. */
    @Test
    public void aRefusedPickupIsToldAndTheSliderGoesBack() {
        logIn(DRIVER);
        // The passenger is read before the cancel, so the navigation screen gets the order as it
        // stood.
        OrderToDriverVos passenger = trip(501).getOrderToDriverVosList().get(0);
        DriverApi.getService().cancelShareRouteByDriver(501, "车辆故障").toBlocking().first();
        CustomNavigationActivity navigation = open(CustomNavigationActivity.class, new Intent(app, CustomNavigationActivity.class)
                .putExtra("startAderss", new LatLng(22.81781, 108.373451)).putExtra("bean", passenger));
        // Two slides show the slider comes back after each refusal. ShadowToast.reset makes the
        // second wait see a new toast instead of the first one.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            slide(navigation.findViewById(R.id.stop_button));
            until("the refusal", () -> "订单状态不允许此操作".equals(ShadowToast.getTextOfLatestToast()));
        }
        // The refusal leaves the navigation screen open.
        assertFalse(navigation.isFinishing());
    }

    /** Opens the navigation that the button starts. */
    Activity navigate(View button) {
        // The tapped button must open CustomNavigationActivity, which is returned for the next
        // step.
        click(button);
        Activity navigation = openNext();
        assertEquals(CustomNavigationActivity.class, navigation.getClass());
        return navigation;
    }

    /** Confirms the pickup or drop-off by sliding, and comes back to the map once the server holds it. */
    void slideAndReturn(Activity navigation) {
        slide(navigation.findViewById(R.id.stop_button));
        until("the status saved", navigation::isFinishing);
        // settle after the screen finishes lets the map screen handle the returned result before
        // the next step reads it.
        settle();
    }

    static LongDistanOrder trip(int shareId) {
        // A blocking server call, so assertions read the stored state rather than what a screen
        // shows.
        return DriverApi.getService().getShareRouteOrder(shareId).toBlocking().first().getData();
    }
}
