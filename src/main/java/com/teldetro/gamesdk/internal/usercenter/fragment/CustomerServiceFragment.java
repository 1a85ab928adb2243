/*
 * Reuses the parent web page with the address taken from the cached init config and the title bar
 * always hidden.
 */
package com.teldetro.gamesdk.internal.usercenter.fragment;

import android.text.TextUtils;

import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.NofUtils;

/**
 * 说明：客服页面，地址取自缓存的初始化配置 customer.onkf
 */
public class CustomerServiceFragment extends ChildPageWebViewFragment {

    @Override
    protected String getUrl() {
        String url = null;
        InitBean initBean = JsonUtils.fromJson((String) NofUtils.get(getActivity(), "INITLOGINDATA", ""), InitBean.class);
        if (initBean != null && initBean.getData() != null && initBean.getData().getCustomer() != null) {
            url = initBean.getData().getCustomer().getOnkf();
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.toastShow(getActivity(), "没配置客服信息");
        }
        return url;
    }

    @Override
    protected boolean isHideTitleBar() {
        return true;
    }
}
