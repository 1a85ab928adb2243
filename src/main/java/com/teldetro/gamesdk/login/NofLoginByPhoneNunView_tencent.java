/*
 * Shows a phone-number login form inside a login dialog, with an SDK version label and a back
 * control that leaves phone login for the Tencent login path. Requesting a code stores the server
 * reply in mResult, whose session id doPhoneLogin sends with the typed code, so a code must be
 * requested first. A successful login starts the floating view service through NofLoginControl and
 * then dismisses the owning dialog. The dialog is passed to the constructor, and both the back
 * control and login success depend on it.
 */
package com.teldetro.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetro.gamesdk.NofVersion;
import com.teldetro.gamesdk.dialog.NofLoginMobileBaseDialog;
import com.teldetro.gamesdk.internal.user.NofLoginControl;
import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.net.http.CallBackAdapter;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.model.CommentHttpResult;
import com.teldetro.gamesdk.net.model.LoginReturn;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.widget.CountDownTimerButton;
import com.teldetro.gamesdk.widget.LoadingDialog;

public class NofLoginByPhoneNunView_tencent extends FrameLayout implements
        View.OnClickListener {

    /**
     * In the dialog constructor inflate is given this as root and returns this view, so lookups
     * through mView and through this search the same tree.
     */
    private final View mView;
    private EditText mET_PhoneNumInput;
    private EditText mET_VerificationCodeInput;
    private CountDownTimerButton mBtn_GetVerificationCode;
    private Button mBtn_LoginByPhoneNum;
    private CommentHttpResult mResult;
    private Activity mActivity;
    private TextView tanwan_tv_backtologintype;
    private ImageView tanwan_img_backtologintype;
    private TextView tanwan_tv_sdkversion;
    /**
     * Dialog hosting this view, set only by the constructor that takes it; the back control and
     * login success call dismissAllowingStateLoss on it.
     */
    private NofLoginMobileBaseDialog mLoginDialog;

    public NofLoginByPhoneNunView_tencent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, ShUtils.addRInfo("layout", "nof_login_phonenum_tencent"), null);
    }

    public NofLoginByPhoneNunView_tencent(Context context, NofLoginMobileBaseDialog mLoginDialog) {
        super(context);
        this.mLoginDialog = mLoginDialog;
        mActivity = (Activity) context;
        mView = inflate(context, ShUtils.addRInfo("layout", "nof_login_phonenum_tencent"), this);
        initView();
    }

    private void initView() {
        // Looked up on this rather than mView; since inflate was given this as root, both find the
        // same child.
        tanwan_img_backtologintype = (ImageView) findViewById(ShUtils.addRInfo("id", "tanwan_img_backtologintype"));
        tanwan_tv_backtologintype = (TextView) mView.findViewById(ShUtils.addRInfo("id", "tanwan_tv_backtologintype"));
        //添加版本号
        tanwan_tv_sdkversion = (TextView) mView.findViewById(ShUtils.addRInfo("id", "tanwan_tv_sdkversion"));
        // Shows the SDK version code with a "v" prefix.
        tanwan_tv_sdkversion.setText("v" + NofVersion.getVersionCode());

        mET_PhoneNumInput = (EditText) mView.findViewById(ShUtils.addRInfo("id", "tanwan_phonenum_input"));
        mET_VerificationCodeInput = (EditText) mView.findViewById(ShUtils.addRInfo("id", "tanwan_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(ShUtils.addRInfo("id", "tanwan_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) mView.findViewById(ShUtils.addRInfo("id", "tanwan_btn_login_phonenum"));

        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);

        tanwan_tv_backtologintype.setOnClickListener(this);
        tanwan_img_backtologintype.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == mBtn_GetVerificationCode) {
            getVerificationCode();
        } else if (v == mBtn_LoginByPhoneNum) {
            doPhoneLogin();
        } else if (v == tanwan_tv_backtologintype || v == tanwan_img_backtologintype) {
            // Dismissing with state loss allowed lets the dialog close even after the activity has
            // saved its state; then "isautologin" is stored as false through NofUtils before the
            // Tencent login starts with mActivity and "1".
            mLoginDialog.dismissAllowingStateLoss();
            NofUtils.put(mActivity, "isautologin", false);
            NofLoginControl.getInstance().twTencentLogin(mActivity, "1");
        }
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        LoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);
        // Posts get_login_phone_code with the phone text as typed, without validation.
        NofHttpUtils.getInstance().postBASE_URL().addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .build().execute(new CallBackAdapter<CommentHttpResult>(CommentHttpResult.class) {
            @Override
            protected void onNext(CommentHttpResult result) {
                // The countdown only starts after a successful reply, so a failed send leaves the
                // button free for another try.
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
        // Without a stored reply there is no session id to send, so the user is asked to request a
        // code first and no request goes out.
        if (mResult != null) {
            LoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            NofHttpUtils.getInstance().postBASE_URL().addDo("check_login_phone_code")
                    .addParams("phpsessid", mResult.getSessionid())
                    .addParams("code", mET_VerificationCodeInput.getText().toString())
                    .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onNext(LoginReturn loginReturn) {
                    // Starts the floating view service on the Activity held in
                    // NofBaseInfo.gContext, which must be an Activity for the cast, passing the
                    // returned user name and password.
                    NofLoginControl.getInstance().startFloatViewService((Activity) NofBaseInfo.gContext,
                            loginReturn.getUname(), loginReturn.getPwd(), true, "1", loginReturn.getCancel_reset_login(), loginReturn.getCancel_reset_msg(), true);
                    // A reg value of 1 reports a registration with the returned user name and uid.
                    if (loginReturn.getReg() == 1) {
                        LogReportUtils.getDefault().onRegisterReport(loginReturn.getUname(), loginReturn.getUid());
                    }
                    // The dialog closes only after the service start and any registration report,
                    // so a failed login keeps the form open for another attempt.
                    mLoginDialog.dismissAllowingStateLoss();
                }

                @Override
                protected void onError(int code, String msg) {
                    ToastUtils.toastShow(mActivity, msg);
                }

                @Override
                public void onErrorData(int code, String msg, String url, String parameters) {
                    // Keeps the base adapter's handling, then reports the failed login with its
                    // code, message, URL and parameters.
                    super.onErrorData(code, msg, url, parameters);
                    LogReportUtils.getDefault().onLoginErrorReport(1, code, msg, url, parameters);
                }
            });
        } else {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        }
    }

}
