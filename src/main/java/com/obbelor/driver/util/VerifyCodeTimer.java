/*
 * Drives a resend-code button from a CountDownTimer. Each tick disables it, shows the remaining
 * seconds and sets a light grey background. onFinish makes it clickable with resend text and a
 * gray selector background.
 */
package com.obbelor.driver.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.obbelor.driver.R;

/**
 *时间监测器
 */
public class VerifyCodeTimer extends CountDownTimer {
    private TextView textView;
    private Context context;


    /**
     *
     * @param context
     * @param tv
     * @param millisInFuture    倒计时时间
     * @param countDownInterval 间隔时间
     */
    public VerifyCodeTimer(Context context,TextView tv,long millisInFuture, long countDownInterval){
        super(millisInFuture,countDownInterval);
        this.textView=tv;
        this.context=context;
    }
    @Override
    public void onFinish() {
        textView.setText("重新获取验证码");
        textView.setClickable(true);
        textView.setBackgroundResource(R.drawable.sel_gray_btn);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division truncates, so 4,500 ms left shows 4秒.
        textView.setText(millisUntilFinished / 1000 + "秒");
        textView.setBackgroundResource(R.drawable.dra_light_gray_4);
    }
}
