/*
 * Form view that binds a new phone number to the current account using three requests in sequence:
 * send an SMS code, verify the typed code, then bind. The send-code label starts the first request
 * and the confirm button starts the second, both through BindPhoneViewModel. OnVerifyCodeSuccess
 * chains straight into bindPhone, using the phone field's current text. A 60-second CountDownTimer
 * locks the send-code label between sends. Each request shows LoadingDialog, and the success and
 * failure handlers close it. The registered listener hears only about a finished bind.
 */
package com.teldetro.gamesdk.internal.usercenter.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.internal.usercenter.model.BindPhoneViewModel;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.widget.LoadingDialog;

public class BindPhoneView extends RelativeLayout implements View.OnClickListener {
    private BindPhoneViewModel mBindPhoneViewModel;
    private EditText mEditTextPhone;
    private EditText mEditTextCode;
    private Button mButtonBindPhone;
    private CountDownTimer mCountDownTimer;
    private TextView mTextViewSendCode;
    /**
     * Seconds shown on the send-code label. It drops by one per tick, independently of
     * millisUntilFinished, and is set back to 60 when the timer finishes.
     */
    private int mCountDownTime = 60;
    private OnBindPhoneSuccessListener mOnBindPhoneSuccessListener;
    /**
     * Passed unchanged to sendSMS and verifyCode; it stays null until setType is called.
     */
    private String mType;
    /**
     * Holds the session id that came with the most recently sent code, replacing any earlier one.
     */
    private String mSendCodeSessionId;

    public BindPhoneView(Context context) {
        this(context, null);
    }

    public BindPhoneView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BindPhoneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mBindPhoneViewModel = new BindPhoneViewModel(this);

        LayoutInflater.from(context).inflate(ShUtils.addRInfo(context, "layout", "nof_view_bind_phone"), this);

        mEditTextPhone = findViewById(ShUtils.addRInfo(context, "id", "tanwan_et_phone"));
        mEditTextCode = findViewById(ShUtils.addRInfo(context, "id", "tanwan_et_verify_code"));
        mTextViewSendCode = findViewById(ShUtils.addRInfo(context, "id", "tanwan_tv_get_code"));
        mButtonBindPhone = findViewById(ShUtils.addRInfo(context, "id", "tanwan_btn_ok"));

        mTextViewSendCode.setOnClickListener(this);
        mButtonBindPhone.setOnClickListener(this);

        // 60000 ms with 1000 ms ticks. onTick prints the counter and then decrements it, so the
        // label reads 60 s, 59 s and so on while the timer runs.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTextViewSendCode.setText(mCountDownTime + " s");
                mCountDownTime--;
            }

            @Override
            public void onFinish() {
                // Resetting the counter makes the next send start again at 60. The label becomes
                // clickable red text once more.
                mCountDownTime = 60;
                mTextViewSendCode.setText("获取验证码");
                mTextViewSendCode.setClickable(true);
                mTextViewSendCode.setTextColor(Color.parseColor("#C30707"));
            }
        };
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void OnSendCodeSuccess(BaseDataV2 result) {
        LoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getContext(), result.getErrorMessage());
        mSendCodeSessionId = result.getSessionId();

        if (mCountDownTimer != null) {
            // The label shows the current counter at once and stops taking clicks, so no second
            // code can be requested until onFinish re-enables it.
            mTextViewSendCode.setText(mCountDownTime + " s");
            mTextViewSendCode.setTextColor(Color.parseColor("#999999"));
            mTextViewSendCode.setClickable(false);
            mCountDownTimer.start();
        }
    }

    public void OnVerifyCodeSuccess(BaseDataV2 result) {
        // The loading dialog stays open here because the bind request follows at once, and its
        // success or failure handler closes the dialog.
        String username = NofBaseInfo.gSessionObj.getUname();
        String phone = mEditTextPhone.getText().toString();
        mBindPhoneViewModel.bindPhone(username, phone);
    }

    public void OnBindPhoneSuccess(BaseDataV2 result) {
        LoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getContext(), result.getErrorMessage());
        if (mOnBindPhoneSuccessListener != null) {
            mOnBindPhoneSuccessListener.OnBindSuccess();
        }
    }

    public void OnFail(int ret, String msg) {
        LoadingDialog.cancelDialogForLoading();
        // Example: ret 1001 with msg "x" is shown as 错误码：1001 x.
        ToastUtils.toastShow(getContext(), "错误码：" + ret + " " + msg);
    }

    @Override
    public void onClick(View v) {
        if (v == mTextViewSendCode) {
            if (ShUtils.isMobileNumber(mEditTextPhone.getText().toString())) {
                // A number equal to the account's current phone is refused, so the bind always
                // targets a different number.
                if (!TextUtils.isEmpty(NofBaseInfo.gSessionObj.getPhone()) &&
                        NofBaseInfo.gSessionObj.getPhone().equals(mEditTextPhone.getText().toString())) {
                    ToastUtils.toastShow(getContext(), "请输入新的手机号码");
                    return;
                }
                // The cast requires this view to live in an Activity context.
                LoadingDialog.showDialogForLoading((Activity) getContext());
                mBindPhoneViewModel.sendSMS(NofBaseInfo.gSessionObj.getUname(), mEditTextPhone.getText().toString(), mType);
            } else {
                ToastUtils.toastShow(getContext(), "请正确输入电话号码");
            }
        } else if (v == mButtonBindPhone) {
            if (TextUtils.isEmpty(mEditTextCode.getText().toString())) {
                ToastUtils.toastShow(getContext(), "请输入验证码");
                return;
            }
            LoadingDialog.showDialogForLoading((Activity) getContext());
            // The code, the type and the phone text go to verifyCode. On success,
            // OnVerifyCodeSuccess reads the phone field again for the bind.
            mBindPhoneViewModel.verifyCode(mEditTextCode.getText().toString(), mType, mEditTextPhone.getText().toString());
        }
    }

    public void setOnBindPhoneSuccessListener(OnBindPhoneSuccessListener onBindPhoneSuccessListener) {
        this.mOnBindPhoneSuccessListener = onBindPhoneSuccessListener;
    }

    public interface OnBindPhoneSuccessListener {
        void OnBindSuccess();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops further ticks from writing to the label after the view leaves the window.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
