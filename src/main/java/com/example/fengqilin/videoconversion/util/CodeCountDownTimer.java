/*
 * Drives a verification-code button shown as a TextView. After start(), each tick greys the button
 * out, makes it unclickable and shows the remaining whole seconds. When time runs out, the white
 * text, the normal background and the original label come back so it can be tapped again.
 */
package com.example.fengqilin.videoconversion.util;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.xinmang.videoconvert.R;

public class CodeCountDownTimer extends CountDownTimer {
    private TextView countdownText;
    private Context context;

    /**
     * @param context       context
     * @param millisInFuture millisInFuture
     * @param countdownText countdownText
     */
    public CodeCountDownTimer(Context context, long millisInFuture, TextView countdownText) {
        // A 1000 ms interval makes the shown number step by one second; the value is
        // integer-divided, so 59800 ms left displays as (59).
        super(millisInFuture, 1000);
        this.countdownText = countdownText;
        this.context = context;
    }

    @Override
    public void onFinish() {
        //结束了
        countdownText.setTextColor(Color.parseColor("#ffffff"));
        countdownText.setBackgroundResource(R.drawable.text_background);
        countdownText.setText(context.getString(R.string.register_getcode));
        countdownText.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //正在执行
        countdownText.setTextColor(Color.parseColor("#999999"));
        countdownText.setClickable(false);
        countdownText.setBackgroundResource(R.drawable.text_backgrounding);
        countdownText.setText(context.getString(R.string.getcode_again) + "(" + millisUntilFinished / 1000 + ")");
    }
}
