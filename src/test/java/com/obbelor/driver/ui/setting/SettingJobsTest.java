/*
 * Robolectric tests that drive the driver app's settings screens against the stub server: chosen
 * lines, the SMS reminder, the update check, the about pages, password change and its refusals,
 * logout, messages, and feedback. Each test logs in through the base class, opens a screen, clicks
 * its views, and passes a condition to until for the server's answers, which arrive
 * asynchronously. It then checks views, toasts and started intents. Where a change must persist,
 * it also queries the server directly through DriverApi. The helpers rows and texts lay out a
 * RecyclerView so it has children, then read its rows, and popup waits for the latest shown
 * PopupWindow.
 */
package com.obbelor.driver.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gxtc.commlibrary.utils.SpUtil;
import com.obbelor.driver.R;
import com.obbelor.driver.ServerTestBase;
import com.obbelor.driver.api.DriverApi;
import com.obbelor.driver.ui.help.HelpActivity;
import com.obbelor.driver.ui.login.LoginActivity;
import com.obbelor.driver.ui.message.MessageActivity;
import com.obbelor.driver.ui.wallet.IncomeDetailActivity;
import com.obbelor.driver.util.AppInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.DriverServer;

/** Settings, password, logout, messages, help and feedback, about. */
public class SettingJobsTest extends ServerTestBase {

    /** The rows of a list as the screen shows them (laid out first), one text per row joined with "-". */
    private static List<View> rows(RecyclerView list) {
        // A RecyclerView that has not been measured and laid out has no child rows in a test, so
        // it is given a phone-sized viewport here. The width is exactly 1080 and the height at
        // most 1920, so only the rows that fit in 1920 pixels come back.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // The layout uses the height the measure pass settled on, so a short list does not get
        // empty space.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /**
     * Rows that lack the first id, such as headers or footers, are skipped. Every other row must
     * hold all the ids, or the cast of a null view throws. For ids start and end on a row showing
     * 南宁 and 北海, the entry is "南宁-北海".
     */
    private static List<String> texts(RecyclerView list, int... ids) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            if (row.findViewById(ids[0]) == null) continue;
            StringBuilder text = new StringBuilder();
            // The dash goes in only once the builder holds text. If the first text is empty, the
            // second follows with no dash before it.
            for (int id : ids) text.append(text.length() > 0 ? "-" : "").append(((TextView) row.findViewById(id)).getText());
            texts.add(text.toString());
        }
        return texts;
    }

    /**
     * Logs in with a password straight through the service and returns the server's code. The
     * tests expect "1" for the current password and "2002" for a replaced one.
     */
    private static String passwordLogin(String password) {
        // toBlocking().first() waits for the first answer of the RxJava observable, so the code is
        // read synchronously.
        return DriverApi.getService().login(null, null, null, null, DRIVER, null, null, password, null)
                .toBlocking().first().getCode();
    }

    private PopupWindow popup() {
        // The latest popup may be one shown and dismissed earlier, so the wait also requires it to
        // be showing.
        until("the popup", () -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void pickAndSaveTheDriversLines() {
        logIn(DRIVER);
        SettingActivity settings = open(SettingActivity.class, null);
        RecyclerView mine = settings.findViewById(R.id.recyclerView_lins);
        // The seeded driver starts with one saved line.
        assertEquals(Arrays.asList("南宁-北海"), texts(mine, R.id.start, R.id.end));
        // Clicking a saved row opens the picker popup that holds every line.
        rows(mine).get(0).performClick();
        View picker = popup().getContentView();
        RecyclerView all = picker.findViewById(R.id.mRecyclerView);
        assertEquals(Arrays.asList("南宁-北海", "南宁-百色"), texts(all, R.id.origin_name, R.id.dest_name));
        // Selects the second line; the footer then saves the selection.
        rows(all).get(1).performClick();
        picker.findViewById(R.id.text_footer).performClick();
        // The save goes to the server and the list reloads, so the wait is for the second row to
        // appear.
        until("the saved lines", () -> texts(mine, R.id.start, R.id.end).size() == 2);
        assertEquals(Arrays.asList("南宁-北海", "南宁-百色"), texts(mine, R.id.start, R.id.end));
    }

    @Test
    public void theSmsReminderSwitch() {
        logIn(DRIVER);
        // The checkbox's first state is read from this stored flag.
        SpUtil.setSMS(app, true); // as the home screen stores it from the profile
        CheckBox box = open(SettingActivity.class, null).findViewById(R.id.check_btn);
        assertTrue(box.isChecked());
        box.performClick();
        // Clicking the box first updates the stored flag; the server's profile and a freshly
        // opened screen must then agree that it is off.
        until("the stored state", () -> !SpUtil.getMSM(app));
        assertFalse(DriverApi.getService().getProfile().toBlocking().first().getData().isRemindSmsFlg());
        assertFalse(((CheckBox) open(SettingActivity.class, null).findViewById(R.id.check_btn)).isChecked());
    }

    @Test
    public void checkForUpdate() {
        logIn(DRIVER);
        SettingActivity settings = open(SettingActivity.class, null);
        // The version label is "v" followed by the installed version name.
        assertEquals("v" + AppInfo.getVersionName(app), ((TextView) settings.findViewById(R.id.versionname)).getText().toString());
        settings.findViewById(R.id.update_version_layout).performClick();
        TextView offered = popup().getContentView().findViewById(R.id.newVersionName);
        // The offered version comes from the stub server's update answer.
        assertEquals("最新版本:1.1.0", offered.getText().toString());
    }

    @Test
    public void aboutShowsTheAgreements() {
        logIn(DRIVER);
        open(SettingActivity.class, null).findViewById(R.id.about_layout).performClick();
        // openNext returns the activity that the click started.
        Activity about = openNext();
        about.findViewById(R.id.protocol_layout).performClick();
        // Each agreement opens a web screen; the shadow WebView reports the address it last
        // loaded.
        assertEquals("https://company.example/agreement/api.service.example/UserAgreement.html",
                shadowOf((WebView) openNext().findViewById(R.id.web_view)).getLastLoadedUrl());
        about.findViewById(R.id.privacy_layout).performClick();
        assertEquals("https://company.example/agreement/api.service.example/PrivacyAgreement.html",
                shadowOf((WebView) openNext().findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void changeThePassword() {
        logIn(DRIVER);
        // The phone shown on the password screen is read from this stored value.
        SpUtil.setPhone(app, DRIVER); // as the home screen stores it from the profile
        open(SettingActivity.class, null).findViewById(R.id.update_layout).performClick();
        Activity screen = openNext();
        assertEquals(DRIVER, ((TextView) screen.findViewById(R.id.phone)).getText().toString());
        TextView send = screen.findViewById(R.id.btn_code);
        send.performClick();
        // A countdown ending in 秒 shows that the code request was accepted.
        until("the countdown", () -> send.getText().toString().endsWith("秒"));
        // The stub server hands back the code it issued for this phone.
        type(screen, R.id.code, DriverServer.smsCode(DRIVER));
        type(screen, R.id.new_pwd, "abcd12");
        type(screen, R.id.confrm, "abcd12");
        screen.findViewById(R.id.commit).performClick();
        until("the change", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        // After the change, only the new password logs in; the old one gets "2002".
        assertEquals("1", passwordLogin("abcd12"));
        assertEquals("2002", passwordLogin(PASSWORD));
    }

    @Test
    public void aPasswordChangeIsRefusedWithTheScreensMessage() {
        logIn(DRIVER);
        SpUtil.setPhone(app, DRIVER);
        Activity screen = open(UpdatePwdActivity.class, null);
        View commit = screen.findViewById(R.id.commit);
        // The screen checks the fields in a fixed order: code, new password, confirmation, then
        // whether they match. Each refusal shows its toast synchronously, so it is asserted
        // without waiting.
        commit.performClick();
        assertEquals("请先输入验证码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.code, "000000");
        commit.performClick();
        assertEquals("请先输入新密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.new_pwd, "abcd12");
        commit.performClick();
        assertEquals("请再次输入密码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.confrm, "abcd13");
        commit.performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.confrm, "abcd12");
        commit.performClick();
        // Only once every local check passes is the request sent. The code "000000" is refused by
        // the server, the screen stays open, and the old password still works.
        until("the server's refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("1", passwordLogin(PASSWORD));
    }

    @Test
    public void logOut() {
        logIn(DRIVER);
        // The token is kept so the server-side logout can be proved afterwards.
        String token = SpUtil.getToken(app);
        SpUtil.setUserName(app, "张师傅");
        SettingActivity settings = open(SettingActivity.class, null);
        settings.findViewById(R.id.logout_layout).performClick();
        popup().getContentView().findViewById(R.id.logout).performClick();
        // Logout takes two confirmations: the popup's button, then the dialog's confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        until("the logout", () -> TextUtils.isEmpty(SpUtil.getToken(app)));
        assertTrue(TextUtils.isEmpty(SpUtil.getUserName(app)));
        assertTrue(settings.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The old token is put back locally; the profile request then answers "2000", which shows
        // the server ended that session as well.
        SpUtil.setToken(app, token);
        assertEquals("the server forgot the login", "2000", DriverApi.getService().getProfile().toBlocking().first().getCode());
    }

    @Test
    public void readTheMessages() throws Exception {
        logIn(DRIVER);
        MessageActivity screen = open(MessageActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        List<String> titles = texts(list, R.id.title);
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("系统通知", "收入到账")));
        // A message row's position is found by its title, because the order of the messages is not
        // asserted.
        rows(list).get(titles.indexOf("收入到账")).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(IncomeDetailActivity.class.getName(), next.getComponent().getClassName());
        // The income message carries payment 301 to the detail screen.
        assertEquals(301, next.getIntExtra("paymentId", 0));
        // A pull that finds no messages stops its spinner.
        logIn("13800000005");
        screen = open(MessageActivity.class, null);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refreshlayout);
        pullToRefresh(refresh);
        // settle lets the refresh's pending work finish before the empty state is read.
        settle();
        assertEquals("暂无消息", text(screen, R.id.empty_text));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void sendFeedbackOrCallTheHotline() {
        logIn(DRIVER);
        HelpActivity help = open(HelpActivity.class, null);
        help.findViewById(R.id.commit).performClick();
        // An empty feedback is refused and the screen stays open.
        until("the refusal", () -> "请输入反馈内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(help.isFinishing());
        type(help, R.id.ed_input, "车内空调不制冷");
        help.findViewById(R.id.commit).performClick();
        until("the answer", () -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(help.isFinishing());
        help = open(HelpActivity.class, null);
        // The hotline button starts a dial intent, which needs no call permission, for the fixed
        // number.
        help.findViewById(R.id.call_btn).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:95128", call.getDataString());
    }
}
