/*
 * Shows a web page in a WebView under an optional title bar whose back icon pops the fragment back
 * stack. onCreateView asks the overridable getUrl and isHideTitleBar for the address and the bar
 * choice, so subclasses change both without touching the layout code. The WebView is destroyed
 * with the view.
 */
package com.teldetro.gamesdk.internal.usercenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldetro.gamesdk.base.AbsFragmentController;
import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.utils.ShUtils;

/**
 * Shows the page named by the "url" argument inside the user centre. "hide_titleBar" true hides
 * the bar with the back icon.
 */
public class ChildPageWebViewFragment extends AbsFragmentController implements View.OnClickListener {

    private View mImageViewBack;
    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and ids are found by type and name through ShUtils.addRInfo, whose int result
        // is used as the resource id.
        View view = inflater.inflate(ShUtils.addRInfo(getActivity(), "layout", "nof_fragment_child_web_view"), container, false);
        mImageViewBack = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_iv_back"));
        mImageViewBack.setOnClickListener(this);
        if (isHideTitleBar()) {
            view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_rl_title_bar")).setVisibility(View.GONE);
        }
        mWebView = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_web_view"));
        // JavaScript and DOM storage are turned on before loading, and a plain WebViewClient keeps
        // link navigation inside this WebView.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        String url = getUrl();
        // A null or empty address loads nothing and leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        return view;
    }

    /**
     * Null when there are no arguments; subclasses override this to get the address another way.
     */
    protected String getUrl() {
        return getArguments() == null ? null : getArguments().getString("url");
    }

    /**
     * False when there are no arguments or the key is absent, since getBoolean defaults to false.
     */
    protected boolean isHideTitleBar() {
        return getArguments() != null && getArguments().getBoolean("hide_titleBar");
    }

    @Override
    public void onClick(View v) {
        if (v == mImageViewBack) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the WebView with the view; the next onCreateView makes a new one.
        mWebView.destroy();
        super.onDestroyView();
    }

    @Override
    protected AbsViewModel provide() {
        return null;
    }
}
