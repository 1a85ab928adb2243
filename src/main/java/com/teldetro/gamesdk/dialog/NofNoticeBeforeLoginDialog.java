/*
 * Shows a web page in a dialog before login, with a close button. The tag passed to show is stored
 * as mPath, and initView loads it as the URL. Links to other URLs open NofCommonWebActivity
 * instead of navigating inside the dialog.
 */
package com.teldetro.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetro.gamesdk.activity.NofCommonWebActivity;
import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.utils.ShUtils;

public class NofNoticeBeforeLoginDialog extends BaseDialogFragment {


    private String mPath;
    private WebView tanwan_wv_notice;
    private TextView tanwan_tv_top_title;
    private ImageView tanwan_iv_close_dia;

    @Override
    public String getLayoutId() {
        return "nof_dialog_notice_beforelogin";
    }

    @Override
    public void initView(View view) {

        tanwan_wv_notice = (WebView) view.findViewById(ShUtils.addRInfo("id", "tanwan_webview_notice"));
        tanwan_iv_close_dia = (ImageView) view.findViewById(ShUtils.addRInfo("id", "tanwan_iv_close_dia"));

        tanwan_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tanwan_wv_notice.getSettings().setUseWideViewPort(true);
        tanwan_wv_notice.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        tanwan_wv_notice.getSettings().setLoadWithOverviewMode(true);
        tanwan_wv_notice.getSettings().setJavaScriptEnabled(true);
        tanwan_wv_notice.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // This NARROW_COLUMNS call replaces the SINGLE_COLUMN algorithm set a few lines above.
        tanwan_wv_notice.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        tanwan_wv_notice.loadUrl(mPath);
        tanwan_wv_notice.setWebViewClient(new WebViewClient() {
            // Returning true in every case stops the WebView from navigating by itself. A
            // different URL starts NofCommonWebActivity with that URL in the "url" extra, and the
            // page's own URL is reloaded in place. When the activity is gone or finishing, the
            // link is dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (getActivity() != null && !getActivity().isFinishing()) {

                    if (!url.equals(mPath)) {
                        getActivity().startActivity(new Intent(getActivity(), NofCommonWebActivity.class).putExtra("url",url));
                    } else {

                        view.loadUrl(url);
                    }
                    return true;
                } else {
                    return true;
                }

            }
        });
        tanwan_tv_top_title = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_top_title"));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The tag serves as both the fragment tag and the URL. Setting mPath after super.show
        // still works because the show transaction commits asynchronously, so initView runs later
        // and finds the stored path.
        super.show(manager, tag);
        mPath = tag;
        Log.e("nof", tag);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        Log.i("nof", "news dialog dismiss");
    }
}
