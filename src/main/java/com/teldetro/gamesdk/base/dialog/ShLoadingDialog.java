package com.teldetro.gamesdk.base.dialog;

import android.app.Activity;

import com.teldetro.gamesdk.widget.LoadingDialog;

/**
 * The SDK core's loading indicator; the same one the screens use.
 */
public class ShLoadingDialog {

    public static void showDialogForLoading(Activity activity) {
        LoadingDialog.showDialogForLoading(activity);
    }

    public static void cancelDialogForLoading() {
        LoadingDialog.cancelDialogForLoading();
    }
}
