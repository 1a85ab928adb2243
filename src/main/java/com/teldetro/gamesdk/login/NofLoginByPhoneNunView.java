/*
 * Shows a phone-number login form in which one button asks the server to text a code for the typed
 * number and the other sends that code back to complete login. The code request stores the server
 * reply in mResult, and doPhoneLogin needs its session id, so a code must be requested before
 * login can proceed. When the SDK enables agreement checking, an agreement row with a checkbox and
 * a link is shown, and login is refused until the box is ticked. When the SDK requires extra
 * verification, a VerificationCodeManager check runs first and only its success continues to
 * login.
 */
package com.teldetro.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.activity.NofCommonWebActivity;
import com.teldetro.gamesdk.internal.user.NofLoginControl;
import com.teldetro.gamesdk.internal.user.VerificationCodeManager;
import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.net.http.CallBackAdapter;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.model.CommentHttpResult;
import com.teldetro.gamesdk.net.model.LoginReturn;
import com.teldetro.gamesdk.net.service.BaseService;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.widget.CountDownTimerButton;
import com.teldetro.gamesdk.widget.LoadingDialog;
import com.teldetro.sdk.connect.NofConnectSDK;

@Deprecated
public class NofLoginByPhoneNunView extends FrameLayout implements
        View.OnClickListener {

    /**
     * In the Context-only constructor inflate is given this as root, so it returns this view and
     * lookups through mView search the attached layout.
     */
    private final View mView;

    private EditText mET_PhoneNumInput;

    private EditText mET_VerificationCodeInput;

    private CountDownTimerButton mBtn_GetVerificationCode;

    private Button mBtn_LoginByPhoneNum;

    /**
     * Reply to the last successful code request; it stays null until one succeeds and is only
     * replaced, never cleared, so login sends the session id from the most recent successful
     * request.
     */
    private CommentHttpResult mResult;
    private Activity mActivity;

    private View ilAcceptAgreement;       //协议
    private CheckBox tanwan_cb_accept_agreement;  //是否同意协议
    private TextView tanwan_tv_accept_agreement;     //协议内容

    public NofLoginByPhoneNunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, ShUtils.addRInfo("layout", "nof_login_phonenum"), null);
    }

    public NofLoginByPhoneNunView(Context context) {
        super(context);
        // The cast means this constructor must be given an Activity context; mActivity is then
        // used for toasts, the loading dialog and verification.
        mActivity = (Activity) context;
        mView = inflate(context, ShUtils.addRInfo("layout", "nof_login_phonenum"), this);
        initView();

    }

    private void initView() {
        ilAcceptAgreement = mView.findViewById(ShUtils.addRInfo("id", "ilAcceptAgreement"));

        mET_PhoneNumInput = (EditText) mView.findViewById(ShUtils.addRInfo("id", "tanwan_phonenum_input"));
        mET_VerificationCodeInput = (EditText) mView.findViewById(ShUtils.addRInfo("id", "tanwan_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(ShUtils.addRInfo("id", "tanwan_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) mView.findViewById(ShUtils.addRInfo("id", "tanwan_btn_login_phonenum"));

        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);

        // The checkbox and link are only looked up when agreement checking is on and the layout
        // has the row; otherwise tanwan_cb_accept_agreement stays null and onClick lets login
        // through without it.
        if (NofConnectSDK.getInstance().isCheck() && ilAcceptAgreement != null) {
            tanwan_cb_accept_agreement = (CheckBox) mView.findViewById(ShUtils.addRInfo("id", "tanwan_cb_accept_agreement"));
            tanwan_tv_accept_agreement = (TextView) mView.findViewById(ShUtils.addRInfo("id", "tanwan_tv_accept_agreement"));
            if (tanwan_tv_accept_agreement != null) {
                tanwan_tv_accept_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
                tanwan_tv_accept_agreement.getPaint().setAntiAlias(true);//抗锯齿
                tanwan_tv_accept_agreement.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the agreement page in NofCommonWebActivity, passing
                        // BaseService.XIEYIHTML as the "url" extra.
                        getContext().startActivity(new Intent(getContext(), NofCommonWebActivity.class).putExtra("url", BaseService.XIEYIHTML));
                    }
                });
            }
            ilAcceptAgreement.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtn_GetVerificationCode) {
            // Sends interval report "80" each time the code button is pressed, before the request
            // starts.
            LogReportUtils.getDefault().onIntervalReport("80");
            getVerificationCode();
        } else if (v == mBtn_LoginByPhoneNum) {
            // With the agreement row shown, login waits until the box is ticked.
            if (tanwan_cb_accept_agreement != null && !tanwan_cb_accept_agreement.isChecked()) {
                ToastUtils.toastShow(mActivity, "请先阅读并同意用户及隐私协议");
                return;
            }
            // When the SDK requires verification, login only proceeds from the verifySuccessfully
            // callback; a failed verification does nothing and leaves the form as it is.
            if (NofConnectSDK.getInstance().isNeedVerification()) {
                initVerification();
            } else {
                doPhoneLogin();
            }
        }
    }


    private void initVerification() {
        VerificationCodeManager verificationManager = new VerificationCodeManager(mActivity,
                new VerificationCodeManager.VerifyAfterListern() {
                    @Override
                    public void verifySuccessfully() {
                        doPhoneLogin();
                    }

                    @Override
                    public void verificationFailed() {
                    }
                });
        // initLoad starts the verification flow; doPhoneLogin runs later from the listener, not
        // from this call.
        verificationManager.initLoad();
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        LoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);
        // Posts action get_login_phone_code with the raw text of the phone field; no format check
        // is done here, so an empty field is sent as an empty string.
        NofHttpUtils.getInstance().postBASE_URL().addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .build().execute(new CallBackAdapter<CommentHttpResult>(CommentHttpResult.class) {
            @Override
            protected void onNext(CommentHttpResult result) {
                // In this class the countdown only starts on a successful reply, so a failed send
                // leaves the button ready for another try.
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
        // Without a stored code reply there is no session id to send, so the user is told to
        // request a code first and no request is made.
        if (mResult != null) {
            LogReportUtils.getDefault().onIntervalReport("90");
            LoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            // Sends the stored session id as phpsessid along with the typed code, which ties this
            // check to the earlier code request.
            NofHttpUtils.getInstance().postBASE_URL().addDo("check_login_phone_code")
                    .addParams("phpsessid", mResult.getSessionid())
                    .addParams("code", mET_VerificationCodeInput.getText().toString())
                    .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onNext(LoginReturn loginReturn) {
                    // Starts the floating view service on the Activity held in
                    // NofBaseInfo.gContext rather than mActivity, so that context must be an
                    // Activity for the cast; the returned user name and password are passed with
                    // the fixed flags shown.
                    NofLoginControl.getInstance().startFloatViewService((Activity) NofBaseInfo.gContext,
                            loginReturn.getUname(), loginReturn.getPwd(), true, "1", loginReturn.getCancel_reset_login(), loginReturn.getCancel_reset_msg(), true);
                    // A reg value of 1 triggers a registration report with the returned user name
                    // and uid.
                    if (loginReturn.getReg() == 1) {
                        LogReportUtils.getDefault().onRegisterReport(loginReturn.getUname(), loginReturn.getUid());
                    }
                }

                @Override
                protected void onError(int code, String msg) {
                    ToastUtils.toastShow(mActivity, msg);
                }

                @Override
                public void onErrorData(int code, String msg, String url, String parameters) {
                    // Keeps the base adapter's handling, then also reports the failed login with
                    // its code, message, URL and parameters.
                    super.onErrorData(code, msg, url, parameters);
                    LogReportUtils.getDefault().onLoginErrorReport(1, code, msg, url, parameters);
                }
            });
        } else {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        }
    }

}
