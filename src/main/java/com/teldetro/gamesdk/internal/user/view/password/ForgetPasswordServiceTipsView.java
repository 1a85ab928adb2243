/*
 * Shows a panel whose single button opens a customer-service page in NofCommonWebActivity. The
 * page URL is read once, in the constructor, from the stored "INITLOGINDATA" JSON parsed into
 * InitBean. When that URL is missing or empty, a click shows a toast instead of opening the page.
 */
package com.teldetro.gamesdk.internal.user.view.password;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.teldetro.gamesdk.activity.NofCommonWebActivity;
import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShUtils;

public class ForgetPasswordServiceTipsView extends FrameLayout implements View.OnClickListener {

    private Button mButtonService;
    private String mServiceUrl;

    public ForgetPasswordServiceTipsView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The layout and view ids are looked up through ShUtils.addRInfo from their names, so
        // renaming a resource means changing these strings too.
        inflate(context, ShUtils.addRInfo(context, "layout", "nof_view_forget_password_sevice_tip"), this);
        mButtonService = (Button) findViewById(ShUtils.addRInfo(context, "id", "tanwan_btn_service"));
        mButtonService.setOnClickListener(this);
        try {
            // Any exception here is caught below, including one from a null link in the
            // getData().getCustomer() chain. In that case, or when the bean is null, mServiceUrl
            // stays null.
            String initJson = (String) NofUtils.get(context, "INITLOGINDATA", "");
            LogUtil.e("init json = " + initJson);
            InitBean bean = JsonUtils.fromJson(initJson, InitBean.class);
            if (bean != null) {
                mServiceUrl = bean.getData().getCustomer().getOnkf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonService) {
            // Covers both null and "" URLs, so a failed parse at construction ends here.
            if (TextUtils.isEmpty(mServiceUrl)) {
                ToastUtils.toastShow(getContext(), "没配置客服链接");
            } else {
                Intent intent = new Intent(getContext(), NofCommonWebActivity.class);
                // The web activity receives the address under the extra key "url".
                intent.putExtra("url", mServiceUrl);
                getContext().startActivity(intent);
            }
        }
    }
}
