/*
 * Connects a game's calls to an SDK. It reads app and channel metadata, runs the startup chain,
 * and sends login, payment, exit and logout either to the in-house plugin (SDKPlugin) or to a
 * channel plugin, then passes results back to the game's NofSDKCallBack. Startup has a fixed
 * order: showAgreement creates the view model and reads settings, and initSDK registers the
 * callback. Unless the channel starts early, initOaid then leads into initConfig, which loads
 * crash reporting, init data, the database worker and optional login helpers. The isShengHong
 * check and the login platform flag decide most branches. One shared instance holds the Activity,
 * pre-init data, pay flags and helper map, while the channel-init and login-click flags are
 * static.
 */
package com.teldetro.sdk.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.landebex.boom.Boom;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.gamesdk.NofAPI;
import com.teldetro.gamesdk.NofVersion;
import com.teldetro.gamesdk.base.NofAppInfo;
import com.teldetro.gamesdk.base.dialog.ShCommomDialog;
import com.teldetro.gamesdk.base.dialog.ShLoadingDialog;
import com.teldetro.gamesdk.internal.user.BindPhoneSwitchManager;
import com.teldetro.gamesdk.callback.AuthenticationCallBack;
import com.teldetro.gamesdk.data.source.access.AccessRepository;
import com.teldetro.gamesdk.data.source.order.Contract;
import com.teldetro.gamesdk.data.source.order.OrderRepository;
import com.teldetro.gamesdk.fragmentdialog.NofExitDiglogFragment;
import com.teldetro.gamesdk.internal.MD5;
import com.teldetro.gamesdk.lifecycle.FrameworkLifecycleProxy;
import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.manager.ChannelControlManager;
import com.teldetro.gamesdk.model.bo.Intention;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.model.AnnouncementBean;
import com.teldetro.gamesdk.net.model.AntiOauthContent;
import com.teldetro.gamesdk.net.model.AuthenticationBean;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.net.model.ExtensionBean;
import com.teldetro.gamesdk.net.model.GetOrderResult;
import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.net.model.InitBeforeBean;
import com.teldetro.gamesdk.net.model.NofOrder;
import com.teldetro.gamesdk.net.model.NofUser;
import com.teldetro.gamesdk.net.model.SwitchPlatformBean;
import com.teldetro.gamesdk.sql.MyDatabaseHelper;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.CommonFunctionUtils;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.FromMateDataUtils;
import com.teldetro.gamesdk.utils.IsFastClickUtils;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.NofRSAUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.SafeLibUtil;
import com.teldetro.gamesdk.utils.ShHttpUtils;
import com.teldetro.gamesdk.utils.SystemUtil;
import com.teldetro.gamesdk.worker.NofWorker;
import com.teldetro.sdk.NofChannelAgreementListener;
import com.teldetro.sdk.NofSDK;
import com.teldetro.sdk.NofSDKAgreementCallBack;
import com.teldetro.sdk.NofSDKCallBack;
import com.teldetro.sdk.NofSDKListener;
import com.teldetro.sdk.connect.model.ConnectSDKViewModel;
import com.teldetro.sdk.plugin.AbstractThirdLoginHelper;
import com.teldetro.sdk.plugin.NofAgreement;
import com.teldetro.sdk.plugin.PluginResultListener;
import com.teldetro.sdk.plugin.SDKPlugin;
import com.teldetro.sdk.plugin.ShPay;
import com.google.gson.Gson;
import com.u2020.sdk.env.Tattoo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.zeda.crash.CrashConfig;
import org.zeda.crash.HandleExceptionCallback;
import org.zeda.crash.ZDCrash;

public class NofConnectSDK {

    /**
     * Created lazily by getInstance with no locking; every caller shares this one object.
     */
    private static NofConnectSDK mInstance;
    /**
     * Static so that the listener and plugin callbacks can reach the game callback set in initSDK.
     * initSDK must run before any result reaches mSDKListener, since every handled case
     * dereferences it.
     */
    private static NofSDKCallBack mSDKCallBack;

    /**
     * The current Activity, set by showAgreement and again by initSDK. It is used for dialogs,
     * UI-thread posts and as the context of most plugin calls.
     */
    private Activity mAcivity;
    /**
     * Pre-init response stored by requestInitBeforeSuccess. It stays null until then, and the
     * agreement and permission getters treat null as switch 0 or empty text.
     */
    private InitBeforeBean mInitBeforeBean;
    private AuthenticationCallBack authenticationCallBack;
    /**
     * Set whenever the game asks to log in, even when that request is turned away for lack of a
     * platform flag. This lets a later init result (code 1) or loginTypeResult start the login
     * automatically.
     */
    private static boolean clickFromLogin = false;
    private ConnectSDKViewModel mConnectSDKViewModel;
    private NofWorker mNofWorker;
    private Bundle mSavedInstanceState;
    private NofSDKAgreementCallBack mNofSDKAgreementCallBack;
    private boolean mIsAdvanceInitChannel; // 是否提前初始化渠道
    private NofChannelAgreementListener mTwChannelAgreementListener;
    /**
     * Keyed by login type and filled by initThirdSDK; only the key "wechat" is ever put here, and
     * only when the optional helper class loads.
     */
    private HashMap<String, AbstractThirdLoginHelper> mThirdLoginHelperHaspMap = new HashMap<>();
    /**
     * JSON of the last role data sent through submitExtendData; setUserInfoNull clears it to an
     * empty string.
     */
    private String mUserExtraDataString;
    // 最大金额一万
    private final int mMaxPrice = 10000;
    /**
     * These are the values of mLoginPlatformFlag. THIRDPLATFORM sends exit and logout to the
     * channel plugin, and TWPLATFORM sends login to the in-house flow. An empty flag means
     * loginTypeResult has not run yet.
     */
    private final String THIRDPLATFORM = "0";
    private final String TWPLATFORM = "1";
    private String mLoginPlatformFlag = "";
    /**
     * Platform value from the last pay-switch reply. A value of 1 selects the in-house order and
     * pay path and the main user ID; other values select the channel path and the channel user ID.
     */
    private int mPayPlatformFlag = 1;
    /**
     * Set by init result code 1 and read by loginTypeResult to decide whether a waiting login can
     * start.
     */
    private static boolean mIsChannelInitSuccess = false;
    /**
     * Blocks a second order while one is in progress. It is set when a pay-switch reply starts an
     * order and cleared by setOrderInfo, getOrderFail and getOrderLimit.
     */
    private boolean isGetOrder = false;

    /**
     * Registered with NofSDK in initSDK. It turns integer result codes into calls on the game
     * callback and drops repeated pay results as isTanwanPayCallBack decides.
     */
    private final NofSDKListener mSDKListener = new NofSDKListener() {
        @Override
        public void onResult(int code, String message) {
            LogUtil.i("code : " + code + ",message : " + message);
            // Example on a ShengHong build: the first code 10 sets ISPAYCALLBACK true and is
            // delivered. A second 10, 11 or 33 that arrives before setOrderInfo, getOrderFail or
            // getOrderLimit clears the flag is logged and ignored.
            if (isTanwanPayCallBack(code)) {
                LogUtil.e("pay not callback,return");
                return;
            }
            Boom.endEvent("onResult", true, code + "--" + message);
            switch (code) {
                // Besides reporting to the game, this marks the channel ready. If the game already
                // tried to log in and the platform flag is known, it starts that login now.
                case 1:
                    mSDKCallBack.onInitResult(code);
                    mIsChannelInitSuccess = true;
                    LogUtil.e("clickFromLogin = " + clickFromLogin);
                    if (clickFromLogin && !TextUtils.isEmpty(mLoginPlatformFlag)) {
                        sdkLogin(getActivity());
                    }
                    break;
                case 2:
                    mSDKCallBack.onInitResult(code);
                    break;
                // Turns off auto-login and removes the floating view and local user data before
                // the game hears of the logout. The success path of sdkLogout sends this code as
                // well.
                case 8:
                    NofUtils.put(NofSDK.getInstance().getApplication(), "isautologin", false);
                    SDKPlugin.getInstance().destroyFloatView(getActivity());
                    setUserInfoNull();
                    mSDKCallBack.onLogoutResult(code);
                    LogReportUtils.getDefault().onLogoutResult();
                    break;
                case 10:
                case 33:
                case 11:
                    // Records that a pay result has been seen, so isTanwanPayCallBack can drop
                    // repeats. The game callback is then posted to the UI thread of the current
                    // Activity.
                    Constants.ISPAYCALLBACK = true;
                    try {
                        mAcivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mSDKCallBack.onPayResult(code);
                                // Only a code 10 on a ShengHong build is followed by the
                                // bind-phone dialog.
                                if (code == 10 && isShengHong()) {
                                    SDKPlugin.getInstance().showBindPhoneDialog(mAcivity);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Sent by sdkExit and by the exit dialog. Any exception thrown by the game's exit
                // handler is caught and logged here.
                case 34:
                    try {
                        mSDKCallBack.onExitResult(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("退出异常");
                    }
                    break;
                case 36:
                    // Passes the message text on unchanged, paired with the current channel ID.
                    mSDKCallBack.onExtension(new ExtensionBean(NofBaseInfo.gChannelId, message));
                    break;
                case 37:
                    mSDKCallBack.onLogoutResult(code);
                    break;
                case 38:
                    mSDKCallBack.onDeleteAccountResult(true);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAuthResult(NofUser authResult, boolean isAllowCallbackToCp) {
            Boom.endEvent("onAuthResult", true, new Gson().toJson(authResult));
            if (authResult != null) {
                if (isAllowCallbackToCp) {
                    mSDKCallBack.onLoginResult(authResult);
                }
                if (isShengHong()) {
                    SDKPlugin.getInstance().initFloatView(NofConnectSDK.this.mAcivity);
                    BindPhoneSwitchManager.getDefault().initBindPhoneSwitch(NofConnectSDK.this.mAcivity, BindPhoneSwitchManager.LOGIN);
                }
            } else {
                LogReportUtils.getDefault().onLoginErrorReport(101, 0,
                        "onAuthResult(final TWUToken authResult) get Token fail !", "", "");
            }
        }
    };

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private NofConnectSDK() {
    }

    public static NofConnectSDK getInstance() {
        if (null == mInstance) {
            mInstance = new NofConnectSDK();
        }
        return mInstance;
    }

    public void setUserExtraDataString(String userExtraDataString) {
        mUserExtraDataString = userExtraDataString;
    }

    /**
     * Decides whether the in-house path applies. With no cached channel ID it reads NOF_CHANNELID
     * metadata and uses 67 when that is 0. An AGENT_TYPE_ID value other than "1" forces false.
     * Otherwise channel "1", "67" or "68", or a configured channel equal to
     * ChannelControlManager.isShenghong, gives true. Example: no channel metadata and no
     * AGENT_TYPE_ID gives "67" and true; the same with AGENT_TYPE_ID 2 gives false.
     */
    public static boolean isShengHong() {
        if (TextUtils.isEmpty(NofBaseInfo.gChannelId)) {
            int channelId = ShHttpUtils.getIntFromMateData(NofSDK.getInstance().getApplication(), "NOF_CHANNELID");
            channelId = (channelId == 0 ? 67 : channelId);
            NofBaseInfo.gChannelId = Integer.toString(channelId);
        }
        LogUtil.i("----isTanwan");
        Object object = FromMateDataUtils.getObjectFromMateData(NofSDK.getInstance().getApplication(), "AGENT_TYPE_ID");
        if (object != null) {
            String agentTypeID = FromMateDataUtils.getObjectFromMateData(NofSDK.getInstance().getApplication(), "AGENT_TYPE_ID") + "";
            LogUtil.i("agentTypeID=" + agentTypeID);
            if (!TextUtils.isEmpty(agentTypeID)) {
                if (!agentTypeID.equals("1")) {
                    return false;
                }
            }
        }
        return NofBaseInfo.gChannelId.equals("1") || NofBaseInfo.gChannelId.equals("67")
                || (NofBaseInfo.gChannelId.equals("68")
                || ChannelControlManager.getChannleConfigured() == ChannelControlManager.isShenghong);
    }

    /**
     * Creates the worker on first use. initDb starts it once, and the plugin callbacks run order
     * deletion and order checks on it.
     */
    public NofWorker getTwWorker() {
        if (null == mNofWorker) {
            mNofWorker = new NofWorker("TwWorker");
        }
        return mNofWorker;
    }

    /**
     * Reads the dialog switch of the first permission entry. Missing pre-init data, an empty list,
     * or any exception along the chain (such as a null list or dialog) gives 0.
     */
    public int getPolicyPermissionSwitch() {
        try {
            if (mInitBeforeBean != null && mInitBeforeBean.getData() != null) {
                List<InitBeforeBean.DataDTO.Permissions> permissions = mInitBeforeBean.getData().getPermissions();
                if (permissions.size() > 0) {
                    return permissions.get(0).getDialog().getWinSwitch();
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * Returns 0 when the pre-init data or its user-once detail is missing.
     */
    public int getAgreementSwitch() {
        if (mInitBeforeBean != null && mInitBeforeBean.getData() != null && mInitBeforeBean.getData().getUserOnceDetail() != null) {

            return mInitBeforeBean.getData().getUserOnceDetail().getWinSwitch();
        }
        return 0;
    }

    /**
     * Serialises the user-once detail only when its switch is 1. A switch of any other value,
     * missing data or a serialisation error all give an empty string.
     */
    public String getAgreement() {
        if (mInitBeforeBean != null && mInitBeforeBean.getData() != null && mInitBeforeBean.getData().getUserOnceDetail() != null) {
            if (mInitBeforeBean.getData().getUserOnceDetail().getWinSwitch() == 1) {
                try {
                    return JsonUtils.toJson(mInitBeforeBean.getData().getUserOnceDetail());
                } catch (Exception e) {
                    LogUtil.e("getAgreementText Exception = " + e.toString());
                    return "";
                }
            }
        } else {
            return "";
        }
        return "";
    }

    /**
     * Non-ShengHong builds with the isShowChannelPrivacy SDK parameter set show the channel's own
     * dialog. All other builds show the in-house agreement built from the pre-init data.
     */
    public void showAgreementDialog() {

        boolean isShowChannelPrivacy = NofSDK.getInstance().getSDKParams().getBoolean("isShowChannelPrivacy", false);
        if (!isShengHong() && isShowChannelPrivacy) {
            com.teldetro.sdk.plugin.NofUser.getInstance().showAgreementDialog();
        } else {
            SDKPlugin.getInstance().showAgreement(getActivity(), getInitBeforeBean());
        }
    }

    /**
     * First step of startup, and it must run before initSDK. It stores the agreement callback and
     * creates the view model that later steps dereference. It also captures the Activity, reads
     * isAdvanceInitChannel and copies metadata into NofBaseInfo through setAppInfo.
     */
    public void showAgreement(final Activity activity, NofSDKAgreementCallBack nofSDKAgreementCallBack) {
        mNofSDKAgreementCallBack = nofSDKAgreementCallBack;
        mConnectSDKViewModel = new ConnectSDKViewModel(this);
        mAcivity = activity;
        mIsAdvanceInitChannel = NofSDK.getInstance().getSDKParams().getBoolean("isAdvanceInitChannel", false);
        setAppInfo(activity);

        SDKPlugin.getInstance().init();
        // Both listeners are set before any request, so plugin results and business error codes
        // are routed here from the start.
        SDKPlugin.getInstance().setPluginResultListener(new PluginResultCallback());
        NofHttpUtils.getInstance().setOnBusinessErrorCodeListener(new BusinessErrorCodeListener());

        int appid = ShHttpUtils.getIntFromMateData(activity, "NOF_GAME_ID");
        String appkey = ShHttpUtils.getStringFromMateData(activity, "NOF_APP_KEY");
        // A game ID of 0 or an empty app key shows a dialog that cannot be cancelled; its only
        // button finishes the Activity. The domain request below still starts in either case.
        if (appid == 0 || TextUtils.isEmpty(appkey)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("ERROR : 参数不全");
            builder.setMessage("appid : " + appid + "\n" + "appkey : " + appkey);
            builder.setCancelable(false);
            builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    activity.finish();
                }
            });
            builder.show();
        } else {
            LogUtil.i("appid : " + appid);
        }

        initBackupDomain();
    }

    /**
     * Requires showAgreement first, because that sets mIsAdvanceInitChannel and the view model.
     * With advance init, non-ShengHong builds start the channel SDK here and this method skips
     * initOaid. Otherwise initOaid leads into initConfig.
     */
    public void initSDK(Activity activity, Bundle savedInstanceState, NofSDKCallBack listener) {
        LogUtil.e("initSDK");
        mAcivity = activity;
        NofBaseInfo.gContext = activity;
        mSavedInstanceState = savedInstanceState;
        mSDKCallBack = listener;
        // Registered here so every NofSDK result passes through mSDKListener, including results
        // the plugins push through NofSDK.onResult.
        NofSDK.getInstance().setSDKListener(mSDKListener);
        FrameworkLifecycleProxy.of().onCreate();
        LoginInfoUtils.moveOldLoginInfoToNewPath(activity);

        if (mIsAdvanceInitChannel) {
            if (!isShengHong()) {
                LogUtil.e("init thrid");
                NofSDK.getInstance().init(activity);
            }
        } else {
            initOaid();
        }
    }

    /**
     * Below Android 8.0, initConfig runs at once. From 8.0 on, it waits for the oaid callback,
     * stores the value and posts initConfig to the UI thread. Any throwable during that setup
     * falls back to calling initConfig directly, so startup continues without an oaid.
     */
    public void initOaid() {
        LogUtil.e("nof", "initOaid");
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                initConfig(mAcivity, mSavedInstanceState);
            } else {
                Tattoo.DEBUG = true;
                Tattoo.o(mAcivity, new Tattoo.O() {
                    @Override
                    public void valid(String oaid) {
                        NofBaseInfo.gOAId = oaid;
                        mAcivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initConfig(mAcivity, mSavedInstanceState);
                            }
                        });
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.e("oaid 异常 = " + e.getMessage());
            initConfig(mAcivity, mSavedInstanceState);
        }
    }

    /**
     * Starts the domain request through the view model, which must already exist, so showAgreement
     * has to run first.
     */
    public void initBackupDomain() {
        mConnectSDKViewModel.loadDomainData(mAcivity);
    }

    /**
     * With advance channel init, the channel's agreement is shown and its acceptance goes straight
     * to the game's agreement callback. Otherwise the chain continues with the pre-init request.
     */
    public void requestDomainSuccess() {
        if (mIsAdvanceInitChannel) {
            mTwChannelAgreementListener = new NofChannelAgreementListener() {
                @Override
                public void onChannelAgreementAccept() {
                    if (mNofSDKAgreementCallBack != null) {
                        mNofSDKAgreementCallBack.onAccept();
                    }
                }
            };
            NofAgreement.getInstance().init(getActivity(), mTwChannelAgreementListener);
        } else {
            requestInitBefore();
        }
    }

    public void requestInitBefore() {
        mConnectSDKViewModel.loadInitBeforeData();
    }

    /**
     * Keeps the data in memory for the agreement and permission getters, caches it as JSON in
     * preferences, and hands it to the plugin for its pre-init handling.
     */
    public void requestInitBeforeSuccess(InitBeforeBean initBeforeBean) {
        mInitBeforeBean = initBeforeBean;
        NofUtils.put(getActivity(), "initbeforebean数据", JsonUtils.toJson(initBeforeBean));
        SDKPlugin.getInstance().initBeforeEvent(getActivity(), initBeforeBean);
    }

    /**
     * Runs after the oaid step, and again from the init-failure retry with an empty Bundle. Crash
     * reporting and the environment check start first. The channel SDK starts only if initSDK did
     * not already start it. The database worker is running before permissions are reported and
     * login helpers load.
     */
    private void initConfig(Activity activity, Bundle savedInstanceState) {
        int channel = 0;

        try {
            // A non-numeric channel ID leaves channel at 0 for the crash config instead of
            // stopping startup.
            channel = Integer.valueOf(NofBaseInfo.gChannelId).intValue();
        } catch (NumberFormatException e) {
            Log.e("nof", "initConfig:" + e.getMessage());
        }
        CrashConfig crashConfig = new CrashConfig.Builder().showLog(true).setExceptionCallback(new HandleExceptionCallback() {
            @Override
            public void onHandleException(Throwable throwable) {

            }
        }).setSleepSecond(3).setPlatform(10).setSdkVersion(NofVersion.getVersionCode() + "").setAppId(NofBaseInfo.gAppId).setChannel(channel).build();
        ZDCrash.getInstance().init(getActivity(), crashConfig);
        ZDCrash.getInstance().setOaid(NofBaseInfo.gOAId);
        CommonFunctionUtils.cleanAgentIdAndSiteId();
        initSafeManager(activity);
        if (!isShengHong() && !mIsAdvanceInitChannel) {
            LogUtil.e("init thrid");
            NofSDK.getInstance().init(activity);
        }
        mConnectSDKViewModel.reportInstall(activity);
        LogReportUtils.getDefault().onCreateReport(activity, savedInstanceState);
        mConnectSDKViewModel.loadUpdateData();
        // Fills the encrypted environment string synchronously only when initSafeManager's
        // callback has not already set it, so it is set before loadInitData runs. Any failure
        // leaves it empty.
        if (TextUtils.isEmpty(NofBaseInfo.gDes)) {
            try {
                String json = SafeLibUtil.env(activity).toString();
                LogUtil.e("当前运行环境 = " + json);
                NofBaseInfo.gDes = NofRSAUtils.encryptWithDefault(json);
            } catch (Exception e) {

            }
        }
        mConnectSDKViewModel.loadInitData(activity);
        initDb(activity);
        // Reports permissions as granted without asking. The three entries are meant to line up
        // with Constants.PERMISSIONS.
        onRequestPermissionsResult(1, Constants.PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        initThirdSDK();
    }

    /**
     * 初始化第三方SDK
     */
    private void initThirdSDK() {
        // A new map on each run, so a repeated initConfig replaces helpers from an earlier
        // attempt.
        mThirdLoginHelperHaspMap = new HashMap<>();
        // 引入拆分的微信模块
        try {
            // The helper class is looked up by name so its module stays optional. If the class is
            // absent or getInstance fails, the exception is ignored, the map stays empty and
            // isHasThirdLogin returns false.
            Class<?> wxHelperClazz = Class.forName("com.teldetro.wxlogin.ShWXLoginHelper");
            Method getInstanceMethod = wxHelperClazz.getDeclaredMethod("getInstance");
            // getInstance is static, so reflection ignores the class object passed as the
            // receiver.
            AbstractThirdLoginHelper thirdLoginHelper = (AbstractThirdLoginHelper) getInstanceMethod.invoke(wxHelperClazz);
            if (thirdLoginHelper != null) {
                thirdLoginHelper.init(NofConnectSDK.this.getActivity());
                mThirdLoginHelperHaspMap.put("wechat", thirdLoginHelper);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Opening a writable database makes it be created or upgraded now. The worker starts only if
     * it is not already running, so repeated initConfig calls reuse it.
     */
    private void initDb(Activity activity) {
        MyDatabaseHelper.getInstance(activity).getWritableDatabase();
        if (!getInstance().getTwWorker().isStarted()) {
            getInstance().getTwWorker().start();
        }
    }

    /**
     * Builds a one-button retry dialog that shows the code and message. While the network is down,
     * retry only shows a toast. Otherwise it repeats the pre-init request when isInitBefore is
     * true, or reruns initConfig, then closes the dialog. On one device brand running Android 12
     * or later, the text changes and a second button opens this app's system settings page.
     */
    public void showInitFailTipsDialog(final Activity activity, int ret, String msg, final boolean isInitBefore) {
        String showMsg = "亲爱的玩家，您好！初始化异常，请检查网络，如有需要请联系客服\n" + "错误码：" + ret + "\n" + msg;
        ShCommomDialog shCommomDialog = ShCommomDialog.getDefault().
                setContent(showMsg).
                setDiaCancelable(false)
                .setShowOneBtn(true)
                .setLeftBtnText("点击重试").setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
                                ToastUtils.toastShow(activity, "网络不可用");
                                return;
                            }
                            if (isInitBefore) {
                                requestInitBefore();
                            } else {
                                initConfig(activity, new Bundle());
                            }
                            ShCommomDialog.getDefault().dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        if (SystemUtil.getDeviceBrand().equals("Xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            showMsg = "亲爱的玩家，您好！初始化异常，请检查网络并重启应用，如使用MIUI13系统，请确实应用是否已允许联网权限，如有需要请联系客服\n" + "错误码：" + ret + "\n" + msg;
            shCommomDialog.setContent(showMsg);
            shCommomDialog.setRightBtnText("应用设置");
            shCommomDialog.setShowOneBtn(false);
            shCommomDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                }
            });
        }
        shCommomDialog.show(activity.getFragmentManager(), "initFailDialog");
    }

    /**
     * The callback is a dynamic proxy that handles only the onComplete call. Its first argument is
     * encrypted into NofBaseInfo.gDes before the simulator report is sent. Errors are printed and
     * skipped, and every call returns null.
     */
    private void initSafeManager(final Context context) {
        SafeLibUtil.env(context, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("onComplete")) {
                    if (args != null) {
                        String data = null;
                        try {
                            data = args[0].toString();
                            data = NofRSAUtils.encryptWithDefault(data);
                            NofBaseInfo.gDes = data;
                            mConnectSDKViewModel.reportSimulator(context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                return null;
            }
        }, getClass().getClassLoader());
    }

    /**
     * When the announcement carries an onKf value, the cached INITLOGINDATA JSON is rewritten with
     * it as the customer onkf, so later reads of that cache see it. The bean is passed to the
     * plugin in every case, even when it is null.
     */
    public void showAnnouncementDialog(AnnouncementBean announcementBean) {
        if (announcementBean != null && announcementBean.getData() != null && !TextUtils.isEmpty(announcementBean.getData().getOnKf())) {
            String initbodyStr = (String) NofUtils.get(getActivity(), "INITLOGINDATA", "");
            InitBean initBody = JsonUtils.fromJson(initbodyStr, InitBean.class);
            if (initBody != null && initBody.getData() != null && initBody.getData().getCustomer() != null) {
                initBody.getData().getCustomer().setOnkf(announcementBean.getData().getOnKf());
                NofUtils.put(getActivity(), "INITLOGINDATA", JsonUtils.toJson(initBody));
            }
        }
        SDKPlugin.getInstance().showAnnouncement(getActivity(), announcementBean);
    }

    /**
     * An empty user name in the session means no login yet, so the request without credentials is
     * used. Otherwise the name and session ID are sent with it.
     */
    public void startAnnouncementDia() {
        if (TextUtils.isEmpty(NofBaseInfo.gSessionObj.getUname())) {
            mConnectSDKViewModel.loadAnnouncementDialog("", "");
        } else {
            mConnectSDKViewModel.loadAnnouncementDialogAfterLogin(NofBaseInfo.gSessionObj.getUname(), NofBaseInfo.gSessionObj.getSessionid());
        }
    }

    /**
     * Reads the game ID, key, channel, QQ and WX app IDs and logo from manifest metadata into
     * NofBaseInfo; channel 0 becomes 67, as in isShengHong. requestrole is the MD5 of the key, the
     * current millis and a random number from 0 to 65534. For example, key "k", time 1000 and 42
     * hash "k100042".
     */
    private void setAppInfo(Activity activity) {
        NofAppInfo appInfo = new NofAppInfo();
        appInfo.setCtx(activity);
        appInfo.setAppId(ShHttpUtils.getIntFromMateData(activity, "NOF_GAME_ID") + "");
        appInfo.setAppKey(ShHttpUtils.getStringFromMateData(activity, "NOF_APP_KEY"));
        int channelId = ShHttpUtils.getIntFromMateData(activity, "NOF_CHANNELID");
        channelId = (channelId == 0 ? 67 : channelId);
        appInfo.setChannelId(channelId + "");
        appInfo.setQqAppId(ShHttpUtils.getStringFromMateData(activity, "NOF_QQAPPID"));
        appInfo.setWxAppId(ShHttpUtils.getStringFromMateData(activity, "NOF_WXAPPID"));
        appInfo.setTanwanLogo(ShHttpUtils.getStringFromMateData(activity, "NOF_LOGO"));
        NofBaseInfo.gAppId = appInfo.getAppId();
        NofBaseInfo.gAppKey = appInfo.getAppKey();
        NofBaseInfo.gWXAppId = appInfo.getWxAppId();
        NofBaseInfo.gQQAppId = appInfo.getQqAppId();
        NofBaseInfo.gChannelId = appInfo.getChannelId();
        NofBaseInfo.gTanwanLogo = appInfo.getTanwanLogo();
        long time = System.currentTimeMillis();
        NofBaseInfo.requestrole = MD5.getMD5String(appInfo.getAppKey() + time + (new Random().nextInt(65535)));
    }

    /**
     * Receives plugin events and feeds them back into NofSDK, so they reach the game by the same
     * route through mSDKListener as channel results.
     */
    private class PluginResultCallback implements PluginResultListener {
        @Override
        public void onAgreementAndPermissionSuccess() {
            if (mNofSDKAgreementCallBack != null) {
                mNofSDKAgreementCallBack.onAccept();
            }
        }

        @Override
        public void onLoginSuccess(String result, String channelId) {
            NofSDK.getInstance().onLoginResult(result, channelId);
        }

        /**
         * Reports code 38 to the game first, then runs the normal logout.
         */
        @Override
        public void onDeleteAccountSuccess() {
            NofSDK.getInstance().onResult(38, "delete account success");
            getInstance().sdkLogout(getInstance().getActivity());
        }

        @Override
        public void onLogout() {
            getInstance().sdkLogout(getInstance().getActivity());
        }

        @Override
        public void onUpdateLoginInfo() {
            mConnectSDKViewModel.updateLoginInfo(getActivity(), NofBaseInfo.gSessionObj.getSessionid());
        }

        /**
         * Sets the age and code 1 on the shared authentication bean before notifying any
         * registered authentication callback.
         */
        @Override
        public void onRealNameSuccess(int code, int age) {
            getAuthenticationBean().setAge(age);
            getAuthenticationBean().setCode(1);
            setAuthenticationSucc(code, "认证成功");
        }

        @Override
        public void onResult(int code, String message) {
            NofSDK.getInstance().onResult(code, message);
        }

        @Override
        public void deleteDatabaseOrder(NofPayParams nofPayParams) {
            getTwWorker().delDbOrderInfo(nofPayParams);
        }

        @Override
        public void checkOrderResult(int orderIdHashCode, String paymentInfo) {
            getTwWorker().checkOrderResult(orderIdHashCode, paymentInfo, 5000L);
        }
    }

    /**
     * Only result code 30060009 triggers an action, the plugin's login-overdue handling; this
     * listener ignores every other code.
     */
    private class BusinessErrorCodeListener implements NofHttpUtils.OnBusinessErrorCodeListener {
        @Override
        public void onErrorCodeNotice(int resultCode, String msg) {
            switch (resultCode) {
                case 30060009:
                    SDKPlugin.getInstance().loginOverdue(NofConnectSDK.this.getActivity());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the platform flag and requests the announcement. ShengHong or advance-init builds
     * report init code 1 at this point, which can itself start a waiting login. Other builds start
     * a waiting login only if the channel has already reported code 1.
     */
    public void loginTypeResult(String platform) {
        mLoginPlatformFlag = platform;
        startAnnouncementDia();
        LogUtil.i("mLoginPlatformFlag is " + mLoginPlatformFlag);
        if (isShengHong() || mIsAdvanceInitChannel) {
            NofSDK.getInstance().onResult(1, "init success");
            LogUtil.i("mLoginPlatformFlag is TW_PLATFORM");
        } else if (mIsChannelInitSuccess && clickFromLogin && !TextUtils.isEmpty(mLoginPlatformFlag)) {
            sdkLogin(getActivity());
        }
    }

    /**
     * Records the login request first, so that if the platform flag is still empty, a later init
     * result can retry it. Rapid repeats, as judged by IsFastClickUtils with 300L, are dropped.
     * ShengHong builds and the TWPLATFORM flag both use the in-house login with the NOF_CHANNELID
     * metadata value. Any other flag, such as THIRDPLATFORM, goes to the channel's login.
     */
    public void sdkLogin(final Activity activity) {
        LogUtil.e("sdkLogin");
        clickFromLogin = true;
        if (TextUtils.isEmpty(mLoginPlatformFlag)) {
            ToastUtils.toastShow(activity, "正在初始化，请稍后");
            return;
        }
        if (IsFastClickUtils.isFastClick(300L)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }
        LogUtil.e("TwBaseInfo.gTanwanLogo:" + NofBaseInfo.gTanwanLogo);
        if (isShengHong()) {
            tanwanLogin(activity, FromMateDataUtils.getObjectFromMateData(NofSDK.getInstance().getApplication(), "NOF_CHANNELID") + "");
        } else if (isTanwanLoginPlatform()) {
            tanwanLogin(activity, FromMateDataUtils.getObjectFromMateData(NofSDK.getInstance().getApplication(), "NOF_CHANNELID") + "");
        } else {
            // 渠道登录
            com.teldetro.sdk.plugin.NofUser.getInstance().login();
        }
    }

    private void twTencentLogin(final Activity activity, String tanwanLogo) {

    }

    private void qudaoLogin(Activity activity) {
    }

    private void tanwanLogin(final Activity activity, String channelId) {
        SDKPlugin.getInstance().sdkLogin(activity, channelId);
    }

    /**
     * Checks run in this order. Null params return silently. A missing user, empty token or user
     * ID 0 shows a not-logged-in toast. A mismatched user ID asks the player to log in again; for
     * example, user 123 against params "0123" fails, because "123" differs from "0123". Rapid
     * repeats are dropped. The pay switch is then fetched behind a loading dialog.
     */
    public void sdkPayV2(final Activity activity, NofPayParams nofPayParams) {
        if (nofPayParams == null) {
            return;
        }
        if (NofSDK.getInstance().getUser() == null || TextUtils.isEmpty(NofSDK.getInstance().getUser().getToken()) || NofSDK.getInstance().getUser().getUserID() == 0) {
            ToastUtils.toastShow(activity, "用户未登录");
            return;
        }


        if (!String.valueOf(NofSDK.getInstance().getUser().getUserID()).equals(nofPayParams.getUserId())) {
            ToastUtils.toastShow(activity, "账户信息异常，请重新登录");
            return;
        }

        if (IsFastClickUtils.isFastClick(300L)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }
        ShLoadingDialog.showDialogForLoading(mAcivity);
        OrderRepository.provide().loadPaySwitch(NofBaseInfo.gChannelId, CommonFunctionUtils.getSiteId(mAcivity), NofSDK.getInstance().getUser().getUsername(), new Contract.loadPaySwitchCallBack() {
            @Override
            public void onPaySwitch(SwitchPlatformBean switchPlatformBean) {
                ShLoadingDialog.cancelDialogForLoading();
                // Only a reply that arrives while no order is pending goes on to create one. A
                // reply that arrives while isGetOrder is still set shows the duplicate-order toast
                // instead.
                if (!isGetOrder) {
                    isGetOrder = true;
                    mPayPlatformFlag = switchPlatformBean.getData().getPlatform();
                    // ShengHong builds or platform 1 use the in-house order; any other platform
                    // uses the channel order.
                    if (isShengHong() || switchPlatformBean.getData().getPlatform() == 1) {
                        getOrder(activity, nofPayParams);
                    } else {
                        getOrderByChannel(activity, nofPayParams);
                    }
                } else {
                    ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String message) {
                ShLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(activity, "获取支付开关失败");
            }
        });

    }

    public void extraChanged(int requestCode, String result, Bundle extraObj) {
        NofSDK.getInstance().extraChanged(requestCode, result, extraObj);
    }

    public void setAuthenticationCallBack(AuthenticationCallBack authenticationCallBack) {
        this.authenticationCallBack = authenticationCallBack;
    }

    /**
     * Does nothing when no authentication callback has been registered.
     */
    public void setAuthenticationSucc(int ret, String msg) {
        if (authenticationCallBack != null) {
            authenticationCallBack.realNameAuthenticatSucc(ret, msg);
        }
    }

    /**
     * The user ID sent depends on the last pay-switch platform. Platform 1 or a ShengHong build
     * sends the main user ID; any other value sends the channel's SDK user ID.
     */
    public void getOrder(Activity activity, NofPayParams params) {
        String userId;

        if (mPayPlatformFlag == 1 || isShengHong()) {
            userId = NofSDK.getInstance().getUser().getUserID() + "";
        } else {
            userId = NofSDK.getInstance().getUser().getSdkUserID() + "";
        }

        mConnectSDKViewModel.createOrder(activity, userId, NofSDK.getInstance().getUser().getUsername(), params);
    }

    public void getOrderByChannel(Activity activity, NofPayParams params) {
        mConnectSDKViewModel.createOrderByChannel(activity, NofSDK.getInstance().getUser().getUserID() + "", NofSDK.getInstance().getUser().getUsername(), NofSDK.getInstance().getUser().getSdkUserID(), params);
    }

    public void getOrderSuccess(NofPayParams payParams, GetOrderResult result) {
        setOrderInfo(getActivity(), payParams, result.getData());
    }

    /**
     * Clears both pay flags after showing the limit tips, so a new order can be placed.
     */
    public void getOrderLimit(AntiOauthContent antiOauthContent, String msg) {
        SDKPlugin.getInstance().showAntiAddictionTips(getActivity(), antiOauthContent, msg);
        isGetOrder = false;
        Constants.ISPAYCALLBACK = false;
    }

    /**
     * Reports the failure through an event, an error dialog, a toast and a log report. It then
     * clears the pending-order and pay-result flags so the next payment starts fresh.
     */
    public void getOrderFail(int errCode, String errMsg) {
        Boom.create("pay").status(false).message(errCode + "," + errMsg).endEvent();
        isGetOrder = false;
        String showMsg = "亲爱的玩家，您好！下单异常，如有需要请联系客服\n" + "错误码：" + errCode + "\n" + errMsg;
        SDKPlugin.getInstance().showErrorDialogTips(getActivity(), showMsg);
        ToastUtils.toastShow(getActivity(), "下单失败，" + errMsg);
        LogReportUtils.getDefault().doPayErrorReport("下单失败", "", errMsg);
        Constants.ISPAYCALLBACK = false;
    }

    /**
     * A null order only clears the pending flag. Otherwise the pay-result flag is cleared and the
     * server's order ID and extension are copied into the params. The pay goes in-house when the
     * build is ShengHong, the order's lySwitch is 1 or the last platform was 1. Otherwise
     * lifecycle listeners are told of the purchase and the channel pay runs.
     */
    private void setOrderInfo(final Activity activity, NofPayParams nofPayParams, NofOrder order) {
        if (order != null) {
            Constants.ISPAYCALLBACK = false;
            nofPayParams.setOrderID(order.getOrderId());
            nofPayParams.setExtension(order.getExtension());
            if (isShengHong() || (order.getLySwitch() == 1 || mPayPlatformFlag == 1)) {
                tanWanPay(activity, nofPayParams, order);
            } else {
                FrameworkLifecycleProxy.of().onRequestPurchase(activity, Intention.of().setObj(nofPayParams));
                ShPay.getInstance().pay(nofPayParams);
            }
            isGetOrder = false;
        } else {
            isGetOrder = false;
        }
    }

    /**
     * After the in-house pay starts, the bind-phone dialog for the before-first-pay stage is
     * requested.
     */
    private void tanWanPay(final Activity activity, NofPayParams nofPayParams, NofOrder order) {
        SDKPlugin.getInstance().sdkPay(activity, nofPayParams, order);
        BindPhoneSwitchManager.getDefault().showdialog(activity, BindPhoneSwitchManager.BEFORE_FIRST_PAY);
    }

    /**
     * Non-ShengHong builds open the channel's center. ShengHong builds with no user, user ID 0 or
     * an empty token start the login instead of the user center.
     */
    public void startGameCenter() {
        LogUtil.i("startGameCenter");
        if (!isShengHong()) {
            com.teldetro.sdk.plugin.NofUser.getInstance().startGameCenter(NofBaseInfo.gChannelId);
        } else {
            if (NofSDK.getInstance().getUser() == null || NofSDK.getInstance().getUser().getUserID() == 0 || TextUtils.isEmpty(NofSDK.getInstance().getUser().getToken())) {
                NofAPI.getInstance().login(mAcivity);
                return;
            }
            SDKPlugin.getInstance().showUserCenterDialog(getActivity());
        }
    }

    /**
     * Non-ShengHong builds first forward every call to the channel, even one with an invalid type.
     * Types 0 to 6 are reported and saved; other types are only logged. A uid of "0" is replaced
     * by the logged-in user's ID when there is one.
     */
    public void submitExtendData(final Activity activity, NofUserExtraData nofUserExtraData) {
        if (!isShengHong()) {
            com.teldetro.sdk.plugin.NofUser.getInstance().submitExtraData(nofUserExtraData);
        }
        if ((nofUserExtraData.getDataType() >= 0) && (nofUserExtraData.getDataType() <= 6)) {
            String uid = nofUserExtraData.getUserID() + "";
            if (uid.equals("0") && NofSDK.getInstance().getUser() != null) {
                uid = NofSDK.getInstance().getUser().getUserID() + "";
            }
            mConnectSDKViewModel.roleReport(uid, NofSDK.getInstance().getUser() == null ? "nologin" : NofSDK.getInstance().getUser().getUsername() + "", nofUserExtraData);
            LogReportUtils.getDefault().submitExtendData(activity, nofUserExtraData);
            setUserExtraDataString(JsonUtils.toJson(nofUserExtraData));
            // For role creation, fields are checked in order, and the first empty or "0" value
            // names the error. Example: roleId "5" with roleName "0" gives the roleName error
            // without checking the server fields or uid.
            if (nofUserExtraData.getDataType() == NofUserExtraData.TYPE_CREATE_ROLE) {
                String errMsg = "";
                if (!TextUtils.isEmpty(nofUserExtraData.getRoleID()) && !"0".equals(nofUserExtraData.getRoleID())) {
                    if (!TextUtils.isEmpty(nofUserExtraData.getRoleName()) && !"0".equals(nofUserExtraData.getRoleName())) {
                        if (!TextUtils.isEmpty(nofUserExtraData.getServerID()) && !"0".equals(nofUserExtraData.getServerID())) {
                            if (!TextUtils.isEmpty(nofUserExtraData.getServerName()) && !"0".equals(nofUserExtraData.getServerName())) {
                                if (TextUtils.isEmpty(uid) || "0".equals(uid)) {
                                    errMsg = "userId不正确";
                                }
                            } else {
                                errMsg = "ServerName不正确";
                            }
                        } else {
                            errMsg = "ServerId不正确";
                        }
                    } else {
                        errMsg = "roleName不正确";
                    }
                } else {
                    errMsg = "roleId不正确";
                }
                if (!TextUtils.isEmpty(errMsg)) {
                    SDKPlugin.getInstance().showErrorDialogTips(getActivity(), errMsg);
                }
            }
        } else {
            Log.e("nof", "error datatype:" + nofUserExtraData.getDataType() + "!上报数据datatype不能大于6也不能小于0");
        }
    }

    /**
     * isSupportExit is false on ShengHong builds, so only non-ShengHong builds with THIRDPLATFORM
     * hand exit to the channel. Otherwise NOF_SHOW_EXIT_DIALOG metadata chooses between a
     * confirmation dialog and reporting code 34 at once.
     */
    public void sdkExit(final Activity activity) {
        LogUtil.i("exit");
        if ((!isShengHong() || isSupportExit()) && mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            LogUtil.i("isSupportExit");
            com.teldetro.sdk.plugin.NofUser.getInstance().exit();
        } else {
            LogUtil.i("onResultExit");
            if (ShHttpUtils.getBooleanFromMateData(activity, "NOF_SHOW_EXIT_DIALOG")) {
                LogReportUtils.getDefault().onIntervalReport("630");
                NofExitDiglogFragment nofExitDiglogFragment = new NofExitDiglogFragment(new NofExitDiglogFragment.TwExitListener() {
                    @Override
                    public void exitSuccess(int code) {
                        NofSDK.getInstance().onResult(34, "exit success");
                    }
                });
                nofExitDiglogFragment.show(activity.getFragmentManager(), "退出确认");
            } else {
                NofSDK.getInstance().onResult(34, "exit success");
            }
        }
    }

    /**
     * Auto-login is turned off first. ShengHong builds, or any flag other than THIRDPLATFORM, log
     * out on the server behind a loading dialog. Success clears local user data, reports code 8
     * and closes an open HomeMenuDialogFragment, while failure only hides the loading dialog.
     * Other cases go to the channel's logout.
     */
    public void sdkLogout(final Activity activity) {
        LogUtil.i("logout");
        NofUtils.put(activity.getApplicationContext(), "isautologin", false);
        LogReportUtils.getDefault().onIntervalReport("370");
        if (isShengHong() || !mLoginPlatformFlag.equals(THIRDPLATFORM)) {
            LogUtil.i("logout game inner");
            ShLoadingDialog.showDialogForLoading(activity);
            AccessRepository.provide().sdkLogout(NofBaseInfo.gSessionObj.getSessionid(), new com.teldetro.gamesdk.data.source.access.Contract.OnCommonCallback() {
                @Override
                public void onRequestSuccess(BaseDataV2 baseDataV2) {
                    ShLoadingDialog.cancelDialogForLoading();
                    setUserInfoNull();
                    NofSDK.getInstance().onResult(8, "logout success");
                    DialogFragment dialogFragment = (DialogFragment) NofConnectSDK.this.getActivity().getFragmentManager().findFragmentByTag("HomeMenuDialogFragment");
                    if (dialogFragment != null) {
                        dialogFragment.dismiss();
                    }
                }

                @Override
                public void onDataNotAvailable(int ret, String message) {
                    ShLoadingDialog.cancelDialogForLoading();
                }
            });
        } else {
            com.teldetro.sdk.plugin.NofUser.getInstance().logout();
        }

    }

    public void sdkDeleteAccount(final Activity activity) {
        SDKPlugin.getInstance().sdkDeleteAccount(activity, NofSDK.getInstance().getUser(), getInitBeforeBean());
    }

    /**
     * Returns false on ShengHong builds; otherwise asks the channel plugin whether it supports
     * "exit".
     */
    private boolean isSupportExit() {
        if (!isShengHong()) {
            return com.teldetro.sdk.plugin.NofUser.getInstance().isSupport("exit");
        } else {
            return false;
        }
    }

    /**
     * Clears the session info and the NofSDK user, blanks the user's fields if a user object is
     * still returned, and empties the stored role data. Called from the code 8 handling and from
     * sdkLogout's success path.
     */
    private void setUserInfoNull() {
        NofBaseInfo.gSessionObj.setInfoBean(getActivity(), null);
        NofSDK.getInstance().setUser(null);
        if (NofSDK.getInstance().getUser() != null) {
            NofSDK.getInstance().getUser().setExtension("");
            NofSDK.getInstance().getUser().setSdkUserID("");
            NofSDK.getInstance().getUser().setSdkUserName("");
            NofSDK.getInstance().getUser().setToken("");
            NofSDK.getInstance().getUser().setUserID(0);
            NofSDK.getInstance().getUser().setUsername("");
            NofSDK.getInstance().getUser().setSuc(false);
        }
        setUserExtraDataString("");
    }

    /**
     * Reads the cached INITLOGINDATA. An empty cache or a null parse result gives false; otherwise
     * the UI config's check value must be 1.
     */
    public boolean isCheck() {
        String logindata = (String) NofUtils.get(NofSDK.getInstance().getApplication(), "INITLOGINDATA", "");
        if (TextUtils.isEmpty(logindata)) {
            return false;
        }
        InitBean initBody = JsonUtils.fromJson(logindata, InitBean.class);
        return initBody != null && initBody.getData().getUiConfig().getCheck() == 1;
    }

    /**
     * Same cache read as isCheck, testing passportCheck instead.
     */
    public boolean isNeedVerification() {
        String logindata = (String) NofUtils.get(NofSDK.getInstance().getApplication(), "INITLOGINDATA", "");
        if (TextUtils.isEmpty(logindata)) {
            return false;
        }
        InitBean initBody = JsonUtils.fromJson(logindata, InitBean.class);
        return initBody != null && initBody.getData().getUiConfig().getPassportCheck() == 1;
    }

    @Deprecated
    public void onCreate(Bundle savedInstanceState) {
        NofSDK.getInstance().onCreate(savedInstanceState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        FrameworkLifecycleProxy.of().onActivityResult(getActivity(), requestCode, resultCode, data);
        NofSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onStart() {
        LogUtil.i("sdk onStart");
        FrameworkLifecycleProxy.of().onStart(getActivity());
        NofSDK.getInstance().onStart();
    }

    public void onPause() {
        LogUtil.i("sdk onPause");
        FrameworkLifecycleProxy.of().onPause(getActivity());
        NofSDK.getInstance().onPause();
        LogReportUtils.getDefault().onPauseReport();
    }

    /**
     * The framework proxy receives onResume only while a user is set.
     */
    public void onResume() {
        LogUtil.i("sdk onResume");
        NofSDK.getInstance().onResume();
        if (NofSDK.getInstance().getUser() != null) {
            FrameworkLifecycleProxy.of().onResume(getActivity());
        }
        LogReportUtils.getDefault().onResumeReport();
    }

    public void onNewIntent(Intent intent) {
        LogUtil.i("sdk onNewIntent");
        NofSDK.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onStop() {
        LogUtil.i("sdk onStop");
        NofSDK.getInstance().onStop();
        FrameworkLifecycleProxy.of().onStop(getActivity());
        LogReportUtils.getDefault().onStopReport();
    }

    public void onDestroy() {
        LogUtil.i("sdk onDestroy");
        NofSDK.getInstance().onDestroy();
        FrameworkLifecycleProxy.of().onDestroy(getActivity());
        LogReportUtils.getDefault().onDestroyReport();
    }

    public void onRestart() {
        LogUtil.i("sdk onRestart");
        NofSDK.getInstance().onRestart();
        LogReportUtils.getDefault().onRestartReport();
    }

    /**
     * initConfig also calls this with an all-granted result, so every listener here sees that
     * report too.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("sdk onRequestPermissionsResult");
        FrameworkLifecycleProxy.of().onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
        NofSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogReportUtils.getDefault().onRequestPermissionsResultReport(requestCode, permissions, grantResults);
    }

    /**
     * The framework proxy hears of configuration changes only on ShengHong builds.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.i("sdk onConfigurationChanged");
        NofSDK.getInstance().onConfigurationChanged(newConfig);
        if (isShengHong()) {
            FrameworkLifecycleProxy.of().onConfigurationChanged(getActivity());
        }
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        LogUtil.i("sdk onSaveInstanceState");
        NofSDK.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.i("sdk onWindowFocusChanged");
        NofSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * Wraps the code and message into a fixed tips text for the plugin's error dialog.
     */
    public void showErrorAuthResult(int errCode, String errMsg) {
        String tips = "亲爱的玩家，您好！登录异常[" + errCode + ":" + errMsg + "]，请尽快联系客服协助解决。";
        SDKPlugin.getInstance().showErrorDialogTips(getActivity(), tips);
    }

    /**
     * Maps the SDK's constants to sensor-driven Activity orientations and stores the result in
     * NofBaseInfo. PORTRAIT becomes SENSOR_PORTRAIT and LANDSCAPE becomes SENSOR_LANDSCAPE; AUTO
     * and any unknown value become SENSOR.
     */
    public void setScreenOrientation(int screenOrientation) {
        int realOrientation = 0;
        switch (screenOrientation) {
            case NofAPI.SCREEN_ORIENTATION_PORTRAIT:
                realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            case NofAPI.SCREEN_ORIENTATION_LANDSCAPE:
                realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            case NofAPI.SCREEN_ORIENTATION_AUTO:
                realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
            default:
                realOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        }
        NofBaseInfo.screenOrientation = realOrientation;
    }

    /**
     * True only for a ShengHong build, a pay code of 10, 11 or 33, and a pay result already seen
     * since the flag was last cleared.
     */
    private boolean isTanwanPayCallBack(int code) {
        return isShengHong() && (code == 10 || code == 33 || code == 11) && Constants.ISPAYCALLBACK;
    }

    public Activity getActivity() {
        return mAcivity;
    }

    public AuthenticationBean getAuthenticationBean() {
        return mAuthenticationBean;
    }

    /**
     * One shared bean, updated by onRealNameSuccess and read through getAuthenticationBean.
     */
    private final AuthenticationBean mAuthenticationBean = new AuthenticationBean();

    public InitBeforeBean getInitBeforeBean() {
        return mInitBeforeBean;
    }

    /**
     * Returns null for any type not loaded, which is every type except "wechat", and for "wechat"
     * too when its module is absent.
     */
    public AbstractThirdLoginHelper getThirdLoginHelper(String type) {
        return mThirdLoginHelperHaspMap.get(type);
    }

    public NofSDKAgreementCallBack getTwSDKAgreementCallBack() {
        return mNofSDKAgreementCallBack;
    }

    public String getUserExtraDataString() {
        return mUserExtraDataString;
    }

    public boolean isHasThirdLogin() {
        return !mThirdLoginHelperHaspMap.isEmpty();
    }

    /**
     * True only when the platform flag is exactly "1"; an empty flag or "0" gives false.
     */
    public boolean isTanwanLoginPlatform() {
        return TWPLATFORM.equals(mLoginPlatformFlag);
    }
}
