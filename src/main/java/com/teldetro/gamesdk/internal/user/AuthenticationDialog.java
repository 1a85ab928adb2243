/*
 * Runs real-name verification in a dialog with two panels: a form for a name and a verification
 * number, and a refusal panel that shows a message. initView picks the panel from the "msg"
 * argument. An absent or empty message shows the form; any other message shows the refusal panel
 * with that text. Confirm checks that both fields are filled, then passes them to
 * AuthenticationViewModel.confirmInfo, and onConfirmed handles the result by marking the session
 * and storing a per-uid flag on success. Help links come from the cached INITLOGINDATA JSON; with
 * third-party login, help can swap the form for a QR panel instead of opening a web page.
 */
package com.teldetro.gamesdk.internal.user;

import android.app.FragmentManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.activity.NofCommonWebActivity;
import com.teldetro.gamesdk.base.AbsDialogFragmentViewController;
import com.teldetro.gamesdk.event.AntiOauthEvent;
import com.teldetro.gamesdk.internal.user.model.AuthenticationViewModel;
import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.net.model.FcmBean;
import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.sdk.connect.NofConnectSDK;
import com.teldetro.sdk.plugin.SDKPlugin;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import de.greenrobot.event.EventBus;

public class AuthenticationDialog extends AbsDialogFragmentViewController<AuthenticationViewModel>
        implements View.OnClickListener {

    private LinearLayout authenticationInfoLL;
    private EditText infoNameEv;
    private EditText infoVerificationNumber;
    private Button infoConfirmBtn;
    private Button infoForHelpBtn;
    private LinearLayout authenticationExitLL;
    private Button exitBtn;
    private TextView exitAlterTv;

    private ImageView mImageViewClose;
    private ImageView mImageViewBack;
    /**
     * Online help URL that the help button opens in NofCommonWebActivity when the QR panel is not
     * used.
     */
    private String mServiceOnline;
    /**
     * QR image URL; when it is non-empty and third-party login is on, help switches to the QR
     * panel instead of the web page.
     */
    private String mServiceKzhUrl;
    private LinearLayout mLinearQrCustomer;
    private ImageView mImageViewCustomerBack;
    private ImageView mImageViewCustomerQr;
    private Button mButtonCopyWx;
    /**
     * Text that the copy button puts on the clipboard.
     */
    private String mServiceKzh;
    private TextView mTextViewCustomerText;
    private String mServiceKzhTips;

    /**
     * With no "msg" the form panel is shown, and with no "canClose" the close and back icons keep
     * their layout visibility.
     */
    public static AuthenticationDialog newInstance() {

        Bundle args = new Bundle();

        AuthenticationDialog fragment = new AuthenticationDialog();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            String initLoginData = (String) NofUtils.get(NofConnectSDK.getInstance().getActivity(), "INITLOGINDATA", "");
            InitBean initBean = JsonUtils.fromJson(initLoginData, InitBean.class);
            if (initBean != null && initBean.getData().getAuthConfig().getSkip()==1){
                //跳过实名认证
                return ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.show(manager, tag);
    }
    public static AuthenticationDialog newInstance(String msg) {

        Bundle args = new Bundle();
        args.putString("msg", msg);
        AuthenticationDialog fragment = new AuthenticationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * canClose true shows the close icon and hides the back icon; false leaves both as the layout
     * sets them.
     */
    public static AuthenticationDialog newInstance(String msg, boolean canClose) {

        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putBoolean("canClose", canClose);
        AuthenticationDialog fragment = new AuthenticationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected AuthenticationViewModel provide() {
        // Gives the view model this dialog.
        return new AuthenticationViewModel(this);
    }

    @Override
    public String getLayoutId() {
        // With third-party login, a layout variant is used that must contain the QR customer
        // views, which initInfoView looks up only in that case.
        if (NofConnectSDK.getInstance().isHasThirdLogin()){
            return "nof_dialog_authentication_xgame";
        }
        return "nof_dialog_authentication";
    }

    @Override
    public void initView(View view) {

        initInfoView(view);
        initRefuseView(view);

        // Back presses and outside touches do not dismiss the dialog; only its buttons and icons
        // do.
        setCancelable(false);

        String msg = "";
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("msg")) {
            msg = arguments.getString("msg");
            if (!TextUtils.isEmpty(msg)) {
                exitAlterTv.setText(msg);
            }
        }
        // Example: newInstance("msg text") opens on the refusal panel showing that text, while
        // newInstance() or an empty message opens on the form.
        show(TextUtils.isEmpty(msg));
    }

    private void initInfoView(View view) {
        mImageViewClose = (ImageView) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_iv_close"));
        mImageViewBack = (ImageView) view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_iv_back"));
        mImageViewClose.setOnClickListener(this);
        mImageViewBack.setOnClickListener(this);
       // getBoolean returns false when the key is absent, as it is for the one-argument
       // newInstance.
       if(getArguments().getBoolean("canClose")){
           mImageViewClose.setVisibility(View.VISIBLE);
           mImageViewBack.setVisibility(View.INVISIBLE);
       }

        authenticationInfoLL = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_include_authentication_info"));
        infoNameEv = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_authentication_info_ev_name"));
        infoVerificationNumber = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_authentication_info_ev_verification_number"));
        infoConfirmBtn = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_authentication_info_confirm"));
        infoConfirmBtn.setOnClickListener(this);
        infoForHelpBtn = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_authentication_info_for_help"));
        infoForHelpBtn.setOnClickListener(this);

        // When nothing is cached, all four help fields stay null, so help opens the web page with
        // a null URL and the QR panel is never used.
        String mInitLoginData = (String) NofUtils.get(getActivity(), "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(mInitLoginData)){
         InitBean initBean = JsonUtils.fromJson(mInitLoginData, InitBean.class);
            if(initBean != null && initBean.getData() != null) {
                mServiceOnline = initBean.getData().getCustomer().getOnkf();
                mServiceKzhUrl = initBean.getData().getCustomer().getGzh_url();
                mServiceKzh = initBean.getData().getCustomer().getGzh();
                mServiceKzhTips = initBean.getData().getCustomer().getFollow_tips();

            }
        }
        if (NofConnectSDK.getInstance().isHasThirdLogin()){
            mLinearQrCustomer = (LinearLayout) view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_ll_qr_customer"));
            mTextViewCustomerText = (TextView) view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_tv_customer_text"));
            mImageViewCustomerBack = (ImageView) view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_iv_back_customer"));
            mImageViewCustomerQr = (ImageView) view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_iv_qr_customer"));
            mButtonCopyWx= (Button) view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_btn_copy_wx"));
            mImageViewCustomerBack.setOnClickListener(this);
            mButtonCopyWx.setOnClickListener(this);
           // The QR image and tips are filled only when a QR URL exists; DiskCacheStrategy.SOURCE
           // makes Glide cache the downloaded source data.
           if (!TextUtils.isEmpty(mServiceKzhUrl)){
               Glide.with(getActivity()).load(mServiceKzhUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                       .into(mImageViewCustomerQr);
               mTextViewCustomerText.setText(mServiceKzhTips);
           }
        }
    }

    private void initRefuseView(View view) {
        authenticationExitLL = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_include_authentication_refuse"));
        exitBtn = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_dialog_authentication_refuse_btn_exit"));
        exitBtn.setOnClickListener(this);
        exitAlterTv = view.findViewById(ShUtils.addRInfo(getActivity().getApplicationContext(), "id", "tanwan_dialog_authentication_refuse_tv_content"));
    }

    private void show(boolean isInfo) {
        // Exactly one of the two panels is visible after this call.
        authenticationExitLL.setVisibility(isInfo ? View.GONE : View.VISIBLE);
        authenticationInfoLL.setVisibility(isInfo ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == infoConfirmBtn) {
            // TextUtils.isEmpty checks only for zero length, so input made only of spaces passes
            // this check.
            if (TextUtils.isEmpty(infoNameEv.getText()) || TextUtils.isEmpty(infoVerificationNumber.getText())) {
                ToastUtils.toastShow(view.getContext(), "实名信息为空~");
                return;
            }
            // Reports the interval event before handing the raw field values to the view model.
            LogReportUtils.getDefault().onIntervalReport("360");
            viewModel.confirmInfo(infoNameEv.getText().toString(),
                    infoVerificationNumber.getText().toString());
        } else if (view == infoForHelpBtn) {
            if (NofConnectSDK.getInstance().isHasThirdLogin() && !TextUtils.isEmpty(mServiceKzhUrl)){
                // The form is made INVISIBLE, not GONE, so it still takes its layout space while
                // the QR panel is shown.
                authenticationInfoLL.setVisibility(View.INVISIBLE);
                mLinearQrCustomer.setVisibility(View.VISIBLE);
            }else {
                Intent intent = new Intent(getActivity(), NofCommonWebActivity.class);
                intent.putExtra("url", mServiceOnline);
                startActivity(intent);
            }
        } else if (view == exitBtn) {
            // Exit notifies the plugin result listener of a logout and then dismisses.
            SDKPlugin.getInstance().getPluginResultListener().onLogout();
            dismiss();
        }else if (view == mImageViewClose){
            dismiss();
        }else if (view == mImageViewBack){
            // Back logs out through the SDK instead of calling the plugin listener directly, then
            // dismisses.
            NofConnectSDK.getInstance().sdkLogout(getActivity());
            dismiss();
        }else if (view == mImageViewCustomerBack){
            mLinearQrCustomer.setVisibility(View.GONE);
            authenticationInfoLL.setVisibility(View.VISIBLE);
        }else if (view == mButtonCopyWx){
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The clipboard entry is labelled "sdk_gzh" and holds the text read from the customer
            // config.
            ClipData clip = ClipData.newPlainText("sdk_gzh", mServiceKzh);
            cmb.setPrimaryClip(clip);
            ToastUtils.toastShow(getActivity(),"已复制公众号到粘贴板中");

        }
    }

    /**
     * A non-empty errorMessage only shows a toast. Otherwise the success steps run only while a
     * session exists and the activity is alive. onRealNameSuccess fires only when the bean carries
     * data, passing status 1 and the returned age.
     */
    public void onConfirmed(FcmBean bean, String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.toastShow(getActivity(), errorMessage);
        } else {
            if (NofBaseInfo.gSessionObj != null &&getActivity() != null && !getActivity().isFinishing()) {
                if (bean.getData() != null){
                    SDKPlugin.getInstance().getPluginResultListener().onRealNameSuccess(1,bean.getData().getAge());
                }
                NofBaseInfo.gSessionObj.setFcm("1");
                EventBus.getDefault().post(new AntiOauthEvent(true));
                ToastUtils.toastShow(getActivity(), "认证成功");
                // Stores 1 under the uid plus "_FCM"; for example, uid 123 gives the key
                // "123_FCM".
                NofUtils.put(getActivity(),NofBaseInfo.gSessionObj.getUid()+"_FCM",1);
                LogReportUtils.getDefault().onReport("SDK_HEARD",null);
            }
        }
        // Dismisses in every case, including an error, so the dialog must be shown again to retry.
        dismiss();
    }
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //设置宽高
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The width comes from a dimen resource resolved by name, and the height wraps the
            // content.
            int wid = ShUtils.addRInfo(getActivity(), "dimen", "tw_dp_330");
            int width = (int) getActivity().getResources().getDimension(wid);
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

}
