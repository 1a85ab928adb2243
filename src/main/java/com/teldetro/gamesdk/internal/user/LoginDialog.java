/*
 * Hosts the SDK's login and password-reset screens inside one dialog container and swaps them
 * through a view stack. initView reads the cached init JSON to set the one-click login flag and
 * the customer-service URL, then sends the stored account names to the view model for filtering.
 * filterAccountSuccess merges the inner and SD-card records and opens either the fast-login screen
 * or the phone-login path. After that, LoginEvent codes arriving through EventBus pick the next
 * screen, and each show method pushes its screen through addView; back() pops it again. The
 * EventBus registration made in initView is removed in onDestroyView, which also drops the stack.
 */
package com.teldetro.gamesdk.internal.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.teldetro.gamesdk.activity.NofCommonWebActivity;
import com.teldetro.gamesdk.base.AbsDialogFragmentViewController;
import com.teldetro.gamesdk.event.LoginEvent;
import com.teldetro.gamesdk.internal.user.model.login.LoginDialogViewModel;
import com.teldetro.gamesdk.internal.user.stack.ViewStack;
import com.teldetro.gamesdk.internal.user.stack.ViewStackWrap;
import com.teldetro.gamesdk.internal.user.view.login.AccountLoginView;
import com.teldetro.gamesdk.internal.user.view.login.FastLoginView;
import com.teldetro.gamesdk.internal.user.view.login.PhoneLoginCodeView;
import com.teldetro.gamesdk.internal.user.view.login.PhoneLoginView;
import com.teldetro.gamesdk.internal.user.view.login.PhoneOnceLoginView;
import com.teldetro.gamesdk.internal.user.view.login.RegisterView;
import com.teldetro.gamesdk.internal.user.view.password.ForgetPasswordServiceTipsView;
import com.teldetro.gamesdk.internal.user.view.password.ResetPasswordAccountVerifyView;
import com.teldetro.gamesdk.internal.user.view.password.ResetPasswordPhoneVerifyView;
import com.teldetro.gamesdk.internal.user.view.password.ResetPasswordView;
import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.service.BaseService;
import com.teldetro.gamesdk.onelogin.OneLoginManager;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.DisplayUtil;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShHttpUtils;
import com.teldetro.gamesdk.utils.ShLogUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.utils.TittleBarUtils;
import com.teldetro.gamesdk.widget.LoadingDialog;
import com.teldetro.sdk.NofSDK;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginDialog extends AbsDialogFragmentViewController<LoginDialogViewModel> implements View.OnClickListener {
    //登陆窗口
    private LinearLayout mBaseChildView;
    private ProgressBar mProgressBarLoading;
    private RelativeLayout mRelativeLayoutLoginView;

    private ImageView mBack;
    //返回菜单按钮
    private ImageView mImageViewRightMenuButton;

    /**
     * Title-bar helper whose chained toggles switch the back, close, menu image and title parts on
     * or off.
     */
    private TittleBarUtils tittleBarUtils;
    private String logindata;

    private final String CDEOLOGIN = "手机登录";
    private boolean regHidden = false;
    /**
     * True only when the init config has once-login status 1 and the app metadata holds a
     * non-empty NOF_ONELOGIN_APPID; phoneLoginSelector then tries one-click login before phone
     * login.
     */
    private boolean mIsOneLogin = false;
    @Override
    public String getLayoutId() {
        return "nof_dialog_login";
    }

    @Override
    public void onClick(View view) {
        // The menu button opens the customer-service web page; if no init data was cached,
        // mServiceUrl is still null and so is the url extra.
        if (view == mBack) {
            back();
        } else if (view == mImageViewRightMenuButton) {
            Intent intent = new Intent(getActivity(), NofCommonWebActivity.class);
            intent.putExtra("url", mServiceUrl);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Pops the current screen and shows the one beneath through showView without pushing it again.
     * Example: stack [FastLoginView, AccountLoginView] at topIndex 1 pops to index 0, shows
     * FastLoginView and disables back. If only one entry was left, the stack empties and the
     * popped view stays on screen.
     */
    private void back() {
        synchronized (lock) {
            if (!viewStack.isEmpty()) {
                //关闭顶部
                viewStack.pop();
                if (!viewStack.isEmpty()) {
                    //获取返回前一个实体对象
                    ViewStack.Element<View> element = viewStack.peek();
                    //显示
                    showView(element.getT(), element.getName());
                    if (viewStack.topIndex() <= 0) {
                        tittleBarUtils.backEnable(false);
                    }
                }
            }
        }
    }

    /**
     * Re-displays a screen that is already on the stack; back() is its only caller.
     */
    private void showView(View view, String clazz) {
        tittleBarUtils.imageEnable(true).tittleEnable(false);
        mBaseChildView.removeAllViews();
        if (view instanceof PhoneLoginView) {
            if (mCurrentGameLoginInfoList == null || mCurrentGameLoginInfoList.size() == 0) {
                // With no saved accounts, returning to phone login makes it the single stack
                // entry, so back() then sees topIndex 0 and disables the back button.
                if (viewStack.topIndex() > 0) {
                    //没有账户登录记录而且是在返回逻辑的情况下
                    viewStack.resetIndex(-1);
                    //重新压入堆栈
                    String key= view.getClass().getSimpleName();
                    ViewStack.Element<View> element= new ViewStack.Element<>(key,view);
                    element.setName(view.getClass().getSimpleName());
                    viewStack.push(element);
                }
            }
        }
        mBaseChildView.addView(view, getChildViewParams());
        // The menu button is shown only on the account-login and phone-login screens.
        if (clazz.equals(AccountLoginView.class.getSimpleName()) || clazz.equals(PhoneLoginView.class.getSimpleName())) {
            mImageViewRightMenuButton.setVisibility(View.VISIBLE);
        } else {
            mImageViewRightMenuButton.setVisibility(View.GONE);
        }
    }

    private int mShowType = -1;

    public void setShowType(int mShowType) {
        this.mShowType = mShowType;
    }

    private List<LoginInfo> mCurrentGameLoginInfoList = new ArrayList<>();

    /**
     * Sends only the user names from the SD-card records as a JSON array of {uname, pwd:""}, so no
     * passwords leave this method; any JSON error is printed and no filter request is made.
     */
    private void filterCurrentPackageAccount() {
        List<LoginInfo> loginInfoList = LoginInfoUtils.getLoginInfoFormSDCard(getActivity().getApplication());
        try {
            JSONArray ja = new JSONArray();
            for (int position = 0; position < loginInfoList.size(); position++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uname", loginInfoList.get(position).getU());
                jsonObject.put("pwd", "");
                ja.put(jsonObject);
            }
            String userList = ja.toString();
            viewModel.filterAccountList(userList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the spinner, shows the login area and rebuilds the account list. Inner records are
     * walked from last to first, then SD-card records are added only when the filter result
     * contains them and they carry a non-empty password. Duplicates are skipped through contains.
     * Example: inner [A,B] and SD [B,C] with filter result [C], C having a password, gives
     * [B,A,C]. A null filter result keeps the inner records only.
     */
    public void filterAccountSuccess(List<LoginInfo> loginInfoList) {
        mProgressBarLoading.setVisibility(View.GONE);
        mRelativeLayoutLoginView.setVisibility(View.VISIBLE);
        mCurrentGameLoginInfoList = new ArrayList<LoginInfo>();

        //内部
        final List<LoginInfo> innerLoginInfoList = LoginInfoUtils.getInnerLoginInfo(getActivity().getApplication());
        for (int i = innerLoginInfoList.size() - 1; i > -1; i--) {
            if (!mCurrentGameLoginInfoList.contains(innerLoginInfoList.get(i))) {
                mCurrentGameLoginInfoList.add(innerLoginInfoList.get(i));
            }
        }
        if (loginInfoList != null) {
            //add sdcard
            List<LoginInfo> sdCardLoginInfoList = LoginInfoUtils.getLoginInfoFormSDCard(getActivity().getApplication());
            for (int i = sdCardLoginInfoList.size() - 1; i > -1; i--)
                if (!mCurrentGameLoginInfoList.contains(sdCardLoginInfoList.get(i)) && loginInfoList.contains(sdCardLoginInfoList.get(i)) && !TextUtils.isEmpty(sdCardLoginInfoList.get(i).getP())) {
                    mCurrentGameLoginInfoList.add(sdCardLoginInfoList.get(i));
                }
        }
        // Any remembered account leads to the fast-login screen; otherwise the phone-login path
        // starts.
        if (mCurrentGameLoginInfoList.size() > 0) {
            showFastLoginView();
        } else {
            phoneLoginSelector();
        }
    }

    private void showAccountLoginView() {
        // Reuses an existing AccountLoginView from the stack if there is one, so its state is
        // kept; otherwise a new one is built with the current account list.
        ViewStack.Element<FrameLayout> viewElement = tryMultiplex(viewStack, AccountLoginView.class.getSimpleName());
        AccountLoginView accountLoginView;
        if (viewElement != null) {
            accountLoginView = (AccountLoginView) viewElement.getT();
        } else {
            accountLoginView = new AccountLoginView(mContext, mCurrentGameLoginInfoList);
        }
        // Queues report code "30" for when this view finishes inflating.
        addViewInflateFinishReport(accountLoginView, new String[]{"30"});
        addView(accountLoginView);
    }

    private void phoneLoginSelector() {
        // One-click login is tried only if it is enabled and no PhoneOnceLoginView is on the stack
        // yet; once one has been shown, this path goes straight to phone login.
        if (mIsOneLogin) {
            final int indexOfOnceLoginView = ViewStackWrap.findIndex(viewStack, PhoneOnceLoginView.class.getSimpleName());
            if (indexOfOnceLoginView == -1) {
                //没有收集过就预取号
                OneLoginManager.getInstance().getHelper().setAbstractTwOneLoginListener(new NofOneLoginListenerImpl() {
                    @Override
                    public void onPreGetTokenSuccess(String result, boolean needGoAuth) {
                        super.onPreGetTokenSuccess(result, needGoAuth);
                        showOneLoginView();
                        LoadingDialog.cancelDialogForLoading();
                    }

                    @Override
                    public void onPreGetTokenFail(int code, String content) {
                        super.onPreGetTokenFail(code, content);
                        showPhoneLoginView();
                        LoadingDialog.cancelDialogForLoading();
                    }
                });
                // A token already fetched earlier lets the one-click screen open at once, without
                // a loading dialog.
                if (OneLoginManager.getInstance().getHelper().isPreGetTokenSuccess()) {
                    showOneLoginView();
                } else {
                    LoadingDialog.showDialogForLoading(getActivity());
                    OneLoginManager.getInstance().getHelper().preGetToken();
                }
            } else {
                showPhoneLoginView();
            }
        } else {
            showPhoneLoginView();
        }
    }

    private void showPhoneLoginView() {
        // Sends report code "70" every time the phone-login screen is requested.
        LogReportUtils.getDefault().onIntervalReport("70");
        ViewStack.Element<FrameLayout> viewElement = tryMultiplex(viewStack, PhoneLoginView.class.getSimpleName());
        PhoneLoginView phoneLoginView;
        if (viewElement != null) {
            phoneLoginView = (PhoneLoginView) viewElement.getT();
        } else {
            phoneLoginView = new PhoneLoginView(mContext);
        }
        addView(phoneLoginView);
    }

    private void showOneLoginView() {
        // The second argument is true when the stack already holds at least one screen.
        PhoneOnceLoginView onceLoginView = new PhoneOnceLoginView(mContext, viewStack.topIndex() > -1);
        addView(onceLoginView);
    }

    private void showRegisterQuickView() {
        RegisterView registerView = new RegisterView(mContext);
        addViewInflateFinishReport(registerView, new String[]{"20"});
        addView(registerView);
    }

    private void showFastLoginView() {
        FastLoginView fastLoginView = new FastLoginView(mContext, mCurrentGameLoginInfoList);
        addView(fastLoginView);
    }

    private void showResetPwdAccountVerifyView(String account) {
        ResetPasswordAccountVerifyView v = new ResetPasswordAccountVerifyView(mContext, account);
        addView(v);
    }

    private void showResetPwdPhoneVerifyView(String account, String phone) {
        ResetPasswordPhoneVerifyView v = new ResetPasswordPhoneVerifyView(mContext, account, phone);
        addView(v);
    }

    private void showResetPwdView(String userInfoStr) {
        // An empty user-info string opens nothing; because event code 18 clears the container
        // first, the area then stays blank.
        if (TextUtils.isEmpty(userInfoStr)) {
            return;
        }
        ResetPasswordView v = new ResetPasswordView(mContext, userInfoStr);
        addView(v);
    }

    private void showPhoneCodeView(String phone) {
        PhoneLoginCodeView phoneLoginCodeView = new PhoneLoginCodeView(mContext, phone);
        addView(phoneLoginCodeView);
    }

    /**
     * description 忘记密码提示
     **/
    private void showResetPasswordServiceTipView() {
        ForgetPasswordServiceTipsView resetPassword = new ForgetPasswordServiceTipsView(mContext);
        addView(resetPassword);
        // Switches the title bar to close-only mode with a title. Closing restores the normal
        // title bar and pops the tips screen through back().
        tittleBarUtils.closeEnable(true).backEnable(false).imageEnable(false).tittleEnable(true).tittle("温馨提示").closeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tittleBarUtils.closeEnable(false).backEnable(true).imageEnable(true).tittleEnable(false);
                back();
            }
        });
    }

    /**
     * Looks up a stacked element by class simple name. If found, it moves the stack top to that
     * index and pops the element, which the caller pushes again through addView. Returns null when
     * none matches.
     */
    private ViewStack.Element<FrameLayout> tryMultiplex(ViewStack viewStack, String clazz) {
        int index = ViewStackWrap.findIndex(viewStack, clazz);
        if (index != -1) {
            viewStack.resetIndex(index);
            return viewStack.pop();
        }
        return null;
    }

    /**
     * description 添加View 同时填充堆栈
     **/

    private void addView(View login) {
        //清空容器
        mBaseChildView.removeAllViews();
        mBaseChildView.addView(login, 0, getChildViewParams());
        String key= login.getClass().getSimpleName();
        ViewStack.Element<View> element= new ViewStack.Element<>(key,login);
        element.setName(login.getClass().getSimpleName());
        viewStack.push(element);
        tittleBarUtils.backEnable(viewStack.topIndex() > 0 ? true : false);
    }

    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogReportUtils.getDefault().onIntervalReport("40");
    }

    @Override
    public void dismiss() {
        // Dismissing while allowing state loss avoids the IllegalStateException a normal dismiss
        // throws after the activity has saved its state.
        super.dismissAllowingStateLoss();
    }

    /**
     * Created in initView and set to null in onDestroyView; every show method and back() push to
     * it or pop from it.
     */
    ViewStack viewStack;
    final Object lock = new Object();

    /**
     * EventBus calls this onEventMainThread handler on the main thread, so changeView can touch
     * the views directly.
     */
    public void onEventMainThread(LoginEvent event) {
        changeView(event);
    }


    @Override
    public void initView(View view) {
        if (getDialog() != null) {
            try {
                // Touching outside does not close the dialog; the enter/exit animation is set only
                // when the style resource is found (id above 0).
                getDialog().setCanceledOnTouchOutside(false);
                int id = ShUtils.addRInfo("style", "nof_one_login_dialog_anim");
                if (id > 0) {
                    getDialog().getWindow().getAttributes().windowAnimations = id;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        EventBus.getDefault().register(this);
        mRelativeLayoutLoginView = (RelativeLayout) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_rl_login_view"));
        mProgressBarLoading = (ProgressBar) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_pb_loading"));

        tittleBarUtils = new TittleBarUtils(view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_fl_titlebar")));

        mBaseChildView = (LinearLayout) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_linearlayout_logincontrol"));

        mBack = (ImageView) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_include_tittle_bar_img_back"));
        mImageViewRightMenuButton = (ImageView) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_include_tittle_bar_img_meun"));
        mBack.setOnClickListener(this);
        mImageViewRightMenuButton.setOnClickListener(this);
        mImageViewRightMenuButton.setImageResource(ShUtils.addRInfo(getActivity(), "mipmap", "nof_ic_server"));

        // The constructor argument 15 is passed as it stands.
        viewStack = new ViewStack(15);

        // Reads the cached init JSON; a missing nested section throws, which is caught here and
        // leaves regHidden and mIsOneLogin false.
        logindata = (String) NofUtils.get(getActivity(), "INITLOGINDATA", "");
        try {
            if (!TextUtils.isEmpty(logindata)) {
                InitBean iniBean = JsonUtils.fromJson(logindata, InitBean.class);
                if (iniBean != null && iniBean.getData().getUiConfig().getRegHidden() == 1) {
                    regHidden = true;
                }
                if (iniBean != null && iniBean.getData().getUiConfig().getOnceLoginData().getOnceLoginStatus() == 1 && NofSDK.getInstance().getMetaData() != null) {
                    String appID = NofSDK.getInstance().getMetaData().getString("NOF_ONELOGIN_APPID");
                    if (!TextUtils.isEmpty(appID)) {
                        mIsOneLogin = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ShLogUtils.w("xieyi = " + BaseService.XIEYIHTML);

        boolean autoLoginChk = ShHttpUtils.getBooleanFromMateData(getActivity(), "NOF_CHECK_AUTO_LOGIN");
        // This metadata flag can only switch the stored isautologin preference on; nothing here
        // clears it.
        if (autoLoginChk) {
            NofUtils.put(getActivity(), "isautologin", true);
        }
        // Starts the account filtering; the first login screen is chosen only once
        // filterAccountSuccess runs.
        filterCurrentPackageAccount();


        try {
            // Parses the cached init JSON a second time just to get the customer-service URL used
            // by the menu button.
            String init_json = (String) NofUtils.get(getActivity(), "INITLOGINDATA", "");
            LogUtil.e("init json = " + init_json);
            InitBean initBean = JsonUtils.fromJson(init_json, InitBean.class);
            if (initBean != null) {
                mServiceUrl = initBean.getData().getCustomer().getOnkf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp to pixels with rounding. Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
     * which truncates to 28.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources()
                .getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private String mServiceUrl;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (mBaseChildView != null) {
                mBaseChildView.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("TwLoginDialog onDestroyView:" + e.getMessage());
        }
        // Unregisters to match the registration in initView, so no LoginEvent is delivered after
        // the view is gone.
        EventBus.getDefault().unregister(this);
        viewStack = null;
    }

    /**
     * 切换布局
     *
     * @param event
     */
    private void changeView(LoginEvent event) {
        ShLogUtils.i(event.getMsg() + "," + event.getCode());
        // Code 1 closes the dialog after a successful login step.
        if (event.getCode() == 1) {
            dismiss();
        } else if (event.getCode() == 2) {
            // Code 2 shows a toast about the SIM card and SMS permission, then falls back to phone
            // login.
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            showPhoneLoginView();
        } else if (event.getCode() == 11) {
            phoneLoginSelector();
        } else if (event.getCode() == 15) {
            // Code 15 treats the message as the phone number and retitles the bar for entering the
            // SMS code.
            showPhoneCodeView(event.getMsg());
            tittleBarUtils.imageEnable(false).tittleEnable(true).tittle("请填写手机短信验证码");
        } else if (event.getCode() == 12) {
            //账号登录
            showAccountLoginView();
        } else if (event.getCode() == 13) {
            //正常注册
            showRegisterQuickView();
        } else if (event.getCode() == 16) {
            //账号验证
            String account = event.getMsg();
            // Code 16 passes the message on as the account name to verify.
            showResetPwdAccountVerifyView(account);
        } else if (event.getCode() == 17) {
            //账号获取手机号
            try {
                // Code 17 expects a JSON message; optString turns a missing account or phone key
                // into an empty string, and bad JSON is only printed.
                JSONObject jsonObject = new JSONObject(event.getMsg());
                String account = jsonObject.optString("account");
                String mobile = jsonObject.optString("phone");
                showResetPwdPhoneVerifyView(account, mobile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.getCode() == 18) {
            // Code 18 clears the container before building the reset screen from the message.
            mBaseChildView.removeAllViews();
            String userInfo = event.getMsg();
            showResetPwdView(userInfo);
        } else if (event.getCode() == 19) {
            //返回消息
            back();
        } else if (event.getCode() == 20) {
            showResetPasswordServiceTipView();
        } else if (event.getCode() == 21) {
            // Code 21 resets the stack so the next screen becomes its only entry, with back
            // disabled.
            viewStack.resetIndex(-1);
            phoneLoginSelector();
        } else {
            // Unknown codes are only logged.
            ShLogUtils.i(event.getMsg() + "," + event.getCode());
        }
        // After every event, the menu button is visible only for codes 11 and 12, whatever the
        // shown screen set before.
        if (event.getCode() != 12 && event.getCode() != 11) {
            mImageViewRightMenuButton.setVisibility(View.GONE);
        } else {
            mImageViewRightMenuButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected LoginDialogViewModel provide() {
        // The view model gets this dialog instance.
        return new LoginDialogViewModel(LoginDialog.this);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if ("nof_skin".equals("nologo_skin")) {
            if (getDialog() != null && getDialog().getWindow() != null && dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.9 + DisplayUtil.dip2px(mContext, 101.0F)), (int) (dm.heightPixels * 0.7));
            }
        }
    }

    private void initAgreement(Activity activity) {
    }

}
