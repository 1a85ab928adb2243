/*
 * Base class for the login screens, holding the success and failure handling they share. A screen
 * built with the Activity constructor keeps a weak reference to it, which getActivityReference
 * exposes and onFailShowOnUi needs for its dialog; the other constructors leave it null. onLogin,
 * onFail and onFailShowOnUi each close the loading dialog and report a "login" event through Boom.
 * isNeedVerification reads the cached init configuration.
 */
package com.teldetro.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.landebex.boom.Boom;
import com.teldetro.gamesdk.base.dialog.ShCommomDialog;
import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

public abstract class LoginFrameLayout extends FrameLayout {
    /**
     * Weak so a screen that outlives its Activity does not keep it reachable. It is null unless
     * the Activity constructor was used.
     */
    private WeakReference<Activity> activityWeakReference;

    public LoginFrameLayout(@NonNull Context context) {
        super(context);
    }

    public LoginFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoginFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public LoginFrameLayout(Activity context) {
        super(context);
        activityWeakReference = new WeakReference<>(context);
    }

    /**
     * Closes the loading dialog, saves account and password through LoginInfoUtils, and stores the
     * whole answer as the session info. Only then does it report the success event.
     */
    public void onLogin(LoginInfoBean loginInfoBean) {
        LoadingDialog.cancelDialogForLoading();
        LoginInfoUtils.addLoginInfoToSDCard(getActivityReference(), loginInfoBean.getData().getUname(),
                loginInfoBean.getData().getPwd(), true);
        // 存储用户信息
        NofBaseInfo.gSessionObj.setInfoBean(getContext(), loginInfoBean);
        // The event carries the login answer without the password.
        JsonObject loginJson = new Gson().toJsonTree(loginInfoBean).getAsJsonObject();
        // Gson builds the tree as a separate structure, so removing pwd here leaves loginInfoBean
        // itself untouched.
        loginJson.getAsJsonObject("data").remove("pwd");
        Boom.create("login").message(loginJson.toString()).endEvent();

    }

    /**
     * Toasts the error code followed by the error text and reports a failed login event carrying
     * "ret,error".
     */
    public void onFail(int ret, String error) {
        LoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getContext(), "错误码：" + ret + "  " + error);
        Boom.create("login").status(false).message(ret + "," + error).endEvent();

    }

    /**
     * Returns true only when the cached init data under INITLOGINDATA is non-empty, parses, and
     * has passportCheck equal to 1. An empty string, a parse that yields null, or any other
     * passportCheck value gives false.
     */
    public boolean isNeedVerification(Context context) {
        String logindata = (String) NofUtils.get(context, "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(logindata)) {
            InitBean initBean = JsonUtils.fromJson(logindata, InitBean.class);
            if (initBean != null) {
                if (initBean.getData().getUiConfig().getPassportCheck() == 1) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Reports the failure and closes the loading dialog before anything else. Without a weak
     * reference it falls back to a toast; if the Activity was already collected, it returns
     * silently. Otherwise it shows a cancelable one-button dialog on that Activity.
     */
    public void onFailShowOnUi(int ret, String message) {
        Boom.create("login").status(false).message(ret + "," + message).endEvent();
        LoadingDialog.cancelDialogForLoading();
        if (activityWeakReference == null) {
            ToastUtils.toastShow(getContext(), "context not a activity");
            return;
        }
        if (activityWeakReference.get() == null) {
            return;
        }
        String showMsg = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n"
                + "错误码：" + ret + "\n" + message;

        ShCommomDialog.getDefault()
                .setContent(showMsg)
                .setDiaCancelable(true)
                .setShowOneBtn(true)
                .setLiftClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Errors from dismissing are caught and printed rather than thrown out of
                        // the click handler.
                        try {
                            ShCommomDialog.getDefault().dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                })
                .show(activityWeakReference.get().getFragmentManager(), "onAuthResult");
    }

    public Activity getActivityReference() {
        // 非 Activity 构造时没有弱引用
        return activityWeakReference == null ? null : activityWeakReference.get();
    }
}
