/*
 * Dialog fragment shown after a registration login. It displays the new account and password,
 * counts down three seconds on its button, and then closes itself. startDialog packs the
 * credentials and the server user name and uid into arguments, which initView reads. When storage
 * permission is not needed, it saves a screenshot once the first layout pass finishes. On destroy
 * it stops the timer and reports login and retention events. It prefers the SDK's current user and
 * falls back to the stored name and uid.
 */
package com.teldetro.gamesdk.internal.user;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.teldetro.gamesdk.base.AbsDialogFragmentViewController;
import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.CheckNeedPermissionStateUtils;
import com.teldetro.gamesdk.utils.ScreenshotUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.sdk.NofSDK;

public class RegisterSuccessDialog extends AbsDialogFragmentViewController implements View.OnClickListener {

    private static final String ACCOUNT = "account";
    private static final String PASSWORD = "password";
    private static final String USER_NAME = "username";
    private static final String UID = "uid";
    public static final String DIALOG_TAG = "twRegisterSuccessDialog";
    private CountDownTimer mCountDownTimer;
    private String mUserName;
    private String mUid;

    /**
     * commitAllowingStateLoss lets the add go through even after the activity has saved its state.
     * The commit runs asynchronously, so the dialog is not yet attached when this method returns.
     */
    public static void startDialog(Activity context, String account, String psd, String uname, String uid) {
        Bundle bundle = new Bundle();
        bundle.putString(ACCOUNT, account);
        bundle.putString(PASSWORD, psd);
        bundle.putString(USER_NAME, uname);
        bundle.putString(UID, uid);
        RegisterSuccessDialog registerSuccessDialog = new RegisterSuccessDialog();
        registerSuccessDialog.setArguments(bundle);
        FragmentManager fm = context.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(registerSuccessDialog, DIALOG_TAG);
        ft.commitAllowingStateLoss();
    }

    private TextView mTextViewTips;
    private TextView mTextViewAccount;
    private TextView mTextViewPassword;
    private Button mButtonOk;

    @Override
    public void initView(View view) {
        mTextViewTips = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_tips"));
        mTextViewAccount = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_account"));
        mTextViewPassword = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_password"));
        mButtonOk = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_btn_ok"));
        mButtonOk.setOnClickListener(this);
        // Not cancelable, so only the button or the end of the countdown closes it.
        setCancelable(false);
        String account = getArguments().getString(ACCOUNT);
        String password = getArguments().getString(PASSWORD);
        mUserName = getArguments().getString(USER_NAME);
        mUid = getArguments().getString(UID);
        // Each value is wrapped in a red font tag and rendered through Html.fromHtml.
        mTextViewAccount.setText(Html.fromHtml("账号：" + "<font color='#C30707'>" + account
                + "</font>"));
        mTextViewPassword.setText(Html.fromHtml("密码：" + "<font color='#C30707'>" + password
                + "</font>"));
        initCountDown();
        if (!CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(getActivity())) {
            // The screenshot waits for layout, so it captures the filled-in account and password.
            // The listener removes itself, so it fires once. If the copy throws, the error is
            // printed and the success toast is skipped.
            mTextViewTips.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        ScreenshotUtils.copytocustompicturelib(getActivity());
                        ToastUtils.toastShow(getActivity(), "截图已存至相册");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mTextViewTips.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            // Where storage permission is still needed, the tip is hidden but keeps its space in
            // the layout.
            mTextViewTips.setVisibility(View.INVISIBLE);
        }
    }

    private void initCountDown() {
        // Runs 3000 ms with 1000 ms ticks, and onFinish dismisses the dialog. Integer division
        // truncates the remaining time, so 2400 ms left shows as 2s on the button.
        mCountDownTimer = new CountDownTimer(3 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) (millisUntilFinished / 1000);
                mButtonOk.setText("进入游戏（" + seconds + "s）");
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonOk) {
            dismiss();
        }
    }

    @Override
    protected AbsViewModel provide() {
        return null;
    }

    @Override
    public String getLayoutId() {
        return "nof_dialog_register_success";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from calling dismiss on a destroyed fragment.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Prefers the SDK's current user for the reports. It falls back to the user name and uid
        // from the arguments when no user is set.
        if (NofSDK.getInstance().getUser() != null) {
            LogReportUtils.getDefault().onLoginResult(NofSDK.getInstance().getUser().getUsername(), NofSDK.getInstance().getUser().getUserID()+"");
            LogReportUtils.getDefault().onRetainedReport(NofSDK.getInstance().getUser().getUsername(), NofSDK.getInstance().getUser().getUserID()+"");
        } else {
            LogReportUtils.getDefault().onLoginResult(mUserName, mUid);
            LogReportUtils.getDefault().onRetainedReport(mUserName, mUid);
        }
    }
}
