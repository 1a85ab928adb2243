/*
 * Form view that confirms the account's already bound phone with an SMS code, and links to a
 * customer-service web page. init fills the phone field with a masked copy of the session's phone,
 * locks the field, and reads the service URL from cached init JSON. The send-code label and the
 * confirm button call sendSMS and verifyCode on VerifyPhoneViewModel. sendCodeSuccess starts a
 * 60-second lock on the send label. verifyCodeSuccess closes the loading dialog and forwards to
 * the registered OnVerifyCodeListener.
 */
package com.teldetro.gamesdk.internal.usercenter.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.activity.NofCommonWebActivity;
import com.teldetro.gamesdk.internal.usercenter.model.VerifyPhoneViewModel;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.widget.LoadingDialog;

public class VerifyPhoneView extends RelativeLayout implements View.OnClickListener {
    private VerifyPhoneViewModel mVerifyPhoneViewModel;
    private EditText mEditTextPhone;
    private EditText mEditTextCode;
    private Button mButtonVerifyCode;
    private CountDownTimer mCountDownTimer;
    private TextView mTextViewSendCode;
    /**
     * Seconds shown on the send-code label. It drops by one per tick and is reset to 60 in
     * onFinish.
     */
    private int mCountDownTime = 60;
    private OnVerifyCodeListener mVerifyCodeListener;
    private TextView mTextViewService;
    private String mServiceUrl;
    /**
     * Passed unchanged to sendSMS and verifyCode; it stays null until setType is called.
     */
    private String mType;

    public VerifyPhoneView(Context context) {
        this(context, null);
    }

    public VerifyPhoneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyPhoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(ShUtils.addRInfo(context, "layout", "nof_view_verify_phone"), this);

        mEditTextPhone = findViewById(ShUtils.addRInfo(context, "id", "tanwan_et_phone"));
        mEditTextCode = findViewById(ShUtils.addRInfo(context, "id", "tanwan_et_verify_code"));
        mTextViewSendCode = findViewById(ShUtils.addRInfo(context, "id", "tanwan_tv_get_code"));
        mButtonVerifyCode = findViewById(ShUtils.addRInfo(context, "id", "tanwan_btn_ok"));
        mTextViewService = findViewById(ShUtils.addRInfo(context, "id", "tanwan_tv_service"));

        mTextViewSendCode.setOnClickListener(this);
        mButtonVerifyCode.setOnClickListener(this);
        mTextViewService.setOnClickListener(this);
        mVerifyPhoneViewModel = new VerifyPhoneViewModel(this);
        if (!TextUtils.isEmpty(NofBaseInfo.gSessionObj.getPhone())) {
            // The field shows only the masked number and cannot take focus, so the user cannot
            // edit it. Its text is never read back anywhere in this view.
            mEditTextPhone.setText(ShUtils.hideNumberForPhone(NofBaseInfo.gSessionObj.getPhone()));
            mEditTextPhone.setFocusable(false);
            mEditTextPhone.setFocusableInTouchMode(false);
        } else {
            // With no phone in the session, the field stays empty and editable, and a toast is the
            // only warning.
            ToastUtils.toastShow(getContext(), "手机号码信息获取异常");
        }
        // Customer service URL comes from the cached init data
        String configsJson = (String) NofUtils.get(getContext(), "INITLOGINDATA", "");
        // An empty string means nothing was cached; mServiceUrl then stays null, and tapping the
        // service link only shows a toast.
        if (!TextUtils.isEmpty(configsJson)) {
            InitBean initData = JsonUtils.fromJson(configsJson, InitBean.class);
            // If either the parsed bean or its data part is null, mServiceUrl stays unset.
            if (initData != null && initData.getData() != null) {
                mServiceUrl = initData.getData().getCustomer().getOnkf();
            }
        }

        // 60000 ms with 1000 ms ticks. Each tick prints the counter and then decrements it, giving
        // 60 s, 59 s and so on.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTextViewSendCode.setText(mCountDownTime + " s");
                mCountDownTime--;
            }

            @Override
            public void onFinish() {
                // Resetting to 60 readies the next send. The label becomes clickable red text
                // again.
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

    public void sendCodeSuccess(BaseDataV2 result) {
        LoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getContext(), result.getErrorMessage());
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
            // The label is greyed and stops taking clicks here; its text only changes at the first
            // tick. It stays locked until onFinish.
            mTextViewSendCode.setClickable(false);
            mTextViewSendCode.setTextColor(Color.parseColor("#999999"));
        }
    }

    public void requestFail(int ret, String msg) {
        LoadingDialog.cancelDialogForLoading();
        // Example: ret 1001 with msg "x" is shown as 错误码：1001  x, with two spaces.
        ToastUtils.toastShow(getContext(), "错误码：" + ret + "  " + msg);
    }

    public void verifyCodeSuccess() {
        LoadingDialog.cancelDialogForLoading();
        if (mVerifyCodeListener != null) {
            mVerifyCodeListener.onVerifyCodeSuccess();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTextViewSendCode) {
            // The view model receives only the user name and the type, never a phone number. The
            // cast below requires an Activity context.
            mVerifyPhoneViewModel.sendSMS(NofBaseInfo.gSessionObj.getUname(), mType);
            LoadingDialog.showDialogForLoading((Activity) getContext());
        } else if (v == mButtonVerifyCode) {
            if (TextUtils.isEmpty(mEditTextCode.getText().toString())) {
                ToastUtils.toastShow(getContext(), "请输入验证码");
                return;
            }
            // Only the typed code and the type are sent.
            mVerifyPhoneViewModel.verifyCode(mEditTextCode.getText().toString(), mType);
        } else if (v == mTextViewService) {
            if (TextUtils.isEmpty(mServiceUrl)) {
                ToastUtils.toastShow(getContext(), "没配置客服信息");
            } else {
                Intent intent = new Intent(getContext(), NofCommonWebActivity.class);
                // The service page opens in NofCommonWebActivity, which receives the address under
                // the extra key "url".
                intent.putExtra("url", mServiceUrl);
                getContext().startActivity(intent);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mCountDownTimer != null) {
            // Stops ticks from writing to the label after the view leaves the window.
            mCountDownTimer.cancel();
        }
    }

    public void setOnVerifyCodeListener(OnVerifyCodeListener onVerifyCodeListener) {
        this.mVerifyCodeListener = onVerifyCodeListener;
    }

    /**
     * Called only from verifyCodeSuccess, after the loading dialog has been closed.
     */
    public interface OnVerifyCodeListener {
        void onVerifyCodeSuccess();
    }
}
