/*
 * Three NumberPicker wheels share one horizontal row at equal width and one change handler, which
 * first fits the day wheel to the month and then reports the time. setTimeMillis fills the wheels
 * from a time, and getTimeMillis builds a time back from them.
 */
package com.gxtc.commlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * A date picker of wheels: year and month on the left, day on the right. The day wheel shows for
 * every view type but {@link #TYPE_MONTH}, or when set visible. Each change reports the picked
 * time (the start of the picked day) to the listener.
 */
public class PickTimeView extends LinearLayout {

    public static final int TYPE_MONTH = 1;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private onSelectedChangeListener listener;

    public PickTimeView(Context context) {
        this(context, null);
    }

    public PickTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = addPicker(context, 2000, 2100);
        monthPicker = addPicker(context, 1, 12);
        dayPicker = addPicker(context, 1, 31);
        setTimeMillis(System.currentTimeMillis());
    }

    private NumberPicker addPicker(Context context, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Runs only for changes made on a wheel, not for setValue calls, so setTimeMillis reports
        // nothing.
        picker.setOnValueChangedListener((p, oldVal, newVal) -> {
            // Fitting comes first so the reported time uses a day that exists in the new month.
            fitDays();
            if (listener != null) listener.onSelected(this, getTimeMillis());
        });
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private void fitDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // getActualMaximum gives the month's length, 29 for February 2024 and 28 for February
        // 2023; lowering the maximum pulls a larger day down, so 31 becomes 28.
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setViewType(int type) {
        setRightisVisible(type != TYPE_MONTH);
    }

    public void setRightisVisible(boolean visible) {
        dayPicker.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTimeMillis(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        // The range is fitted before the day is set, so a day such as 31 is not pushed out of the
        // previous month's range.
        fitDays();
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    private long getTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months count from 0, and clear() leaves the time at local midnight. The day
        // wheel counts even while hidden.
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
        return calendar.getTimeInMillis();
    }

    public void setOnSelectedChangeListener(onSelectedChangeListener listener) {
        this.listener = listener;
    }

    public interface onSelectedChangeListener {
        void onSelected(PickTimeView view, long timeMillis);
    }
}
