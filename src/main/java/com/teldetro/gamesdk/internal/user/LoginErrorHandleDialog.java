/*
 * Shows a help dialog for an abnormal or remote login, and lets the user restore the login with
 * either an SMS code or the last six digits of an ID card. setData must supply the username,
 * password and server dialog info before initView runs, because initView reads that info to set
 * the message and to show the verify buttons. Clicks switch between the tips panel and the verify
 * panel and record the active verify type. Entering six characters then sends the matching reset
 * request through the view model. sendCodeSuccess/sendCodeFail and loginSuccess/loginFail close
 * the loading dialog, drive the resend countdown and, on success, store the login and dismiss.
 */
package com.teldetro.gamesdk.internal.user;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landebex.boom.Boom;
import com.teldetro.gamesdk.base.AbsDialogFragmentViewController;
import com.teldetro.gamesdk.internal.user.model.login.LoginErrorHandleViewModel;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.widget.CodeEditView;
import com.teldetro.gamesdk.widget.LoadingDialog;
import com.google.gson.Gson;

/*
 * 异地登录或者登录异常帮助界面
 */
public class LoginErrorHandleDialog extends AbsDialogFragmentViewController<LoginErrorHandleViewModel> implements View.OnClickListener{

    //relativelayout
    private RelativeLayout mRelativeLayoutTips;
    private RelativeLayout mRelativeLayoutVerifyContent;

    //button
    private Button mButtonPhoneVerify;
    private Button mButtonIDCardVerify;

    //ImageView
    private ImageView mImageViewClose;
    private ImageView mImageViewBack;

    //TextView
    private TextView mTextViewContent;
    private TextView mTextViewVerifyTitle;
    private TextView mTextViewVerifyTips;
    private TextView mTextViewSendCode;

    //EditView
    private CodeEditView mEditViewVerifyCode;

    private String mUsername;
    private String mPassword;

    /**
     * Compared with mVerifyType to decide which reset request a completed code sends.
     */
    public final String TYPE_VERIFY_PHONE = "verify_phone";
    public final String TYPE_VERIFY_IDCARD = "verify_idcard";
    /**
     * Stays empty until a verify button is clicked, so a completed code entered before that sends
     * nothing.
     */
    private String mVerifyType = "";
    /**
     * Set by sendCodeSuccess and passed with the SMS code in the phone reset request; it stays
     * empty if no code was sent successfully.
     */
    private String mPhoneVerifySessionId = "";

    private LoginInfoBean.Data.Dialog mDialogInfo;

    private CountDownTimer mSendCodeCountDownTimer;
    /**
     * Seconds shown on the resend label; each tick shows the value and then decrements it, and it
     * goes back to 60 on finish or on back so the next countdown starts full.
     */
    private int mCountDownTime = 60;

    @Override
    public void initView(View view) {
        // Each view is found by an id that ShUtils.addRInfo looks up from a resource type and name
        // at run time.
        mRelativeLayoutTips = (RelativeLayout)view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),
                "id", "tanwan_rl_tips"));
        mRelativeLayoutVerifyContent = (RelativeLayout)view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),
                "id", "tanwan_rl_verify_content"));
        mImageViewClose = (ImageView)view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),
                "id", "tanwan_iv_close"));
        mTextViewContent = (TextView)view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),
                "id", "tanwan_tv_content"));
        mButtonPhoneVerify = (Button)view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),
                "id", "tanwan_btn_phone_verify"));
        mButtonIDCardVerify = (Button)view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),
                "id", "tanwan_btn_idcard_verify"));
        mImageViewBack = (ImageView)view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),
                "id", "tanwan_iv_back"));
        mTextViewVerifyTitle = (TextView)view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),
                "id", "tanwan_tv_title_verify"));
        mTextViewVerifyTips = (TextView)view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),
                "id", "tanwan_tv_tips"));
        mTextViewSendCode = (TextView)view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),
                "id", "tanwan_tv_send_code"));
        mEditViewVerifyCode = (CodeEditView)view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(),
                "id", "tanwan_et_verify_code"));

        mImageViewClose.setOnClickListener(this);
        mImageViewBack.setOnClickListener(this);
        mButtonPhoneVerify.setOnClickListener(this);
        mButtonIDCardVerify.setOnClickListener(this);
        mTextViewSendCode.setOnClickListener(this);

        // If no dialog info was set, the message and both buttons keep their layout defaults;
        // otherwise a button is shown only when the info marks that binding.
        if(mDialogInfo != null){
            //设置显示文字内容
            mTextViewContent.setText(mDialogInfo.getMessage());
            //显示绑定信息
            if(mDialogInfo.isBindIdCard()){
                mButtonIDCardVerify.setVisibility(View.VISIBLE);
            }
            if(mDialogInfo.isBindPhone()){
                mButtonPhoneVerify.setVisibility(View.VISIBLE);
            }
        }

        /*
         * 倒计时timer
         * */
        mSendCodeCountDownTimer = new CountDownTimer(mCountDownTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTextViewSendCode.setText(mCountDownTime + "s");
                mCountDownTime--;
            }

            @Override
            public void onFinish() {
                // Restores the counter and leaves the label clickable with the resend text, the
                // same state that sendCodeFail sets.
                mCountDownTime = 60;
                mTextViewSendCode.setClickable(true);
                mTextViewSendCode.setText("重发");
                mTextViewSendCode.setTextColor(Color.parseColor("#efd200"));
            }
        };

        mEditViewVerifyCode.setOnInputEndCallBack(new CodeEditView.inputEndListener() {
            @Override
            public void input(String txt) {

            }

            @Override
            public void afterTextChanged(String text) {
                // Fires once six or more characters are entered, for example the last six ID card
                // digits. The type set by the last verify button click picks the request, and a
                // loading dialog covers the wait for loginSuccess or loginFail.
                if (text.length() >= 6){
                    if(mVerifyType.equals(TYPE_VERIFY_PHONE)){
                        /*
                         * 手机重置登录
                         * */
                        viewModel.resetLoginByPhoneCode(mUsername, mPassword, mEditViewVerifyCode.getText(), mPhoneVerifySessionId);
                        LoadingDialog.showDialogForLoading(getActivity());
                    }else if(mVerifyType.equals(TYPE_VERIFY_IDCARD)) {
                        /*
                         * 身份证重置登录
                         * */
                        viewModel.resetLoginByIdCard(mUsername, mPassword, mEditViewVerifyCode.getText());
                        LoadingDialog.showDialogForLoading(getActivity());
                    }
                }
            }
        });
    }

    /*
     * 设置异地登录或者登录异常信息
     * */
    public void setData(String username, String password, LoginInfoBean.Data.Dialog info){
        // These credentials are reused by every send-code and reset request; mDialogInfo is read
        // once in initView and again when the phone panel opens.
        mUsername = username;
        mPassword = password;
        mDialogInfo = info;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Gives the dialog a fixed width from the dimension resource tw_dp_330 and a wrapped
        // height, and stops a touch outside the dialog from closing it.
        if (getDialog() != null && getDialog().getWindow() != null) {
            int wid = ShUtils.addRInfo(getActivity(), "dimen", "tw_dp_330");
            int widthPix = (int)getActivity().getResources().getDimension(wid);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setLayout(widthPix, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Keeps the session id for the phone reset request, starts the countdown and greys the resend
     * label, which stays unclickable until onFinish.
     */
    public void sendCodeSuccess(BaseDataV2 data){
        LoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(), data.getErrorMessage());
        mPhoneVerifySessionId = data.getSessionId();

        if (mSendCodeCountDownTimer != null){
            mSendCodeCountDownTimer.start();
            mTextViewSendCode.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Makes the resend label clickable again at once so the user can retry, and shows the error
     * code and message.
     */
    public void sendCodeFail(int errorCode, String errorMsg){
        LoadingDialog.cancelDialogForLoading();
        mTextViewSendCode.setClickable(true);
        mTextViewSendCode.setText("重发");
        mTextViewSendCode.setTextColor(Color.parseColor("#efd200"));
        ToastUtils.toastShow(getActivity(), "错误码：[" + errorCode + ", " + errorMsg + "]");
    }

    /**
     * Saves the returned name and password, stores the login in the shared session object, logs
     * the login as JSON, turns on auto login and password saving, and starts the float view
     * service before closing.
     */
    public void loginSuccess(LoginInfoBean data){
        LoadingDialog.cancelDialogForLoading();
        LoginInfoUtils.addLoginInfoToSDCard(getActivity(), data.getData().getUname(),
                data.getData().getPwd(), true);
        NofBaseInfo.gSessionObj.setInfoBean(getActivity(), data);

        {
            String loginJson  = new Gson().toJson(data);
            Boom.create("login")
                    .message(loginJson)
                    .endEvent();
        }

        NofUtils.put(getActivity(), "isautologin", true);
        NofUtils.put(getActivity(), "savepsd", true);

        NofLoginControl.getInstance().startFloatViewService(getActivity(), data.getData().getUname(),
                data.getData().getPwd(), true, "1", data.getData().getCancelResetLogin(), data.getData().getCancelResetMsg(),
                data.getData().isFcm());
        //关闭登录框
        dismiss();
    }

    public void loginFail(int errorCode, String errorMsg){
        LoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(), "错误码：[" + errorCode + ", " + errorMsg + "]");
        // For error code 30060034 the dialog stays open; every other failure dismisses it.
        if (errorCode != 30060034){
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if(view == mImageViewClose){
            dismiss();
        }else if(view == mImageViewBack){
            //初始内容，关闭倒计时，清空内容
            mRelativeLayoutTips.setVisibility(View.VISIBLE);
            mRelativeLayoutVerifyContent.setVisibility(View.GONE);
            mEditViewVerifyCode.clearText();
            // cancel does not run onFinish, so the counter is reset here by hand.
            if (mSendCodeCountDownTimer != null){
                mSendCodeCountDownTimer.cancel();
                mCountDownTime = 60;
            }
        }else if (view == mButtonPhoneVerify){
            /*
            * 显示手机验证信息
            * */
            mRelativeLayoutTips.setVisibility(View.GONE);
            mRelativeLayoutVerifyContent.setVisibility(View.VISIBLE);
            mTextViewVerifyTitle.setText("请填写手机短信验证码");
            mTextViewVerifyTips.setText("号码已发送至" + mDialogInfo.getPhone());
            mTextViewSendCode.setVisibility(View.VISIBLE);
            /*
            * 发送验证码
            * */
            mVerifyType = TYPE_VERIFY_PHONE;
            viewModel.sendCode(mUsername);
            mTextViewSendCode.setClickable(false);
            LoadingDialog.showDialogForLoading(getActivity());
        }else if (view == mButtonIDCardVerify){
            /*
             * 显示身份证验证信息
             * */
            mRelativeLayoutTips.setVisibility(View.GONE);
            mRelativeLayoutVerifyContent.setVisibility(View.VISIBLE);
            mTextViewVerifyTitle.setText("实名验证");
            mTextViewVerifyTips.setText("请输入身份证后6位进行验证");
            // The ID card path sends no code, so the resend label is hidden.
            mTextViewSendCode.setVisibility(View.GONE);
            mVerifyType = TYPE_VERIFY_IDCARD;
        }else if (view == mTextViewSendCode){
            // A resend follows the same steps as the first send.
            viewModel.sendCode(mUsername);
            mTextViewSendCode.setClickable(false);
            LoadingDialog.showDialogForLoading(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that its ticks no longer update the views of a destroyed dialog.
        if (mSendCodeCountDownTimer != null){
            mSendCodeCountDownTimer.cancel();
        }
    }

    @Override
    public String getLayoutId() {
        return "nof_dialog_login_error_handle";
    }

    @Override
    protected LoginErrorHandleViewModel provide() {
        return new LoginErrorHandleViewModel(this);
    }
}
