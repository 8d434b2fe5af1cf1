/*
 * Before each test, starts the server from DriverServer and puts its address in the driver.baseUrl
 * system property. After each test, dismisses the app's dialog, destroys the opened screens newest
 * first and stops the server. Helpers log in by fetching a token through the app's own API and act
 * for the passenger with plain HTTP calls. Others open screens, tap, type and slide views, and
 * read texts back. Answers arrive on background threads, so settle and until run the main looper
 * with real sleeps between passes. Every screen action ends in settle, so its answers are shown
 * before the test looks.
 */
package com.obbelor.driver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gxtc.commlibrary.utils.SpUtil;
import com.iflytek.cloud.SpeechSynthesizer;
import com.obbelor.driver.api.DriverApi;
import com.obbelor.driver.util2.DialogUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.DriverServer;

/**
 * Base of the job tests: each test runs against a fresh server stand-in (its seed state), with the app pointed at it.
 * Seed accounts (password 123456): 13800000001 approved driver with orders, trips, wallet and a bank card;
 * 13800000005 second approved driver; 13800000002 under review; 13800000003 rejected; 13800000004 not registered;
 * 13800000006 banned.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static final String DRIVER = "13800000001", PASSWORD = "123456";

    /**
     * Robolectric's application for this test; its shadow records started screens and granted
     * permissions.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    /** The screens a test opened: destroyed after it, so that none of them hears the next test's events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // start gives the server's base address, which the property then carries for the rest of
        // the test.
        System.setProperty("driver.baseUrl", DriverServer.start());
    }

    @After
    public void stopServer() throws Exception {
        DialogUtil.dismiss(); // the app keeps its one dialog in a static field: closed here, within this test's looper
        // Newest first, and only destroy is called on each controller.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).destroy();
        }
        // The server stops only after every screen is gone.
        DriverServer.stop();
    }

    /** Stores the token of this account, as a login on the login screen does (its own test goes through that screen). */
    protected void logIn(String phone) {
        // The token comes from a real login call and is stored with SpUtil, so the login screen is
        // skipped.
        SpUtil.setToken(app, token(phone));
    }

    /** The token that a password login of this account gets. */
    protected static String token(String phone) {
        // Only the phone and PASSWORD are passed, and the other login fields stay null; first()
        // blocks until the answer arrives.
        Object data = DriverApi.getService().login(null, null, null, null, phone, null, null, PASSWORD, null)
                .toBlocking().first().getData();
        // The data has no fixed type here, so it is turned back into a JSON tree to read its
        // token; an answer without an object data or a token throws instead of returning.
        return new Gson().toJsonTree(data).getAsJsonObject().get("token").getAsString();
    }

    /** What a passenger does on the passenger's side (the server stand-in's runs-only path); gives the server's answer. */
    protected static String passenger(String action) {
        // The action goes into the query as given, without encoding; the result is the raw body
        // text.
        return call(new Request.Builder().url(System.getProperty("driver.baseUrl") + "/passenger?action=" + action).build());
    }

    /** The id of the order that an answer carries. */
    protected static String orderId(String answer) {
        // Reads data.id as a string, so {"data":{"id":7}} gives "7".
        return new Gson().fromJson(answer, JsonObject.class).getAsJsonObject("data").get("id").getAsString();
    }

    protected static String call(Request request) {
        // A new client for each call; try-with-resources closes the response, and a network error
        // fails the test as an AssertionError.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The text that the screen's view shows, or null where the screen has no such view. */
    public static String text(Activity screen, int id) {
        // The result is cast to TextView, so an id naming a view of another kind throws
        // ClassCastException.
        TextView view = screen.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The texts that the view and its shown children show, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The first shown view whose text is this. */
    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // An exact match, unlike the substring check that OrderJobsTestBase.shows makes.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The id must name an EditText; setText notifies its text watchers as typing does.
     */
    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A tap on the view, which the nearest clickable view around it takes. */
    protected void click(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        // If no view up the chain has a listener, the root is clicked, performClick returns false
        // and the assertion fails.
        assertTrue(view.performClick());
        // Gives the answers that the click asked for time to arrive and show.
        settle();
    }

    /** Slides the button all the way, as the driver's finger does. */
    protected static void slide(View button) {
        // The three events share one down time and come 50 ms apart; the move and the up land at
        // the right edge, so the slide covers the full width.
        long t = SystemClock.uptimeMillis();
        // Half the height keeps the touch on the button's middle line.
        float y = button.getHeight() / 2f;
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, button.getWidth(), y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, button.getWidth(), y, 0));
    }

    /** The last text that the app spoke. */
    protected String spoken() {
        // String.valueOf turns a null result into the text "null".
        return String.valueOf(SpeechSynthesizer.createSynthesizer(app, null).getLastText());
    }

    /** Creates, starts and resumes the screen as the intent starts it, then lets it show the server's answers. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // A null intent is replaced by an explicit one for the type.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent == null ? new Intent(app, type) : intent);
        // Recorded before setup runs, so the after-step can destroy it.
        opened.add(screen);
        T activity = screen.setup().get();
        settle();
        return activity;
    }

    /** The next screen that the app started, itself started, or null. */
    protected Activity openNext() {
        // Takes the intent off the queue, like nextScreen in the order tests.
        Intent next = shadowOf(app).getNextStartedActivity();
        // An implicit intent has no component, and no screen is opened for it.
        if (next == null || next.getComponent() == null) return null;
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive from background threads), or fails. */
    protected void until(String what, BooleanSupplier condition) {
        // A ten-second wall-clock limit; a condition that never holds fails with a message naming
        // what was awaited.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each pass runs what the main looper holds before the check, so the condition sees
            // results that were just posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // The pause lets background threads deliver their answers to the looper.
            sleep(20);
        }
    }

    /** Runs the main looper for a short while, so that answers already asked for arrive and are shown. */
    protected void settle() {
        // Fifteen passes 20 ms apart give answers about 300 ms to arrive; a slower answer is
        // missed here, which is the case until covers.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        // One last idle after the final sleep, so nothing posted during it stays queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the screen shows, rows of its lists included. */
    protected static List<String> shownTexts(Activity screen) {
        List<String> out = new ArrayList<>();
        // Starts at the decor view, so views in other windows, such as dialogs, are not read.
        collect(screen.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        // A RecyclerView is laid out before its children are read, because it has no bound rows
        // until a layout pass.
        if (view instanceof RecyclerView) layOut((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps the list's row as the user would (a list in a popup is laid out here, the screen's window is not). */
    protected void tapRow(RecyclerView list, int position) {
        // The position must be bound by this layout, or findViewHolderForAdapterPosition returns
        // null and the call throws.
        layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** The row of the list that shows the text, or null. */
    protected static View rowShowing(RecyclerView list, String text) {
        // The list is not scrolled, so only rows that fit within the 1920-pixel height can be
        // found.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> shown = new ArrayList<>();
            collect(list.getChildAt(i), shown);
            // An exact match against any single text in the row.
            if (shown.contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Pulls the list down as the user does: the spinner shows and the screen is told to refresh. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // SwipeRefreshLayout keeps its refresh listener in a private field without a getter, so it
        // is read by reflection; a rename in the library breaks this lookup.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, as a real pull shows it before the listener runs.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static void layOut(RecyclerView list) {
        // The width is exactly 1080 and the height at most 1920, so a short list measures to the
        // height of its content.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // Placed at the origin with the height it measured.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag instead of dropping it; later sleeps then return at once.
            Thread.currentThread().interrupt();
        }
    }
}
