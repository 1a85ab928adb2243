/*
 * Wraps the business, access and order repositories: each method starts one request, and its
 * callback routes the answer into the NofConnectSDK given at construction. The instance keeps one
 * piece of state, a flag that lets the login-platform choice be reported at most once per
 * instance. Install, simulator and role reports never touch NofConnectSDK; install and simulator
 * results are only logged, and the role report passes no callback. An announcement reaches
 * NofConnectSDK whether it loads or fails, and a failed login_confirm both tells the caller and
 * shows the login error tips.
 */
package com.teldetro.sdk.connect.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.gamesdk.data.source.access.AccessRepository;
import com.teldetro.gamesdk.data.source.business.Contract;
import com.teldetro.gamesdk.data.source.order.OrderRepository;
import com.teldetro.gamesdk.net.model.AnnouncementBean;
import com.teldetro.gamesdk.net.model.BackupDomainUrlBean;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.net.model.GetOrderResult;
import com.teldetro.gamesdk.net.model.GetTokenResult;
import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.net.model.InitBeforeBean;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.net.model.SwitchPlatformBean;
import com.teldetro.gamesdk.net.model.VersionUpdateBean;
import com.teldetro.gamesdk.net.service.BaseService;
import com.teldetro.gamesdk.source.business.BusinessRepository;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.CommonFunctionUtils;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.sdk.connect.NofConnectSDK;
import com.teldetro.sdk.plugin.SDKPlugin;

import de.greenrobot.event.EventBus;

/**
 * Runs NofConnectSDK's requests and hands each answer to the matching NofConnectSDK step. A failed
 * init_before or init opens the retry dialog.
 */
public class ConnectSDKViewModel {

    private static final String TAG = "ConnectSDKViewModel";

    /**
     * Every callback reports here; being final, one view model always serves the same
     * NofConnectSDK.
     */
    private final NofConnectSDK mConnectSDK;

    /**
     * Set only by reportLoginType; a repeated loadInitData on the same instance sees it and skips
     * the platform step.
     */
    private boolean mLoginTypeReported;

    public ConnectSDKViewModel(NofConnectSDK connectSDK) {
        mConnectSDK = connectSDK;
    }

    /**
     * On success the backup domains go to BaseService before requestDomainSuccess, so the next
     * step's requests can already use them.
     */
    public void loadDomainData(final Activity activity) {
        BusinessRepository.provide().loadDomainData(new Contract.GetDomainDataCallBack() {
            @Override
            public void onLoadDomainDataSuccess(BackupDomainUrlBean bean) {
                // A missing data block passes a null domain list rather than counting as a
                // failure.
                BaseService.setBackupDomains(bean.getData() == null ? null : bean.getData().getDomains());
                mConnectSDK.requestDomainSuccess();
            }

            @Override
            public void onDataNotAvailable(int ret, String message) {
                // Domain and init_before failures pass true as the last argument; init and
                // login_switch failures pass false.
                mConnectSDK.showInitFailTipsDialog(activity, ret, message, true);
            }
        });
    }

    /**
     * No activity parameter, so the failure dialog uses the SDK's current activity.
     */
    public void loadInitBeforeData() {
        BusinessRepository.provide().loadInitBeforeData(new Contract.GetInitBeforeDataCallBack() {
            @Override
            public void onInitBeforeDataLoad(InitBeforeBean bean) {
                mConnectSDK.requestInitBeforeSuccess(bean);
            }

            @Override
            public void onDataNotAvailable(int ret, String message) {
                mConnectSDK.showInitFailTipsDialog(mConnectSDK.getActivity(), ret, message, true);
            }
        });
    }

    /**
     * The activity is not used; either result is only logged, so a failed install report does not
     * stop startup.
     */
    public void reportInstall(Activity activity) {
        BusinessRepository.provide().reportInstall(new Contract.GetInstallCallBack() {
            @Override
            public void onInstallSuccess(BaseDataV2 data) {
                LogUtil.i(TAG, "install reported");
            }

            @Override
            public void onDataNotAvailable(int ret, String message) {
                LogUtil.e(TAG, "install report failed: " + ret + " " + message);
            }
        });
    }

    /**
     * The context is not used; either result is only logged.
     */
    public void reportSimulator(Context context) {
        BusinessRepository.provide().reportSimulator(new Contract.GetSimulatorCallBack() {
            @Override
            public void onReportSuccess(BaseDataV2 data) {
                LogUtil.i(TAG, "simulator reported");
            }

            @Override
            public void onDataNotAvailable(int ret, String message) {
                LogUtil.e(TAG, "simulator report failed: " + ret + " " + message);
            }
        });
    }

    /**
     * The update dialog shows only when the answer names a download.
     */
    public void loadUpdateData() {
        BusinessRepository.provide().loadUpdateData(new Contract.GetUpdateDataCallBack() {
            @Override
            public void onUpdateDataSuccess(VersionUpdateBean bean) {
                // A missing data block and an empty or null download path both skip the dialog
                // without a log line.
                if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getDownloadPath())) {
                    SDKPlugin.getInstance().showUpdate(mConnectSDK.getActivity(), bean);
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String message) {
                LogUtil.e(TAG, "force_update failed: " + ret + " " + message);
            }
        });
    }

    /**
     * Caches the init answer as INITLOGINDATA, then settles the login platform once: the SDK's own
     * for ShengHong, otherwise what login_switch answers.
     */
    public void loadInitData(final Activity activity) {
        BusinessRepository.provide().loadInitData(new Contract.GetInitCallBack() {
            @Override
            public void onInitSuccess(InitBean bean) {
                // The answer is cached before the once-only check, so a repeated init still
                // refreshes the stored copy.
                NofUtils.put(activity, "INITLOGINDATA", JsonUtils.toJson(bean));
                if (mLoginTypeReported) {
                    return;
                }
                // ShengHong skips the login_switch request and always reports the SDK's own login,
                // "1".
                if (NofConnectSDK.isShengHong()) {
                    reportLoginType("1");
                    return;
                }
                BusinessRepository.provide().loadLoginSwitch(NofBaseInfo.gChannelId, CommonFunctionUtils.getSiteId(activity),
                        new Contract.GetLoginSwitchCallBack() {
                            @Override
                            public void onLoginSwitch(SwitchPlatformBean switchBean) {
                                // Only platform 1 selects SDK login; a missing data block or any
                                // other value gives "0", so platform 2 reports "0".
                                boolean sdkLogin = switchBean.getData() != null && switchBean.getData().getPlatform() == 1;
                                reportLoginType(sdkLogin ? "1" : "0");
                            }

                            @Override
                            public void onDataNotAvailable(int ret, String message) {
                                // A failed login_switch opens the same dialog as a failed init,
                                // and no login type is reported.
                                mConnectSDK.showInitFailTipsDialog(activity, ret, message, false);
                            }
                        });
            }

            @Override
            public void onDataNotAvailable(int ret, String message) {
                mConnectSDK.showInitFailTipsDialog(activity, ret, message, false);
            }
        });
    }

    /**
     * The flag is set before loginTypeResult runs, so a call made again from inside that step is
     * ignored.
     */
    private void reportLoginType(String platform) {
        if (!mLoginTypeReported) {
            mLoginTypeReported = true;
            mConnectSDK.loginTypeResult(platform);
        }
    }

    /**
     * A failed request still reaches NofConnectSDK, with a null bean.
     */
    public void loadAnnouncementDialog(String uname, String sessionId) {
        // Both announcement requests share the callback below, so they end in the same
        // NofConnectSDK step.
        BusinessRepository.provide().loadAnnouncementDialog(uname, sessionId, announcementCallback());
    }

    public void loadAnnouncementDialogAfterLogin(String uname, String sessionId) {
        BusinessRepository.provide().loadAnnouncementDialogAfterLogin(uname, sessionId, announcementCallback());
    }

    /**
     * Builds a fresh callback per request; it keeps no state of its own.
     */
    private Contract.GetAnnouncementDialogCallback announcementCallback() {
        return new Contract.GetAnnouncementDialogCallback() {
            @Override
            public void onAnnouncementDialogSuccess(AnnouncementBean bean) {
                mConnectSDK.showAnnouncementDialog(bean);
            }

            @Override
            public void onDataNotAvailable(int ret, String message) {
                LogUtil.e(TAG, "announcement failed: " + ret + " " + message);
                // A null bean stands for no announcement; NofConnectSDK decides what to do with
                // it.
                mConnectSDK.showAnnouncementDialog(null);
            }
        };
    }

    /**
     * The activity is captured so the reloaded info is stored against it.
     */
    public void updateLoginInfo(final Activity activity, String sessionId) {
        AccessRepository.provide().loadLoginInfoData(sessionId, new com.teldetro.gamesdk.data.source.access.Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean data) {
                // Stored before posting, so a subscriber that reads gSessionObj already sees the
                // new data.
                NofBaseInfo.gSessionObj.setInfoBean(activity, data);
                // The user centre's account page shows the reloaded session (the bound phone).
                EventBus.getDefault().post(data);
            }

            @Override
            public void onLoginFail(int errorCode, String message, String url, String params) {
                // A failed reload only logs; the stored session keeps its earlier data.
                LogUtil.e(TAG, "user_info failed: " + errorCode + " " + message);
            }
        });
    }

    /**
     * login_confirm; a failure also shows the login error tips.
     */
    public void loginConfirm(String userName, String sessionId,
                             final com.teldetro.gamesdk.data.source.access.Contract.OnLoginConfirmCallback callback) {
        // Wraps the caller's callback: success passes straight through, and failure tells the
        // caller first and then shows the tips.
        AccessRepository.provide().loginConfirm(userName, sessionId, new com.teldetro.gamesdk.data.source.access.Contract.OnLoginConfirmCallback() {
            @Override
            public void onLoginSuccess(GetTokenResult result) {
                callback.onLoginSuccess(result);
            }

            @Override
            public void onLoginFail(int errorCode, String message, String url, String params) {
                callback.onLoginFail(errorCode, message, url, params);
                // Runs after the caller's onLoginFail, so the tips appear whatever the caller did.
                mConnectSDK.showErrorAuthResult(errorCode, message);
            }
        });
    }

    /**
     * The activity is not used; the order goes to the SDK's own endpoint.
     */
    public void createOrder(Activity activity, String userId, String userName, NofPayParams params) {
        OrderRepository.provide().loadOrder(userId, userName, params, orderCallback(params));
    }

    /**
     * As createOrder, but the request also carries the channel-side sdkUserId.
     */
    public void createOrderByChannel(Activity activity, String userId, String userName, String sdkUserId, NofPayParams params) {
        OrderRepository.provide().loadOrderByChannel(userId, userName, sdkUserId, params, orderCallback(params));
    }

    /**
     * An order the server refuses is a pay limit, shown with the server's message; a request that
     * fails is an order failure.
     */
    private com.teldetro.gamesdk.data.source.order.Contract.LoadOrderCallback orderCallback(final NofPayParams params) {
        // Captures params so getOrderSuccess receives the same order the request was made for.
        return new com.teldetro.gamesdk.data.source.order.Contract.LoadOrderCallback() {
            @Override
            public void onGetOrderSuccess(GetOrderResult result) {
                mConnectSDK.getOrderSuccess(params, result);
            }

            @Override
            public void onGetOrderFailData(GetOrderResult result) {
                // No params are passed on, only the server's error message.
                mConnectSDK.getOrderLimit(null, result.getErrorMessage());
            }

            @Override
            public void onDataNotAvailable(int ret, String message) {
                // A request failure carries the transport code and message instead of a server
                // answer.
                mConnectSDK.getOrderFail(ret, message);
            }
        };
    }

    /**
     * Sent without waiting for an answer.
     */
    public void roleReport(String userId, String userName, NofUserExtraData extraData) {
        // With a null callback, the answer, success or failure, is dropped.
        BusinessRepository.provide().roleReport(userId, userName, extraData, null);
    }
}
