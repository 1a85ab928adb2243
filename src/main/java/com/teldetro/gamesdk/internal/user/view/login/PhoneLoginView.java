/*
 * Builds the phone-number login screen from a layout and view ids resolved by name at runtime, and
 * sends every clickable view to the single onClick handler. It hides the register entry when the
 * cached init JSON sets regHidden to 1. Tapping next checks the number format first and then the
 * agreement checkbox. It then either posts a LoginEvent with code 15 and the typed number, or,
 * when verification is required, runs VerificationCodeManager and posts the same event only from
 * its success callback. The account and register entries post LoginEvents with codes 12 and 13,
 * and the agreement row toggles the checkbox.
 */
package com.teldetro.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.event.LoginEvent;
import com.teldetro.gamesdk.internal.user.VerificationCodeManager;
import com.teldetro.gamesdk.internal.user.model.login.PhoneLoginViewModel;
import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.utils.UserGuidanceUtils;
import com.teldetro.sdk.connect.NofConnectSDK;
import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * Every listener set in initView is this view, so onClick tells the sources apart by comparing the
 * clicked view with the stored fields.
 */
public class PhoneLoginView extends FrameLayout implements View.OnClickListener {
    private EditText phoneEv;
    private Button nextBtn;
    private View mView;
    private Context context;
    private PhoneLoginViewModel mPhoneLoginViewModel;
    private CheckBox userAgreeCb;
    private LinearLayout mLinearLayoutAccountLogin;
    private LinearLayout mLinearLayoutRegister;
    private TextView mTextViewAgreementText;
    private RelativeLayout mRelativeLayoutAcceptAgreement;
    /**
     * Held weakly so the view does not keep the hosting Activity alive; it is read again in
     * initVerification to hand VerificationCodeManager an Activity.
     */
    private WeakReference<Activity>weakReference;

    public PhoneLoginView(@NonNull Activity context) {
        super(context);
        weakReference=new WeakReference<Activity>(context);
        // initView runs from the constructor while the caller still holds the Activity, so get()
        // here returns it.
        initView(weakReference.get());
    }
    private void initView(Context context){
        this.context=context;
        mPhoneLoginViewModel=new PhoneLoginViewModel(this);
        // With this view as root, inflate attaches the layout and returns this FrameLayout, so
        // mView is this view and every later findViewById searches it.
        mView=inflate(context, ShUtils.addRInfo(context.getApplicationContext(), "layout","nof_view_login_phone"),this);
        phoneEv=mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id","tanwan_phone_login_ev_phone"));
        phoneEv.setOnClickListener(this);

        userAgreeCb = (CheckBox) mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_cb_accept_agreement"));
        userAgreeCb.setOnClickListener(this);
        nextBtn=mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_phone_login_btn_next"));
        nextBtn.setOnClickListener(this);

        mLinearLayoutAccountLogin=mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(),"id","tanwan_ll_account_login"));
        mLinearLayoutAccountLogin.setOnClickListener(this);
        mLinearLayoutRegister=mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(),"id","tanwna_ll_register"));
        mLinearLayoutRegister.setOnClickListener(this);
        mRelativeLayoutAcceptAgreement = mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_rl_accept_agreement"));
        mRelativeLayoutAcceptAgreement.setOnClickListener(this);

        mTextViewAgreementText = mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_tv_agreement_text"));
        userAgreeCb = (CheckBox) mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_cb_accept_agreement"));
        UserGuidanceUtils.handlerAgreementOnUserGuidance(getContext(), mTextViewAgreementText);
        // The init response is cached as a JSON string under INITLOGINDATA; the null checks below
        // mean a missing bean, data section or uiConfig leaves the register entry visible.
        String initBeanJson = (String) NofUtils.get(context, "INITLOGINDATA","");
        InitBean initBean= JsonUtils.fromJson(initBeanJson,InitBean.class);
        if (initBean!=null){
            if (initBean.getData() != null && initBean.getData().getUiConfig() != null) {
                // Only a regHidden value of exactly 1 hides the entry; any other value keeps it
                // shown.
                if (initBean.getData().getUiConfig().getRegHidden() == 1) {
                    mLinearLayoutRegister.setVisibility(GONE);
                }
            }
        }
    }
    @Override
    public void onClick(View view) {
        if (view==nextBtn){
            // The number is validated before the agreement, so a bad number with an unchecked box
            // shows only the number toast.
            if (!ShUtils.isMobileNumber(phoneEv.getText().toString())){
                ToastUtils.toastShow(getContext(),"请输入正确手机号码");
                return;
            }
            if (!userAgreeCb.isChecked()) {
                ToastUtils.toastShow(getContext(), "请先阅读并同意用户及隐私协议");
                return;
            }
            //判断当前是否配置需要人机验证

            if (NofConnectSDK.getInstance().isNeedVerification()) {
                // Here the event waits for VerificationCodeManager's success callback; in the else
                // branch the same payload is posted at once.
                initVerification();
            } else {
                EventBus.getDefault().post(new LoginEvent(phoneEv.getText().toString(), 15));

            }


        }else if (view==mLinearLayoutAccountLogin){
            EventBus.getDefault().post(new LoginEvent("account login", 12));
        } else if (view ==mLinearLayoutRegister){
            EventBus.getDefault().post(new LoginEvent("register", 13));
        }else if (mRelativeLayoutAcceptAgreement == view) {
            // Toggling from the surrounding row lets a tap anywhere on it flip the checkbox that
            // the next-button check reads.
            userAgreeCb.setChecked(!userAgreeCb.isChecked());
        }
    }


    /**
     * A new manager is created on each tap and started with initLoad. On success the number is
     * read again from phoneEv, so any edit made during verification is what gets posted. A failed
     * verification does nothing and leaves the user on this screen.
     */
    private void initVerification() {
        VerificationCodeManager verificationCodeManager = new VerificationCodeManager(weakReference.get(), new VerificationCodeManager.VerifyAfterListern() {
            @Override
            public void verifySuccessfully() {
                EventBus.getDefault().post(new LoginEvent(phoneEv.getText().toString(), 15));
            }

            @Override
            public void verificationFailed() {

            }
        });
        verificationCodeManager.initLoad();
    }

}
