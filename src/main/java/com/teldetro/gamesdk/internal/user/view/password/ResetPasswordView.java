/*
 * Final step of the reset, with two password fields, each paired with a checkbox that shows or
 * hides its text. The constructor parses the JSON passed in, whose "uname" and "session" keys
 * match those posted by ResetPasswordPhoneVerifyView. Next checks the two entries and calls
 * ResetPasswordViewModel.reset, and onReset receives the result. A non-empty error only shows a
 * toast. Success turns off the stored "isautologin" flag, shows the server message and posts
 * LoginEvent code 12.
 */
package com.teldetro.gamesdk.internal.user.view.password;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.teldetro.gamesdk.event.LoginEvent;
import com.teldetro.gamesdk.internal.user.model.password.ResetPasswordViewModel;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.widget.LoadingDialog;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordView extends FrameLayout implements View.OnClickListener, ResetPasswordViewModel.IResetPassword {
    private EditText pwdEv;
    private CheckBox pwdStateCv;
    private EditText pwdRepeatEv;
    private CheckBox pwdRepeatStateCv;
    private Button nextBtn;

    private View mView;
    private WeakReference<Activity> weakReference;
    private ResetPasswordViewModel resetPasswordViewModel;
    private JSONObject usrInfo;

    public ResetPasswordView(Activity context, final String usrJsonInfo) {
        super(context);
        try {
            // A parse failure is only printed, and usrInfo is then left unset.
            this.usrInfo = new JSONObject(usrJsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.resetPasswordViewModel = new ResetPasswordViewModel(this);
        weakReference = new WeakReference(context);
        initView(context);
    }

    private void initView(Context context) {
        mView = inflate(weakReference.get(), ShUtils.addRInfo(context,"layout","nof_view_reset_password"), this);
        pwdEv = (EditText) mView.findViewById(ShUtils.addRInfo(context,"id","tanwan_view_reset_password_ev_new"));
        pwdRepeatEv = (EditText) mView.findViewById(ShUtils.addRInfo(context,"id","tanwan_view_reset_password_ev_new_repeat"));
        pwdStateCv = (CheckBox) mView.findViewById(ShUtils.addRInfo(context,"id","tanwan_view_reset_password_cb_new"));
        // Each checkbox controls only the field passed with it, so the two toggles work
        // independently.
        initCbStateSelectorCb(pwdStateCv, pwdEv);
        pwdRepeatStateCv = (CheckBox) mView.findViewById(ShUtils.addRInfo(context,"id","tanwan_view_reset_password_cb_new_repeat"));
        initCbStateSelectorCb(pwdRepeatStateCv, pwdRepeatEv);
        nextBtn = (Button) mView.findViewById(ShUtils.addRInfo(context,"id","tanwan_view_reset_password_btn_next"));
        nextBtn.setOnClickListener(this);
    }

    private void initCbStateSelectorCb(CheckBox checkBox, final EditText editText) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked shows plain text and unchecked masks it again.
                if (isChecked) {
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the display mode changes.
                editText.setSelection(editText.length());
            }
        });
    }

    @Override
    public void onReset(BaseDataV2 baseData, String error) {
        LoadingDialog.cancelDialogForLoading();
        // A non-empty error means failure; baseData is not read on that path.
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.toastShow(weakReference.get(), error);
            return;
        }
        // The Activity may already be collected, so the flag is written only while it is still
        // reachable.
        if (weakReference.get() != null) {
            NofUtils.put(weakReference.get(),"isautologin", false);
        }
        ToastUtils.toastShow(getContext(), baseData.getErrorMessage());
        // The event carries code 12 with the text "account login".
        EventBus.getDefault().post(new LoginEvent("account login",12));

    }

    @Override
    public void onClick(View view) {
        if (view == nextBtn) {
            String newPwd = pwdEv.getText().toString().trim();
            String repeatPwd = pwdRepeatEv.getText().toString().trim();
            // The comparison and the request use the trimmed text. Example: " abc" and "abc"
            // match, and "abc" is submitted. An empty password is refused.
            if (TextUtils.isEmpty(newPwd)) {
                ToastUtils.toastShow(weakReference.get(), "请输入新密码");
                return;
            }
            if (!newPwd.equals(repeatPwd)) {
                ToastUtils.toastShow(weakReference.get(),
                        "您两次输入的密码不一致!");
                return;
            }

            // optString yields "" for a missing key, so the check below catches both missing and
            // empty values.
            String uname = this.usrInfo.optString("uname");
            String session = this.usrInfo.optString("session");
            if(TextUtils.isEmpty(uname) || TextUtils.isEmpty(session)) {
                ToastUtils.toastShow(weakReference.get(), "参数异常~请返回上一层重试");
                return;
            }
            // The dialog cannot be cancelled by the user and stays open until onReset closes it.
            LoadingDialog.showDialogForLoading(weakReference.get(), "修改中...", false);
            resetPasswordViewModel.reset(uname, newPwd, session);

        }
    }
}
