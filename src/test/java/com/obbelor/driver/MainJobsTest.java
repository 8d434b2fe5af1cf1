/*
 * Runs MainActivity under Robolectric against the local DriverServer, with ServerTestBase
 * supplying the app, the login and the waiting helpers. Each test logs in and opens the main
 * screen through openMain, which waits until the driver's profile has loaded. It then drives taps,
 * passenger-side pushes and direct server calls, and checks the screen, the spoken notices and the
 * state the server holds. Every screen opened is recorded and torn down after the test, so no main
 * screen outlives its test.
 */
package com.obbelor.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.gxtc.commlibrary.utils.SpUtil;
import com.obbelor.driver.api.DriverApi;
import com.obbelor.driver.bean.MsgBaseBean;
import com.obbelor.driver.bean.OpreraInfoBean;
import com.obbelor.driver.popup.InputPopup2;
import com.obbelor.driver.popup.OrderInfoPopup;
import com.obbelor.driver.popup.UpdatePopup;
import com.obbelor.driver.ui.qrcode.SelectLinesActivity;
import com.obbelor.driver.ui.recommend.RecommendActivity;
import com.obbelor.driver.ui.route.RouteRecordActivity;
import com.obbelor.driver.ui.server.AlarmReceiver;
import com.obbelor.driver.ui.server.LongRunningService;
import com.obbelor.driver.ui.setting.SettingActivity;
import com.obbelor.driver.ui.wallet.MyWalletActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import okhttp3.FormBody;
import okhttp3.Request;
import stubserver.DriverServer;

/** The main screen, on and off duty, pushed orders, the heartbeat, the update check and the 我 tab's menu. */
public class MainJobsTest extends ServerTestBase {

    /**
     * Holds the main screens a test has opened, in order. A test that closes one itself removes it
     * here, and closeScreens closes whatever is left.
     */
    private final List<ActivityController<MainActivity>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<MainActivity> screen : screens) close(screen);
        // Clears any seed-file override a test set, so the next server start reads no override.
        System.clearProperty("server.seed");
    }

    @Test
    public void theMainScreenShowsItsTabsTheDriverTodaysFiguresAndTheDutyState() {
        // With both location providers off, the main screen shows its location-off bar.
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        logIn(DRIVER);
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals("我 行程 接单", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1)
                + " " + pager.getAdapter().getPageTitle(2));
        // After login, SpUtil holds the driver's phone, user id 1, the name and an MSM flag of
        // true.
        assertEquals(DRIVER + " 1 张师傅 true", SpUtil.getPhone(app) + " " + SpUtil.getUserId(app) + " "
                + SpUtil.getUserName(app) + " " + SpUtil.getMSM(app));
        assertEquals("车牌号码:桂A12345", text(main, R.id.car_nmub));
        assertEquals("所属单位:南宁出行科技有限公司", text(main, R.id.company));
        // Today's figures are fetched from the server directly, so the screen is compared with
        // whatever the seed holds rather than with fixed numbers.
        OpreraInfoBean today = DriverApi.getService().getOperateStat().toBlocking().first().getData();
        // Income is shown with the 元 suffix. The wait covers the time the screen takes to load it.
        until("today's figures", () -> text(main, R.id.income).equals(today.getOrderincome() + "元"));
        assertEquals(String.valueOf(today.getOrdercount()), text(main, R.id.orderCount));
        until("the duty state", () -> "开始出车".equals(text(main, R.id.tvSwitch)));
        // With both providers off, title_item is visible, and tapping it opens the system's
        // location settings.
        View gpsOff = main.findViewById(R.id.title_item);
        assertEquals(View.VISIBLE, gpsOff.getVisibility());
        gpsOff.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void goingOnAndOffDutyIsHeldByTheServerAndSurvivesARestart() {
        logIn(DRIVER);
        // onDuty waits for the startup state before tapping, and the on-duty screen is then
        // checked through its label, spoken notice, ripple view and empty-list text.
        MainActivity main = onDuty(openMain());
        assertEquals("出车中", text(main, R.id.tvSwitch));
        assertEquals("开始接单", spoken());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mRippleView).getVisibility());
        assertEquals("正在接收新的订单...", text(main, R.id.empty_tv));
        // The server holds 2 while the driver is on duty and 1 while off, the same codes SpUtil
        // keeps.
        assertEquals("2", dutyOnServer());

        // The first screen is destroyed, and a new one must show 出车中 again without any tap.
        close(screens.remove(0));
        MainActivity again = openMain();
        until("on duty after the restart", () -> "出车中".equals(text(again, R.id.tvSwitch)));
        // Tapping btm_layout while on duty switches the driver off duty.
        again.findViewById(R.id.btm_layout).performClick();
        until("off duty", () -> "开始出车".equals(text(again, R.id.tvSwitch)));
        assertEquals("停止接单", spoken());
        assertEquals("无法为你接收新订单", text(again, R.id.empty_tv));
        assertEquals("1", dutyOnServer());
    }

    @Test
    public void aPushedOrderIsAnnouncedShownAndGrabbedFromItsPopup() {
        logIn(DRIVER);
        MainActivity main = onDuty(openMain());
        // type=0 is announced as 实时, and type=1 further down as 预约. orderId reads the id of the
        // order just placed.
        String id = orderId(passenger("order&type=0"));
        until("the order's notice", () -> spoken().startsWith("实时，收到从"));
        // The notice names the start and the destination and gives the distance to pickup and the
        // trip length from the seeded order.
        assertEquals("实时，收到从南宁东站出发的订单,目的地为吴圩国际机场，您距离上车点6.4公里，行程36.5公里。", spoken());
        // A new order switches the pager to page 2, the 接单 tab.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("南宁东站", ((TextView) popup.getContentView().findViewById(R.id.startAddr)).getText().toString());
        // grab confirms the popup and waits until the server lists the order as this driver's.
        grab(id);
    }

    /** MainActivity's branches by push type: each speaks its notice. */
    @Test
    public void eachPushAboutAnOrderSpeaksItsNotice() {
        logIn(DRIVER);
        MainActivity main = onDuty(openMain());
        String taken = orderId(passenger("order&type=0"));
        until("the new order", () -> spoken().startsWith("实时"));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // A second driver's token grabs the order first, so this driver hears that it is taken and
        // the popup closes.
        post("/api/order/grab", token("13800000005"), "orderId", taken);
        hears("订单已被抢");
        assertFalse(popup.isShowing());

        String unanswered = orderId(passenger("order&type=1"));
        until("the booked order", () -> spoken().startsWith("预约，收到从"));
        // An order that expires with no taker is announced as a cancellation for that reason.
        passenger("expire&orderId=" + unanswered);
        hears("无人接单系统自动取消订单");

        String grabbed = grab(orderId(passenger("order&type=0")));
        // Payment of a grabbed order and expiry of an unpaid one each have their own notice.
        passenger("pay&orderId=" + grabbed);
        hears("乘客已支付");
        String unpaid = grab(orderId(passenger("order&type=0")));
        passenger("expire&orderId=" + unpaid);
        hears("未付款系统自动取消订单");

        // Order 103 is moved through these statuses on the server, in this order, before its
        // arrive push.
        for (int status : new int[]{30, 3, 4}) DriverApi.getService().updateOrderStatus("103", status).toBlocking().first();
        passenger("arrive&orderId=103");
        hears("到达目的地");
        passenger("cancel&orderId=" + grabbed);
        hears("乘客已取消订单");
        // A scan on the driver's line announces how many passengers are ordering by scan.
        passenger("scan&driverId=1&lineId=1");
        hears("有1位乘客正在扫码下单");
    }

    @Test
    public void theHeartbeatGoesOutWhileThePushChannelIsOpen() {
        // Pushes records every MsgBaseBean posted on the default EventBus. The finally block
        // unregisters it so it does not outlive this test.
        Pushes pushes = new Pushes();
        EventBus.getDefault().register(pushes);
        try {
            logIn(DRIVER);
            openMain();
            // Opening the main screen starts LongRunningService. Robolectric only records service
            // starts, so the service is built by hand on the next line.
            Intent service = shadowOf(app).getNextStartedService();
            assertEquals(LongRunningService.class.getName(), service.getComponent().getClassName());
            // startCommand schedules the alarm that the following lines fire.
            Robolectric.buildService(LongRunningService.class, service).create().startCommand(0, 1);
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                    .getNextScheduledAlarm();
            // Delivers the alarm's saved intent to AlarmReceiver directly, as the alarm would when
            // it went off.
            new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
            // Type 1001 is what this test waits for as the answer to the heartbeat.
            until("the heartbeat's answer", () -> pushes.types.contains("1001"));
            // The receiver starts the service again for the next round.
            assertEquals(LongRunningService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

            close(screens.remove(0));
            // Destroying the main screen stops the service.
            assertEquals(LongRunningService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        } finally {
            EventBus.getDefault().unregister(pushes);
        }
    }

    @Test
    public void aNewerVersionIsOfferedAndItsPackageDownloadedForTheInstaller() throws IOException {
        logIn(DRIVER);
        openMain();
        // The seeded version 1.1.0 is newer than the installed one, so the popup appears without
        // any tap.
        until("the update offer", () -> shadowOf(app).getLatestPopupWindow() instanceof UpdatePopup);
        UpdatePopup offer = (UpdatePopup) shadowOf(app).getLatestPopupWindow();
        assertTrue(offer.isShowing());
        assertEquals("最新版本:1.1.0", offer.getVersionNameView().getText().toString());
        offer.getUpdateButton().performClick();
        assertEquals(View.VISIBLE, offer.getProgressBar().getVisibility());
        until("the installer", () -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        // The installer intent carries the package-archive type, and its data is read back as a
        // zip to show that the download is whole.
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (ZipInputStream apk = new ZipInputStream(app.getContentResolver().openInputStream(install.getData()))) {
            // The served package has README.txt as its first entry.
            assertEquals("README.txt", apk.getNextEntry().getName());
        }
        // Progress ends at 100, and the popup closes once the installer has been started.
        assertEquals(100, offer.getProgressBar().getProgress());
        assertFalse(offer.isShowing());
    }

    /** The same version offers nothing; a forced update keeps its popup up, and a failed download of it is told and offers 更新 again. */
    @Test
    public void onlyANewerVersionIsOfferedAndAForcedOneCannotBeDismissed() throws IOException {
        logIn(DRIVER);
        // With versionCode 2 installed, the seeded version is not newer, so no update popup may
        // appear.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        openMain();
        settle();
        assertFalse(shadowOf(app).getLatestPopupWindow() instanceof UpdatePopup);

        // Back to 1, below the offered version, so the next start is offered an update again.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        Path forced = Files.createTempFile("seed", ".json");
        forced.toFile().deleteOnExit();
        // The seed is copied with isUsed set to true, which this test checks as the forced case.
        Files.write(forced, new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)
                .replace("\"isUsed\": false", "\"isUsed\": true").getBytes(StandardCharsets.UTF_8));
        // server.seed points DriverServer at the copy, and closeScreens clears the property
        // afterwards.
        System.setProperty("server.seed", forced.toString());
        // The server starts again with the copied seed, and the login is repeated against it.
        DriverServer.start();
        logIn(DRIVER);
        openMain();
        until("the forced update", () -> shadowOf(app).getLatestPopupWindow() instanceof UpdatePopup);
        UpdatePopup offer = (UpdatePopup) shadowOf(app).getLatestPopupWindow();
        // A forced offer disables its cancel button, and the popup stays up.
        assertFalse(offer.getCancelButton().isEnabled());
        assertTrue(offer.isShowing());

        Files.write(forced, new String(Files.readAllBytes(forced), StandardCharsets.UTF_8).replace("1.1.0", "1.2.0")
                .getBytes(StandardCharsets.UTF_8));
        DriverServer.start(); // a newer package replaces the offered one, whose address now answers 404
        offer.getUpdateButton().performClick();
        // The button row returning is the sign that the failed download was handled.
        until("the failed download's report", () -> offer.getButtonLayout().getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("下载失败"));
        assertTrue(offer.isShowing());
    }

    @Test
    public void theMineMenuOpensItsScreensAndScanReportingLeadsToLineSelection() {
        logIn(DRIVER);
        MainActivity main = openMain();
        RecyclerView menu = main.findViewById(R.id.recycler_view);
        // The menu's first four rows open these screens, in this order.
        Class<?>[] screensOfTheMenu = {RouteRecordActivity.class, MyWalletActivity.class, SettingActivity.class, RecommendActivity.class};
        for (int i = 0; i < screensOfTheMenu.length; i++) {
            // The rows are already laid out because openMain called setup, so each position has a
            // view holder.
            menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(screensOfTheMenu[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        until("the duty state", () -> "开始出车".equals(text(main, R.id.tvSwitch)));

        // Off duty, the scan button first shows a confirm popup. Confirming puts the driver on
        // duty and opens line selection.
        main.findViewById(R.id.scan_code_btn).performClick();
        until("the confirm popup", () -> shadowOf(app).getLatestPopupWindow() instanceof InputPopup2);
        InputPopup2 confirm = (InputPopup2) shadowOf(app).getLatestPopupWindow();
        assertEquals(main.getString(R.string.driver_login_show_qrcode), confirm.getTitleView().getText().toString());
        confirm.getConfirmButton().performClick();
        until("line selection", () -> startedNext(SelectLinesActivity.class));
        assertEquals("出车中", text(main, R.id.tvSwitch));
        assertEquals("2", dutyOnServer());

        // On duty, the same button goes straight to line selection.
        main.findViewById(R.id.scan_code_btn).performClick();
        until("line selection on duty", () -> startedNext(SelectLinesActivity.class));
    }

    // ------------------------------------------------------------------ helpers

    /** Observes what the push channel brings. */
    public static class Pushes {
        /**
         * Holds the types in the order the pushes arrived, and is read by the test's waits.
         */
        final List<String> types = new ArrayList<>();

        @Subscribe
        public void on(MsgBaseBean push) {
            types.add(push.getType());
        }
    }

    private MainActivity openMain() {
        // setup runs create through resume, so the screen sends its first requests here.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(screen);
        MainActivity main = screen.get();
        // Each test starts from a screen whose profile has loaded.
        until("the driver's profile", () -> "张师傅".equals(text(main, R.id.driver_name)));
        return main;
    }

    private static void close(ActivityController<MainActivity> screen) {
        // A screen that has already destroyed itself is left alone, and any other is taken through
        // pause, stop and destroy.
        if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
    }

    private MainActivity onDuty(MainActivity main) {
        // Waits for the startup state 1, off duty, so the tap always switches from a known state.
        until("the duty state", () -> "1".equals(SpUtil.getDrivingStatus(app)));
        settle();
        main.findViewById(R.id.btm_layout).performClick();
        until("on duty", () -> "2".equals(SpUtil.getDrivingStatus(app)));
        return main;
    }

    /** Confirms the shown order's popup and waits for the order to be this driver's on the server. */
    private String grab(String id) {
        // Waits for an OrderInfoPopup that is still showing, since the latest popup may be an
        // older one that has already closed.
        until("the order " + id, () -> shadowOf(app).getLatestPopupWindow() instanceof OrderInfoPopup
                && shadowOf(app).getLatestPopupWindow().isShowing());
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.confirm).performClick();
        // Serialises the server's in-progress orders with Gson and looks for this id as it appears
        // in the JSON.
        until("the grab of " + id, () -> new Gson().toJson(DriverApi.getService().getInProgressOrders(1, 15)
                .toBlocking().first().getData()).contains("\"id\":\"" + id + "\""));
        return id;
    }

    private boolean startedNext(Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so inside a wait every poll looks
        // at the next started intent and discards the ones that do not match.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName());
    }

    private void hears(String notice) {
        // The last spoken text must equal the notice exactly.
        until("the notice " + notice, () -> notice.equals(spoken()));
    }

    private String dutyOnServer() {
        // Reads the duty state from the server directly, not from the screen.
        return DriverApi.getService().getOperateStatus().toBlocking().first().getData().getStatus();
    }

    private static void post(String path, String token, String field, String value) {
        // Sends a form POST with the token header to the address in driver.baseUrl, through the
        // inherited call.
        call(new Request.Builder().url(System.getProperty("driver.baseUrl") + path).header("token", token)
                .post(new FormBody.Builder().add(field, value).build()).build());
    }
}
