/*
 * Holds the switch configuration that decides when the user is prompted to bind a phone number,
 * behind a lazily created shared instance. showdialog maps a trigger type to one flag in the
 * configuration and, when that flag is non-zero, asks SDKPlugin to show the bind dialog. Calling
 * initBindPhoneSwitch with BINDPHONESUCC zeroes all three flags, so later showdialog calls return
 * 0 and show nothing.
 */
package com.teldetro.gamesdk.bindphone;

import android.app.Activity;
import android.text.TextUtils;

import com.teldetro.gamesdk.net.model.BindPhoneSwitchBean;
import com.teldetro.sdk.NofSDK;
import com.teldetro.sdk.plugin.SDKPlugin;

/**
 * 强制绑定手机总开关管理类
 */

public class BindPhoneSwitchManager {

    private static BindPhoneSwitchManager defaultInstance;
    private BindPhoneSwitchBean mBindPhoneSwitchBean;

    public static BindPhoneSwitchManager getDefault() {
        if (defaultInstance == null) {
            synchronized (BindPhoneSwitchManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new BindPhoneSwitchManager();
                }
            }
        }
        return defaultInstance;
    }

    public void initBindPhoneSwitch(Activity activity, int type) {

        if (activity == null) {
            return;
        }
        // After a successful bind, all three triggers are cleared. This is skipped when no
        // configuration is held yet.
        if (type == BINDPHONESUCC) {
            if (mBindPhoneSwitchBean != null) {
                mBindPhoneSwitchBean.getData().setAfter_login(0);
                mBindPhoneSwitchBean.getData().setBefore_recharge(0);
                mBindPhoneSwitchBean.getData().setAfter_recharge(0);
            }
        }
        if (NofSDK.getInstance().getUser()!=null && !TextUtils.isEmpty(NofSDK.getInstance().getUser().getToken())) {
            NofSDK.getInstance().getUser().getToken();
        }

    }

    public static final int LOGIN = 1;//登录后判断
    public static final int BEFORE_FIRST_PAY = 2;//用户首次付费前
    public static final int AFTER_FIRST_RECHARGE = 3;//充值后
    public static final int BINDPHONESUCC = 4;//绑定手机号成功

    /**
     * 根据type来显示哪种绑定框
     *
     * @param activity
     * @param type
     * @return 0不显示，非0显示
     */
    public int showdialog(Activity activity, int type) {
        int showCode = 0;
        // Without a loaded configuration, every trigger returns 0 and no dialog is shown.
        if (mBindPhoneSwitchBean == null) {
            return showCode;
        }
        switch (type) {
            case LOGIN://登录后判断
                showCode = mBindPhoneSwitchBean.getData().getAfter_login();
                break;
            case BEFORE_FIRST_PAY://用户首次付费前
                showCode = mBindPhoneSwitchBean.getData().getBefore_recharge();
                break;
            case AFTER_FIRST_RECHARGE://充值后
                showCode = mBindPhoneSwitchBean.getData().getAfter_recharge();
                break;
            // BINDPHONESUCC and any unknown type leave showCode at 0.
            default:
                break;
        }

        // For example, if after_login is 1, then showdialog(activity, LOGIN) shows the dialog and
        // returns 1.
        initBindPhoneDialog(activity, showCode);
        return showCode;
    }

    private void initBindPhoneDialog(Activity activity, int showCode) {
        if (showCode == 0) {
            return;
        }
        SDKPlugin.getInstance().showBindPhoneDialog(activity);
    }

    public BindPhoneSwitchBean getmBindPhoneSwitchBean() {
        return mBindPhoneSwitchBean;
    }
}
