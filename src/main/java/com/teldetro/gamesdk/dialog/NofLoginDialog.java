/*
 * Shows the SDK login screen as a dialog fragment that keeps one child view (phone login, account
 * login or quick register) inside a container. initView binds the three switch buttons and reads
 * the cached init JSON to set regHidden and mIsOneLogin. It registers with EventBus and then calls
 * filterCurrentPackageAccount. That method posts the locally saved usernames to the
 * "searchUserByGame" action and keeps the names the server returns, with their stored passwords.
 * It then adds package and inner accounts and lets showLoginView pick the first child view.
 * LoginEvent code 1 closes the dialog and code 2 swaps back to the phone view.
 */
package com.teldetro.gamesdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetro.game.sdk.ShConstants;
import com.teldetro.gamesdk.NofVersion;
import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.event.LoginEvent;
import com.teldetro.gamesdk.login.NofLoginByAccountView;
import com.teldetro.gamesdk.login.NofLoginByPhoneNunView;
import com.teldetro.gamesdk.login.NofRegisterQuickView;
import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.net.http.CommomCallBack;
import com.teldetro.gamesdk.net.http.NofHttpRequest;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.service.BaseService;
import com.teldetro.gamesdk.onelogin.OneLoginManager;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShHttpUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.widget.LoadingDialog;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NofLoginDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Label ("phone login") written back onto the phone button each time the phone or account view
     * is shown.
     */
    private final String CDEOLOGIN = "手机登录";
    private LinearLayout mBaseChildView;

    /**
     * Accounts handed to the account view when it is built. On a usable server reply it is
     * replaced by the filtered list, then package and inner accounts are appended and the result
     * goes through removeRepartLoginInfoNew.
     */
    private List<LoginInfo> mCurrentGameLoginInfoList = new ArrayList<>();

    private TextView mPhoneLogin;
    private TextView mAccountLogin;
    private TextView mQuickRegister;

    private TextView tanwan_tv_version_code;

    /**
     * Set from uiConfig.regHidden == 1 in initView. It hides the register button and makes
     * showLoginView default to the account view.
     */
    private boolean regHidden = false;
    /**
     * Set from onceLoginStatus == 1 in initView. When true, a phone-button click also requests a
     * one-login token.
     */
    private boolean mIsOneLogin = false;
    private String logindata;


    @Override
    public String getLayoutId() {
        return "nof_login_child";
    }

    public static final int TYPE_PHONE = 1;
    public static final int TYPE_ACCOUNT = 2;
    public static final int TYPE_REGISTER = 3;
    /**
     * -1 means no forced view. Any value from setShowType is read by showLoginView once the
     * account check finishes.
     */
    private int mShowType = -1;
    @Override
    public void onClick(View view) {
        // Clearing first means each button click leaves at most one child view in the container.
        mBaseChildView.removeAllViews();
        if (view == mPhoneLogin) {
            LogReportUtils.getDefault().onIntervalReport("70");
            // The token request does not replace the phone view, which is added right after in
            // either case.
            if (mIsOneLogin) {
                OneLoginManager.getInstance().getHelper().requestToken(getActivity(), BaseService.XIEYIHTML, regHidden, false);
            }
            setPhoneLoginType();
        } else if (view == mAccountLogin) {
            LogReportUtils.getDefault().onIntervalReport("100");
            showAccountLoginView();
        } else if(view == mQuickRegister){
            showRegisterQuickView();
        }
    }

    /**
     * A type other than -1, 1, 2 or 3 makes showLoginView return with no child view, because its
     * switch has no default branch.
     */
    public void setShowType(int type){
        mShowType = type;
    }

    private void showAccountLoginView() {
        mPhoneLogin.setText(CDEOLOGIN);
        // The view gets the list as it stands now, so this must run after the account check has
        // filled mCurrentGameLoginInfoList.
        View view = new NofLoginByAccountView(mContext, mCurrentGameLoginInfoList);
        addViewInflateFinishReport(view, new String[]{"30"});
        mBaseChildView.addView(view, getChildViewParams());
    }

    private void filterCurrentPackageAccount() {
        // Each saved record contributes only its username; passwords go to the server as empty
        // strings.
        List<LoginInfo> loginInfoList = LoginInfoUtils.getLoginInfoFormSDCard(getActivity().getApplication());
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < loginInfoList.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("uname", loginInfoList.get(i).getU());
                object.put("pwd", "");
                jsonArray.put(object);
            }
            String userList = jsonArray.toString();
            // The loading dialog is cancelled in both callbacks before anything else happens.
            LoadingDialog.showDialogForLoading(getActivity(), "检查账号...", true);
            NofHttpUtils.getInstance().postBASE_URL()
                    .addDo("searchUserByGame")
                    .addParams("userList", userList)
                    .build().execute(new CommomCallBack() {
                @Override
                public void onSucceed(String result, String url, NofHttpRequest request) {
                    try {
                        LoadingDialog.cancelDialogForLoading();
                        JSONObject jsonObject = new JSONObject(result);
                        // The list is replaced only when ret == 1 and data is a non-empty array.
                        // Each returned uname takes the password of the first local entry with the
                        // same name. Example: local [a/p1, b/p2] and server [b, c] give [b/p2, c],
                        // where c has no password set.
                        if (jsonObject.optInt("ret") == 1) {
                            JSONArray array = jsonObject.optJSONArray("data");
                            if (array != null && array.length() > 0) {
                                List<LoginInfo> filterLoginInfoList = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    LoginInfo info = new LoginInfo();
                                    info.setU(array.getJSONObject(i).optString("uname"));
                                    for (int j = 0; j < loginInfoList.size(); j++) {
                                        if (info.getU().equals(loginInfoList.get(j).getU())) {
                                            info.setP(loginInfoList.get(j).getP());
                                            break;
                                        }
                                    }
                                    filterLoginInfoList.add(info);
                                }
                                mCurrentGameLoginInfoList = filterLoginInfoList;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This merge sits outside the try, so a reply that fails to parse still falls
                    // back to the package and inner accounts.
                    List<LoginInfo> packageLoginInfoList = LoginInfoUtils.getPackageLoginInfoFormSDCard(mContext.getApplication());
                    mCurrentGameLoginInfoList.addAll(packageLoginInfoList);
                    List<LoginInfo> innerLoginInfoList = LoginInfoUtils.getInnerLoginInfo(mContext.getApplication());
                    mCurrentGameLoginInfoList.addAll(innerLoginInfoList);
                    mCurrentGameLoginInfoList = LoginInfoUtils.removeRepartLoginInfoNew(mCurrentGameLoginInfoList);
                    showLoginView();
                }

                @Override
                public void onFailure(int code, String msg) {
                    LoadingDialog.cancelDialogForLoading();
                    List<LoginInfo> packageLoginInfoList = LoginInfoUtils.getPackageLoginInfoFormSDCard(mContext.getApplication());
                    mCurrentGameLoginInfoList.addAll(packageLoginInfoList);
                    List<LoginInfo> innerLoginInfoList = LoginInfoUtils.getInnerLoginInfo(mContext.getApplication());
                    mCurrentGameLoginInfoList.addAll(innerLoginInfoList);
                    mCurrentGameLoginInfoList = LoginInfoUtils.removeRepartLoginInfoNew(mCurrentGameLoginInfoList);
                    showLoginView();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoginView(){
        LogUtil.i("login showview oncreat");
        // A forced type wins over every default rule below.
        if (mShowType != -1) {
            switch (mShowType){
                case TYPE_PHONE:
                    showPhoneLoginView();
                    break;
                case TYPE_ACCOUNT:
                    showAccountLoginView();
                    break;
                case TYPE_REGISTER:
                    showRegisterQuickView();
                    break;
            }
            return;
        }
        /**
         * 如果安装包有账号信息，直接显示，勿再显示快速注册页面
         */
        boolean isYybGuide = ShHttpUtils.getBooleanFromMateData(mContext, "NOF_IS_YYB_GUIDE");
        // The account view opens if any account exists, ShConstants.ISUPDATA_ACCOUNT is set, the
        // NOF_IS_YYB_GUIDE metadata is true or registration is hidden. Otherwise the register view
        // opens. Example: with an empty list and all three flags false, the register view is
        // shown.
        if((mCurrentGameLoginInfoList != null && mCurrentGameLoginInfoList.size() >0) || ShConstants.ISUPDATA_ACCOUNT || isYybGuide || regHidden){
            showAccountLoginView();
        }else{
            showRegisterQuickView();
        }
    }


    /**
     * Used by the phone button. It builds the same phone view as showPhoneLoginView but does not
     * add an inflate report.
     */
    private void setPhoneLoginType() {
        mPhoneLogin.setText(CDEOLOGIN);
        View view = new NofLoginByPhoneNunView(mContext);
        mBaseChildView.addView(view, getChildViewParams());
    }
    private void showPhoneLoginView() {
        mPhoneLogin.setText(CDEOLOGIN);
        View view = new NofLoginByPhoneNunView(mContext);
        mBaseChildView.addView(view, getChildViewParams());
    }

    private void showRegisterQuickView(){
        NofRegisterQuickView  nofRegisterQuickView = new NofRegisterQuickView(mContext);
        // Reports "20" once the register view finishes inflating, the way the account view reports
        // "30".
        addViewInflateFinishReport(nofRegisterQuickView, new String[]{"20"});
        mBaseChildView.addView(nofRegisterQuickView,getChildViewParams());
    }

    /**
     * A new params object for each child: full width, height wrapping its content.
     */
    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Interval report sent each time the dialog is dismissed.
        LogReportUtils.getDefault().onIntervalReport("40");
    }

    @Override
    public void dismiss() {
        // Allowing state loss keeps dismiss from throwing IllegalStateException when it is called
        // after the host's state has been saved, for example from an event.
        super.dismissAllowingStateLoss();
    }

    /**
     * Called by greenrobot EventBus on the main thread for each posted LoginEvent. The toast asks
     * the user to check that the SIM card works and SMS permission is enabled. Codes other than 1
     * and 2 are ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            dismiss();
        } else if (event.getCode() == 2){
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            mBaseChildView.removeAllViews();
            mBaseChildView.addView(new NofLoginByPhoneNunView(mContext),getChildViewParams());
        }
    }

    @Override
    public void initView(View view) {
        if (getDialog() != null) {
            try {
                getDialog().setCanceledOnTouchOutside(false);
                // The animation style is looked up by name and applied only when the lookup
                // returns a positive id. Any exception is swallowed so setup continues.
                int id = ShUtils.addRInfo("style","nof_one_login_dialog_anim");
                if(id>0){
                    getDialog().getWindow().getAttributes().windowAnimations = id;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        //显示登录子页面的容器
        mBaseChildView = (LinearLayout) view.findViewById(ShUtils.addRInfo("id", "tanwan_linearlayout_logincontrol"));
        //切换登录模式按钮
        mPhoneLogin = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_phonelogin"));
        //手机登录、账号登录、注册账号 的按钮
        mAccountLogin = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_alreadyaccount"));
        mQuickRegister = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_registeraccount"));
        //显示版本号
        tanwan_tv_version_code = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_version_code"));
        if (tanwan_tv_version_code!=null){
            tanwan_tv_version_code.setText("v" + NofVersion.getVersionCode());
        }

        // An empty default skips parsing entirely, which leaves both flags false.
        logindata = (String ) NofUtils.get(getActivity(), "INITLOGINDATA","");

        try {
            if(!TextUtils.isEmpty(logindata)){
                InitBean initBean= JsonUtils.fromJson(logindata, InitBean.class);
                // If a nested object is missing, the call throws inside the try and the remaining
                // flags stay false.
                if (initBean!=null&&initBean.getData().getUiConfig().getRegHidden()==1){
                    regHidden=true;
                }
                if (initBean!=null&&initBean.getData().getUiConfig().getOnceLoginData().getOnceLoginStatus()==1){
                    mIsOneLogin=true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (regHidden){
            mQuickRegister.setVisibility(View.GONE);
        }else {
            mQuickRegister.setVisibility(View.VISIBLE);
        }
        mPhoneLogin.setOnClickListener(this);
        mAccountLogin.setOnClickListener(this);
        mQuickRegister.setOnClickListener(this);

        LogUtil.e("xieyi = "+BaseService.XIEYIHTML);

        // The flag is stored only when true, so a false value never overwrites an earlier stored
        // value.
        boolean autoLoginChk = ShHttpUtils.getBooleanFromMateData(getActivity(), "NOF_CHECK_AUTO_LOGIN");
        if (autoLoginChk) {
            NofUtils.put(getActivity(), "isautologin", autoLoginChk);
        }

        // Runs last because the callbacks need mPhoneLogin and mBaseChildView already bound. The
        // container is filled asynchronously.
        filterCurrentPackageAccount();
    }

    private void initAgreement(Activity activity){}

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. Example: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28.0, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if(mBaseChildView != null){
                // Child views are removed before the EventBus unregister on the next line.
                mBaseChildView.removeAllViews();
            }
        } catch(Exception e){
            e.printStackTrace();
            LogUtil.e("TwLoginDialog onDestroyView:"+e.getMessage());
        }
        EventBus.getDefault().unregister(this);
    }
}
