/*
 * Shows the account registration screen. On creation it inflates the layout and asks
 * RegisterViewModel for a random account, and the refresh icon asks again;
 * loadRandomAccountSuccess fills the name and password fields. The register button requires the
 * agreement checkbox and both fields to be non-empty. It then calls register either directly or
 * after a successful VerificationCodeManager check, showing a loading dialog first. The public
 * methods onRegisterSuccess, onFail and onFailShowOnUi each cancel that dialog first. Success
 * stores the auto-login, save-password and session values, reports the registration, posts a
 * LoginEvent with code 1 and hands the credentials to NofControlCenter.
 */
package com.teldetro.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.base.dialog.ShCommomDialog;
import com.teldetro.gamesdk.event.LoginEvent;
import com.teldetro.gamesdk.internal.user.NofControlCenter;
import com.teldetro.gamesdk.internal.user.VerificationCodeManager;
import com.teldetro.gamesdk.internal.user.model.login.RegisterViewModel;
import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.net.model.FastRegisterBean;
import com.teldetro.gamesdk.net.model.RegisterBean;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.utils.UserGuidanceUtils;
import com.teldetro.gamesdk.widget.CustomEditText;
import com.teldetro.gamesdk.widget.LoadingDialog;
import com.teldetro.sdk.connect.NofConnectSDK;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

//注册页

public class RegisterView extends FrameLayout implements View.OnClickListener {
    private EditText registerUsrEv;
    private CustomEditText registerUsrPwdEv;
    private ImageView refreshImg;
    private Button registerBtn;
    private CheckBox pwdStateSelectorCb;
    RegisterViewModel registerViewModel;
    private View mView;
    private CheckBox userAgreeCb;

    private TextView mTextViewAgreementText;
    private RelativeLayout mRelativeLayoutAcceptAgreement;
    /**
     * The Activity reference is assigned only after init returns, so nothing inside init can use
     * it; it is read from click handlers and callbacks that run later.
     */
    private WeakReference<Activity>activityWeakReference;
    public RegisterView(@NonNull Activity context) {
        super(context);
        init(context);
        activityWeakReference=new WeakReference<>(context);
    }
    private void init(Context context){
      // With this view as root, inflate attaches the layout and returns this FrameLayout, so mView
      // is this view and every lookup searches it.
      mView= inflate(context, ShUtils.addRInfo(context.getApplicationContext(), "layout", "nof_view_register"),this);
      pwdStateSelectorCb=mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_account_register_cb_pwd_hide_show"));
      registerUsrPwdEv=mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_account_register_password"));
        registerUsrEv=mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_account_register_ev"));
        registerBtn=mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_account_register_btn"));
        registerBtn.setOnClickListener(this);
      refreshImg=mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_account_register_refresh"));
      refreshImg.setOnClickListener(this);
      registerViewModel=new RegisterViewModel(this);
      // The first random-account request is made during construction, right after the view model
      // is created with this view, so the fields can be prefilled before the user types.
      registerViewModel.requestRandomAccount();

        mRelativeLayoutAcceptAgreement = (RelativeLayout) mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_rl_accept_agreement"));
        mRelativeLayoutAcceptAgreement.setOnClickListener(this);

        // The checkbox has no click listener of its own here; taps on the surrounding row toggle
        // it in onClick.
        userAgreeCb = (CheckBox) mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_cb_accept_agreement"));


        mTextViewAgreementText = (TextView) mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_tv_agreement_text"));
        UserGuidanceUtils.handlerAgreementOnUserGuidance(getContext(), mTextViewAgreementText);

        initPwdStateSelectorCb();
    }

    private void initPwdStateSelectorCb() {
        pwdStateSelectorCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it.
                if (isChecked) {
                    //显示密码
                    registerUsrPwdEv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    registerUsrPwdEv.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor to the end after each switch, so typing continues after the
                // existing characters.
                registerUsrPwdEv.setSelection(registerUsrPwdEv.length());
            }
        });
    }


    @Override
    public void onClick(View view) {
       if (view==registerBtn) {
           // The agreement is checked before the fields, so with both missing only the agreement
           // toast appears; TextUtils.isEmpty also treats a null Editable as empty.
           if (!userAgreeCb.isChecked()) {
               ToastUtils.toastShow(getContext(), "请先阅读并同意用户及隐私协议");
               return;
           }
           if (TextUtils.isEmpty(registerUsrEv.getText()) || TextUtils.isEmpty(registerUsrPwdEv.getText())) {
               ToastUtils.toastShow(getContext(), "账号或密码为空");
               return;
           }
           //判断当前是否配置需要人机验证

           if (NofConnectSDK.getInstance().isNeedVerification()) {
               // With verification required, register runs only from the success callback and
               // reads the fields at that moment; a failed check does nothing. Both branches show
               // the same loading dialog before calling register.
               VerificationCodeManager verificationCodeManager = new VerificationCodeManager(activityWeakReference.get(), new VerificationCodeManager.VerifyAfterListern() {
                   @Override
                   public void verifySuccessfully() {
                       LoadingDialog.showDialogForLoading(activityWeakReference.get(), "请求中...", false);
                       registerViewModel.register(registerUsrEv.getText().toString(), registerUsrPwdEv.getText().toString());
                   }

                   @Override
                   public void verificationFailed() {

                   }
               });
               verificationCodeManager.initLoad();
           } else {
               LoadingDialog.showDialogForLoading(activityWeakReference.get(), "请求中...", false);
               registerViewModel.register(registerUsrEv.getText().toString(), registerUsrPwdEv.getText().toString());
           }
           }else if (refreshImg == view) {
           // Requests another random account; when it arrives through loadRandomAccountSuccess it
           // replaces both fields, including any text the user typed.
           registerViewModel.requestRandomAccount();
           } else if (mRelativeLayoutAcceptAgreement == view) {
           userAgreeCb.setChecked(!userAgreeCb.isChecked());
}
    }

    public void loadRandomAccountSuccess(FastRegisterBean fastRegisterBean) {
        // A response with null data leaves both fields unchanged.
        if (fastRegisterBean.getData() != null) {
            registerUsrEv.setText(fastRegisterBean.getData().getUname());
            registerUsrPwdEv.setText(fastRegisterBean.getData().getPwd());
        }
    }

    /**
     * The password given to the report and to NofControlCenter is read from the field at this
     * point, not from the result. The LoginEvent with code 1 is posted before
     * NofControlCenter.registerSuccess is called.
     */
    public void onRegisterSuccess(final RegisterBean result) {
        LoadingDialog.cancelDialogForLoading();
        NofUtils.put(getContext(), "isautologin", true);
        NofUtils.put(getContext(), "savepsd", true);
        NofUtils.put(getContext(), "sessionid", result.getSessionId());
        LogReportUtils.getDefault().onRegisterReport(result.getData().getUname(), registerUsrPwdEv.getText().toString());
        EventBus.getDefault().post(new LoginEvent("", 1));
        NofControlCenter.getInstance().registerSuccess(getContext(),result.getData().getUname(),registerUsrPwdEv.getText().toString(),true,"1");
    }




    /**
     * Shows only a toast with the message; onFailShowOnUi below shows a dialog that also includes
     * the error code.
     */
    public void onFail(int ret, String msg) {
        LoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getContext(), msg);
    }
    /**
     *  职责：注册异常回调
     *
     * @param ret
     * @param msg
     */
    public void onFailShowOnUi(int ret, String msg) {

        LoadingDialog.cancelDialogForLoading();
        // The dialog needs the Activity's FragmentManager, so when the Activity is gone or
        // finishing, only the loading dialog is cancelled.
        if (activityWeakReference.get() == null || activityWeakReference.get().isFinishing()) {
            return;
        }
        // Builds a three-line message: the fixed notice, then the error code, then the server
        // message. For example, ret 500 with msg "busy" gives a second line ending in 500 and a
        // third line reading busy.
        String showMsg = "亲爱的玩家，您好！注册异常，如有需要请联系客服" + "\n错误码：" + ret + "\n" + msg;
        // ShCommomDialog.getDefault() is set up with a single button whose click dismisses it; an
        // exception while dismissing is caught and printed, so the click handler does not throw.
        ShCommomDialog.getDefault().setContent(showMsg).setDiaCancelable(true).setShowOneBtn(true)
                .setLiftClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ShCommomDialog.getDefault().dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show(activityWeakReference.get().getFragmentManager(), "onAuthResult");
    }
}
