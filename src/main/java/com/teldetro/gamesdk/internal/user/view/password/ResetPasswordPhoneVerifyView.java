/*
 * Second step of the reset. It shows the account's phone masked and read-only, sends a code to it
 * and checks the code the user types. Tapping send calls requestVerifyCode(account), and
 * onCodeSent keeps the returned session id and starts the button's countdown. Tapping Next calls
 * VerifyCode with the typed code and that session id, and onCodVerified posts LoginEvent code 18
 * with the account name and the verify response's session. Each request shows a loading dialog
 * that every callback, onError included, cancels.
 */
package com.teldetro.gamesdk.internal.user.view.password;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.teldetro.gamesdk.event.LoginEvent;
import com.teldetro.gamesdk.internal.user.model.password.ResetPasswordPhoneVerifyViewModel;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.widget.CountDownTimerButton;
import com.teldetro.gamesdk.widget.LoadingDialog;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordPhoneVerifyView extends FrameLayout implements View.OnClickListener, ResetPasswordPhoneVerifyViewModel.IResetPasswordPhoneVerify {

    private View mView;
    private EditText phoneEv;
    private EditText phoneVerifyCodeEv;
    private Button phoneVerifyNextBtn;
    private CountDownTimerButton sendVerifyCodeBtn;

    private final WeakReference<Activity> weakReference;
    private ResetPasswordPhoneVerifyViewModel phoneVerifyModelView;
    private String account;
    private String sessionid;
    private String mPhone;

    public ResetPasswordPhoneVerifyView(Activity context, String account, String phone) {
        super(context);
        weakReference = new WeakReference(context);
        phoneVerifyModelView = new ResetPasswordPhoneVerifyViewModel(this);
        this.account = account;
        mPhone = phone;
        // The reference was set on the line above, so get() returns the Activity here.
        initView(weakReference.get());
    }

    private void initView(Activity context) {
        mView = inflate(context,ShUtils.addRInfo(context,"layout","nof_view_reset_password_phone_verify"), this);
        phoneEv = (EditText) mView.findViewById(ShUtils.addRInfo(context,"id","tanwan_reset_pwd_phone_verify_ev"));
        phoneVerifyCodeEv = (EditText) mView.findViewById(ShUtils.addRInfo(context,"id","tanwan_reset_pwd_phone_verify_ev_phone_code"));
        sendVerifyCodeBtn = (CountDownTimerButton) mView.findViewById(ShUtils.addRInfo(context,"id","tanwan_reset_pwd_phone_verify_btn_send"));
        sendVerifyCodeBtn.setOnClickListener(this);
        phoneVerifyNextBtn = (Button) mView.findViewById(ShUtils.addRInfo(context,"id","tanwan_reset_pwd_phone_verify_btn_next"));
        phoneVerifyNextBtn.setOnClickListener(this);
        // Only the masked form is shown; the full number stays in mPhone for the check in onClick.
        phoneEv.setText(ShUtils.hideNumberForPhone(mPhone));
        // Both calls are needed to stop the field from being edited by touch or keyboard.
        phoneEv.setFocusable(false);
        phoneEv.setFocusableInTouchMode(false);
    }

    @Override
    public void onClick(View view) {
        if (view == sendVerifyCodeBtn) {
            // Validates the stored full number, not the masked text in the field.
            if (!ShUtils.isMobileNumber(mPhone)) {
                ToastUtils.toastShow(getContext(), "请正确输入手机号码");
                return;
            }
            LoadingDialog.showDialogForLoading((Activity)getContext());
            // The code request is keyed by account name, not by the phone number.
            phoneVerifyModelView.requestVerifyCode(this.account);
        } else if (view == phoneVerifyNextBtn) {
            // An empty code is ignored silently, without a toast or a request.
            if (TextUtils.isEmpty(phoneVerifyCodeEv.getText())) {
                return;
            }
            LoadingDialog.showDialogForLoading((Activity)getContext());
            // sessionid is only set by onCodeSent, so it is null if Next is pressed before a code
            // was sent.
            phoneVerifyModelView.VerifyCode(phoneVerifyCodeEv.getText().toString(), sessionid);
        }
    }

    @Override
    public void onCodeSent(BaseDataV2 data) {
        LoadingDialog.cancelDialogForLoading();
        // This session id is what VerifyCode later needs alongside the typed code.
        this.sessionid = data.getSessionId();
        sendVerifyCodeBtn.startTimer();
    }

    @Override
    public void onCodVerified(BaseDataV2 base) {
        try {
            LoadingDialog.cancelDialogForLoading();
            // Resets the label and clears the typed code, so a return to this view starts fresh.
            sendVerifyCodeBtn.setText("获取验证码");
            phoneVerifyCodeEv.getText().clear();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uname",this.account);
            // The session comes from the verify response, not from the one stored in onCodeSent.
            jsonObject.put("session",base.getSessionId());
            EventBus.getDefault().post(new LoginEvent(jsonObject.toString(),18));
        } catch(JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(int ret, String error) {
        LoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getContext(), error);

    }
}
