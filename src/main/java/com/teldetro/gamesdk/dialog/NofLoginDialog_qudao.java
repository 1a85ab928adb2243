/*
 * Shows a simpler login dialog fragment that swaps the same three kinds of child view (the _qudao
 * variants) into a container. There is no server account check, no interval reporting and no
 * cached-config reading. initView registers with EventBus, binds the buttons and always opens the
 * account view first. Button clicks replace the child view. LoginEvent code 1 closes the dialog
 * and code 2 returns to the phone view with a toast.
 */
package com.teldetro.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.NofVersion;
import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.event.LoginEvent;
import com.teldetro.gamesdk.login.NofLoginByAccountView_qudao;
import com.teldetro.gamesdk.login.NofLoginByPhoneNunView_qudao;
import com.teldetro.gamesdk.login.NofRegisterQuickView_qudao;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import de.greenrobot.event.EventBus;

public class NofLoginDialog_qudao extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Label ("phone login") set on the phone button whenever the phone or account view is shown.
     */
    private final String CDEOLOGIN = "手机登录";
    private LinearLayout mBaseChildView;

    private TextView mPhoneLogin;
    private TextView mAccountLogin;
    private TextView mQuickRegister;

    //显示版本号
    private TextView tanwan_tv_versioncode;
    private ImageView tanwan_iv_title;

    @Override
    public String getLayoutId() {
        return "nof_login_child_qudao";
    }

    @Override
    public void onClick(View view) {
        // Cleared first so each button click leaves at most one child view.
        mBaseChildView.removeAllViews();
        if (view == mPhoneLogin) {
            setPhoneLoginType();
        } else if (view == mAccountLogin) {
            showAccountLoginView();
        } else if(view == mQuickRegister){
            showRegisterQuickView();
        }
    }

    private void showAccountLoginView() {
        mPhoneLogin.setText(CDEOLOGIN);
        // Unlike the other dialog, this account view receives only the context and no prepared
        // account list.
        View view = new NofLoginByAccountView_qudao(mContext);
        mBaseChildView.addView(view, getChildViewParams());
    }

    private void setPhoneLoginType() {
        mPhoneLogin.setText(CDEOLOGIN);
        View view = new NofLoginByPhoneNunView_qudao(mContext);
        mBaseChildView.addView(view, getChildViewParams());
    }
    private void showPhoneLoginView() {
        mPhoneLogin.setText(CDEOLOGIN);
        View view = new NofLoginByPhoneNunView_qudao(mContext);
        mBaseChildView.addView(view, getChildViewParams());
    }

    private void showRegisterQuickView(){
        View view = new NofRegisterQuickView_qudao(mContext);
        mBaseChildView.addView(view,getChildViewParams());
    }

    /**
     * A new params object for each child: full width, wrapping height.
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    }



    @Override
    public void dismiss() {
        // Unregisters on dismiss so later LoginEvents no longer reach this instance. onDestroy
        // also unregisters for teardown paths that skip dismiss.
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each posted LoginEvent. Code 1 dismisses the dialog, and code 2
     * shows the SIM/SMS-permission toast and reloads the phone view. Other codes do nothing.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            dismiss();
        } else if (event.getCode() == 2){
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            mBaseChildView.removeAllViews();
            mBaseChildView.addView(new NofLoginByPhoneNunView_qudao(mContext), getChildViewParams());
        }
    }

    @Override
    public void initView(View view) {
        if (getDialog() != null) {
            try {
                // Touches outside the dialog do not close it.
                getDialog().setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().register(this);
        //显示版本号
        tanwan_tv_versioncode = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_versioncode"));
        // There is no null check here, so the layout must contain tanwan_tv_versioncode.
        tanwan_tv_versioncode.setText("v" + NofVersion.getVersionCode());
        mBaseChildView = (LinearLayout) view.findViewById(ShUtils.addRInfo("id", "tanwan_linearlayout_logincontrol"));
        mPhoneLogin = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_phonelogin"));
        mAccountLogin = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_alreadyaccount"));
        mQuickRegister = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_registeraccount"));
        mPhoneLogin.setOnClickListener(this);
        mAccountLogin.setOnClickListener(this);
        mQuickRegister.setOnClickListener(this);

        // The account view is always the first child, whatever accounts exist.
        showAccountLoginView();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. Example: 10 dp at density 2.75 gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
