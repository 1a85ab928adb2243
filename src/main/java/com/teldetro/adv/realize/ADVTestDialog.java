/*
 * Full-screen test dialog that simulates a rewarded ad with a 15-second countdown. onCreateView
 * inflates the layout by resource name, starts the timer and makes the dialog non-cancelable, so
 * the close button is the only way out. The listener gets onArrived once the counter reaches 10
 * and onClose on any dismissal. Closing early therefore yields onClose without onArrived.
 */
package com.teldetro.adv.realize;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.sdk.connect.NofConnectSDK;

/**
 *  测试广告弹窗，倒计时剩余 10 秒时回调 onArrived
 */

public class ADVTestDialog extends DialogFragment implements View.OnClickListener {

    private Button mButtonClose;
    private TextView mTextViewCountDown;

    /**
     * Seconds shown on screen; each tick decrements it and the end of the timer resets it to 15.
     */
    private int mTime = 15;

    private CountDownTimer mCountDownTimer;

    private OnArrivedListener mOnArrivedListener;

    @Override
    public void onClick(View view) {
        if (view == mButtonClose) {
            // Cancelling here stops further ticks, so onArrived cannot fire after the user has
            // closed the dialog.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // The transparent background is applied only on Android 10 (API 29) and newer.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // The layout and view ids are looked up by name via ShUtils.addRInfo against the activity
        // held by NofConnectSDK, not through generated R constants.
        View view = inflater.inflate(ShUtils.addRInfo(NofConnectSDK.getInstance().getActivity(), "layout", "layout_dialog_adv_test"), container, false);
        mButtonClose = view.findViewById(ShUtils.addRInfo(NofConnectSDK.getInstance().getActivity(), "id", "tanwan_btn_close"));
        mTextViewCountDown = view.findViewById(ShUtils.addRInfo(NofConnectSDK.getInstance().getActivity(), "id", "tanwan_tv_countdown"));

        mButtonClose.setOnClickListener(this);

        mCountDownTimer = new CountDownTimer(15000L, 1000L) {
            @Override
            public void onTick(long l) {
                mTime--;
                mTextViewCountDown.setText("广告播放剩余：" + mTime + "s");
                // Counting down from 15, the fifth tick brings mTime to 10, so onArrived fires
                // once per run, partway through rather than at expiry.
                if (mTime == 10) {
                    if (mOnArrivedListener != null) {
                        mOnArrivedListener.onArrived();
                    }
                }
            }

            @Override
            public void onFinish() {
                mTime = 15;
                mTextViewCountDown.setText("广告播放结束");
            }
        };
        mCountDownTimer.start();
        setCancelable(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer if the view goes away without the close button being used, so ticks no
        // longer update a detached TextView.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal reports onClose, including one that comes after the reward.
        if (mOnArrivedListener != null) {
            mOnArrivedListener.onClose();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Stretches the dialog window to cover the whole screen.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public interface OnArrivedListener {
        void onArrived();
        void onClose();
    }

    public void setOnArrivedListener(OnArrivedListener onArrivedListener) {
        mOnArrivedListener = onArrivedListener;
    }
}
