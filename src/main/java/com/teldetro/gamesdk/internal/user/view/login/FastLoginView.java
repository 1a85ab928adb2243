/*
 * Shows a one-tap login screen for a saved account. The saved-account list passed in decides which
 * account is preselected: the most recent login. A dropdown popup lets the user pick or delete
 * another saved account, and the login button sends the selected credentials through
 * FastLoginViewModel, sometimes after a verification-code step. The shown credentials live in
 * access, which setCurrentShowAccount replaces on every selection and which login and
 * showLoginErrorHandle read. Navigation to other screens is requested by posting LoginEvent
 * objects on the default EventBus, and onLogin adds auto-login flags and the floating view on top
 * of the base class's success handling.
 */
package com.teldetro.gamesdk.internal.user.view.login;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.event.LoginEvent;
import com.teldetro.gamesdk.internal.user.LoginErrorHandleDialog;
import com.teldetro.gamesdk.internal.user.NofLoginControl;
import com.teldetro.gamesdk.internal.user.VerificationCodeManager;
import com.teldetro.gamesdk.internal.user.model.login.FastLoginViewModel;
import com.teldetro.gamesdk.model.vo.Access;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.popwindows.AccountPopupWindow;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShLogUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.utils.UserGuidanceUtils;
import com.teldetro.gamesdk.widget.LoadingDialog;
import com.teldetro.gamesdk.widget.percent.PercentRelativeLayout;
import de.greenrobot.event.EventBus;

import java.util.List;

public class FastLoginView extends LoginFrameLayout implements View.OnClickListener {
    private View mView;
    private Button loginBtn;
    private TextView moreLoginChooseTv;
    private ImageView accountChooseImg;
    private PercentRelativeLayout accountLinearLayoutV1;
    private TextView selectedNameTv;
    private TextView mTextViewLastLoginTip;
    /**
     * Username of the most recent login, set once in initView. setCurrentShowAccount compares
     * against it, so picking another account hides the last-login tip and picking this one again
     * shows it.
     */
    private String mLastLoginAccount;
    private CheckBox userAgreeCb;
    private RelativeLayout mRelativeLayoutAcceptAgreement;
    private TextView mTextViewAgreementText;
    /**
     * Kept in a field so the callbacks created in clickLoginMore can dismiss the same popup they
     * belong to.
     */
    AccountPopupWindow accountPopupWindow;
    private Activity mActivity;

    /**
     * This constructor and the list constructor pass an Activity-typed argument to super, so they
     * reach the Activity overload of the base class and get a non-null getActivityReference. The
     * attribute constructors go through the Context overloads and leave it null. Here mList stays
     * null, so no account is preselected.
     */
    public FastLoginView(@NonNull Activity context) {
        super(context);
        this.initView(context);
    }

    public FastLoginView(@NonNull Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public FastLoginView(@NonNull Activity context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    public FastLoginView(@NonNull Activity context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initView(context);
    }


    //region 登录界面UI功能处理
    private List<LoginInfo> mList;

    public FastLoginView(Activity context, List<LoginInfo> loginInfoList) {
        super(context);
        mList = loginInfoList;
        this.initView(context);
    }

    /**
     * Inflates the layout into this view and finds the widgets by resource names resolved at
     * runtime through ShUtils.addRInfo. It then wires clicks to onClick and creates the view model
     * that login later uses.
     */
    public void initView(Context context) {
        mActivity = (Activity) context;
        // 获取 View
        this.mView = inflate(context, ShUtils.addRInfo(context.getApplicationContext(), "layout", "nof_view_account_fast_login"), this);
        this.accountChooseImg = this.mView
                .findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_fast_login_more"));
        this.loginBtn = this.mView
                .findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_fast_login_btn"));
        this.moreLoginChooseTv = this.mView
                .findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_fast_login_tv_more_choose"));
        this.accountLinearLayoutV1 = this.mView
                .findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_fast_login_ll_v1"));
        this.selectedNameTv = this.mView
                .findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_fast_login_tv_selected"));
        this.mTextViewLastLoginTip = this.mView
                .findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_tv_last_login_tip"));
        this.mRelativeLayoutAcceptAgreement = this.mView
                .findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_rl_accept_agreement"));
        this.loginBtn.setOnClickListener(this);
        this.moreLoginChooseTv.setOnClickListener(this);
        this.accountLinearLayoutV1.setOnClickListener(this);
        // Tapping anywhere on the agreement row toggles the checkbox (see onClick).
        this.mRelativeLayoutAcceptAgreement.setOnClickListener(this);

        this.userAgreeCb = this.mView
                .findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_cb_accept_agreement"));
        this.mTextViewAgreementText = this.mView
                .findViewById(ShUtils.addRInfo(context.getApplicationContext(), "id", "tanwan_tv_agreement_text"));
        UserGuidanceUtils.handlerAgreementOnUserGuidance(getContext(), mTextViewAgreementText);

        this.fastLoginViewModel = new FastLoginViewModel(this);


        // With a saved list, the last-used account is stored in mLastLoginAccount before
        // setCurrentShowAccount runs, so the last-login tip is visible on first display.
        if (this.mList != null) {
            LoginInfo lastLoginInfo = LoginInfoUtils.getLastLoginInfo(context, this.mList);
            mLastLoginAccount = lastLoginInfo.getU();
            this.setCurrentShowAccount(lastLoginInfo.getU(), lastLoginInfo.getP());
        }
    }

    /**
     * Replaces access with a fresh Access holding this pair, so the next login uses exactly the
     * account last put on screen.
     */
    private void setCurrentShowAccount(String username, String password) {
        this.selectedNameTv.setText(username);
        this.access = new Access();
        this.access.setUserName(username);
        this.access.setPassword(password);
        if (username.equals(mLastLoginAccount)) {
            mTextViewLastLoginTip.setVisibility(VISIBLE);
        } else {
            mTextViewLastLoginTip.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Routes clicks. The account row opens the saved-account popup, and the login button
        // starts verification or login. The more-options text posts LoginEvent "phone login" with
        // code 11, and the agreement row flips the checkbox.
        if (view == this.accountLinearLayoutV1 || view == this.accountChooseImg) {
            clickLoginMore();
        } else if (view == this.loginBtn) {
            initVerification();
        } else if (view == moreLoginChooseTv) {
            LoginEvent loginEvent = new LoginEvent("phone login", 11);
            EventBus.getDefault().post(loginEvent);
        } else if (view == mRelativeLayoutAcceptAgreement) {
            userAgreeCb.setChecked(!userAgreeCb.isChecked());
        }
    }

    /**
     * Builds a new popup on each call and anchors it below the account row. The popup is as wide
     * as the row and 2.5 times its height: a 600×80 row gives 600×200. The currently shown name is
     * passed along as well.
     */
    protected void clickLoginMore() {
        ShLogUtils.i(this.accountLinearLayoutV1.getWidth() + "," + (int) (this.accountLinearLayoutV1.getHeight() * 3.5));
        // 监听账号列表的删除与选中事件
        this.accountPopupWindow = new AccountPopupWindow(
                this.getContext(),
                mList,
                new AccountPopupWindow.AccountPopupWindowCallback() {
                    @Override
                    public void onDelItem(String name) {
                        // mList was handed to the popup as the same object, so this is the size of
                        // the list the popup holds. When it is empty, the popup closes and
                        // LoginEvent code 21 is posted to clear the stack and reopen.
                        if (mList.size() == 0) {
                            accountPopupWindow.dismiss();
                            LoginEvent loginEvent = new LoginEvent("clear stack to reopen", 21);
                            EventBus.getDefault().post(loginEvent);
                        } else {
                            // If the deleted account was the one on display, the first remaining
                            // entry becomes the shown account. Deleting any other entry leaves the
                            // display unchanged.
                            if (name.equals(selectedNameTv.getText().toString().trim())) {
                                LoginInfo info = mList.get(0);
                                setCurrentShowAccount(info.getU(), info.getP());
                            }
                        }
                    }

                    @Override
                    public void onSelected(String name, String pwd) {
                        ShLogUtils.i(name);
                        accountPopupWindow.dismiss();
                        setCurrentShowAccount(name, pwd);
                    }
                },
                this.selectedNameTv.getText().toString(),
                this.accountLinearLayoutV1.getWidth(),
                (int) (this.accountLinearLayoutV1.getHeight() * 2.5)
        );
        this.accountPopupWindow.showAsDropDown(this.accountLinearLayoutV1); // 展示在账号栏下方

    }



    //endregion


    //region 快速登录逻辑处理

    private FastLoginViewModel fastLoginViewModel;

    private Access access;

    @Override
    public void onLogin(LoginInfoBean loginInfoBean) {
        super.onLogin(loginInfoBean);
        if (getActivityReference() != null) {
            NofUtils.put(getActivityReference(), "isautologin", true);
            NofUtils.put(getActivityReference(), "savepsd", true);
            NofLoginControl.getInstance().startFloatViewService(
                    getActivityReference(), loginInfoBean.getData().getUname(),
                    loginInfoBean.getData().getPwd(), true, "1",
                    loginInfoBean.getData().getCancelResetLogin(), loginInfoBean.getData().getCancelResetMsg(),
                    loginInfoBean.getData().isFcm());
        }
    }

    /**
     * Closes the loading dialog and hands the shown credentials plus the server's dialog data to a
     * LoginErrorHandleDialog. It reads access, so an account must have been shown before this is
     * called.
     */
    public void showLoginErrorHandle(LoginInfoBean.Data.Dialog dialog) {
        LoadingDialog.cancelDialogForLoading();
        LoginErrorHandleDialog loginErrorHandleDialog = new LoginErrorHandleDialog();
        loginErrorHandleDialog.setData(access.getUserName(), access.getPassword(), dialog);
        loginErrorHandleDialog.show(getActivityReference(), "LoginErrorHandleDialog");
    }

    /**
     * When no account is shown, this only logs a warning. Otherwise it asks isNeedVerification
     * whether the cached init config demands a check, then either logs in directly or logs in only
     * after the verification manager reports success. A failed verification does nothing, leaving
     * the user on this screen.
     */
    private void initVerification() {
        if (access != null) {
            //如果需要进行验证
            if (isNeedVerification(getContext())) {
                VerificationCodeManager verificationCodeManager = new VerificationCodeManager(getActivityReference(), new VerificationCodeManager.VerifyAfterListern() {
                    @Override
                    public void verifySuccessfully() {
                        login();
                    }

                    @Override
                    public void verificationFailed() {

                    }
                });
                verificationCodeManager.initLoad();
            } else {
                //不需要进行验证
                login();
            }
        } else {
            ShLogUtils.w("account info is null");
        }
    }

    /**
     * Shows the loading dialog before the request. The base class's onLogin and onFail, or
     * showLoginErrorHandle, close it again.
     */
    private void login() {
        LoadingDialog.showDialogForLoading(getActivityReference(), "登陆中...", false);
        fastLoginViewModel.login(access);
    }
    //endregion
}
