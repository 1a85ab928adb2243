/*
 * Dialog whose fragment tag also serves as the page address. initView loads that page in the
 * layout's WebView, sends other navigations to NofCommonWebActivity, and closes the dialog from
 * the close button. onStart sizes the window from the screen and the aspect ratio argument.
 */
package com.teldetro.gamesdk.dialog;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldetro.gamesdk.activity.NofCommonWebActivity;
import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.utils.ShUtils;

/**
 * An activity announcement: the page whose URL is the fragment tag, in a window of the
 * "aspect_ratio" argument (width / height). Links on it open in NofCommonWebActivity.
 */
public class NofActivityDialog extends BaseDialogFragment {

    @Override
    public String getLayoutId() {
        return "nof_dialog_activity";
    }

    @Override
    public void initView(View view) {
        final String pageUrl = getTag();
        WebView webView = (WebView) view.findViewById(ShUtils.addRInfo(mContext, "id", "tanwan_webview_activity"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the initial address loads in place; any other link starts the web activity.
                // With no activity attached, returning false lets the WebView load the link
                // itself.
                if (!url.equals(pageUrl) && getActivity() != null) {
                    startActivity(new Intent(getActivity(), NofCommonWebActivity.class).putExtra("url", url));
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(pageUrl);
        view.findViewById(ShUtils.addRInfo(mContext, "id", "tanwan_iv_close_activity")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss keeps the close button working even after the activity has
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float ratio = getArguments() == null ? 0 : getArguments().getFloat("aspect_ratio");
        // Width is 85% of the shorter screen side, e.g. 1080x2340 gives 918 px, and ratio 1.5 then
        // gives a height of 612 px. A missing or non-positive ratio makes the window square.
        int width = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.85f);
        int height = ratio > 0 ? (int) (width / ratio) : width;
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(width, height);
        }
    }
}
