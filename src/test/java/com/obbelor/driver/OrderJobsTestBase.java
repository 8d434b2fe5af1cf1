/*
 * Extends the server-backed test base with what the order tests need. A before-step points
 * RxJava's computation scheduler at one test clock and grants location. launch opens screens and
 * keeps their controllers, and the after-step winds them down newest first before it resets the
 * hooks. The helpers read the next started screen, the latest popup and list rows. Row lookup
 * scrolls and lays the list out one position at a time, because a RecyclerView binds only the rows
 * that fit its frame.
 */
package com.obbelor.driver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gxtc.commlibrary.recyclerview.wrapper.LoadMoreWrapper;
import com.obbelor.driver.api.DriverApi;
import com.obbelor.driver.bean.OrderBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** Base of the order jobs' tests: the lists' timers on a test clock, screens closed after the test, what a user sees. */
public abstract class OrderJobsTestBase extends ServerTestBase {

    /** The clock of the lists' timed reloads; it stands still unless a test advances it. */
    protected final TestScheduler clock = new TestScheduler();
    /**
     * Controllers of the screens that launch opened, in opening order; the after-step walks it
     * backwards so the newest screen goes first.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Location was granted before (else the main screen asks for it once its clock has run 2 s). */
    @Before
    public void takeTheTimersClockAndGrantLocation() {
        // Every request for the computation scheduler gets this one clock, so RxJava timers that
        // default to it (interval, delay, timer) fire only when a test advances it.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /**
     * Closes the screens that the test opened, as Android closes finished ones (the location helper keeps one
     * callback per screen class until its screen is destroyed).
     */
    @After
    public void closeTheScreens() {
        // Newest first, and each through pause and stop before destroy, since setup left it
        // resumed.
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
        // Restores RxJava's default schedulers, so the test clock does not carry into the next
        // test.
        RxJavaHooks.reset();
    }

    /** Opens the screen that the intent names, until the test ends. */
    protected Activity launch(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must name one; setup runs
            // create, start, post-create, resume and visible before settle lets the server's
            // answers arrive.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            screens.add(screen);
            settle();
            return screen.get();
        } catch (ClassNotFoundException e) {
            // A class that the intent names but the test classpath lacks fails the test instead of
            // returning null.
            throw new AssertionError(e);
        }
    }

    protected MainActivity main() {
        // The main screen, launched with an explicit intent and kept for teardown like any other.
        return (MainActivity) launch(new Intent(app, MainActivity.class));
    }

    /** The screen that the app started last, opened. */
    protected Activity next() {
        // Takes the app's next started intent off the queue, so a second call gets the one after
        // it; with none queued, launch fails on the missing component.
        return launch(shadowOf(app).getNextStartedActivity());
    }

    /** The class of the screen that the app started last, not opened. */
    protected String nextScreen() {
        // Also takes the intent off the queue, so calling this and then next() opens the screen
        // after it, not this one.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    protected PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    protected String popupText(int id) {
        // The id must name a TextView inside the latest popup's content view.
        return ((TextView) popup().getContentView().findViewById(id)).getText().toString();
    }

    /** The orders that the list holds. */
    protected static int rows(RecyclerView list) {
        // Counts the wrapped adapter's items, leaving out any row that LoadMoreWrapper adds
        // itself.
        return ((LoadMoreWrapper) list.getAdapter()).getInnerAdapter().getItemCount();
    }

    /** The row of the list that shows the text, scrolled into view. */
    protected static View row(RecyclerView list, String text) {
        View row = findRow(list, text);
        if (row == null) throw new AssertionError("no row shows " + text);
        return row;
    }

    protected static View findRow(RecyclerView list, String text) {
        // A list in a popup has not been laid out: it gets a phone's size.
        int width = list.getWidth() > 0 ? list.getWidth() : 1080, height = list.getHeight() > 0 ? list.getHeight() : 1920;
        // Loops over the outer adapter's count; scrollToPosition takes effect only at the next
        // layout, so each step forces an exact measure and layout before it looks for the holder.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + height);
            // Null when the position did not end up bound in this layout pass.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // A row matches when one of its visible TextViews contains the text; for a match at
            // position 3, this returns after four layout passes.
            if (holder != null && shows(holder.itemView, text)) return holder.itemView;
        }
        // Null when no bound row shows the text; row() turns that into a failure.
        return null;
    }

    private static boolean shows(View view, String text) {
        // A hidden view hides its whole subtree, so none of its texts can match.
        if (view.getVisibility() != View.VISIBLE) return false;
        // A substring match, so a row whose text is longer than the one asked for still counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The order as the server now holds it. */
    protected static OrderBean order(String id) {
        // Asks the server directly with a blocking call, without going through any screen; the id
        // must parse as an integer, or Integer.valueOf throws NumberFormatException.
        return DriverApi.getService().getOrderDetail(Integer.valueOf(id), null, null).toBlocking().first().getData();
    }
}
