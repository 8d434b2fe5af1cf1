/*
 * Base of the popups: the constructor inflates the layout, sizes the popup to full width and
 * content height, makes it focusable and calls the abstract init and initListener. Those hooks run
 * inside the super constructor call, so a subclass's field initialisers and constructor body have
 * not run yet and their fields are still unset there. The show methods anchor the popup to the
 * activity's decor view, at the centre or the bottom, or stretch it to full height.
 */
package com.gxtc.commlibrary.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup over its layout: the constructor inflates it and calls init and initListener, so the
 * views are ready before it shows. A tap outside closes it.
 */
public abstract class BasePopupWindow extends PopupWindow {

    private final Activity activity;

    public BasePopupWindow(Activity activity, int res) {
        // With no parent, the root's layout params are dropped, so the size comes from these
        // arguments; the last one, true, makes the popup focusable.
        super(LayoutInflater.from(activity).inflate(res, null, false),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        // A transparent background keeps the layout's own look while still giving the window a
        // background, which dismissal on an outside tap relies on.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        init(getContentView());
        initListener();
    }

    public abstract void init(View layoutView);

    public abstract void initListener();

    public Activity getActivity() {
        return activity;
    }

    public boolean isShow() {
        return isShowing();
    }

    public void showPopCenter(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void showPopBottom(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** Covers the whole screen of the activity. */
    public void showPopOnRootView(Activity activity) {
        // The height stays MATCH_PARENT afterwards, so later showPopCenter or showPopBottom calls
        // also cover the screen.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /** Lets the soft keyboard push the popup up rather than cover its input. */
    public void setSoftInputMode() {
        // Calls PopupWindow's overload that takes an int, not this no-argument method.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    public void closePop() {
        // Does nothing when the popup is not showing, so it may be called more than once.
        if (isShowing()) dismiss();
    }
}
