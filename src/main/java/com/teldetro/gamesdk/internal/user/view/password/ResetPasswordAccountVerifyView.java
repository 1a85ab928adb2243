/*
 * First step of the password reset, where the user enters an account and taps Next to send it to
 * ResetPasswordAccountVerifyViewModel.checkAccount. The view model answers through requestFail or
 * checkAccountSuccess. On success the view posts a LoginEvent on the default EventBus. It uses
 * code 17 with JSON holding the account and phone when the server returns a phone, and code 20
 * with the plain account text otherwise.
 */
package com.teldetro.gamesdk.internal.user.view.password;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.teldetro.gamesdk.event.LoginEvent;
import com.teldetro.gamesdk.internal.user.model.password.ResetPasswordAccountVerifyViewModel;
import com.teldetro.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ResetPasswordAccountVerifyView extends FrameLayout implements View.OnClickListener {

    private EditText accountEv;
    private Button pwdNextBtn;
    private View mView;
    private WeakReference<Activity> weakReference;
    private ResetPasswordAccountVerifyViewModel accountVerifyViewModel;

    public ResetPasswordAccountVerifyView(Activity context, String account) {
        super(context);
        // Must be set before initView, which inflates through weakReference.get().
        weakReference = new WeakReference(context);
        accountVerifyViewModel = new ResetPasswordAccountVerifyViewModel(this);
        initView(context);
        // Runs after initView because accountEv is only assigned there.
        if (!TextUtils.isEmpty(account)) accountEv.setText(account);
    }

    private void initView(Context context) {
        mView = inflate(weakReference.get(), ShUtils.addRInfo(context,"layout","nof_view_reset_password_account_verify"), this);
        accountEv = (EditText) mView.findViewById(ShUtils.addRInfo(context,"id","tanwan_view_reset_password_account_verify_ev"));
        pwdNextBtn = (Button) mView.findViewById(ShUtils.addRInfo(context,"id","tanwan_view_reset_password_account_verify_ev_btn_next"));
        pwdNextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == pwdNextBtn) {
            if (TextUtils.isEmpty(accountEv.getText().toString())) {
                ToastUtils.toastShow(getContext(), "请输入账号");
                return;
            }
            // The cast holds because the constructor passes an Activity to super, which makes it
            // this view's context.
            accountVerifyViewModel.checkAccount((Activity)getContext(), accountEv.getText().toString());
        }
    }

    public void requestFail(int code, String message) {
        // Example: code 1001 with message "x" shows "错误码：1001   x".
        ToastUtils.toastShow(getContext(), "错误码：" + code + "   " + message);
    }

    public void checkAccountSuccess(CheckAccountHasPhoneBean bean) {
        // If the field was emptied while the request ran, the result is dropped and no event is
        // posted.
        if (TextUtils.isEmpty(accountEv.getText())) {
            return;
        }
        // A phone is used only when it is non-empty. A null bean or data falls through to the code
        // 20 branch.
        if (bean != null && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getPhone())) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("account",accountEv.getText().toString());
                jsonObject.put("phone",bean.getData().getPhone());
                // Example payload: {"account":"abc","phone":"<server phone>"} under code 17.
                EventBus.getDefault().post(new LoginEvent(jsonObject.toString(),17));
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            EventBus.getDefault().post(new LoginEvent(accountEv.getText().toString(),20));
        }
    }
}
