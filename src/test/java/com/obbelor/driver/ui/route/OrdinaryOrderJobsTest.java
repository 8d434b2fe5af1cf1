/*
 * Follows ordinary orders through DriverWaitingActivity and DriveRouteActivity against the test
 * server, using the seeded orders 103 and the booked 102. passenger() calls act as the passenger
 * and produce the pushes the app reacts to. Server status codes read back mark each step: 2 before
 * setting out, 30 heading to the pickup, 3 at the pickup, 4 under way, 5 arrived and 25 cancelled.
 * Helpers from OrderJobsTestBase open the main screen, take the next started activity, read popups
 * and spoken text, and slide buttons. The private start opens a screen on the server's copy of an
 * order.
 */
package com.obbelor.driver.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.obbelor.driver.MainActivity;
import com.obbelor.driver.OrderJobsTestBase;
import com.obbelor.driver.R;
import com.obbelor.driver.api.DriverApi;
import com.obbelor.driver.bean.OrderBean;
import com.obbelor.driver.ui.wallet.MyWalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** An ordinary order from the pickup to the end: DriverWaitingActivity, DriveRouteActivity and the screens they open. */
public class OrdinaryOrderJobsTest extends OrderJobsTestBase {

    @Test
    public void waitingForThePassengerThenSettingOut() {
        logIn(DRIVER);
        Activity waiting = start(DriverWaitingActivity.class, "103");
        MapView map = waiting.findViewById(R.id.route_map);
        // Polylines on the map show that the route has been drawn before the button is pressed.
        until("the route to the destination", () -> !map.getMap().getPolylines().isEmpty());

        waiting.findViewById(R.id.btn_layout).performClick();
        // Setting out saves status 30 on the server, after which the waiting screen finishes and
        // DriveRouteActivity opens.
        until("the order set out", () -> order("103").getStatus() == 30);
        Activity drive = next();
        assertTrue(waiting.isFinishing());
        assertEquals(DriveRouteActivity.class, drive.getClass());
        assertEquals("开始前往上车点", text(drive, R.id.route_status_text));
    }

    @Test
    public void settingOutWaitsForThePaymentAndForTwoHoursBeforeABooking() throws Exception {
        logIn(DRIVER);
        // The booked order departs in three hours, unpaid; the main screen's push socket relays the payment.
        DriverApi.getService().grabOrder("102").toBlocking().first();
        MainActivity main = main();
        DriverWaitingActivity.start(main, order("102"));
        Activity waiting = next();
        // The notice is visible while the booking is still unpaid.
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.notice).getVisibility());

        waiting.findViewById(R.id.btn_layout).performClick();
        // The first tap is refused with the waiting-for-payment popup.
        assertEquals(app.getString(R.string.waiting_pay), popupText(R.id.title));
        passenger("pay&orderId=102");
        // Once the pay push has arrived the notice is hidden, and that is what the wait polls.
        until("the payment shown", () -> waiting.findViewById(R.id.notice).getVisibility() == View.GONE);

        waiting.findViewById(R.id.btn_layout).performClick();
        // The second tap passes the payment check but fails the time check, because departure is
        // three hours away against a two-hour limit.
        assertEquals("距出发时间大于两个小时，暂不能开始行程", popupText(R.id.title));
        settle();
        // The refused start leaves the server status at 2 and the waiting screen open.
        assertEquals(2, (int) order("102").getStatus());
        assertFalse(waiting.isFinishing());
    }

    @Test
    public void theDriverCancelsWithAReasonAndAPassengersCancellationClosesTheScreen() throws Exception {
        logIn(DRIVER);
        MainActivity main = main();
        RecyclerView trips = main.findViewById(R.id.route_list);
        row(trips, "广西大学").performClick();
        // The started intent is only peeked, so next() still opens the waiting screen and the
        // intent can later carry its result back to the main screen.
        ShadowActivity.IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
        Activity waiting = next();
        waiting.findViewById(R.id.headRightButton).performClick();
        assertEquals("确定取消行程？", popupText(R.id.title));
        // Confirming the first popup replaces it with the reason popup, which popup() then
        // returns.
        popup().getContentView().findViewById(R.id.btn_confirm).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.edit_content)).setText("车辆故障");
        popup().getContentView().findViewById(R.id.confirm).performClick();
        until("the order cancelled", waiting::isFinishing);
        assertEquals(25, (int) order("103").getStatus());
        assertEquals("车辆故障", order("103").getCancelmsg());
        assertEquals("行程已取消", spoken());
        // Back on the main screen the 行程 tab reloads without it.
        shadowOf(main).receiveResult(started.intent, shadowOf(waiting).getResultCode(), null);
        // One row remains, the shared trip 501 that is cancelled next.
        until("the trip tab reloaded", () -> rows(trips) == 1);
        // Its last trip cancelled too, the tab's 10 s reload shows no row.
        DriverApi.getService().cancelShareRouteByDriver(501, "车辆故障").toBlocking().first();
        // The tab's reload runs on a timer, so the test clock is moved on by the full 10 seconds
        // instead of waiting in real time.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        until("the trip tab emptied", () -> rows(trips) == 0);

        // A new paid order is made as the passenger and grabbed by the driver; orderId reads its
        // id from the passenger's reply.
        String id = orderId(passenger("order&type=0&paid=true"));
        DriverApi.getService().grabOrder(id).toBlocking().first();
        DriverWaitingActivity.start(main, order(id));
        Activity second = next();
        passenger("cancel&orderId=" + id);
        until("the cancellation told", () -> "乘客已取消订单".equals(spoken()));
        // The screen is checked only after the main looper has run one more second of delayed work
        // following the announcement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(second.isFinishing());
    }

    @Test
    public void drivingToTheDestinationFinishesTheOrderWithItsFare() {
        logIn(DRIVER);
        // With status 30 already on the server, the trip row opens DriveRouteActivity instead of
        // the waiting screen.
        DriverApi.getService().updateOrderStatus("103", 30).toBlocking().first();
        MainActivity main = main();
        RecyclerView trips = main.findViewById(R.id.route_list);
        row(trips, "广西大学").performClick();
        Activity drive = next();
        MapView map = drive.findViewById(R.id.route_map);
        until("the route to the pickup", () -> !map.getMap().getPolylines().isEmpty());

        drive.findViewById(R.id.call_btn).performClick();
        // The call button opens the dialer with the passenger's number rather than placing the
        // call.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000003", dial.getDataString());

        // Each slide moves the order one step: 30 to 3, 3 to 4 and 4 to 5. settle lets the screen
        // apply the reply before its status text is read.
        slide(drive.findViewById(R.id.slideButton));
        until("at the pickup", () -> order("103").getStatus() == 3);
        settle();
        assertEquals("到达上车点", text(drive, R.id.route_status_text));
        slide(drive.findViewById(R.id.slideButton));
        until("under way", () -> order("103").getStatus() == 4);
        settle();
        assertEquals("行驶中", text(drive, R.id.route_status_text));
        slide(drive.findViewById(R.id.slideButton));
        until("arrived", () -> order("103").getStatus() == 5);
        settle();

        // Status 5 opens the finished screen with the fixed fare.
        Activity finished = next();
        assertEquals("费用(一口价)", text(finished, R.id.label_name));
        assertEquals("28.0元", text(finished, R.id.total_price));
        finished.findViewById(R.id.my_income_ext).performClick();
        assertEquals(MyWalletActivity.class.getName(), nextScreen());
        // 返回首页 takes the finished order off the 行程 tab.
        slide(finished.findViewById(R.id.slidebutton));
        // Sliding on the finished screen closes it, and the finished order has left the trip tab.
        assertTrue(finished.isFinishing());
        assertEquals(1, rows(trips));
    }

    @Test
    public void aBookedPassengerBoardsOnceConfirmedAndAnArrivalPushFinishes() throws Exception {
        logIn(DRIVER);
        DriverApi.getService().grabOrder("102").toBlocking().first();
        passenger("pay&orderId=102");
        // The booking is paid and moved to 30 and then 3 on the server before the screen opens, so
        // the screen starts at the pickup.
        DriverApi.getService().updateOrderStatus("102", 30).toBlocking().first();
        DriverApi.getService().updateOrderStatus("102", 3).toBlocking().first();
        MainActivity main = main();
        DriveRouteActivity.start(main, order("102"));
        Activity drive = next();

        slide(drive.findViewById(R.id.slideButton));
        // For this booking the slide does not change the status but asks whether the passenger has
        // boarded. Cancelling the question restores the pickup state.
        assertEquals("等待乘客上车", text(drive, R.id.route_status_text));
        popup().getContentView().findViewById(R.id.cansel).performClick();
        assertEquals("到达上车点", text(drive, R.id.route_status_text));
        slide(drive.findViewById(R.id.slideButton));
        popup().getContentView().findViewById(R.id.confirm).performClick();
        // Confirming the boarding is what moves the server to 4.
        until("under way", () -> order("102").getStatus() == 4);

        // An arrival push from the passenger finishes the order without any slide.
        passenger("arrive&orderId=102");
        until("the finished screen", () -> drive.isFinishing());
        Activity finished = next();
        assertEquals("68.0元", text(finished, R.id.total_price));
        // The server finished it too: off the trips in progress, its fare less the platform's 10% in the wallet.
        assertEquals("3", order("102").getMainStatus());
        // The expected balance is the seeded 244.3 plus the fare less 10%: 68.0 × 0.9 = 61.2. The
        // 0.01 delta absorbs float rounding.
        assertEquals(244.3f + 61.2f, DriverApi.getService().getBalance().toBlocking().first().getData().getBalance(), 0.01f);
    }

    @Test
    public void theMapChooserOpensNavigationOrBaiduMaps() {
        logIn(DRIVER);
        List<String> heard = new ArrayList<>();
        // A dynamic proxy implements every AMapNaviListener method. equals compares identity,
        // boolean methods return false, and every call is recorded as its method name followed by
        // its argument when it has exactly one.
        AMapNavi.getInstance(app).addAMapNaviListener((AMapNaviListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AMapNaviListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("equals")) return proxy == args[0];
                    heard.add(method.getName() + (args != null && args.length == 1 ? args[0] : ""));
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        // a destination whose name holds a '#', as unit numbers do
        OrderBean order = order("103");
        // Only the local copy's address is changed before the screen starts; the server keeps its
        // own.
        order.getDest().setAddress("南宁火车站#2出口");
        DriveRouteActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), order);
        Activity drive = next();

        drive.findViewById(R.id.nav_btn).performClick();
        popup().getContentView().findViewById(R.id.gode_map).performClick();
        assertEquals(NavigationActivity.class, next().getClass());
        // onStartNavi1 is onStartNavi called with the argument 1, as the proxy records it.
        until("the live guidance", () -> heard.contains("onStartNavi1"));

        drive.findViewById(R.id.nav_btn).performClick();
        popup().getContentView().findViewById(R.id.baidu_map).performClick();
        // While the package is not installed the chooser only shows a toast. installPackage then
        // registers the package with the shadow package manager.
        assertEquals("请先安装百度地图", ShadowToast.getTextOfLatestToast());
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app.getPackageManager()).installPackage(baidu);
        drive.findViewById(R.id.nav_btn).performClick();
        popup().getContentView().findViewById(R.id.baidu_map).performClick();
        Uri baiduRoute = shadowOf(app).getNextStartedActivity().getData();
        assertTrue(baiduRoute.toString().startsWith("baidumap://map/direction?origin=latlng:"));
        // getQueryParameter decodes the value, and an unencoded # would have cut the rest off as a
        // fragment. So a destination ending in the whole name after |name: shows the # was
        // encoded.
        assertTrue(baiduRoute.getQueryParameter("destination").endsWith("|name:南宁火车站#2出口"));
        assertEquals("driving", baiduRoute.getQueryParameter("mode"));

        drive.findViewById(R.id.nav_btn).performClick();
        PopupWindow chooser = popup();
        chooser.getContentView().findViewById(R.id.cansel).performClick();
        // The chooser's cancel button just closes it.
        assertFalse(chooser.isShowing());
    }

    /** Opens the screen on the server's copy of the order, as the 行程 tab does. */
    private Activity start(Class<? extends Activity> screen, String orderId) {
        // A bare, set-up Activity is the context the screen is started from.
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        // Only DriverWaitingActivity is told apart; any other class opens DriveRouteActivity.
        if (screen == DriverWaitingActivity.class) DriverWaitingActivity.start(tab, order(orderId));
        else DriveRouteActivity.start(tab, order(orderId));
        return next();
    }
}
