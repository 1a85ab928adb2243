/*
 * Holds the current loading dialog in one static field. Each show first dismisses the held dialog,
 * then builds a new one from the nof_dialog_loading layout and stores it. Only an Activity that is
 * not finishing can host the dialog, because a Dialog needs an Activity window.
 */
package com.teldetro.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.teldetro.gamesdk.utils.ShUtils;

/**
 * One loading indicator at a time: showing a new one closes the previous one.
 */
public class LoadingDialog {

    private static Dialog sDialog;

    public static void showDialogForLoading(Context context) {
        showDialogForLoading(context, "加载中...", true);
    }

    public static void showDialogForLoading(Context context, String msg, boolean cancelable) {
        // The old dialog is dismissed even when the new one cannot be shown below, so a call with
        // a non-Activity context still clears any loader.
        cancelDialogForLoading();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(ShUtils.addRInfo(context, "layout", "nof_dialog_loading"), null);
        ((TextView) view.findViewById(ShUtils.addRInfo(context, "id", "tanwan_tv_loading_msg"))).setText(msg);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        // When cancelable is true, Back may close the dialog, but a touch outside never does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        sDialog = dialog;
    }

    public static void cancelDialogForLoading() {
        // The field is cleared before dismissing, so a dismiss that throws, for example once the
        // window is gone, still leaves no stale reference.
        Dialog dialog = sDialog;
        sDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
