/*
 * Runs the app's entry screens against a stub server: the start screen, password and SMS-code
 * login, the agreement pages and the expired-login dialog. Each test logs in a given phone number
 * or clears the stored token, starts a screen, acts on its views, and uses until() to wait for
 * asynchronous answers before checking the next started activity. The server's answer decides each
 * account's registration state, ban or refusal, and that state is read back from the RegisterBean
 * in the started intent.
 */
package com.obbelor.driver.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.gxtc.commlibrary.utils.SpUtil;
import com.obbelor.driver.MainActivity;
import com.obbelor.driver.R;
import com.obbelor.driver.ServerTestBase;
import com.obbelor.driver.bean.RegisterBean;
import com.obbelor.driver.ui.register.RegisterActivity;
import com.obbelor.driver.util.ApiErrorHandler;
import com.obbelor.driver.util.AppInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.DriverServer;

/** Start, log in with password or SMS code, agreements, expired login. */
public class LoginJobsTest extends ServerTestBase {

    /** Starts the app as the launcher does and grants what it asks for; returns the start screen. */
    private Activity launch() {
        return launch(true);
    }

    /** Starts the app as the launcher does, the user granting or denying what it asks for. */
    private Activity launch(boolean grant) {
        // Uses the package's own launch intent, so the start screen receives what the launcher
        // would send.
        Activity splash = open(com.obbelor.driver.LaunchActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // When the start screen asked for permissions, the request is answered with its own
        // request code. With grant true, the shadow app is first told the permissions are held.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        if (asked != null) {
            if (grant) shadowOf(app).grantPermissions(asked.requestedPermissions);
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
        // Done whether or not anything was asked, so nextScreen only ever sees the app's own
        // screens.
        shadowOf(app).clearNextStartedActivities(); // the system's permission screen
        // One second of main-looper time lets the start screen's delayed step run before pending
        // work settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        return splash;
    }

    private Intent nextScreen(Class<?> expected) {
        // Waits because screens are started from asynchronous answers. getNextStartedActivity
        // removes the intent it returns, so each call checks a new one.
        until("the next screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The dialog shown over this screen. Screens left open by other tests (MainActivity's polling) may still ask the
     * server and show their own expired-login dialog, which replaces this one (the app shows one dialog at a time).
     */
    private static Dialog dialogOf(Activity screen) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Compares the dialog context's base context, since the dialog's context wraps the
            // screen it was made for.
            if (((ContextWrapper) d.getContext()).getBaseContext() == screen) return d;
        }
        return null;
    }

    private static String registerState(Intent next) {
        // The registration state travels in the Serializable extra "bean" and is compared as a
        // string.
        return ((RegisterBean) next.getSerializableExtra("bean")).getValidated();
    }

    @Test
    public void startWithAStoredLoginRoutesByTheRegistrationState() {
        // A stored login in registration state 2 routes to RegisterActivity with datas 2 and
        // finishes the start screen. Then, with the token emptied and READ_PHONE_STATE denied, the
        // launch still reaches LoginActivity.
        logIn("13800000002");
        Activity splash = launch();
        Intent next = nextScreen(RegisterActivity.class);
        assertEquals(2, next.getIntExtra("datas", 0));
        assertEquals("2", registerState(next));
        assertTrue(splash.isFinishing());
        // Without a stored login, a denied permission leads to the login screen as a granted one does.
        SpUtil.setToken(app, "");
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        splash = launch(false);
        nextScreen(LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startRoutesEachRegistrationState() {
        // Each account maps to one route: datas 1, state 3, the main screen, or a ban toast with
        // no next screen and the start screen left open.
        logIn("13800000004");
        launch();
        assertEquals(1, nextScreen(RegisterActivity.class).getIntExtra("datas", 0));
        logIn("13800000003");
        launch();
        assertEquals("3", registerState(nextScreen(RegisterActivity.class)));
        logIn(DRIVER);
        launch();
        nextScreen(MainActivity.class);
        logIn("13800000006");
        Activity splash = launch();
        until("the ban", () -> "账号被封".equals(ShadowToast.getTextOfLatestToast()));
        // Null means no screen was started after the ban, because every earlier nextScreen call
        // took its own intent off the queue.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        // A fixed ANDROID_ID lets the test check the device id the login sends.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_login_phone, DRIVER);
        type(login, R.id.et_login_pwd, PASSWORD);
        login.findViewById(R.id.checkbox).performClick();
        login.findViewById(R.id.btn_login).performClick();
        nextScreen(MainActivity.class);
        assertTrue(login.isFinishing());
        // The server holds each login value in its own field.
        String token = SpUtil.getToken(app);
        // Reads the profile straight from the server with the saved token, outside the app's
        // client, to see each login value as the server stored it. Those values are the version
        // name, the device id, os 1, the OS release and the token from AppInfo.getFcmToken.
        Request profile = new Request.Builder().url(System.getProperty("driver.baseUrl") + "/api/driver/profile")
                .header("token", token).build();
        JsonObject me = new Gson().fromJson(new OkHttpClient().newCall(profile).execute().body().string(), JsonObject.class)
                .getAsJsonObject("data");
        assertEquals(AppInfo.getVersionName(app), me.get("appVer").getAsString());
        assertEquals("device-7", me.get("devToken").getAsString());
        assertEquals("1", me.get("os").getAsString());
        assertEquals(Build.VERSION.RELEASE, me.get("osVersion").getAsString());
        assertEquals(AppInfo.getFcmToken(), me.get("registrationId").getAsString());
    }

    @Test
    public void theLoginButtonNeedsAgreementPhoneAndPasswordLength() {
        LoginActivity login = open(LoginActivity.class, null);
        TextView button = login.findViewById(R.id.btn_login);
        type(login, R.id.et_login_phone, DRIVER);
        type(login, R.id.et_login_pwd, "1234");
        assertFalse("not agreed", button.isEnabled());
        login.findViewById(R.id.checkbox).performClick();
        assertTrue(button.isEnabled());
        type(login, R.id.et_login_pwd, "123");
        assertFalse("3 characters", button.isEnabled());
        type(login, R.id.et_login_pwd, "12345678901234567");
        assertFalse("17 characters", button.isEnabled());
        type(login, R.id.et_login_pwd, "1234567890123456");
        assertTrue(button.isEnabled());
        type(login, R.id.et_login_phone, "1380000000");
        assertFalse("10 digits", button.isEnabled());
    }

    @Test
    public void loginAnswersRouteOrShowTheServersMessage() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_login_phone, DRIVER);
        type(login, R.id.et_login_pwd, "654321");
        login.findViewById(R.id.checkbox).performClick();
        login.findViewById(R.id.btn_login).performClick();
        // Polls because the refusal arrives asynchronously. The empty token shows nothing was
        // saved.
        until("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TextUtils.isEmpty(SpUtil.getToken(app)));

        // The same screen is reused for the next account, which routes to registration in state 3.
        type(login, R.id.et_login_phone, "13800000003");
        type(login, R.id.et_login_pwd, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("3", registerState(nextScreen(RegisterActivity.class)));

        // Opens a new login screen for each further account.
        login = open(LoginActivity.class, null);
        type(login, R.id.et_login_phone, "13800000004");
        type(login, R.id.et_login_pwd, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(1, nextScreen(RegisterActivity.class).getIntExtra("datas", 0));

        login = open(LoginActivity.class, null);
        type(login, R.id.et_login_phone, "13800000006");
        type(login, R.id.et_login_pwd, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        until("the ban", () -> "账号被封".equals(ShadowToast.getTextOfLatestToast()));
        // A banned account stays on the login screen.
        assertFalse(login.isFinishing());
    }

    @Test
    public void sendAnSmsCodeAndLogInWithIt() {
        // An empty phone and a number starting with 2 are each answered with a toast. A valid
        // number starts the countdown text and makes the button unclickable.
        LoginActivity login = open(LoginActivity.class, null);
        TextView send = login.findViewById(R.id.get_valite_code);
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals("请先输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_phone, "23800000001");
        send.performClick();
        assertEquals("手机号格式不对", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_phone, "13900000009");
        send.performClick();
        until("the countdown", () -> send.getText().toString().endsWith("秒后重新获取"));
        assertFalse(send.isClickable());
        // The stub server returns the code it issued for that phone, and the code is typed into
        // the password field.
        String code = DriverServer.smsCode("13900000009");
        assertNotNull(code);
        type(login, R.id.et_login_pwd, code);
        login.findViewById(R.id.checkbox).performClick();
        login.findViewById(R.id.btn_login).performClick();
        // A new phone logs in by its code as an account still to register.
        assertEquals(1, nextScreen(RegisterActivity.class).getIntExtra("datas", 0));
        // A token is saved even though registration is still to come.
        assertFalse(TextUtils.isEmpty(SpUtil.getToken(app)));
    }

    @Test
    public void theAgreementsOpenInTheWebView() {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.tv_protocol).performClick();
        Activity page = openNext();
        assertEquals("https://agreement.example/agreement/UserAgreement.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        login.findViewById(R.id.tv_private).performClick();
        page = openNext();
        assertEquals("https://agreement.example/agreement/PrivacyAgreement.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void anExpiredLoginLeadsBackToTheLoginScreen() {
        // With a token the server answers as expired, the start screen shows the dialog.
        // Confirming finishes the start screen and opens the login screen.
        SpUtil.setToken(app, "expired");
        Activity splash = launch();
        until("the expired-login dialog", () -> dialogOf(splash) != null);
        dialogOf(splash).findViewById(R.id.confirm).performClick();
        assertTrue(splash.isFinishing());
        nextScreen(LoginActivity.class);
    }

    @Test
    public void answerCodesShowTheirMessageOrTheExpiredLoginDialog() {
        Activity screen = open(LoginActivity.class, null);
        ApiErrorHandler.showErrorMessage(screen, "2004", "x");
        assertEquals("账号被封", ShadowToast.getTextOfLatestToast());
        ApiErrorHandler.showErrorMessage(screen, "500", "服务器错误");
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        assertNull(dialogOf(screen));
        ApiErrorHandler.showErrorMessage(screen, "410", "x");
        assertNotNull(dialogOf(screen));
    }
}
