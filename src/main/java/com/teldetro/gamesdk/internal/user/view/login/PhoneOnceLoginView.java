/*
 * Runs the one-tap phone login inside a login dialog. Each time the view becomes visible, it reads
 * the cached register-hidden flag, installs a listener on the OneLoginManager helper and requests
 * a token with the agreement page, that flag and the back option. The listener shrinks the
 * fragment tagged logindialog to 70% when the auth screen opens and restores it before switching
 * to another login path. Switching is done by posting LoginEvents. A granted token goes through
 * postLogin to PhoneOneLoginViewModel.oneLogin, and the public loginSuccess and requestFail
 * methods handle the outcome. dialogWidth and dialogHeight keep the dialog's original size, so
 * both animations scale from it.
 */
package com.teldetro.gamesdk.internal.user.view.login;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.FragmentManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.event.LoginEvent;
import com.teldetro.gamesdk.internal.user.NofLoginControl;
import com.teldetro.gamesdk.internal.user.model.login.PhoneOneLoginViewModel;
import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.net.service.BaseService;
import com.teldetro.gamesdk.onelogin.AbstractTwOneLoginListener;
import com.teldetro.gamesdk.onelogin.OneLoginManager;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShLogUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.widget.LoadingDialog;
import com.teldetro.sdk.NofSDK;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 一键登陆页
 */

public class PhoneOnceLoginView extends FrameLayout {
    private FragmentManager manager;
    private PhoneOneLoginViewModel mOneLoginViewModel;
    /**
     * Set from the window's layout params on the first narrow and kept afterwards, so reset scales
     * back to the size from before any shrinking.
     */
    private int dialogWidth, dialogHeight;//记录Dialog 的宽高
    private WeakReference<Activity> weakReference;//上下文
    //是否隐藏注册按钮
    private boolean regHidden = false;
    //是否显示顶部返回
    private boolean showBack = false;

    /**
     * Only inflates the layout and creates the view model; the token request waits for
     * onVisibilityAggregated. showBack is passed unchanged to every requestToken call.
     */
    public PhoneOnceLoginView(@NonNull Activity context, boolean showBack) {
        super(context);
        this.showBack = showBack;
        weakReference = new WeakReference<>(context);
        manager = weakReference.get().getFragmentManager();
        inflate(context, ShUtils.addRInfo("layout", "nof_view_phone_one_login"), this);
        mOneLoginViewModel = new PhoneOneLoginViewModel(this);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        ShLogUtils.i("onVisibilityAggregated:" + isVisible);
        // Runs on every change to visible, not only the first, so the listener is installed again
        // and a new token request is made each time the view is shown.
        if (isVisible) {
            initView();
        }
    }

    /**
     * 初始化页面，增加本机号码校验监听
     */
    private void initView() {
        //顶部注册按钮是否隐藏
        try {
            // A missing data or uiConfig section throws inside this try and is caught, leaving
            // regHidden as it was. regHidden is only ever switched to true here.
            String logindata = (String) NofUtils.get(weakReference.get(), "INITLOGINDATA", "");
            if (!TextUtils.isEmpty(logindata)) {
                InitBean initBean = JsonUtils.fromJson(logindata, InitBean.class);
                if (initBean != null && initBean.getData().getUiConfig().getRegHidden() == 1) {
                    regHidden = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener is installed before the requestToken call at the end of this method, so
        // that request's callbacks reach this view.
        OneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(new AbstractTwOneLoginListener() {
            @Override
            public void onAuthActivityCreate() {
                // The hosting dialog is looked up by fragment tag; if none is found, nothing is
                // resized.
                BaseDialogFragment loginDialog = (BaseDialogFragment) manager.findFragmentByTag("logindialog");
                if (loginDialog != null) {
                    narrow(loginDialog);
                }
            }

            /**
             * 预取号回调
             * @param result
             * @param needGoAuth 是否需要拉起授权页
             */
            @Override
            public void onPreGetTokenSuccess(String result, boolean needGoAuth) {
                LogUtil.e("预取号成功 = " + result + " 是否需要拉起授权 = " + needGoAuth);
                // When needGoAuth is false, the pre-fetch result is only logged and no auth screen
                // is opened from this callback.
                if (!needGoAuth) {
                    return;
                }
                //这里是预登录成功的  直接拉起授权
                //判断是否拉起授权
                OneLoginManager.getInstance().getHelper().requestToken(weakReference.get(), BaseService.XIEYIHTML, regHidden, showBack);
            }

            @Override
            public void onPreGetTokenFail(int code, String message) {
                //预登录失败
                LogUtil.e("预取号失败");
            }

            // A granted token, with its processId and authcode, goes straight to postLogin, which
            // shows a loading dialog before the server login.
            @Override
            public void onRequestTokenSuccess(String processId, String token, String authcode) {
                //调用自己服务器的登录接口上传token登录
                postLogin(processId, token, authcode);
            }

            @Override
            public void onRequestTokenFail(int code, String message) {
                // Token failure is passed only to the base listener; this view shows no message
                // and does not resize the dialog.
                super.onRequestTokenFail(code, message);
            }
            /**
             * 手机一键登录界面操作事件回调
             * action 1 - 账号登陆 2 - 用户注册 3 - 手机号码登录 4 - 返回 5 - 关闭
             */
            @Override
            public void onOperationEvent(int action) {
                // Actions 1 to 4 first call reset to scale the dialog from 70% back to its saved
                // size, then post LoginEvents with codes 12, 13, 11 and 19 respectively. Action 5
                // posts code 1 without resizing, and any other action value is ignored.
                if (action == 1) {
                    reset();
                    //跳转到 账号登陆
                    EventBus.getDefault().post(new LoginEvent("account login", 12));
                } else if (action == 2) {
                    reset();
                    //跳转到注册
                    EventBus.getDefault().post(new LoginEvent("account register", 13));
                } else if (action == 3) {
                    reset();
                    //跳转到手机号码登录
                    EventBus.getDefault().post(new LoginEvent("phone login", 11));
                }else if (action==4){
                    reset();
                    EventBus.getDefault().post(new LoginEvent("back",19));
                }else if (action==5){
                    //点击登录界面的关闭按钮
                    EventBus.getDefault().post(new LoginEvent("dismiss",1));
                }
            }
        });
        OneLoginManager.getInstance().getHelper().requestToken(weakReference.get(), BaseService.XIEYIHTML, regHidden, showBack);
    }


    private void postLogin(String processId, String token, String authCode) {
        // The loading dialog uses the context from NofSDK.getInstance() and is cancelled in both
        // loginSuccess and requestFail.
        LoadingDialog.showDialogForLoading(NofSDK.getInstance().getContext(), "登陆中...", true);
        mOneLoginViewModel.oneLogin(processId, token, authCode);
    }


    /**
     * The cast of NofBaseInfo.gContext to Activity below requires that global context to be an
     * Activity when this runs.
     */
    public void loginSuccess(LoginInfoBean results) {
        LoadingDialog.cancelDialogForLoading();
        LoginInfoUtils.addLoginInfoToSDCard(getContext(), results.getData().getUname(), results.getData().getPwd(), true);
        NofUtils.put(getContext(), "isautologin", true);
        NofUtils.put(getContext(), "savepsd", true);
        NofBaseInfo.gSessionObj.setInfoBean(getContext(), results);
        NofLoginControl.getInstance().startFloatViewService((Activity) NofBaseInfo.gContext, results.getData().getUname(), results.getData().getPwd(), true, "1", results.getData().getCancelResetLogin(), results.getData().getCancelResetMsg(), results.getData().isFcm());
    }

    /**
     * @param code
     * @param message
     * @param url
     * @param params  错误上报
     */
    public void requestFail(int code, String message, String url, String params) {
        // Cancels the loading dialog, posts code 1, shows the server message, and reports the
        // error with type 1 plus the request url and params.
        LoadingDialog.cancelDialogForLoading();
        EventBus.getDefault().post(new LoginEvent("dismiss", 1));
        ToastUtils.toastShow(getContext(), message);
        LogReportUtils.getDefault().onLoginErrorReport(1, code, message, url, params);
    }

    /**
     * 变窄
     */
    private void narrow(BaseDialogFragment dialog) {
        // The window size is read only while no size is saved, so repeated narrowing scales from
        // the original rather than from an already shrunk size; for example, a 1000x600 window
        // animates down to 700x420.
        WindowManager.LayoutParams wl = (dialog.getDialog()).getWindow().getAttributes();
        if (dialogWidth == 0 || dialogHeight == 0) {
            dialogWidth = wl.width;
            dialogHeight = wl.height;

        }
        ValueAnimator narrow = ValueAnimator.ofFloat(1, 0.7f);
        dialogAnimation(dialog, narrow);

    }

    /**
     * 重置大小
     */
    private void reset() {
        // Scales from 0.7 back to 1 of the saved size; in the example above, the window returns
        // from 700x420 to 1000x600.
        BaseDialogFragment loginDialog = (BaseDialogFragment) manager.findFragmentByTag("logindialog");
        if (loginDialog != null) {
            ValueAnimator scale = ValueAnimator.ofFloat(0.7f, 1);
            dialogAnimation(loginDialog, scale);
        }
    }

    private void dialogAnimation(final BaseDialogFragment dialog, ValueAnimator animator) {
        // Each frame sets the window layout to the saved width and height times the animated
        // fraction, truncated to int; with a 10 ms duration the resize is almost immediate.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 额外的可以通过估值器的计算获取比例，对应的耗时应该为ani的持续时间
                float animatorValue = Float.valueOf("" + animation.getAnimatedValue());
                (dialog.getDialog()).getWindow().setLayout((int) (dialogWidth * animatorValue), (int) (dialogHeight * animatorValue));
            }
        });
        animator.setTarget(dialog);
        animator.setDuration(10);
        animator.start();
    }
}
