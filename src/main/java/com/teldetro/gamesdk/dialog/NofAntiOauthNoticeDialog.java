/*
 * Shows a non-cancelable anti-addiction notice built on the shared common dialog, whose left
 * button only acknowledges it. A right button labelled with the content's nameFcm text is added
 * only when that text is non-empty; tapping it closes the notice and opens the plugin's
 * authentication dialog.
 */
package com.teldetro.gamesdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.teldetro.gamesdk.base.dialog.ShCommomDialog;
import com.teldetro.gamesdk.net.model.AntiOauthContent;
import com.teldetro.sdk.plugin.SDKPlugin;

/**
 * The anti-addiction notice: the server's message, and, when the content carries a nameFcm
 * label, a button with that label that opens real-name verification.
 */
public class NofAntiOauthNoticeDialog {

    public static void show(final Activity activity, AntiOauthContent content, String message) {
        final ShCommomDialog dialog = new ShCommomDialog();
        dialog.setTitle("防沉迷提示").setContent(message).setDiaCancelable(false).setLeftBtnText("我知道了");
        // Null content or an empty label goes to the else branch and leaves a single-button
        // dialog.
        if (content != null && !TextUtils.isEmpty(content.getNameFcm())) {
            dialog.setRightBtnText(content.getNameFcm()).setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SDKPlugin.getInstance().showAuthenticationDialog(activity, true);
                }
            });
        } else {
            dialog.setShowOneBtn(true);
        }
        dialog.show(activity.getFragmentManager(), "NofAntiOauthNoticeDialog");
    }
}
