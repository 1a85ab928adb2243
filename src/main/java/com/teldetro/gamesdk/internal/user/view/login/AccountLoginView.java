/*
 * An account-and-password login form. It is inflated from a layout found by name and prefilled
 * from the saved login list when that list has entries. The login button checks that both fields
 * are filled and that the agreement box is ticked, runs a verification step when the SDK asks for
 * one, then shows a loading dialog and passes the trimmed input to AccountLoginViewModel. The
 * forgot-password button posts a LoginEvent on the default EventBus. The arrow opens a dropdown of
 * saved accounts. onLogin stores auto-login flags and starts the float view service.
 */
package com.teldetro.gamesdk.internal.user.view.login;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.event.LoginEvent;
import com.teldetro.gamesdk.internal.user.LoginErrorHandleDialog;
import com.teldetro.gamesdk.internal.user.NofLoginControl;
import com.teldetro.gamesdk.internal.user.VerificationCodeManager;
import com.teldetro.gamesdk.internal.user.model.login.AccountLoginViewModel;
import com.teldetro.gamesdk.model.vo.Access;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.popwindows.AccountPopupWindow;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShLogUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.utils.UserGuidanceUtils;
import com.teldetro.gamesdk.widget.CustomEditText;
import com.teldetro.gamesdk.widget.LoadingDialog;
import com.teldetro.gamesdk.widget.percent.PercentRelativeLayout;
import com.teldetro.sdk.NofSDK;
import com.teldetro.sdk.connect.NofConnectSDK;
import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 账号登录
 */

public class AccountLoginView extends LoginFrameLayout implements View.OnClickListener{

    private RelativeLayout mRelativeLayoutAcceptAgreement;
    private CheckBox userAgreeCb;
    private TextView mTextViewAgreementText;
    /**
     * Holds the credentials last prefilled or picked from the dropdown. It is set in initView and
     * in onSelected.
     */
    private Access access;
    private List<LoginInfo> loginInfoList;

    /**
     * loginInfoList must be assigned before initView, because initView reads it to prefill the
     * fields.
     */
    public AccountLoginView(Activity activity,List<LoginInfo> loginInfos) {
        super(activity);
        loginInfoList=loginInfos;
        initView(activity);
    }


    private View mView;
    private CheckBox pwdStateSelectorCb;
    private CustomEditText pwdCev;
    private EditText accountEv;
    private Button loginBtn;
    private ImageView moreChooseImg;
    private TextView forgetPwdBtn;
    private PercentRelativeLayout accountRelativeLayoutV1;
    private AccountLoginViewModel accountLoginViewModel;

    private void initView(Context context) {
        // View.inflate with this as root attaches the layout and returns this view, so each lookup
        // below searches this view's children.
        mView = inflate(context, ShUtils.addRInfo(context.getApplicationContext(), "layout", "nof_view_login_account"), this);

        // Resource ids come from ShUtils.addRInfo with a type and a name rather than R constants,
        // so the layout must contain views with these exact names.
        pwdStateSelectorCb = (CheckBox) mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_account_login_cb_pwd_hide_show"));
        pwdCev = (CustomEditText)  mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_account_login_ev_pwd"));
        accountEv = (EditText) mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_account_login_ev"));
        loginBtn = (Button) mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_phone_login_btn"));
        loginBtn.setOnClickListener(this);

        accountRelativeLayoutV1= (PercentRelativeLayout) mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_account_login_ll_v1"));
        moreChooseImg = (ImageView)  mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_account_login_more"));
        moreChooseImg.setOnClickListener(this);
        forgetPwdBtn=(TextView) mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_account_login_tv_reset_pwd"));
        forgetPwdBtn.setOnClickListener(this);
        accountLoginViewModel =new AccountLoginViewModel(this);

        mRelativeLayoutAcceptAgreement = (RelativeLayout) mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_rl_accept_agreement"));
        mRelativeLayoutAcceptAgreement.setOnClickListener(this);
        userAgreeCb=(CheckBox) mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_cb_accept_agreement"));
        mTextViewAgreementText = (TextView) mView.findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_tv_agreement_text"));
        UserGuidanceUtils.handlerAgreementOnUserGuidance(getContext(), mTextViewAgreementText);

        // The fields stay empty when the list is null or empty. Otherwise LoginInfoUtils picks one
        // entry and both fields are filled from it.
        if(loginInfoList!=null&&loginInfoList.size()>0){
            LoginInfo loginInfo= LoginInfoUtils.getLastLoginInfo(NofSDK.getInstance().getApplication(),loginInfoList);
            inputInfo(loginInfo.getU(),loginInfo.getP());

            access = new Access();
            access.setPassword(loginInfo.getP());
            access.setUserName(loginInfo.getU());

        }
        initPwdStateSelectorCb();
    }
    private void initPwdStateSelectorCb(){
        // When the box is checked the password shows as plain text, and when unchecked it is
        // masked again.
        pwdStateSelectorCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    pwdCev.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdCev.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation changes.
                pwdCev.setSelection(pwdCev.length());
            }
        });
    }
    /**
     * Fills both fields and moves each cursor to the end of its text. It is used for the prefill,
     * for a dropdown pick and after a deletion.
     */
    private synchronized void  inputInfo(String name,String pwd){
        accountEv.setText(name);
        pwdCev.setText(pwd);
        accountEv.setSelection(accountEv.getText().length());
        pwdCev.setSelection(pwdCev.getText().length());
    }

    /**
     * One listener serves four views. A tap on the agreement row toggles the checkbox, so the
     * whole row works as a hit area.
     */
    @Override
    public void onClick(View v) {
        if(loginBtn==v){
            // Empty fields are checked before the agreement, so a user with empty input sees the
            // empty-field message first.
            if(TextUtils.isEmpty(pwdCev.getText())||TextUtils.isEmpty(accountEv.getText())){
                ToastUtils.toastShow(getContext(),"请确认账号或密码不为空~");
                return;
            }
            if(!userAgreeCb.isChecked()){
                ToastUtils.toastShow(getContext(), "请先阅读并同意用户及隐私协议");
                return;
            }
            initVerification();
        }else if(moreChooseImg==v){
            clickLoginMore();
        }else if(v==forgetPwdBtn){
            if(TextUtils.isEmpty(accountEv.getText())){
                ToastUtils.toastShow(getContext(),"账号为空~");
                return;
            }
            // The account is only checked for emptiness here and is not trimmed.
            LoginEvent loginEvent=new LoginEvent(accountEv.getText().toString(),16);
            EventBus.getDefault().post(loginEvent);
        }else if (v == mRelativeLayoutAcceptAgreement) {
            // 点击同意协议
            userAgreeCb.setChecked(!userAgreeCb.isChecked());
        }
    }

    AccountPopupWindow accountPopupWindow;
    /**
     * Nothing happens when there are no saved logins.
     */
    protected void clickLoginMore() {
        if(loginInfoList==null||loginInfoList.size()<=0){
            return;
        }
        // The popup is as wide as the account row and 2.5 times its height, cast to int. Example:
        // a 41 px row gives 102.5, which becomes 102 px.
        accountPopupWindow = new AccountPopupWindow(getContext(), loginInfoList,
                new AccountPopupWindow.AccountPopupWindowCallback() {

                    @Override
                    public void onSelected(String name, String psd) {
                        ShLogUtils.i(name);
                        accountPopupWindow.dismiss();
                        inputInfo(name,psd);
                        // Replaces access with the chosen name and password.
                        access = new Access(name, psd);

                    }

                    @Override
                    public void onDelItem(String name) {
                        // Looks at the same list given to the popup. If it is now empty, the popup
                        // closes and both fields are cleared.
                        if(loginInfoList.size()==0){
                            accountPopupWindow.dismiss();
                            inputInfo("","");
                        }else {
                            // If the deleted name matches the trimmed account field, the first
                            // remaining entry fills the form. Otherwise the current input stays.
                            if(name.equals(accountEv.getText().toString().trim())){
                                LoginInfo loginInfo=loginInfoList.get(0);
                                inputInfo(loginInfo.getU(),loginInfo.getP());
                            }
                        }

                    }
                }, accountEv.getText().toString(), accountRelativeLayoutV1.getWidth(), (int) (accountRelativeLayoutV1.getHeight() * 2.5));
        accountPopupWindow.showAsDropDown(accountRelativeLayoutV1);
    }



    /**
     * The base handling runs first. The flags and the float view service follow only when an
     * activity reference still exists.
     */
    @Override
    public void onLogin(LoginInfoBean loginInfoData){
        super.onLogin(loginInfoData);
        if(getActivityReference()!=null){
            NofUtils.put(getActivityReference(), "isautologin", true);
            NofUtils.put(getActivityReference(), "savepsd", true);
            // Passes the user name and password from the response, with true and "1", plus the
            // cancel-reset fields and the fcm flag.
            NofLoginControl.getInstance().startFloatViewService(getActivityReference(),
                    loginInfoData.getData().getUname(), loginInfoData.getData().getPwd(),
                    true, "1", loginInfoData.getData().getCancelResetLogin(),
                    loginInfoData.getData().getCancelResetMsg(),loginInfoData.getData().isFcm());
        }

    }

    /**
     * Closes the loading dialog opened by login, then opens an error dialog with the trimmed
     * account, the trimmed password and the server's dialog data.
     */
    public void showLoginErrorHandle(LoginInfoBean.Data.Dialog dialog){
        LoadingDialog.cancelDialogForLoading();
        LoginErrorHandleDialog loginErrorHandleDialog =new LoginErrorHandleDialog();
        loginErrorHandleDialog.setData(accountEv.getText().toString().trim(),pwdCev.getText().toString().trim(),dialog);
        loginErrorHandleDialog.show(getActivityReference(),"LoginErrorHandleDialog");
    }



    /**
     * login runs right away only when the SDK needs no verification. Otherwise it runs only from
     * verifySuccessfully.
     */
    private void initVerification(){
        //开始验证码验证
        if(NofConnectSDK.getInstance().isNeedVerification()){
            VerificationCodeManager verificationCodeManager =new VerificationCodeManager(getActivityReference(), new VerificationCodeManager.VerifyAfterListern() {
                @Override
                public void verifySuccessfully() {
                    login();
                }

                // A failed check does nothing, so the form stays open and the user can tap login
                // again.
                @Override
                public void verificationFailed() {

                }
            });
            verificationCodeManager.initLoad();
        }else {
            login();
        }
    }

    /**
     * Account and password are trimmed, so "  abc " is sent as "abc". The loading dialog stays
     * open until the result handling closes it.
     */
    private void login(){
        LoadingDialog.showDialogForLoading(getActivityReference(),"登陆中...",false);
        accountLoginViewModel.login(accountEv.getText().toString().trim(),pwdCev.getText().toString().trim());
    }

    /**
     * Logs each change in visibility after the base class has handled it.
     */
    @Override
    public void onVisibilityAggregated(boolean isVisible){
        super.onVisibilityAggregated(isVisible);
        ShLogUtils.i("onVisibilityAggregated:"+isVisible);
    }
}
