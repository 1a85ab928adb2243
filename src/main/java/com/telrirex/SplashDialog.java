package com.telrirex;

import android.app.Activity;
import android.app.Dialog;

/**
 * A full-screen splash over the game from launch until the game's JS calls hideSplash.
 */
public class SplashDialog extends Dialog {

    private final Activity mActivity;

    public SplashDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mActivity = activity;
        setContentView(R.layout.splash_dialog);
        setCancelable(false);
    }

    public void showSplash() {
        if (!mActivity.isFinishing()) {
            show();
        }
    }

    public void dismissSplash() {
        if (isShowing()) {
            dismiss();
        }
    }
}
