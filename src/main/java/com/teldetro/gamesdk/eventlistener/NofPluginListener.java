/*
 * Concrete PluginListener that turns SDK flow steps into screens and side effects: agreement and
 * permission prompts, update and announcement dialogs, account deletion, bookkeeping after a
 * third-party login, payment hand-off, error tips, the floating view, phone binding,
 * anti-addiction, authentication and login-expiry prompts, and the user center. Most methods
 * receive the Activity whose fragment manager hosts their dialog; the constructor ignores its own
 * argument. State is shared through static session data in NofBaseInfo, the dialog returned by
 * ShCommomDialog.getDefault() and the fragment tag "HomeMenuDialogFragment", which
 * deleteAccountSuccess looks up to close a menu opened by sdkDeleteAccount or
 * showUserCenterDialog.
 */
package com.teldetro.gamesdk.eventlistener;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.landebex.boom.Boom;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.base.dialog.ShCommomDialog;
import com.teldetro.gamesdk.base.dialog.ShLoadingDialog;
import com.teldetro.gamesdk.data.source.access.AccessRepository;
import com.teldetro.gamesdk.data.source.access.Contract;
import com.teldetro.gamesdk.dialog.NofActivityDialog;
import com.teldetro.gamesdk.dialog.NofAntiOauthNoticeDialog;
import com.teldetro.gamesdk.dialog.NofNoticeBeforeLoginDialog;
import com.teldetro.gamesdk.dialog.NofTemporaryAgreementDialog;
import com.teldetro.gamesdk.dialog.VersionUpdateDialog;
import com.teldetro.gamesdk.floatView.NofFloatView;
import com.teldetro.gamesdk.internal.pay.NofPayContract;
import com.teldetro.gamesdk.internal.permission.PermissionDataManager;
import com.teldetro.gamesdk.internal.user.AuthenticationDialog;
import com.teldetro.gamesdk.internal.user.NofControlCenter;
import com.teldetro.gamesdk.internal.user.NofLoginControl;
import com.teldetro.gamesdk.internal.usercenter.dialog.BindPhoneTipsDialog;
import com.teldetro.gamesdk.internal.usercenter.dialog.NofHomeMenuDialogFragment;
import com.teldetro.gamesdk.net.model.AnnouncementBean;
import com.teldetro.gamesdk.net.model.AntiOauthContent;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.net.model.CheckBindPhoneBean;
import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.net.model.InitBeforeBean;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.net.model.NofOrder;
import com.teldetro.gamesdk.net.model.NofUser;
import com.teldetro.gamesdk.net.model.VersionUpdateBean;
import com.teldetro.gamesdk.onelogin.OneLoginManager;
import com.teldetro.gamesdk.source.business.BusinessRepository;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.FileManagerUtils;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.LoadingDialog;
import com.teldetro.sdk.NofSDK;
import com.teldetro.sdk.connect.NofConnectSDK;
import com.teldetro.sdk.plugin.PluginListener;
import com.teldetro.sdk.plugin.SDKPlugin;
import com.google.gson.Gson;

public class NofPluginListener extends PluginListener {





    public NofPluginListener(Activity activity) {
        super();
    }

    /**
     * Starts the agreement flow through a new PermissionDataManager. Its listener is attached
     * before initShowAgreementDialog runs. On success the result listener is told that agreement
     * and permissions are done, unless it is null, and a one-tap login token is fetched ahead of
     * time.
     */
    @Override
    public void initBeforeEvent(Activity activity, InitBeforeBean initBeforeBean) {
        PermissionDataManager permissionDataManager = new PermissionDataManager(initBeforeBean);
        permissionDataManager.setPermissionListener(new PermissionDataManager.PermissionListener() {
            @Override
            public void onPermissionManagerSuccess() {
                if (pluginResultListener!=null)
                    pluginResultListener.onAgreementAndPermissionSuccess();
                OneLoginManager.getInstance().getHelper().preGetToken();
            }
        });
        permissionDataManager.initShowAgreementDialog();
    }

    /**
     * Builds a separate manager with no listener, so finishing this permission dialog reports
     * nothing back through this class.
     */
    @Override
    protected void applyPermission(Activity activity, InitBeforeBean beforeBean) {
        new PermissionDataManager(beforeBean).preparePermissionDialog();
    }

    /**
     * Shows the temporary agreement only when the bean, its data and the once-detail are present
     * and winSwitch equals 1; any other case just logs.
     */
    @Override
    protected void showAgreement(Activity activity, InitBeforeBean beforeBean) {
        if (beforeBean != null && beforeBean.getData() != null && beforeBean.getData().getUserOnceDetail() != null
                && beforeBean.getData().getUserOnceDetail().getWinSwitch() == 1) {
            NofTemporaryAgreementDialog agreementDialog = new NofTemporaryAgreementDialog();
            agreementDialog.setData(beforeBean.getData());
            // Both button handlers are empty, so pressing either runs nothing from this class.
            agreementDialog.setOnButtonClickListener(new NofTemporaryAgreementDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick() {


                }

                @Override
                public void onRightButtonClick() {


                }
            });
            agreementDialog.setCancelable(false);
            agreementDialog.show(activity.getFragmentManager(), "TwTemporaryAgreementDialog2");
        } else {
            LogUtil.e("协议数据为 null 或没开启");
        }
    }

    /**
     * Expects a bean with non-null data; five of its fields are copied under fixed keys into the
     * dialog's arguments before it is shown.
     */
    @Override
    public void showUpdate(Activity activity, VersionUpdateBean versionUpdateBean) {
        VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("UpdateTip", versionUpdateBean.getData().getUpdateTip());
        bundle.putString("downloadPath", versionUpdateBean.getData().getDownloadPath());
        bundle.putString("versionName", versionUpdateBean.getData().getSdkVersionName());
        bundle.putString("UpdateType", versionUpdateBean.getData().getUpdateType());
        bundle.putString(VersionUpdateDialog.DOWNLOADTYPE, versionUpdateBean.getData().getDownloadType());
        versionUpdateDialog.setArguments(bundle);
        versionUpdateDialog.show(activity.getFragmentManager(), "versionUpdateDialog");
    }

    /**
     * The before-login item wins over the after-login item when both exist; with neither, the
     * method returns early and the reset-login notice below is skipped too.
     */
    @Override
    public void showAnnouncement(Activity activity, AnnouncementBean announcementBean) {
        if (announcementBean != null && announcementBean.getData() != null) {
            AnnouncementBean.Data.Item item = null;
            if (announcementBean.getData().getBfItem() != null) {
                item = announcementBean.getData().getBfItem();
            } else if (announcementBean.getData().getAfItem() != null) {
                item = announcementBean.getData().getAfItem();
            }
            if (item == null) {
                return;
            }
            // Nothing is shown unless show is 1. Type 1 opens the notice dialog, type 2 opens the
            // activity dialog with the item's aspect ratio, and other types show nothing. The item
            // URL doubles as the fragment tag.
            if (item.getShow() == 1) {
                if (item.getType() == 1) {
                    NofNoticeBeforeLoginDialog twNoticeDialog = new NofNoticeBeforeLoginDialog();
                    twNoticeDialog.show(activity.getFragmentManager(), item.getUrl());
                } else if (item.getType() == 2) {
                    NofActivityDialog nofActivityDialog = new NofActivityDialog();
                    Bundle bundle = new Bundle();
                    bundle.putFloat("aspect_ratio", item.getAspectRatio());
                    nofActivityDialog.setArguments(bundle);
                    nofActivityDialog.setCancelable(false);
                    nofActivityDialog.show(activity.getFragmentManager(), item.getUrl());
                }
            }
        }
        // Also runs when the bean or its data is null. A cancelResetLogin of 1 in the stored login
        // data brings up a one-button notice with its message. Any exception, such as missing
        // session data, is only printed.
        try {
            if (NofBaseInfo.gSessionObj.getInfoBean().getData() != null
                    && NofBaseInfo.gSessionObj.getInfoBean().getData().getCancelResetLogin() == 1) {
                ShCommomDialog.getDefault()
                        .setContent(NofBaseInfo.gSessionObj.getInfoBean().getData().getCancelResetMsg())
                        .setShowOneBtn(true)
                        .setLiftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShCommomDialog.getDefault().dismiss();
                            }
                        })
                        .show(activity.getFragmentManager(), "commonTips");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between two deletion paths. The first needs channel "1" and a stored init config
     * whose showBuoy is 0, and opens the user-center menu straight at the delete_account page.
     * Otherwise the logout detail from initBeforeBean drives a common dialog, so that bean must be
     * non-null on this path.
     */
    @Override
    protected void sdkDeleteAccount(Activity activity, NofUser user, InitBeforeBean initBeforeBean) {

        //删除账号申请
        String initBeanJson = (String) NofUtils.get(NofSDK.getInstance().getApplication(), "INITLOGINDATA", "");
        // A missing or unparsable stored config leaves initBean null, which rules out the menu
        // path.
        InitBean initBean = null;
        try {
            if (!TextUtils.isEmpty(initBeanJson)) {
                initBean = JsonUtils.fromJson(initBeanJson, InitBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (NofBaseInfo.gChannelId.equals("1") && initBean != null && initBean.getData() != null && initBean.getData().getUiConfig() != null && initBean.getData().getUiConfig().getShowBuoy() == 0) {
            NofHomeMenuDialogFragment homeMenuDialogFragment = new NofHomeMenuDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString(NofHomeMenuDialogFragment.ARGUMENTS_CHILD_JUMP, "delete_account");
            homeMenuDialogFragment.setArguments(bundle);
            homeMenuDialogFragment.show(activity, "HomeMenuDialogFragment");
        } else if (initBeforeBean.getData() != null && initBeforeBean.getData().getLogoutDetail() != null) {
            InitBeforeBean.DataDTO.LogOutDetailDTO logOutDetailDTO = initBeforeBean.getData().getLogoutDetail();
            // A winSwitch of 0 turns the deletion prompt off entirely.
            if (logOutDetailDTO.getWinSwitch() == 0) {
                return;
            }
            ShCommomDialog commomDialog = ShCommomDialog.getDefault();
            commomDialog.setTitle(logOutDetailDTO.getGameTitle());
            commomDialog.setContent(logOutDetailDTO.getGameText());
            // Type 2 asks for confirmation; any other type shows the title and text with a single
            // acknowledging button and sends no request.
            if (logOutDetailDTO.getType() == 2) {
                commomDialog.setShowOneBtn(false);
                commomDialog.setLeftBtnText("取消");
                commomDialog.setRightBtnText("确认账号注销");
                commomDialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm dialog closes and a loading dialog covers the request; both
                        // callbacks cancel the loading dialog before acting.
                        commomDialog.dismiss();
                        ShLoadingDialog.showDialogForLoading(activity);
                        AccessRepository.provide().deleteAccount(NofBaseInfo.gSessionObj.getUid(), NofBaseInfo.gSessionObj.getSessionid(), new Contract.OnCommonCallback() {

                            @Override
                            public void onRequestSuccess(BaseDataV2 dataV2) {
                                ShLoadingDialog.cancelDialogForLoading();
                                // On success the server-supplied commit text is what the follow-up
                                // dialog shows.
                                deleteAccountSuccess(activity, logOutDetailDTO.getCommitText(), dataV2);
                            }

                            @Override
                            public void onDataNotAvailable(int ret, String message) {
                                ShLoadingDialog.cancelDialogForLoading();
                                // Failure only toasts the returned code and message; no dialog
                                // follows.
                                ToastUtils.toastShow(activity, "错误码：" + ret + "  " + message);
                            }
                        });

                    }
                });
            } else {
                commomDialog.setLeftBtnText("确定");
                commomDialog.setShowOneBtn(true);
            }
            commomDialog.show(activity.getFragmentManager(), "deleteAccount1");
        }
    }

    /**
     * After a third-party login, stores the name and password through LoginInfoUtils, makes the
     * bean the current session info, reports a "login" event to Boom with the bean as JSON, sets
     * the "isautologin" and "savepsd" preferences to true, and starts the float view service with
     * the bean's reset and fcm values. The bean and its data must be non-null.
     */
    @Override
    public void thirdSDKLoginSuccessHandle(LoginInfoBean loginInfoBean) {
        LoginInfoUtils.addLoginInfoToSDCard(NofConnectSDK.getInstance().getActivity(), loginInfoBean.getData().getUname(),
                loginInfoBean.getData().getPwd(), true);
        NofBaseInfo.gSessionObj.setInfoBean(NofConnectSDK.getInstance().getActivity(), loginInfoBean);

        Boom.create("login").message(new Gson().toJson(loginInfoBean)).endEvent();
        NofUtils.put(NofConnectSDK.getInstance().getActivity(), "isautologin", true);
        NofUtils.put(NofConnectSDK.getInstance().getActivity(), "savepsd", true);
        NofLoginControl.getInstance().startFloatViewService(NofConnectSDK.getInstance().getActivity(),
                loginInfoBean.getData().getUname(), loginInfoBean.getData().getPwd(), true, "1",
                loginInfoBean.getData().getCancelResetLogin(), loginInfoBean.getData().getCancelResetMsg(), loginInfoBean.getData().isFcm());
    }


    /**
     * Closes a user-center menu found under the "HomeMenuDialogFragment" tag, then shows a
     * non-cancelable tip; the game hears of the deletion through onDeleteAccountSuccess only after
     * the user presses its button.
     */
    public void deleteAccountSuccess(Activity activity, String tips, BaseDataV2 dataV2) {
        DialogFragment dialogFragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("HomeMenuDialogFragment");
        if(dialogFragment!=null){
            dialogFragment.dismiss();
        }
        ShCommomDialog dialog = ShCommomDialog.getDefault();
        dialog.setDiaCancelable(false)
                .setContent(tips)
                .setShowOneBtn(true)
                .setLeftBtnText("确 定")
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        SDKPlugin.getInstance().getPluginResultListener().onDeleteAccountSuccess();
                    }
                })
                .show(activity.getFragmentManager(), "deleteSuccess");

    }

    @Override
    protected void sdkLogin(Activity activity, String channelId) {
        NofLoginControl.getInstance().login(activity, channelId);
    }

    /**
     * The passed params object is changed in place: the order id and voucher from the created
     * order are written into it before payment starts.
     */
    @Override
    protected void sdkPay(Activity activity, NofPayParams params, NofOrder nofOrder) {
        params.setOrderID(nofOrder.getOrderId());
        params.setVoucher(nofOrder.getVoucher());
        NofControlCenter.getInstance().pay(activity, params);
    }


    /**
     * Skipped while the default common dialog is added, visible or being removed, so a second
     * error does not stack another dialog on one already shown.
     */
    @Override
    protected void showErrorDialogTips(Activity activity, String tips) {
        if (!ShCommomDialog.getDefault().isAdded() && !ShCommomDialog.getDefault().isVisible() && !ShCommomDialog.getDefault().isRemoving()) {
            ShCommomDialog.getDefault().setContent(tips)
                    .setShowOneBtn(true)
                    .setDiaCancelable(false)
                    .setClickTitleListern(new View.OnClickListener() {
                        public long startClickTime = 0;
                        int clickCount = 0;

                        @Override
                        public void onClick(View v) {
                            long nextClickTime = System.currentTimeMillis();
                            // The first tap only records its time and counts as 1.
                            if (startClickTime <= 0) {
                                startClickTime = System.currentTimeMillis();
                                clickCount++;
                            } else {
                                // A tap within 600 ms of the previous one counts. A slower tap
                                // resets both fields to 0 and is not counted itself, so the next
                                // tap starts again at 1. For example, six taps 400 ms apart give
                                // the warning on the fourth and the deletion on the sixth.
                                if (nextClickTime - startClickTime < 600) { //每次点击间隔小于600毫秒才累计
                                    startClickTime = System.currentTimeMillis();
                                    clickCount++;
                                    // At 6 the locally stored agent id and site id are deleted and
                                    // the dialog closes; at 4 only a warning toast appears.
                                    if (clickCount == 6) {
                                        FileManagerUtils.delLocalAgentId(activity);
                                        FileManagerUtils.delLocalSiteId(activity);
                                        Toast.makeText(activity, "您已删除本地广告位和渠道位", Toast.LENGTH_SHORT).show();
                                        ShCommomDialog.getDefault().dismiss();
                                    } else if (clickCount == 4) {
                                        Toast.makeText(activity, "您即将删除本地广告位和渠道位", Toast.LENGTH_SHORT).show();


                                    }
                                } else {
                                    startClickTime = 0;
                                    clickCount = 0;
                                }
                            }
                        }
                    })
                    .show(activity.getFragmentManager(), "onAuthResult");
        }
    }

    /**
     * The three float-view hooks forward to the NofFloatView instance: start it with the activity,
     * show its pop-up, and destroy it.
     */
    @Override
    protected void initFloatView(Activity activity) {
        NofFloatView.getInstance().startFloatView(activity);
    }

    @Override
    protected void showFloatView(Activity activity) {
        NofFloatView.getInstance().showPop();
    }

    @Override
    protected void destroyFloatView(Activity activity) {
        NofFloatView.getInstance().onDestroyFloatView();
    }


    /**
     * Asks the server whether to prompt phone binding for the last payment, passing its amount as
     * text and its order id. A loading dialog covers the request, and both callbacks cancel it.
     * The tips dialog appears only when data and its tips exist and playero equals "dialog"
     * exactly; a failure shows nothing.
     */
    @Override

    protected void showBindPhoneDialog(Activity activity) {
        //请求 绑定手机
        LoadingDialog.showDialogForLoading(activity);
        BusinessRepository.provide().checkRequestBindPhone("" + NofPayContract.lastPayMoney, NofPayContract.lastPayOrderId, new com.teldetro.gamesdk.data.source.business.Contract.GetBindPhoneCallBack() {

            @Override
            public void onBindPhoneData(CheckBindPhoneBean checkBindPhoneBean) {
                LoadingDialog.cancelDialogForLoading();
                if (checkBindPhoneBean.getData() != null && checkBindPhoneBean.getData().getDataTips() != null) {
                    if (checkBindPhoneBean.getData().getPlayero().equals("dialog")) {
                        BindPhoneTipsDialog bindPhoneTipsDialog = new BindPhoneTipsDialog();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(BindPhoneTipsDialog.KEY_CHECK_BIND_PHONE_DATA, checkBindPhoneBean.getData().getDataTips());
                        bindPhoneTipsDialog.setArguments(bundle);
                        bindPhoneTipsDialog.show(activity, "BindPhoneTipsDialog");
                    }
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String message) {
                LoadingDialog.cancelDialogForLoading();
            }
        });

    }

    @Override
    protected void showAntiAddictionTips(Activity activity, AntiOauthContent oauthContent, String message) {
        NofAntiOauthNoticeDialog.show(activity, oauthContent, message);
    }

    /**
     * The authentication dialog is created with an empty first argument; canClose is passed
     * through unchanged.
     */
    @Override
    protected void showAuthenticationDialog(Activity activity, boolean canClose) {
        AuthenticationDialog authenticationDialog = AuthenticationDialog.newInstance("", canClose);
        authenticationDialog.show(activity.getFragmentManager(), "twAuthenticationDialog");
    }

    /**
     * A non-cancelable one-button notice; pressing it dismisses the dialog and then logs out
     * through NofConnectSDK, so the session ends only after the user acknowledges.
     */
    @Override
    protected void loginOverdue(Activity activity) {

        ShCommomDialog.getDefault().setDiaCancelable(false)
                .setContent("登录过期，请重新登录")
                .setShowOneBtn(true)
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShCommomDialog.getDefault().dismiss();
                        NofConnectSDK.getInstance().sdkLogout(activity);
                    }
                })
                .show(activity.getFragmentManager(), "loginOverdueDialog");
    }


    /**
     * Uses the same tag that deleteAccountSuccess looks up, so a successful deletion closes this
     * menu.
     */
    @Override
    protected void showUserCenterDialog(Activity activity) {
        new NofHomeMenuDialogFragment().show(activity, "HomeMenuDialogFragment");
    }
}
