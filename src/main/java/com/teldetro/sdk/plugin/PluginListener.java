/*
 * Abstract base of the UI plugin: it shows the SDK's screens in a given Activity, and a subclass
 * reports outcomes through pluginResultListener. Public methods can be called from outside the
 * package. Protected ones are reachable only from subclasses and com.teldetro.sdk.plugin.
 */
package com.teldetro.sdk.plugin;

import android.app.Activity;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.net.model.AnnouncementBean;
import com.teldetro.gamesdk.net.model.AntiOauthContent;
import com.teldetro.gamesdk.net.model.InitBeforeBean;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.net.model.NofOrder;
import com.teldetro.gamesdk.net.model.NofUser;
import com.teldetro.gamesdk.net.model.VersionUpdateBean;

/**
 * The SDK's screens, as a plugin shows them; results go back through pluginResultListener.
 */
public abstract class PluginListener {

    /**
     * Nothing here assigns it; it stays null until other code sets it, so a subclass must not
     * report back before then.
     */
    public PluginResultListener pluginResultListener;

    /**
     * The same init_before answer also goes to applyPermission, showAgreement and
     * sdkDeleteAccount.
     */
    public abstract void initBeforeEvent(Activity activity, InitBeforeBean initBeforeBean);

    protected abstract void applyPermission(Activity activity, InitBeforeBean initBeforeBean);

    protected abstract void showAgreement(Activity activity, InitBeforeBean initBeforeBean);

    public abstract void showUpdate(Activity activity, VersionUpdateBean versionUpdateBean);

    public abstract void showAnnouncement(Activity activity, AnnouncementBean announcementBean);

    /**
     * NofUser here is the server-side user model, not the channel user plugin interface of the
     * same name.
     */
    protected abstract void sdkDeleteAccount(Activity activity, NofUser user, InitBeforeBean initBeforeBean);

    public abstract void thirdSDKLoginSuccessHandle(LoginInfoBean loginInfoBean);

    protected abstract void sdkLogin(Activity activity, String loginTag);

    /**
     * Takes both the game's pay params and the order the server created for them.
     */
    protected abstract void sdkPay(Activity activity, NofPayParams nofPayParams, NofOrder nofOrder);

    protected abstract void showErrorDialogTips(Activity activity, String tips);

    protected abstract void showUserCenterDialog(Activity activity);

    protected abstract void initFloatView(Activity activity);

    protected abstract void showFloatView(Activity activity);

    protected abstract void destroyFloatView(Activity activity);

    protected abstract void showBindPhoneDialog(Activity activity);

    protected abstract void showAntiAddictionTips(Activity activity, AntiOauthContent antiOauthContent, String message);

    /**
     * canClose chooses whether the player may dismiss the dialog without finishing.
     */
    protected abstract void showAuthenticationDialog(Activity activity, boolean canClose);

    protected abstract void loginOverdue(Activity activity);
}
