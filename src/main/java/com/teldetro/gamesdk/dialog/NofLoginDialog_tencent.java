/*
 * Shows the login dialog, whose lower container switches between an account-login view and a
 * quick-register view. initView wires the buttons, then calls filterCurrentPackageAccount. That
 * method sends the locally stored usernames to the server's searchUserByGame action, rebuilds the
 * account list from the reply, and merges in the per-package accounts from storage; only then does
 * showLoginView pick the child view. The phone-code button hands over to NofLoginMobileBaseDialog
 * and closes this dialog. The dialog registers on the default EventBus in initView and closes
 * itself when a LoginEvent with code 1 arrives.
 */
package com.teldetro.gamesdk.dialog;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.NofVersion;
import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.event.LoginEvent;
import com.teldetro.gamesdk.login.NofLoginByAccountView_tencent;
import com.teldetro.gamesdk.login.NofRegisterQuickView_tencent;
import com.teldetro.gamesdk.net.http.CommomCallBack;
import com.teldetro.gamesdk.net.http.NofHttpRequest;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.gamesdk.widget.LoadingDialog;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NofLoginDialog_tencent extends BaseDialogFragment implements View.OnClickListener {

    private ImageView mOneKeyEnter,
            mSendVerificationCode,
            mBtnQQLogin,
            mBtnWXLogin;

    private NofLoginMobileBaseDialog mLoginMobileBaseDialog;


    private TextView tanwan_tv_versioncode;
    private ImageView tanwan_iv_title;

    private LinearLayout mBaseChildView;

    private ImageView mQuickRegister;

    /**
     * Accounts given to the account-login view. The list starts empty and is replaced by the
     * server-filtered list on a good reply. Both callbacks then append the package accounts. A
     * child view receives the list as it stands when the view is built, so a view shown before the
     * request returns sees the earlier contents.
     */
    private List<LoginInfo> mCurrentGameLoginInfoList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        if (v == mOneKeyEnter) {
            showAccountLoginView();
        } else if (v == mSendVerificationCode) {
            mLoginMobileBaseDialog = new NofLoginMobileBaseDialog();
            // The new fragment gets the tag "2". This dialog is then dismissed with state loss
            // allowed, so the switch still goes through if state has already been saved.
            mLoginMobileBaseDialog.show(getFragmentManager(), "2");
            dismissAllowingStateLoss();
        } else if (v == mQuickRegister) {
            showRegisterQuickView();
        } else if (v == mBtnQQLogin) {
            Log.i("nof","qq login");
        } else if (v == mBtnWXLogin) {
            Log.i("nof","wx login");
        }
    }

    @Override
    public void initView(View view) {
        if (getDialog() != null) {
            try {
                // Taps outside the dialog do not close it. The try block stops a failure here from
                // halting the rest of setup.
                getDialog().setCanceledOnTouchOutside(false);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // onEventMainThread only receives LoginEvent after this registration. Both dismiss and
        // onDestroy undo it.
        EventBus.getDefault().register(this);

        // Views are looked up by name through ShUtils.addRInfo, so the layout named by getLayoutId
        // has to contain each of these ids.
        tanwan_tv_versioncode = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_versioncode"));
        tanwan_tv_versioncode.setText("v" + NofVersion.getVersionCode());

        mBaseChildView = (LinearLayout) view.findViewById(ShUtils.addRInfo("id", "tanwan_linearlayout_logincontrol"));
        mOneKeyEnter = (ImageView) view.findViewById(ShUtils.addRInfo("id", "tanwan_img_onekeyenter"));
        mSendVerificationCode = (ImageView) view.findViewById(ShUtils.addRInfo("id", "tanwan_img_verificationcode"));
        mBtnQQLogin = (ImageView) view.findViewById(ShUtils.addRInfo("id", "tanwan_img_qqlogin"));
        mBtnWXLogin = (ImageView) view.findViewById(ShUtils.addRInfo("id", "tanwan_img_wxlogin"));
        tanwan_iv_title = (ImageView) view.findViewById(ShUtils.addRInfo("id", "tanwan_iv_title"));
        mQuickRegister = (ImageView) view.findViewById(ShUtils.addRInfo("id", "tanwan_img_quickregister"));
        mOneKeyEnter.setOnClickListener(this);
        mSendVerificationCode.setOnClickListener(this);
        mQuickRegister.setOnClickListener(this);
        mBtnQQLogin.setOnClickListener(this);
        mBtnWXLogin.setOnClickListener(this);

        // The account list decides which child view is shown first.
        filterCurrentPackageAccount();
    }

    /**
     * Multiplies dp by the screen density and adds 0.5 before truncating, so positive results
     * round to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public String getLayoutId() {

        return "nof_login_child_tencent";
    }

    private void filterCurrentPackageAccount() {
        final List<LoginInfo> loginInfoList = LoginInfoUtils.getLoginInfoFormSDCard(getActivity().getApplication());
        try {
            // Only usernames go to the server, each paired with an empty pwd. An empty stored list
            // still sends "[]".
            JSONArray array = new JSONArray();
            for (int i = 0; i < loginInfoList.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("uname", loginInfoList.get(i).getU());
                object.put("pwd", "");
                array.put(object);
            }
            String userList = array.toString();
            // Both callbacks cancel this loading dialog before doing anything else.
            LoadingDialog.showDialogForLoading(getActivity(), "检查账号...", true);

            NofHttpUtils.getInstance().postBASE_URL().addDo("searchUserByGame")
                    .addParams("userList", userList)
                    .build()
                    .execute(new CommomCallBack() {
                        @Override
                        public void onSucceed(String result, String url, NofHttpRequest nofHttpRequest) {
                            try {
                                LoadingDialog.cancelDialogForLoading();
                                JSONObject jsonObject = new JSONObject(result);
                                // The list is replaced only when ret is 1 and the data array is
                                // non-empty. Any other reply, or a parse error caught below,
                                // leaves the list unchanged and falls through to the merge.
                                if (jsonObject.optInt("ret") == 1) {
                                    JSONArray accountArray = jsonObject.optJSONArray("data");
                                    if (accountArray != null && accountArray.length() > 0) {
                                        List<LoginInfo> filterLoginInfoList = new ArrayList<>();
                                        for (int i = 0; i < accountArray.length(); i++) {
                                            LoginInfo info = new LoginInfo();
                                            info.setU(accountArray.getJSONObject(i).optString("uname"));
                                            // Passwords never come from the server. Each returned
                                            // name takes the password of the first stored entry
                                            // with the same name. With stored [a, b] and a reply
                                            // of [b, c], the result is b with its stored password
                                            // and c with no password set here.
                                            for (int k = 0; k < loginInfoList.size(); k++) {
                                                if (info.getU().equals(loginInfoList.get(k).getU())) {
                                                    info.setP(loginInfoList.get(k).getP());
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
                            // This runs after the try, so package accounts are merged and a view
                            // is chosen even when parsing failed. The list is then replaced by the
                            // result of LoginInfoUtils.removeRepartLoginInfoNew.
                            List<LoginInfo> currentPackageLoginInfo = LoginInfoUtils.getPackageLoginInfoFormSDCard(mContext.getApplication());
                            mCurrentGameLoginInfoList.addAll(currentPackageLoginInfo);
                            mCurrentGameLoginInfoList = LoginInfoUtils.removeRepartLoginInfoNew(mCurrentGameLoginInfoList);
                            showLoginView();
                        }

                        @Override
                        public void onFailure(int ret, String msg) {
                            LoadingDialog.cancelDialogForLoading();

                            // onFailure never touches the server list, so the view is chosen from
                            // the earlier contents plus the package accounts.
                            List<LoginInfo> currentPackageLoginInfo = LoginInfoUtils.getPackageLoginInfoFormSDCard(mContext.getApplication());
                            mCurrentGameLoginInfoList.addAll(currentPackageLoginInfo);
                            mCurrentGameLoginInfoList = LoginInfoUtils.removeRepartLoginInfoNew(mCurrentGameLoginInfoList);
                            showLoginView();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public so child views can switch back to it. The container is cleared first, so only one
     * child is shown at a time.
     */
    public void showAccountLoginView() {
        mBaseChildView.removeAllViews();
        NofLoginByAccountView_tencent view = new NofLoginByAccountView_tencent(mContext, this,
                mCurrentGameLoginInfoList);
        mBaseChildView.addView(view, getChildViewParams());
    }

    private void showLoginView() {
        Log.i("nof", "login showview oncreat");
        // A null or empty list leads to quick registration instead of account login.
        if (mCurrentGameLoginInfoList != null && mCurrentGameLoginInfoList.size() > 0) {
            showAccountLoginView();
        } else {
            showRegisterQuickView();
        }
    }

    public void showRegisterQuickView() {
        mBaseChildView.removeAllViews();
        NofRegisterQuickView_tencent view = new NofRegisterQuickView_tencent(mContext, this);
        mBaseChildView.addView(view, getChildViewParams());
    }

    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Unregistering in both dismiss and onDestroy stops events whether the dialog is closed by
     * code or destroyed by the system.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted LoginEvent. Code 1 closes the dialog;
     * other codes are ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            dismiss();
        }
    }
}
