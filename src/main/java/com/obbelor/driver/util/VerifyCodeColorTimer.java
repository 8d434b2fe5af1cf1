/*
 * Drives a resend-code label from a CountDownTimer. While it counts, the TextView is not
 * clickable, is shown in grey and displays the seconds left. At the end it becomes clickable again
 * in the accent colour with resend text. Nothing changes until start() is called.
 */
package com.obbelor.driver.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.obbelor.driver.R;

/**
 * 监视器时间
 */
public class VerifyCodeColorTimer extends CountDownTimer {

    private TextView textView;
    public Context context;

    /**
     * @param context
     * @param tv
     * @param millisInFuture    倒计时time 时间
     * @param countDownInterval 间隔时间
     */
    public VerifyCodeColorTimer(Context context, TextView tv, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = tv;
        this.context = context;
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取验证码");
        textView.setClickable(true);
        textView.setTextColor(context.getResources().getColor(R.color.FF4D72E9));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division truncates, so 59,800 ms left shows 59秒后重新获取.
        textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
        textView.setTextColor(context.getResources().getColor(R.color.BBBAC4));
    }
}
