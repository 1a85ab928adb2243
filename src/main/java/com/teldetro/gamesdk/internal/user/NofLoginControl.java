/*
 * Runs the SDK's login entry points. login, twTencentLogin and qudao_login each remove the float
 * view first. Each then either starts an auto login with stored credentials behind a loading
 * popup, or adds a login dialog fragment under the shared tag "logindialog". Auto login runs only
 * when the stored "isautologin" flag is true and the stored "nof_account" and "nof_password" are
 * both non-empty. After an account login succeeds, the result is stored in NofBaseInfo.gSessionObj
 * before startFloatViewService runs; that method reads the session to build the JSON passed to the
 * plugin's onLoginSuccess listener.
 */
package com.teldetro.gamesdk.internal.user;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.base.dialog.ShCommomDialog;
import com.teldetro.gamesdk.data.source.access.AccessRepository;
import com.teldetro.gamesdk.data.source.access.Contract;
import com.teldetro.gamesdk.dialog.NofAuthenticationNoticeDialog;
import com.teldetro.gamesdk.dialog.NofLoginDialog_qudao;
import com.teldetro.gamesdk.dialog.NofLoginDialog_tencent;
import com.teldetro.gamesdk.dialog.callback.TwSwiAccountCallBack;
import com.teldetro.gamesdk.floatView.NofFloatView;
import com.teldetro.gamesdk.manager.ChannelControlManager;
import com.teldetro.gamesdk.net.model.DialogDataTipsBean;
import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.net.model.LoginReturn;
import com.teldetro.gamesdk.popwindows.SwiAccountLoadingPop;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.CommonFunctionUtils;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShHttpUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.widget.LoadingDialog;
import com.teldetro.sdk.connect.NofConnectSDK;
import com.teldetro.sdk.plugin.SDKPlugin;

import org.json.JSONObject;

public class NofLoginControl {
    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static NofLoginControl mLoginControl = null;
    /**
     * Kept between auto-login attempts. initAutoLogin replaces it when its content view belongs to
     * a different activity.
     */
    private SwiAccountLoadingPop mSwiAccountLoadingPop;

    public static NofLoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new NofLoginControl();
        }
        return mLoginControl;
    }

    /**
     * Shows a one-button landscape dialog holding the tip message. The button label comes from
     * dataTips.getButton().getUser_back(), so dataTips and its button object must be non-null. The
     * single button only dismisses the dialog.
     */
    public void showDataTipsDialog(Activity activity, DialogDataTipsBean dataTips) {
        ShCommomDialog shCommomDialog = new ShCommomDialog();
        shCommomDialog.setShowOneBtn(true);
        shCommomDialog.setDisplayType(ShCommomDialog.LANDSCAPE_BIG);
        shCommomDialog.setContentTextSize(12);
        shCommomDialog.setContent(dataTips.getMsge());
        shCommomDialog.setLeftBtnText(dataTips.getButton().getUser_back());
        shCommomDialog.setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shCommomDialog.dismiss();
            }
        });
        shCommomDialog.show(activity.getFragmentManager(), "loginCommonDialog");
    }

    public void prepareStartFloatViewService(Activity activity, String account, String password, boolean isSave, final String channelId, final LoginReturn loginReturn) {

    }

    public void showDeviceAuthDialog(final Activity activity, final String account, final String password, final boolean isSave, final String channelId, final int cancel_reset_login, final String cancel_reset_msg) {

    }

    /**
     * Finishes a successful login. It syncs the anti-addiction code and age from gSessionObj, then
     * closes the loading and login dialogs and may save the credentials. It then shows a welcome
     * toast and reports the session JSON to the plugin listener. When isAdult is false it also
     * opens an AuthenticationDialog.
     */
    public void startFloatViewService(final Activity activity, String account, String password, boolean isSave, String channelId, int cancel_reset_login, final String cancel_reset_msg, boolean isAdult) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Activity.isDestroyed was added in API 17. This guard runs only above JELLY_BEAN_MR1, so
        // on API 17 and lower only the isFinishing check protects this method.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }
        if (NofBaseInfo.gSessionObj != null) {
            // An empty fcm string maps to code 0; any other value is parsed as an int, so "1"
            // gives 1. A non-numeric string throws NumberFormatException here.
            NofConnectSDK.getInstance().getAuthenticationBean().setCode(
                    TextUtils.isEmpty(NofBaseInfo.gSessionObj.getFcm()) ?
                            0 :
                            Integer.parseInt(NofBaseInfo.gSessionObj.getFcm())
            );
            NofConnectSDK.getInstance().getAuthenticationBean().setAge(NofBaseInfo.gSessionObj.getAge());
        }
        final String mAgentId = CommonFunctionUtils.getAgentId(activity);
        final String mSiteId = CommonFunctionUtils.getSiteId(activity);
        NofAuthenticationNoticeDialog.checkAuthenticationAfterLogin(activity);
        LogUtil.i("mAgentId = " + mAgentId);
        LogUtil.i("mSiteId = " + mSiteId);
        final String mDeviceId = Util.getDeviceParams(activity);

        // Clears any loading spinner and the dialog tagged "logindialog" before the welcome toast.
        // dismissAllowingStateLoss lets the dismissal go through even after the activity has saved
        // its state.
        LoadingDialog.cancelDialogForLoading();
        BaseDialogFragment loginDialog = (BaseDialogFragment) activity.getFragmentManager().findFragmentByTag("logindialog");
        if (loginDialog != null) {
            loginDialog.dismissAllowingStateLoss();
        }
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            // Credentials are written to storage only when both are non-empty and one of these
            // holds: the channel is "1" or "68", or the configured channel equals
            // ChannelControlManager.isShenghong. channelId must be non-null because equals is
            // called on it.
            if (channelId.equals("1") || channelId.equals("68") || ChannelControlManager.getChannleConfigured() == ChannelControlManager.isShenghong) {
                LogUtil.e("save account");
                LoginInfoUtils.addLoginInfoToSDCard(activity, account, password, isSave);
            }
        }

        // The toast's custom layout and its tanwan_tv_loading_text view are looked up by name
        // through ShUtils.addRInfo, so both must exist in the app's resources.
        View view = LayoutInflater.from(activity).inflate(ShUtils.addRInfo(activity, "layout",
                "nof_dialog_swiaccountloading"), null);
        TextView tanwan_tv_loading_text = (TextView) view.findViewById(ShUtils.addRInfo(activity, "id",
                "tanwan_tv_loading_text"));
        tanwan_tv_loading_text.setText("亲爱的" + account + ",欢迎回来");
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        // gSessionObj is used here without the null check above, so the session must already be
        // set. Both login callbacks in this class call setInfoBean just before they call this
        // method.
        String result = getTanwanLoginParam(NofBaseInfo.gSessionObj.getUname(), NofBaseInfo.gSessionObj.getSessionid(), mDeviceId, mAgentId, mSiteId);
        // Reported before the authentication dialog opens, so the listener gets the login result
        // even while identity verification is still pending.
        SDKPlugin.getInstance().getPluginResultListener().onLoginSuccess(result, channelId);
        // In both callers in this class, isAdult comes from the login result's isFcm flag.
        if (!isAdult) {
            AuthenticationDialog authenticationDialog = AuthenticationDialog.newInstance("");
            authenticationDialog.show(activity.getFragmentManager(), "authenticationDialog");
        }
    }

    /**
     * Builds the login result JSON, for example
     * {"openid":"u1","sessionid":"s1","uuid":"d1","agent_id":"a1","site_id":"b1","platflag":"1"}.
     * With org.json, a null value removes that key from the output instead of writing null.
     */
    private String getTanwanLoginParam(String userName, String sessionId, String deviceid, String agentId, String siteId) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("openid", userName);
            ext.put("sessionid", sessionId);
            ext.put("uuid", deviceid);
            ext.put("agent_id", agentId);
            ext.put("site_id", siteId);
            ext.put("platflag", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext.toString();
    }

    /**
     * Logs in through AccessRepository with the given account and password. On success, and only
     * when isInput is true, it stores the result in the session, finishes the login, and shows
     * RegisterSuccessDialog with the credentials. On failure it only shows the returned message as
     * a toast. context must be an Activity because of the casts.
     */
    public void startAutoLogin(final Context context, final String account, final String password, final boolean isInput, final String channelId) {
        String sessionText = "" + NofUtils.get(NofBaseInfo.gContext, "sessionid", "");
        try {
            AccessRepository.provide().loginByAccount(account, password, new Contract.LoginCallback() {
                @Override
                public void onLoginSuccess(LoginInfoBean results) {
                    if (isInput) {
                        NofAuthenticationNoticeDialog.isRegister = true;
                        // Must run before startFloatViewService, which reads the session id, user
                        // name and fcm data from gSessionObj.
                        NofBaseInfo.gSessionObj.setInfoBean(context, results);
                        startFloatViewService((Activity) context, account, password, true,
                                channelId, results.getData().getCancelResetLogin(),
                                results.getData().getCancelResetMsg(),
                                results.getData().isFcm());

                        // Added after startFloatViewService has dismissed the login dialog, so the
                        // register result shows on its own. The uid is turned into a string
                        // through concatenation.
                        RegisterSuccessDialog.startDialog((Activity) context, account, password,
                                results.getData().getUname(), results.getData().getUid() + "");
                        return;
                    }
                }

                @Override
                public void onLoginFail(int ret, String message, String url, String params) {
                    ToastUtils.toastShow(NofBaseInfo.gContext, message);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Default login entry. With a stored auto-login flag and both stored credentials it auto logs
     * in. Otherwise it shows the login dialog, or reuses an existing one, and reads the cached
     * init config.
     */
    public void login(Activity activity, String channelId) {
        LogUtil.e("twlogincontrol  login");

        NofFloatView.getInstance().onDestroyFloatView();
        // NofUtils.get returns false when nothing is stored. The Boolean cast requires that
        // "isautologin" was stored as a boolean.
        if ((Boolean) NofUtils.get(activity, "isautologin", false) && !TextUtils
                .isEmpty(ShUtils.getStringKeyForValue(activity, "nof_account")) && !TextUtils
                .isEmpty(ShUtils.getStringKeyForValue(activity, "nof_password"))) {
            initAutoLogin(activity, channelId);
        } else {
            FragmentManager manager = activity.getFragmentManager();
            BaseDialogFragment loginDialog = ObtainTwLoginDialog(manager, activity);
            showLoginDialog(manager, loginDialog);
            // INITLOGINDATA holds cached init JSON. Any parse failure, including a missing data or
            // uiConfig section, is caught and only printed.
            String logindata = (String) NofUtils.get(activity, "INITLOGINDATA", "");
            try {
                if (!TextUtils.isEmpty(logindata)) {
                    InitBean initBean = JsonUtils.fromJson(logindata, InitBean.class);
                    if (initBean != null && initBean.getData().getUiConfig().getRegHidden() == 1) {
                    }
                    if (initBean != null && initBean.getData().getUiConfig().getOnceLoginData().getOnceLoginStatus() == 1){

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reuses any fragment already registered as "logindialog", which keeps its existing cancelable
     * setting. Otherwise it creates XGameLoginDialog when third-party login is enabled, or
     * LoginDialog when it is not. The new dialog is cancelable unless the NOF_LOGIN_UNCANCELABLE
     * metadata flag is true.
     */
    private BaseDialogFragment ObtainTwLoginDialog(FragmentManager manager, Activity activity) {
        BaseDialogFragment loginDialog = (BaseDialogFragment) manager.findFragmentByTag("logindialog");
        if (loginDialog == null) {
            if (NofConnectSDK.getInstance().isHasThirdLogin()) {
                loginDialog = new XGameLoginDialog();
            } else {
                loginDialog = new LoginDialog();
            }
            boolean unCancelable = ShHttpUtils.getBooleanFromMateData(activity, "NOF_LOGIN_UNCANCELABLE");
            loginDialog.setCancelable(!unCancelable);
        }
        return loginDialog;
    }

    /**
     * Same flow as login, except that a new dialog is NofLoginDialog_tencent and no init config is
     * read.
     */
    public void twTencentLogin(Activity activity, String channelId) {

        NofFloatView.getInstance().onDestroyFloatView();
        if ((Boolean) NofUtils.get(activity, "isautologin", false) && !TextUtils
                .isEmpty(ShUtils.getStringKeyForValue(activity, "nof_account")) && !TextUtils
                .isEmpty(ShUtils.getStringKeyForValue(activity, "nof_password"))) {
            initAutoLogin(activity, channelId);
        } else {
            FragmentManager manager = activity.getFragmentManager();
            BaseDialogFragment loginDialog = (BaseDialogFragment) manager.findFragmentByTag("logindialog");
            if (loginDialog == null) {
                loginDialog = new NofLoginDialog_tencent();
                boolean unCancelable = ShHttpUtils.getBooleanFromMateData(activity, "NOF_LOGIN_UNCANCELABLE");
                loginDialog.setCancelable(!unCancelable);
            }
            showLoginDialog(manager, loginDialog);
        }
    }

    /**
     * Same flow as twTencentLogin, using NofLoginDialog_qudao. It also logs the auto-login flag
     * and the stored account.
     */
    public void qudao_login(Activity activity, String channelId) {
        NofFloatView.getInstance().onDestroyFloatView();
        LogUtil.i((Boolean) NofUtils.get(activity, "isautologin", false) + "----" + ShUtils.getStringKeyForValue(activity, "nof_account"));
        if ((Boolean) NofUtils.get(activity, "isautologin", false) && !TextUtils
                .isEmpty(ShUtils.getStringKeyForValue(activity, "nof_account")) && !TextUtils
                .isEmpty(ShUtils.getStringKeyForValue(activity, "nof_password"))) {
            initAutoLogin(activity, channelId);
        } else {
            FragmentManager manager = activity.getFragmentManager();
            BaseDialogFragment loginDialog = (BaseDialogFragment) manager.findFragmentByTag("logindialog");
            if (loginDialog == null) {
                loginDialog = new NofLoginDialog_qudao();
                boolean unCancelable = ShHttpUtils.getBooleanFromMateData(activity, "NOF_LOGIN_UNCANCELABLE");
                loginDialog.setCancelable(!unCancelable);
            }
            showLoginDialog(manager, loginDialog);
        }
    }

    /**
     * Adds the dialog only when it is not already added, visible or being removed, so a reused
     * "logindialog" fragment is never added twice. On API 24 and up, commitNowAllowingStateLoss
     * attaches it synchronously. Older levels commit and then call executePendingTransactions, so
     * the fragment is attached before this method returns.
     */
    private void showLoginDialog(FragmentManager manager, BaseDialogFragment loginDialog) {
        if (loginDialog != null &&
                !loginDialog.isAdded() &&
                !loginDialog.isVisible() &&
                !loginDialog.isRemoving()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                manager.beginTransaction().add(loginDialog, "logindialog").commitNowAllowingStateLoss();
            } else {
                manager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
        }
    }

    /**
     * Shows the account-switch loading popup and sets its two callbacks. On timeout it logs in
     * with the stored credentials. On switch-account it turns auto login off and calls login(),
     * which then takes the dialog branch.
     */
    private void initAutoLogin(Activity activity, String channelId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A popup built for another activity is replaced, so it is never shown in a stale window.
        if (mSwiAccountLoadingPop == null || mSwiAccountLoadingPop.getContentView().getContext() != activity) {
            mSwiAccountLoadingPop = new SwiAccountLoadingPop(activity);
        }
        // Returns while the popup is showing, so a second call neither replaces its callbacks nor
        // starts a duplicate login.
        if (mSwiAccountLoadingPop.isShowing()) {
            return;
        }
        mSwiAccountLoadingPop.setTwSwiAccountCallBack(new TwSwiAccountCallBack() {
            @Override
            public void timeOutLogin() {
                String uname = ShUtils.getStringKeyForValue(activity, "nof_account");
                String psd = ShUtils.getStringKeyForValue(activity, "nof_password");
                if (psd.length() == 32) {
                }
                // The account and password are read when the timeout fires, not when the popup
                // opens, so the latest stored values are used.
                AccessRepository.provide().loginByAccount(uname, psd, new Contract.LoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginInfoBean loginInfoBean) {
                        NofBaseInfo.gSessionObj.setInfoBean(activity, loginInfoBean);
                        // isSave is passed as true, so on qualifying channels the stored
                        // credentials are written again.
                        startFloatViewService(activity, uname, psd, true, channelId,
                                loginInfoBean.getData().getCancelResetLogin(),
                                loginInfoBean.getData().getCancelResetMsg(),
                                loginInfoBean.getData().isFcm());
                    }

                    @Override
                    public void onLoginFail(int ret, String message, String url, String params) {
                        // On failure, any loading dialog is closed and the server message is
                        // shown.
                        LoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(activity, message);
                    }
                });
            }

            @Override
            public void swiAccount() {
                NofFloatView.getInstance().onDestroyFloatView();
                // Written through the application context. The login() call below then sees the
                // flag as false and shows the login dialog.
                NofUtils.put(activity.getApplication(), "isautologin", false);
                login(activity, channelId);
            }
        });
        mSwiAccountLoadingPop.setOutsideTouchable(false);
        mSwiAccountLoadingPop.showPop();
    }


}
