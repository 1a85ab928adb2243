/*
 * Second step of phone login. For a given phone number it asks the view model whether the account
 * has a bound phone, shows that number masked, and requests a code. onCodeSent stores the session
 * id and starts the resend countdown. Once six characters are typed, checkAndLogin is called with
 * the phone, the code and that session. On success onLogin adds the floating view and a
 * registration report, and a failure dialog is followed by a "back" LoginEvent.
 */
package com.teldetro.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldetro.gamesdk.event.LoginEvent;
import com.teldetro.gamesdk.internal.user.NofLoginControl;
import com.teldetro.gamesdk.internal.user.model.login.LoginPhoneCodeViewModel;
import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.gamesdk.utils.ShLogUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.widget.CodeEditView;
import com.teldetro.gamesdk.widget.CountDownTimerButton;
import com.teldetro.gamesdk.widget.LoadingDialog;
import de.greenrobot.event.EventBus;

public class PhoneLoginCodeView extends LoginFrameLayout implements View.OnClickListener {

    private View mView;

    private CountDownTimerButton phoneCodeBtn;
    private CodeEditView codeEv;
    private TextView phoneNumberTv;
    private LoginPhoneCodeViewModel phoneLoginModel;
    private String phone;
    /**
     * Session id from the last successful code request. It is null until onCodeSent succeeds and
     * is sent along with the typed code.
     */
    private String session;
    /**
     * Number shown to the user: the bound phone from the account check, or the entered phone when
     * none is returned or the check fails.
     */
    private String mRealBindPhone;

    public PhoneLoginCodeView(Activity context, String phone) {
        super(context);
        this.phone = phone;
        this.initView(context);
    }

    private void initView(Activity context) {
        mView = inflate(context, ShUtils.addRInfo(context.getApplicationContext(), "layout", "nof_view_login_phone_code"), this);
        phoneCodeBtn = mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_phone_login_code_btn_send"));
        phoneCodeBtn.setOnClickListener(this);
        phoneNumberTv = mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_phone_login_tv"));
        codeEv = mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_phone_login_ev_code"));
        codeEv.setOnInputEndCallBack(new CodeEditView.inputEndListener() {
            @Override
            public void input(String text) {

            }

            @Override
            public void afterTextChanged(String text) {
                // Login starts as soon as the sixth character is entered. phoneLoginModel is
                // created a few lines below, but this listener only runs on later typing.
                if(text.length() == 6) {
                    ShLogUtils.w("verification code entered");
                    LoadingDialog.showDialogForLoading(getActivityReference(), "登陆中...", false);
                    phoneLoginModel.checkAndLogin(phone, codeEv.getText(), session);
                }
            }
        });
        phoneLoginModel = new LoginPhoneCodeViewModel(this);
        // Placeholder mask until checkAccountSuccess or requestFail shows the real number.
        phoneNumberTv.setText("***********");
        // Starts the chain. The answer arrives in checkAccountSuccess or requestFail, and both of
        // them request a code.
        phoneLoginModel.checkAccount(context,phone);
    }

    @Override
    public void onClick(View v) {
        if (v == this.phoneCodeBtn) {
            // Resend. Every code request in this class goes to the entered phone, not to
            // mRealBindPhone.
            phoneLoginModel.sendCode(phone);
        }
    }

    //region 接口数据处理

    public void checkAccountSuccess(CheckAccountHasPhoneBean bean ){
        // A non-empty bound phone is displayed; either way the code is requested for the entered
        // phone. The mask keeps the first three and last four of eleven consecutive digits, so
        // 13800001234 becomes 138****1234. Text without eleven consecutive digits is shown
        // unchanged.
        if(bean.getData() != null && !TextUtils.isEmpty(bean.getData().getPhone())){
            mRealBindPhone = bean.getData().getPhone();
            phoneNumberTv.setText(mRealBindPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2"));
            phoneLoginModel.sendCode(phone);
        }else {
            mRealBindPhone = phone;
            phoneNumberTv.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2"));
            phoneLoginModel.sendCode(phone);
        }
    }

    /**
     * Treats a failed account check like an account without a bound phone: it shows the entered
     * number and still requests a code.
     */
    public void requestFail(int code, String message) {
        LogUtil.e("查询账号是否绑定手机异常 " + code + "  " + message);
        mRealBindPhone = phone;
        phoneNumberTv.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2"));
        phoneLoginModel.sendCode(phone);
    }

    @Override
    public void onFailShowOnUi(int ret, String message) {
        super.onFailShowOnUi(ret, message);
        EventBus.getDefault().post(new LoginEvent("back", 19));
    }

    /**
     * A non-empty error is only toasted and leaves session and timer untouched. Otherwise the
     * session id is kept for checkAndLogin and the resend countdown starts.
     */
    public void onCodeSent(BaseDataV2 dataV2, String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.toastShow(mView.getContext(), error);
        } else {
            session = dataV2.getSessionId();
            phoneCodeBtn.startTimer();
        }
    }

    @Override
    public void onLogin(LoginInfoBean results) {
        super.onLogin(results);
        if (results.getData() != null) {
            //直接启用悬浮窗
            NofLoginControl.getInstance().startFloatViewService(
                    getActivityReference(), results.getData().getUname(),
                    results.getData().getPwd(), true, "1",
                    results.getData().getCancelResetLogin(), results.getData().getCancelResetMsg(),
                    results.getData().isFcm());
            // 统计上传
            if (results.getData().getReg() == 1) {
                LogReportUtils.getDefault().onRegisterReport(results.getData().getUname(),
                        results.getData().getUid() + "");
            }
        }
    }
    //endregion
}
