/*
 * A phone-number and verification-code login dialog with a WeChat alternative and a drop-down of
 * saved phone accounts. initView binds the views, shows the phone panel, builds the resend
 * countdown and hides third-party icons according to the stored init config. onViewCreated then
 * prefills the last account and, after the first layout, builds the account popup. Clicks send a
 * code or start a login through the view model, which receives this dialog. The public success and
 * fail methods are the outcome callbacks; each first cancels the loading dialog that the matching
 * click opened.
 */
package com.teldetro.gamesdk.internal.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.base.AbsDialogFragmentViewController;
import com.teldetro.gamesdk.base.dialog.ShCommomDialog;
import com.teldetro.gamesdk.internal.user.model.login.XGameLoginViewModel;
import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.popwindows.AccountPopupWindow;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.utils.UserGuidanceUtils;
import com.teldetro.gamesdk.widget.LoadingDialog;
import com.teldetro.sdk.connect.NofConnectSDK;

import java.util.List;

/**
 * The generic type binds this dialog to XGameLoginViewModel. The dialog also receives its own
 * clicks, and onClick tells the views apart by reference.
 */
public class XGameLoginDialog extends AbsDialogFragmentViewController<XGameLoginViewModel> implements View.OnClickListener {

    private EditText mEditTextPhone;
    private EditText mEditTextVerifyCode;
    private TextView mTextViewSendCode;
    private Button mButtonPhoneLogin;
    private ImageView mImageViewMoreAccount;
    private LinearLayout mLinearLayoutPhoneInput;
    private LinearLayout mLinearLayoutContentPhone;
    private LinearLayout mLinearLayoutContentWechat;
    private ImageView mImageViewOtherWechat;
    private ImageView mImageViewOtherPhone;
    private ImageView mImageViewOtherDouyin;
    private View mViewSpace1;
    private View mViewSpace2;
    private CheckBox mCheckBoxAcceptAgreement;
    private TextView mTextViewAgreementText;

    /**
     * The timer is built once in initView with a fixed 60-second span, so changing mCountDownTime
     * later does not lengthen it. It is cancelled and set to null in onDestroy.
     */
    private CountDownTimer mCountDownTimer;
    private List<LoginInfo> mHistoryLoginInfos;

    /**
     * This is set only by sendCodeSuccess and is passed to verifyCodeAndLogin. It stays null if no
     * code request has succeeded yet.
     */
    private String mVerifyCodeSessionId;

    private AccountPopupWindow mAccountPopupWindow;

    /**
     * These are the panel types for selectContent. Only the phone and WeChat values have a case
     * there.
     */
    private final int CONTENT_SHOW_TYPE_PHONE = 1001;
    private final int CONTENT_SHOW_TYPE_WECHAT = 1002;
    private final int CONTENT_SHOW_TYPE_DOUYIN = 1003;


    /**
     * These are the seconds shown on the send-code label. onTick counts it down, and onFinish puts
     * it back to 60 for the next request.
     */
    private int mCountDownTime = 60;
    /**
     * These are copied from the stored init config; 0 hides the matching login icon. They stay 0
     * when no config is stored.
     */
    private int mSwitchWXLogin = 0;
    private int mSwitchDYLogin = 0;

    @Override
    public String getLayoutId() {
        return "nof_layout_dialog_xgame_login";
    }

    @Override
    protected XGameLoginViewModel provide() {
        return new XGameLoginViewModel(this);
    }

    @Override
    public void initView(View view) {
        // Every view id comes from ShUtils.addRInfo, called with the resource type and name, and
        // is not a compiled R constant.
        mEditTextPhone = (EditText) view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_et_phone"));
        mEditTextVerifyCode = (EditText) view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_et_verify_code"));
        mTextViewSendCode = (TextView) view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_tv_send_code"));
        mButtonPhoneLogin = (Button) view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_btn_phone_login"));
        mImageViewMoreAccount = (ImageView) view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_iv_more_account"));
        mLinearLayoutPhoneInput = (LinearLayout) view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_ll_phone_input"));
        mLinearLayoutContentPhone = (LinearLayout) view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_ll_content_phone"));
        mLinearLayoutContentWechat = (LinearLayout) view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_ll_content_wechat"));
        mImageViewOtherWechat = (ImageView) view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_iv_other_wechat"));
        mImageViewOtherPhone = (ImageView) view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_iv_other_phone"));
        mImageViewOtherDouyin = (ImageView) view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_iv_other_douyin"));
        mViewSpace1 = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_space_1"));
        mViewSpace2 = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_space_2"));
        mCheckBoxAcceptAgreement = (CheckBox) view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_cb_accept_agreement"));
        mTextViewAgreementText = (TextView) view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_tv_agreement_text"));

        //用户引导使用
        UserGuidanceUtils.handlerAgreementOnUserGuidance(getActivity(), mTextViewAgreementText);


        mImageViewOtherWechat.setOnClickListener(this);
        mImageViewOtherPhone.setOnClickListener(this);
        mImageViewOtherDouyin.setOnClickListener(this);
        mTextViewSendCode.setOnClickListener(this);
        mButtonPhoneLogin.setOnClickListener(this);
        mImageViewMoreAccount.setOnClickListener(this);
        mLinearLayoutContentWechat.setOnClickListener(this);


        // This must run before the config block below. It makes the WeChat icon visible, and the
        // config may then hide it again.
        selectContent(CONTENT_SHOW_TYPE_PHONE);

        // The duration is read here as 1000 * 60 = 60000 ms with a 1000 ms step. Each tick shows
        // the current value and then decrements it. start() ticks at once, so the first label is
        // "60 s", then "59 s", and so on.
        mCountDownTimer = new CountDownTimer(1000 * mCountDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTextViewSendCode.setText(mCountDownTime + " s");
                mCountDownTime--;
            }

            @Override
            public void onFinish() {
                // This resets the counter so the next sendCodeSuccess starts from 60 again. It
                // also makes the label clickable and restores its text.
                mCountDownTime = 60;
                mTextViewSendCode.setText("获取验证码");
                mTextViewSendCode.setClickable(true);
                mTextViewSendCode.setTextColor(Color.parseColor("#C30707"));
            }
        };

        // The init response is kept as JSON under "INITLOGINDATA". An empty value skips the
        // switches, and both third-party icons keep the state selectContent gave them.
        String initJson = (String) NofUtils.get(getActivity(), "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(initJson)) {
            InitBean initBean = JsonUtils.fromJson(initJson, InitBean.class);
            if (initBean != null && initBean.getData() != null) {
                mSwitchWXLogin = initBean.getData().getUiConfig().getSwitchWxLogin();
                mSwitchDYLogin = initBean.getData().getUiConfig().getSwitchDyLogin();

                // Either disabled channel hides both spacer views, so with one icon left it sits
                // without gaps.
                if (mSwitchWXLogin == 0) {
                    mImageViewOtherWechat.setVisibility(View.GONE);
                    mViewSpace1.setVisibility(View.GONE);
                    mViewSpace2.setVisibility(View.GONE);
                }
                if (mSwitchDYLogin == 0) {
                    mImageViewOtherDouyin.setVisibility(View.GONE);
                    mViewSpace1.setVisibility(View.GONE);
                    mViewSpace2.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after initView has bound mEditTextPhone and mLinearLayoutPhoneInput, which
        // initHistoryAccount relies on.
        initHistoryAccount();
    }

    private void initHistoryAccount() {
        // The first saved entry fills the phone field, with the cursor placed at its end. A null
        // or empty list leaves the field blank.
        mHistoryLoginInfos = viewModel.getInnerLoginPhoneAccount(getActivity());
        if (mHistoryLoginInfos != null && mHistoryLoginInfos.size() > 0) {
            mEditTextPhone.setText(mHistoryLoginInfos.get(0).getU());
            mEditTextPhone.setSelection(mEditTextPhone.getText().length());
        }

        // Before layout, the input row reports a width and height of 0, which would give a
        // zero-sized popup. The listener removes itself, so the popup is built once, on the first
        // layout pass.
        mLinearLayoutPhoneInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mLinearLayoutPhoneInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                initAccountListPopupWindow();
            }
        });
    }

    private void initAccountListPopupWindow() {
        // The popup receives the same list object this dialog holds. Its size is 90% of the input
        // row's width and 2.5 times its height. For example, a row 400 px wide and 40 px high
        // gives a 360 by 100 popup.
        mAccountPopupWindow = new AccountPopupWindow(getActivity(), mHistoryLoginInfos, new AccountPopupWindow.AccountPopupWindowCallback() {
            @Override
            public void onDelItem(String name) {
                // The shared list is checked after a deletion is reported. If it is empty, the
                // field is cleared; otherwise it shows whichever entry is now first.
                if (mHistoryLoginInfos.size() == 0) {
                    mAccountPopupWindow.dismiss();
                    mEditTextPhone.getText().clear();

                } else {
                    mAccountPopupWindow.dismiss();
                    LoginInfo loginInfo = mHistoryLoginInfos.get(0);
                    mEditTextPhone.setText(loginInfo.getU());
                    mEditTextPhone.setSelection(mEditTextPhone.getText().length());
                }
            }

            @Override
            public void onSelected(String name, String pwd) {
                mAccountPopupWindow.dismiss();
                mEditTextPhone.setText(name);
                mEditTextPhone.setSelection(mEditTextPhone.getText().length());
            }
        }, mEditTextPhone.getText().toString(), (int) (mLinearLayoutPhoneInput.getWidth() * 0.9), (int) (mLinearLayoutPhoneInput.getHeight() * 2.5));
    }

    /**
     * This switches between the phone and WeChat panels and shows the icon for the other panel. It
     * does not read mSwitchWXLogin, so a later switch to the phone panel shows the WeChat icon
     * whatever the config said. Other types match no case and change nothing.
     */
    private void selectContent(int type) {
        switch (type) {
            case CONTENT_SHOW_TYPE_PHONE:
                mLinearLayoutContentPhone.setVisibility(View.VISIBLE);
                mLinearLayoutContentWechat.setVisibility(View.GONE);
                mImageViewOtherPhone.setVisibility(View.GONE);
                mImageViewOtherWechat.setVisibility(View.VISIBLE);
                mImageViewOtherDouyin.setVisibility(View.GONE);
                mViewSpace1.setVisibility(View.GONE);
                mViewSpace2.setVisibility(View.GONE);

                break;
            case CONTENT_SHOW_TYPE_WECHAT:
                mLinearLayoutContentPhone.setVisibility(View.GONE);
                mLinearLayoutContentWechat.setVisibility(View.VISIBLE);
                mImageViewOtherPhone.setVisibility(View.VISIBLE);
                mImageViewOtherWechat.setVisibility(View.GONE);
                mImageViewOtherDouyin.setVisibility(View.GONE);
                mViewSpace1.setVisibility(View.GONE);
                mViewSpace2.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mImageViewOtherWechat) {
            selectContent(CONTENT_SHOW_TYPE_WECHAT);
        } else if (v == mImageViewOtherPhone) {
            selectContent(CONTENT_SHOW_TYPE_PHONE);
        } else if (v == mImageViewOtherDouyin) {
            selectContent(CONTENT_SHOW_TYPE_DOUYIN);
        } else if (v == mTextViewSendCode) {
            // Only emptiness is checked here; the phone number's format is left to the request.
            if (TextUtils.isEmpty(mEditTextPhone.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号码");
                return;
            }
            // The label is disabled before the request so repeated taps cannot send several codes.
            // sendCodeFail re-enables it, and after a success the timer's onFinish does.
            mTextViewSendCode.setClickable(false);
            //发送验证码
            viewModel.sendCode(mEditTextPhone.getText().toString());
            LoadingDialog.showDialogForLoading(getActivity());
        } else if (v == mButtonPhoneLogin) {
            // The agreement check comes first, so an unchecked box is reported even when the
            // fields are empty.
            if (!mCheckBoxAcceptAgreement.isChecked()) {
                ToastUtils.toastShow(getActivity(), "请先阅读并同意用户及隐私协议");
                return;
            }

            if (TextUtils.isEmpty(mEditTextPhone.getText().toString()) ||
                    TextUtils.isEmpty(mEditTextVerifyCode.getText().toString())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号码和验证码");
                return;
            }
            //登录
            viewModel.verifyCodeAndLogin(mEditTextPhone.getText().toString(), mEditTextVerifyCode.getText().toString(), mVerifyCodeSessionId);
            LoadingDialog.showDialogForLoading(getActivity());
        } else if (v == mImageViewMoreAccount) {
            // The popup is null until the first layout has run. Taps before then, or with no saved
            // accounts, do nothing.
            if (mAccountPopupWindow == null) {
                return;
            }
            if (mHistoryLoginInfos.size() > 0) {
                // An x offset of 5% of the row width centres the 90%-wide popup. For a 400 px row,
                // it is shifted 20 px and is 360 px wide.
                mAccountPopupWindow.showAsDropDown(mLinearLayoutPhoneInput, (int) (mLinearLayoutPhoneInput.getWidth() * 0.05), 0);
            }
        } else if (v == mLinearLayoutContentWechat) {

            //判断登录统一的协议是否同意
            if (!mCheckBoxAcceptAgreement.isChecked()) {
                ToastUtils.toastShow(getActivity(), "请先阅读并同意用户及隐私协议");
                return;
            }

            // WeChat login goes through the connect SDK's "wechat" helper and does not use the
            // view model. Its result is not handled in this dialog.
            NofConnectSDK.getInstance().getThirdLoginHelper("wechat").login(getActivity());
        }
    }

    public void sendCodeSuccess(BaseDataV2 dataV2) {
        LoadingDialog.cancelDialogForLoading();

        // The server's message is shown even on success.
        ToastUtils.toastShow(getActivity(), dataV2.getErrorMessage());

        mVerifyCodeSessionId = dataV2.getSessionId();
        // The timer is null only after onDestroy. In that case the session id is still stored, but
        // no countdown starts.
        if (mCountDownTimer != null) {
            // The label is set to the full count before start(), which then overwrites it on the
            // first tick.
            mTextViewSendCode.setText(mCountDownTime + " s");
            mTextViewSendCode.setTextColor(Color.parseColor("#C30707"));
            mTextViewSendCode.setClickable(false);

            mCountDownTimer.start();
        }
    }

    public void sendCodeFail(int code, String message) {
        LoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(), "发送验证码失败：[" + code + ":" + message + "]");
        // Re-enabling lets the user retry at once, because no countdown was started.
        mTextViewSendCode.setClickable(true);
    }


    public void phoneLoginSuccess(LoginInfoBean loginInfoBean) {
        LoadingDialog.cancelDialogForLoading();
        // Auto-login is flagged before the data check, so it is set even when the response carries
        // no data.
        NofUtils.put(getActivity(),"isautologin",true);

        if (loginInfoBean.getData() != null) {
            // The username and password are saved locally before the session is set and the float
            // view service is started. A null data object skips every step after the flag.
            LoginInfoUtils.addLoginInfoToSDCard(getActivity(),
                    loginInfoBean.getData().getUname(),
                    loginInfoBean.getData().getPwd(), true);

            NofBaseInfo.gSessionObj.setInfoBean(getActivity(), loginInfoBean);
            NofLoginControl.getInstance().startFloatViewService(getActivity(), loginInfoBean.getData().getUname(), loginInfoBean.getData().getPwd(), true, "1",
                    loginInfoBean.getData().getCancelResetLogin(), loginInfoBean.getData().getCancelResetMsg(), loginInfoBean.getData().isFcm());

            //上报用户注册信息
            if (loginInfoBean.getData().getReg() == 1) {
                LogReportUtils.getDefault().onRegisterReport(loginInfoBean.getData().getUname(), loginInfoBean.getData().getUid() + "");
            }
        }
    }

    public void phoneLoginFail(int code, String message) {
        LoadingDialog.cancelDialogForLoading();

        String showMsg = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n错误码：" + code + "\n" + message;
        // If building or showing the dialog throws, for example when the activity is unavailable,
        // the same message appears as a toast.
        try {
            ShCommomDialog.getDefault()
                    .setContent(showMsg)
                    .setDiaCancelable(true)
                    .setShowOneBtn(true)
                    .setLiftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Dismissing is wrapped separately because the shared dialog
                                // instance may already be gone when the button is clicked.
                                ShCommomDialog.getDefault().dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .show(this.getActivity().getFragmentManager(), "onAuthResult");
        } catch (Exception e) {
            ToastUtils.toastShow(getActivity(), showMsg);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        // Without a dialog window there is nothing to size, so the method returns before reading
        // the width resource.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // The width comes from the tw_dp_330 dimension resource. The height wraps its content, and
        // touches outside the dialog do not close it.
        int wid = ShUtils.addRInfo(getActivity(), "dimen", "tw_dp_330");
        int widthPix = (int) this.getActivity().getResources().getDimension(wid);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setLayout(widthPix, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating the label after the views are gone. Setting the
        // field to null makes a late sendCodeSuccess skip starting the timer.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // The popup is dismissed here so it does not outlive the dialog's views.
        if (mAccountPopupWindow != null) {
            mAccountPopupWindow.dismiss();
        }
    }
}
