/*
 * Exercises three popups on a bare activity built once per test instance: the month picker's
 * confirm, the route list's selection and click forwarding, and the line list's checked flags.
 * Each popup is shown before it is filled, so its views exist. Results from listeners are read
 * back through one-element holders written inside lambdas.
 */
package com.obbelor.driver.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.obbelor.driver.R;
import com.obbelor.driver.bean.LineBean;
import com.obbelor.driver.bean.ShareRouteBean;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the popups let through: a month must be picked, a picked route and the held lines are marked. */
@RunWith(RobolectricTestRunner.class)
public class PopupRulesTest {

    /**
     * Fully set up, so popup windows can be shown over it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void monthPickerConfirmsOnlyAPickedMonth() {
        TimePickPopup popup = new TimePickPopup(activity, R.layout.select_time_pop_layout);
        // A one-element array lets the lambda store the confirmed tag.
        String[] confirmed = new String[1];
        popup.setBtnListenner(v -> confirmed[0] = (String) v.getTag());
        popup.showPopBottom(activity);
        Calendar march = Calendar.getInstance();
        march.set(2026, Calendar.MARCH, 10);
        // Setting the time alone does not count as a pick. The first confirm is refused with a
        // toast and the popup stays open.
        popup.setPickerTime(march.getTimeInMillis());

        popup.getConfirmButton().performClick();
        assertNull(confirmed[0]);
        assertTrue(popup.isShow());
        assertEquals("请先选择时间", ShadowToast.getTextOfLatestToast());

        // The month wheel is the time picker's second child. NumberPicker.setValue does not fire
        // the change listener, so the change from 3 to 5 is delivered by hand, after which the
        // confirmed tag reads 2026-05.
        NumberPicker month = (NumberPicker) ((ViewGroup) popup.getTimePicker()).getChildAt(1);
        month.setValue(5);
        shadowOf(month).getOnValueChangeListener().onValueChange(month, 3, 5);
        popup.getConfirmButton().performClick();
        assertEquals("2026-05", confirmed[0]);
        assertFalse(popup.isShow());
    }

    @Test
    public void pickedRouteAndHeldLinesAreMarked() {
        ShareRoutePopup routes = new ShareRoutePopup(activity, R.layout.share_route_pop_layout);
        routes.showPopCenter(activity);
        routes.updateRoutes(Arrays.asList(new ShareRouteBean(), new ShareRouteBean()));
        // Starts at -1 so that a missing forward is visible.
        int[] forwarded = {-1};
        routes.setItemClickListener((v, position) -> forwarded[0] = position);
        assertEquals(-1, routes.getRouteAdapter().getSelectedPosition());
        RecyclerView list = routes.getRouteList();
        // Measured and laid out by hand so that view holders exist to be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1200);
        // The click must both reach the listener with position 1 and mark position 1 as selected.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, forwarded[0]);
        assertEquals(1, routes.getRouteAdapter().getSelectedPosition());

        LinePickerPopup lines = new LinePickerPopup(activity, R.layout.pop_list_layout);
        List<LineBean> offered = Arrays.asList(line("A", "B"), line("A", "C"), line("B", "C"));
        // A held line marks an offered one only with the same origin and destination in that
        // order. A-C marks the second line, while C-B leaves B-C unmarked.
        lines.checkLines(offered, Arrays.asList(line("A", "C"), line("C", "B")));
        assertEquals("false true false", offered.get(0).isChecked() + " " + offered.get(1).isChecked() + " " + offered.get(2).isChecked());
        // All three offered lines stay in the adapter, checked or not.
        assertEquals(3, lines.getAdapter().getItemCount());
    }

    private static LineBean line(String origin, String dest) {
        LineBean line = new LineBean();
        line.setOriginName(origin);
        line.setDestName(dest);
        return line;
    }
}
