/*
 * Wraps the title, back and right views of a bar layout, found once by id in the constructor. Each
 * show method makes the whole bar visible as well as its own part, and returns this so that calls
 * chain, as in showTitle(t).showBackButton(l).
 */
package com.gxtc.commlibrary.base;

import android.view.View;
import android.widget.TextView;

import com.obbelor.driver.R;

/**
 * The title bar of a {@link BaseTitleActivity}: hidden until a title or button is shown.
 */
public class BaseHeadView {

    private final View headView;
    private final TextView titleView;
    private final TextView backButton;
    private final TextView rightButton;

    /**
     * The view must hold comm_head_title, comm_head_back and comm_head_right; an id that is not
     * found leaves its field null, and only that part's show method then fails.
     */
    public BaseHeadView(View headView) {
        this.headView = headView;
        titleView = headView.findViewById(R.id.comm_head_title);
        backButton = headView.findViewById(R.id.comm_head_back);
        rightButton = headView.findViewById(R.id.comm_head_right);
    }

    /**
     * Unlike the buttons, the title view's own visibility is left as the layout sets it.
     */
    public BaseHeadView showTitle(String title) {
        headView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public BaseHeadView showBackButton(View.OnClickListener listener) {
        headView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(listener);
        return this;
    }

    public BaseHeadView showHeadRightButton(String text, View.OnClickListener listener) {
        headView.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
        return this;
    }
}
