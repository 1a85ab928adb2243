package com.teldetro.gamesdk.popwindows;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldetro.gamesdk.dialog.callback.TwSwiAccountCallBack;
import com.teldetro.gamesdk.utils.ShUtils;

/**
 * Bar shown at the top while the stored account is about to log in. When the wait runs out it
 * closes and calls timeOutLogin; a tap on the switch entry closes it and calls swiAccount instead.
 */
public class SwiAccountLoadingPop extends PopupWindow {

    private static final long WAIT_MILLIS = 3000L;
    private final Activity mActivity;
    private final TextView mTextViewLoading;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TwSwiAccountCallBack mTwSwiAccountCallBack;

    private final Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
                if (mTwSwiAccountCallBack != null) {
                    mTwSwiAccountCallBack.timeOutLogin();
                }
            }
        }
    };

    public SwiAccountLoadingPop(Activity activity) {
        super(LayoutInflater.from(activity).inflate(ShUtils.addRInfo(activity, "layout", "nof_pop_swiaccount_loading"), null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mActivity = activity;
        mTextViewLoading = (TextView) getContentView().findViewById(ShUtils.addRInfo(activity, "id", "tanwan_tv_loading_text"));
        getContentView().findViewById(ShUtils.addRInfo(activity, "id", "tanwan_tv_swi_account")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(mTimeOutRunnable);
                dismiss();
                if (mTwSwiAccountCallBack != null) {
                    mTwSwiAccountCallBack.swiAccount();
                }
            }
        });
    }

    public void setTwSwiAccountCallBack(TwSwiAccountCallBack twSwiAccountCallBack) {
        mTwSwiAccountCallBack = twSwiAccountCallBack;
    }

    public void showPop() {
        mTextViewLoading.setText(ShUtils.getStringKeyForValue(mActivity, "nof_account") + "，正在登录…");
        final View decorView = mActivity.getWindow().getDecorView();
        // Posted so that the bar is shown once the window is attached, even when login is asked
        // for while the activity is still starting.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                if (mActivity.isFinishing() || isShowing()) {
                    return;
                }
                showAtLocation(decorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                mHandler.removeCallbacks(mTimeOutRunnable);
                mHandler.postDelayed(mTimeOutRunnable, WAIT_MILLIS);
            }
        });
    }
}
