/*
 * A FrameLayout stacks two full-size TextViews, the track and the cover, and onTouchEvent moves
 * only the cover's translationX. The over flag, set when a release passes the threshold, makes
 * every later touch a no-op until reset clears it.
 */
package com.gxtc.commlibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Slide to confirm: the cover, with its text, is dragged to the right over a track that shows the
 * background text. Let go past {@link #OVER_FRACTION} of the width, it stays there and the
 * listener's slideOver runs; let go before, it goes back and slideRestart runs. reset brings it
 * back; startAnima makes the cover's text blink as a hint. The layout's android:text is the
 * cover's text.
 */
public class SlideButton extends FrameLayout {

    static final float OVER_FRACTION = 0.8f;

    private final TextView bgView;
    private final TextView coverView;
    private SlideListner listner;
    private float downX;
    private boolean over;

    public SlideButton(Context context) {
        this(context, null);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgView = newText(context, Color.parseColor("#FFEBEDF1"), Color.parseColor("#FF3C3B4A"));
        coverView = newText(context, Color.parseColor("#FF4D72E9"), Color.WHITE);
        addView(bgView);
        // Added after the track, so the cover is drawn above it and hides the track's text until
        // moved.
        addView(coverView);
        setClickable(true);
        // With no android:text in the layout, getText gives null and the cover starts empty;
        // recycle hands the array back.
        TypedArray layout = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        coverView.setText(layout.getText(0));
        layout.recycle();
    }

    private static TextView newText(Context context, int background, int textColor) {
        TextView view = new TextView(context);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(background);
        view.setTextColor(textColor);
        view.setTextSize(16);
        return view;
    }

    public void setCoverText(String text) {
        coverView.setText(text);
    }

    public void setBgText(String text) {
        bgView.setText(text);
    }

    public void setOnSlideListner(SlideListner listner) {
        this.listner = listner;
    }

    public void reset() {
        over = false;
        // Returns the cover without telling the listener and leaves any blink running.
        coverView.setTranslationX(0);
    }

    public void startAnima() {
        // Fades between full and 0.3 opacity every 800 ms, reversing each time, until stopAnima
        // clears it.
        AlphaAnimation blink = new AlphaAnimation(1f, 0.3f);
        blink.setDuration(800);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        coverView.startAnimation(blink);
    }

    public void stopAnima() {
        coverView.clearAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (over) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The cover follows the finger's distance from touch-down, kept between 0 and the
                // width: on a 500 px button, down at 20 and now at 300 gives 280, and any point
                // left of 20 gives 0.
                coverView.setTranslationX(Math.max(0, Math.min(getWidth(), event.getX() - downX)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On 500 px a release at 400 (500 × 0.8) or beyond completes; a cancel counts as a
                // release. The width check keeps a button not yet laid out, where 0 ≥ 0, from
                // completing.
                if (coverView.getTranslationX() >= getWidth() * OVER_FRACTION && getWidth() > 0) {
                    over = true;
                    // Shifting the cover by the full width takes it off the right edge and
                    // uncovers the track's text.
                    coverView.setTranslationX(getWidth());
                    if (listner != null) listner.slideOver();
                } else {
                    coverView.setTranslationX(0);
                    if (listner != null) listner.slideRestart();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
