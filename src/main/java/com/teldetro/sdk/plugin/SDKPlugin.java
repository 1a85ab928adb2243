/*
 * Singleton facade that forwards UI-related SDK calls, such as agreements, updates, login,
 * payment, float view and dialogs, to a PluginListener built by the plugin factory. init must run
 * first: it creates the delegate once and throws if the factory returns null, since every other
 * method dereferences that delegate. The result listener lives on the delegate's
 * pluginResultListener field, so both setting and reading it go through the delegate as well.
 */
package com.teldetro.sdk.plugin;

import android.app.Activity;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.ShConstants;
import com.teldetro.gamesdk.net.model.AnnouncementBean;
import com.teldetro.gamesdk.net.model.AntiOauthContent;
import com.teldetro.gamesdk.net.model.InitBeforeBean;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.net.model.NofOrder;
import com.teldetro.gamesdk.net.model.VersionUpdateBean;
import com.teldetro.sdk.NofPluginFactory;

public class SDKPlugin extends PluginListener {

    /**
     * Holder class defers creating the singleton until getInstance first touches it; class
     * initialization makes that creation happen once.
     */
    private static final class SInstanceHolder {
        static final SDKPlugin sInstance = new SDKPlugin();
    }

    /**
     * Delegate that receives every forwarded call; null until init succeeds.
     */
    private PluginListener mPluginListener;

    public void init() {
        // Repeat init calls keep the existing delegate instead of asking the factory again.
        if (mPluginListener == null) {
            mPluginListener = (PluginListener) NofPluginFactory.getInstance().initPlugin(ShConstants.PLUGIN_TYPE_SHENGHONG);
        }
        // Fails fast when the factory could not produce the UI plugin, covering both the first
        // attempt and any later retry.
        if (mPluginListener == null){
            throw new NullPointerException("UI插件反射生成失败");
        }
    }

    public void setPluginResultListener(PluginResultListener pluginResultListener){
        // Writes into the delegate, so calling this before init throws a NullPointerException.
        mPluginListener.pluginResultListener = pluginResultListener;
    }

    @Override
    public void initBeforeEvent(Activity activity, InitBeforeBean initBeforeBean) {
        // Each override below only forwards its arguments unchanged to the delegate, with no
        // checks of its own.
        mPluginListener.initBeforeEvent(activity, initBeforeBean);
    }

    @Override
    public void applyPermission(Activity activity, InitBeforeBean initBeforeBean) {
        mPluginListener.applyPermission(activity, initBeforeBean);
    }


    @Override
    public void showAgreement(Activity activity, InitBeforeBean initBeforeBean) {
        mPluginListener.showAgreement(activity,initBeforeBean);
    }

    @Override
    public void showUpdate(Activity activity, VersionUpdateBean versionUpdateBean) {
        mPluginListener.showUpdate(activity,versionUpdateBean);
    }

    @Override
    public void showAnnouncement(Activity activity, AnnouncementBean announcementBean) {
        mPluginListener.showAnnouncement(activity,announcementBean);
    }

    @Override
    public void sdkDeleteAccount(Activity activity, com.teldetro.gamesdk.net.model.NofUser user, InitBeforeBean initBeforeBean) {
        mPluginListener.sdkDeleteAccount(activity,user,initBeforeBean);
    }

    @Override
    public void thirdSDKLoginSuccessHandle(LoginInfoBean loginInfoBean) {
        mPluginListener.thirdSDKLoginSuccessHandle(loginInfoBean);
    }

    @Override
    public void sdkLogin(Activity activity, String loginTag) {
        mPluginListener.sdkLogin(activity,loginTag);
    }

    @Override
    public void sdkPay(Activity activity, NofPayParams nofPayParams, NofOrder nofOrder) {
        mPluginListener.sdkPay(activity,nofPayParams,nofOrder);
    }

    @Override
    public void showErrorDialogTips(Activity activity, String tips) {
        mPluginListener.showErrorDialogTips(activity,tips);
    }

    @Override
    public void showUserCenterDialog(Activity activity) {
        mPluginListener.showUserCenterDialog(activity);
    }

    @Override
    public void initFloatView(Activity activity) {
        mPluginListener.initFloatView(activity);
    }

    @Override
    public void showFloatView(Activity activity) {
        mPluginListener.showFloatView(activity);
    }

    @Override
    public void destroyFloatView(Activity activity) {
        mPluginListener.destroyFloatView(activity);
    }

    @Override
    public void showBindPhoneDialog(Activity activity) {
        mPluginListener.showBindPhoneDialog(activity);
    }

    @Override
    public void showAntiAddictionTips(Activity activity, AntiOauthContent antiOauthContent, String loginType) {
        mPluginListener.showAntiAddictionTips(activity,antiOauthContent,loginType);
    }

    @Override
    public void showAuthenticationDialog(Activity activity, boolean isAlert) {
        mPluginListener.showAuthenticationDialog(activity,isAlert);
    }

    @Override
    public void loginOverdue(Activity activity) {
        mPluginListener.loginOverdue(activity);
    }

    public static SDKPlugin getInstance() {
        // Returns the same instance on every call, whether or not init has run yet.
        return SInstanceHolder.sInstance;
    }

    public PluginResultListener getPluginResultListener() {
        // Reads back from the delegate rather than a local copy, so it reflects whatever
        // setPluginResultListener last stored there.
        return mPluginListener.pluginResultListener;
    }

}
