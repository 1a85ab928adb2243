/*
 * Shows a phone-number login form in which one button asks the server to text a code for the typed
 * number and the other sends that code to complete login. The code request saves the server reply
 * in mResult, and login needs its session id, so a code must be requested first. On success the
 * returned credentials go to NofLoginControl with NofBaseInfo.gChannelId to start the floating
 * view service. Login runs without any agreement check or extra verification step.
 */
package com.teldetro.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.teldetro.gamesdk.internal.user.NofLoginControl;
import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.net.http.CallBackAdapter;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.model.CommentHttpResult;
import com.teldetro.gamesdk.net.model.LoginReturn;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.widget.CountDownTimerButton;
import com.teldetro.gamesdk.widget.LoadingDialog;

public class NofLoginByPhoneNunView_qudao extends FrameLayout implements
        View.OnClickListener {

    /**
     * In the Context-only constructor inflate is given this as root and returns this view, so
     * mView is the FrameLayout itself.
     */
    private final View mView;

    private EditText mET_PhoneNumInput;

    private EditText mET_VerificationCodeInput;

    private CountDownTimerButton mBtn_GetVerificationCode;

    private Button mBtn_LoginByPhoneNum;

    /**
     * Null until a code request succeeds; login reads its session id, and each later successful
     * request replaces it.
     */
    private CommentHttpResult mResult;
    private Activity mActivity;

    public NofLoginByPhoneNunView_qudao(Context context,
                                   AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, ShUtils.addRInfo("layout", "nof_login_phonenum_qudao"), null);
    }

    public NofLoginByPhoneNunView_qudao(Context context) {
        super(context);
        // The cast requires an Activity context; mActivity is used for toasts and the loading
        // dialog.
        mActivity = (Activity) context ;
        mView = inflate(context, ShUtils.addRInfo("layout", "nof_login_phonenum_qudao"), this);
        initView();

    }

    private void initView() {
        mET_PhoneNumInput = (EditText) mView.findViewById(ShUtils.addRInfo("id","tanwan_phonenum_input"));
        mET_VerificationCodeInput = (EditText) mView.findViewById(ShUtils.addRInfo("id","tanwan_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(ShUtils.addRInfo("id","tanwan_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) mView.findViewById(ShUtils.addRInfo("id","tanwan_btn_login_phonenum"));

        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBtn_GetVerificationCode) {
            getVerificationCode();
        } else if (v == mBtn_LoginByPhoneNum) {
            doPhoneLogin();
        }
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        LoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);
        // Posts get_login_phone_code with the phone field text exactly as typed; nothing is
        // validated here, so an empty field is sent empty.
        NofHttpUtils.getInstance().postBASE_URL().addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .build().execute(new CallBackAdapter<CommentHttpResult>(CommentHttpResult.class) {
            @Override
            protected void onNext(CommentHttpResult result) {
                // The countdown only starts after the server accepts the request, so a failed send
                // leaves the button usable.
                mBtn_GetVerificationCode.startTimer();
                mResult = result;
                ToastUtils.toastShow(mActivity, "发送验证码成功");
            }

            @Override
            protected void onError(int code, String msg) {
                ToastUtils.toastShow(mActivity, msg);
            }
        });
    }

    /**
     * 手机登录
     */
    private void doPhoneLogin() {
        // With no stored reply there is no session id, so the user is asked to request a code
        // first and nothing is sent.
        if (mResult != null) {
            LoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            NofHttpUtils.getInstance().postBASE_URL().addDo("check_login_phone_code")
                    .addParams("phpsessid", mResult.getSessionid())
                    .addParams("code", mET_VerificationCodeInput.getText().toString())
                    .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onNext(LoginReturn loginReturn) {
                    // Passes NofBaseInfo.gChannelId as the fifth argument, and the Activity held
                    // in NofBaseInfo.gContext, which must be an Activity for the cast to succeed.
                    NofLoginControl.getInstance().startFloatViewService((Activity) NofBaseInfo.gContext,
                            loginReturn.getUname(), loginReturn.getPwd(), true, NofBaseInfo.gChannelId, loginReturn.getCancel_reset_login(), loginReturn.getCancel_reset_msg(), true);
                    // A reg value of 1 reports a registration with the returned user name and uid.
                    if (loginReturn.getReg() == 1) {
                        LogReportUtils.getDefault().onRegisterReport(loginReturn.getUname(), loginReturn.getUid());
                    }
                }

                @Override
                protected void onError(int code, String msg) {
                    // Server or network errors are only shown as a toast; this class sends no
                    // login-error report.
                    ToastUtils.toastShow(mActivity, msg);
                }
            });
        } else {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        }
    }

}
