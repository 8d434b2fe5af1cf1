/*
 * A FrameLayout that builds its own child in code: one TextView holding the comm_empty string in
 * grey.
 */
package com.gxtc.commlibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbelor.driver.R;

/**
 * Shown in place of a list that has no rows: a centred "no data" text.
 */
public class EmptyViewLayout extends FrameLayout {

    public EmptyViewLayout(Context context) {
        this(context, null);
    }

    public EmptyViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView text = new TextView(context);
        text.setText(R.string.comm_empty);
        text.setTextColor(Color.parseColor("#FF999999"));
        // WRAP_CONTENT with Gravity.CENTER keeps the text in the middle however large the frame is
        // laid out.
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
