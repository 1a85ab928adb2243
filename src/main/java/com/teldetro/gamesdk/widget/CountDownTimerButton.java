package com.teldetro.gamesdk.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Send-code button: after a code has been sent it stays disabled for 60 s and shows the seconds
 * left, then it can be pressed again.
 */
public class CountDownTimerButton extends Button {

    private static final int SECONDS = 60;
    private CountDownTimer mTimer;

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        setEnabled(false);
        mTimer = new CountDownTimer(SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished / 1000) + "s后重发");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText("重新获取");
            }
        };
        mTimer.start();
    }
}
