/*
 * Reacts to two lifecycle moments: at application start it prepares one-tap login when the
 * manifest metadata supplies an app id, and on activity results it turns a payment page's returned
 * extras into a pay result. Every other callback is an empty override. A payment result can reach
 * the game twice: through the plugin result listener for success and cancel, and as a
 * PayResultEvent posted on the default EventBus for every result that gets past the guards.
 */
package com.teldetro.gamesdk.eventlistener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.teldetro.gamesdk.event.PayResultEvent;
import com.teldetro.gamesdk.lifecycle.FrameworkLifecycleObserver;
import com.teldetro.gamesdk.manager.ChannelControlManager;
import com.teldetro.gamesdk.model.bo.Intention;
import com.teldetro.gamesdk.onelogin.OneLoginManager;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.sdk.NofSDK;
import com.teldetro.sdk.plugin.SDKPlugin;
import de.greenrobot.event.EventBus;

public class NofLifecycleListener implements FrameworkLifecycleObserver {



    @Override
    public void onApp(Application context) {
        // Without metadata, or with an empty NOF_ONELOGIN_APPID, one-tap login is never set up;
        // otherwise the manager is initialised, its helper gets the application context and id,
        // and a token fetch starts ahead of any login request, in that order.
        if (NofSDK.getInstance().getMetaData() != null) {
            String oneLoginAppId = NofSDK.getInstance().getMetaData().getString("NOF_ONELOGIN_APPID");
            if (!TextUtils.isEmpty(oneLoginAppId)) {
                OneLoginManager.getInstance().init();
                OneLoginManager.getInstance().getHelper().init(context, oneLoginAppId);
                OneLoginManager.getInstance().getHelper().preGetToken();
            }
        }
    }

    @Override
    public void attachBaseContext(Context context) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onInit(Activity context) {

    }

    @Override
    public void onInterceptInit(Activity context, Runnable runnable) {

    }

    @Override
    public void onIntent(Intention intention) {

    }

    @Override
    public void onRequestLogin(Activity context) {

    }

    @Override
    public void onLogin(Intention loginParam) {

    }

    @Override
    public void onRegister(Intention param) {

    }

    @Override
    public void onLogout(Activity context) {

    }

    @Override
    public void onCheckout(Intention checkoutParam) {

    }

    @Override
    public void onPurchase(Intention payParam) {

    }

    @Override
    public void onExit(Activity context) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRequestPurchase(Activity context, Intention payParam) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity) {

    }

    @Override
    public boolean onSelf() {
        return true;
    }

    @Override
    public void onGameAction(Intention gameParam) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        payActivityResult(requestCode, resultCode, data);
    }


    /**
     * Only handles results while the pay-dialog flag is set and the channel is "1" or "68" or is
     * configured as isShenghong; a null Intent also ends it without posting anything.
     */
    private void payActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("requestCode : " + requestCode);
        LogUtil.e("resultCode : " + resultCode);

        if (!Constants.SHPAYDIALOGSHOWING)
            return;

        if (!(NofBaseInfo.gChannelId.equals("1") || NofBaseInfo.gChannelId.equals("68") || ChannelControlManager.getChannleConfigured() == ChannelControlManager.isShenghong)) {
            return;
        }
        if (data == null) {
            LogUtil.i("data == null");
            return;
        }
        String respCode = "";
        // state stays 10033 and msg stays empty when the status matches none of the branches
        // below, for example "PENDING", and that event is still posted.
        int state = 10033;
        String msg = "";

        // The status is read from "resultCode" first and from "pay_result" when that is empty, so
        // either extra name is accepted.
        respCode = data.getExtras().getString("resultCode");
        LogUtil.i("requestCode : " + requestCode);
        LogUtil.i("resultCode : " + resultCode);
        LogUtil.i("respCode : " + respCode);
        if (TextUtils.isEmpty(respCode)) {
            respCode = data.getExtras().getString("pay_result");
        }
        if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
            msg = "支付成功";
            state = 10;
            SDKPlugin.getInstance().getPluginResultListener().onResult(10, "pay success");
        } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("cancel") ||
                TextUtils.isEmpty(respCode) || respCode.equals("NOTPAY")) {
            // An empty status, "cancel" in any letter case, or exactly "NOTPAY" all count as a
            // cancel with state 33.
            SDKPlugin.getInstance().getPluginResultListener().onResult(33, "pay cancel");
            msg = "支付取消";
            state = 33;
        } else if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("fail")) {
            msg = "支付失败";
            state = 11;
        }
        EventBus.getDefault().post(new PayResultEvent(state, msg));
    }
}
