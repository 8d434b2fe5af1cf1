// Stand-in for EasyDialog (com.michael.easydialog), which is served by no registry here: a tip popup with the given layout and colours, anchored at a view.
package com.michael.easydialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/** The tip covers the window in the outside colour and sits above (or below) its anchor view. */
public class EasyDialog {

    public static final int GRAVITY_TOP = 0;

    private final Activity activity;
    private int layoutResourceId;
    private int backgroundColor;
    private int outsideColor;
    private View anchor;
    private int gravity = GRAVITY_TOP;
    private int showDuration;
    private float[] showAlphas = {1f};
    private int dismissDuration;
    private float[] dismissAlphas = {1f};
    private boolean touchOutsideDismiss = true;
    private boolean matchParent;
    private int marginLeft;
    private int marginRight;
    private PopupWindow popup;
    private View content;

    /** The context must be an Activity: the tip is shown in its window. */
    public EasyDialog(Context context) {
        this.activity = (Activity) context;
    }

    public EasyDialog setLayoutResourceId(int layoutResourceId) {
        this.layoutResourceId = layoutResourceId;
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public EasyDialog setOutsideColor(int color) {
        this.outsideColor = color;
        return this;
    }

    public EasyDialog setLocationByAttachedView(View anchor) {
        this.anchor = anchor;
        return this;
    }

    /** GRAVITY_TOP puts the tip above the anchor; any other value below it. */
    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public EasyDialog setAnimationAlphaShow(int duration, float... alphas) {
        this.showDuration = duration;
        this.showAlphas = alphas;
        return this;
    }

    public EasyDialog setAnimationAlphaDismiss(int duration, float... alphas) {
        this.dismissDuration = duration;
        this.dismissAlphas = alphas;
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean dismiss) {
        this.touchOutsideDismiss = dismiss;
        return this;
    }

    /** Whether the tip spans the window's width less the margins, instead of wrapping its content. */
    public EasyDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        return this;
    }

    /** Margins in pixels between the tip and the window's sides. */
    public EasyDialog setMarginLeftAndRight(int left, int right) {
        this.marginLeft = left;
        this.marginRight = right;
        return this;
    }

    public EasyDialog show() {
        View root = activity.getWindow().getDecorView();
        FrameLayout outside = new FrameLayout(activity);
        outside.setBackgroundColor(outsideColor);
        // Only the given layout is shown. The library also draws a pointer triangle toward the
        // anchor, which this one leaves out.
        content = LayoutInflater.from(activity).inflate(layoutResourceId, outside, false);
        content.setBackgroundColor(backgroundColor);
        // A click on the tip itself stays with it; one outside reaches the outside layer.
        content.setClickable(true);

        int available = Math.max(0, root.getWidth() - marginLeft - marginRight);
        content.measure(View.MeasureSpec.makeMeasureSpec(available, matchParent ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (anchor != null) {
            int[] at = new int[2];
            anchor.getLocationInWindow(at);
            // Centred over the anchor, kept within the margins.
            int left = at[0] + anchor.getWidth() / 2 - width / 2;
            params.leftMargin = Math.max(marginLeft, Math.min(left, marginLeft + available - width));
            params.topMargin = gravity == GRAVITY_TOP ? Math.max(0, at[1] - height) : at[1] + anchor.getHeight();
        } else {
            params.leftMargin = marginLeft;
        }
        outside.addView(content, params);
        if (touchOutsideDismiss) {
            outside.setOnClickListener(v -> dismiss());
        }

        popup = new PopupWindow(outside, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
        ObjectAnimator.ofFloat(content, View.ALPHA, showAlphas).setDuration(showDuration).start();
        return this;
    }

    /** Fades the tip out, then closes it. */
    public void dismiss() {
        if (popup == null || !popup.isShowing()) {
            return;
        }
        ObjectAnimator fade = ObjectAnimator.ofFloat(content, View.ALPHA, dismissAlphas).setDuration(dismissDuration);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                popup.dismiss();
            }
        });
        fade.start();
    }
}
