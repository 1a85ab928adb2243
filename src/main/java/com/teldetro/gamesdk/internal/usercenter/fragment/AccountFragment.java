/*
 * Account page of the user center. The menu and a phone panel share the layout; showMenu and
 * showPhoneView switch between them, and the panel hosts one BindPhoneView or VerifyPhoneView at a
 * time. Changing an existing phone goes verify, then bind: VerifyPhoneView's success opens
 * BindPhoneView, and a bind success returns to the menu and asks the plugin listener to update
 * login info. The other entries replace this page in the parent container and add to the back
 * stack. Between onCreateView and onDestroyView the page listens on EventBus for LoginInfoBean to
 * refresh the phone label.
 */
package com.teldetro.gamesdk.internal.usercenter.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teldetro.gamesdk.base.AbsFragmentController;
import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.internal.usercenter.view.BindPhoneView;
import com.teldetro.gamesdk.internal.usercenter.view.VerifyPhoneView;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.sdk.plugin.SDKPlugin;

import de.greenrobot.event.EventBus;

/**
 * 说明：用户中心账号页，进入绑定/更换手机、VIP、隐藏悬浮球、积分规则和注销账号。
 * The "jump" argument ("delete_account" or "bind_phone") opens that screen at once, one time.
 */
public class AccountFragment extends AbsFragmentController implements View.OnClickListener {
    /**
     * SMS types passed to the phone views: "1" when binding a number, "2" when verifying the
     * current one.
     */
    public static final String SMS_TYPE_BIND_PHONE = "1";
    public static final String SMS_TYPE_VERIFY_PHONE = "2";

    private View mLinearLayoutMenu;
    private View mLinearLayoutPhone;
    private FrameLayout mFrameLayoutPhone;
    private View mImageViewBack;
    private TextView mTextViewPhone;
    private View mTextViewVip;
    private View mTextViewHideFloat;
    private View mTextViewIntegralRule;
    private View mTextViewDeleteAccount;
    /**
     * Id of the container this page was inflated into; openChild reuses it so child screens take
     * this page's place.
     */
    private int mContainerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ShUtils.addRInfo(getActivity(), "layout", "nof_fragment_account"), container, false);
        mContainerId = container.getId();
        mLinearLayoutMenu = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_ll_account_menu"));
        mLinearLayoutPhone = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_ll_phone"));
        mFrameLayoutPhone = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_fl_phone"));
        mImageViewBack = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_iv_back"));
        mTextViewPhone = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_phone"));
        mTextViewVip = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_vip"));
        mTextViewHideFloat = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_hide_float"));
        mTextViewIntegralRule = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_integral_rule"));
        mTextViewDeleteAccount = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_delete_account"));
        TextView textViewAccount = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_account"));
        // Reads the global session, so the page needs a logged-in user; showMenu reads it again
        // each time.
        textViewAccount.setText("账号：" + NofBaseInfo.gSessionObj.getUname());

        mImageViewBack.setOnClickListener(this);
        mTextViewPhone.setOnClickListener(this);
        mTextViewVip.setOnClickListener(this);
        mTextViewHideFloat.setOnClickListener(this);
        mTextViewIntegralRule.setOnClickListener(this);
        mTextViewDeleteAccount.setOnClickListener(this);
        showMenu();
        // Registered each time the view is created and unregistered in onDestroyView, which keeps
        // the pair balanced when the page comes back from the back stack.
        EventBus.getDefault().register(this);

        String jump = getArguments() == null ? null : getArguments().getString("jump");
        if (jump != null) {
            // Removing the key makes the jump happen once: when the view is recreated with the
            // same arguments after returning from the back stack, the menu shows instead.
            getArguments().remove("jump");
            // Any other jump value is ignored and the menu stays.
            if ("delete_account".equals(jump)) {
                openChild(new DeleteAccountFragment());
            } else if ("bind_phone".equals(jump)) {
                showBindPhone();
            }
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mImageViewBack) {
            showMenu();
        } else if (v == mTextViewPhone) {
            // Without a bound phone the user binds directly; with one, the current number must
            // first be verified by SMS.
            if (TextUtils.isEmpty(NofBaseInfo.gSessionObj.getPhone())) {
                showBindPhone();
            } else {
                VerifyPhoneView verifyPhoneView = new VerifyPhoneView(getActivity());
                verifyPhoneView.setType(SMS_TYPE_VERIFY_PHONE);
                verifyPhoneView.setOnVerifyCodeListener(new VerifyPhoneView.OnVerifyCodeListener() {
                    @Override
                    public void onVerifyCodeSuccess() {
                        showBindPhone();
                    }
                });
                showPhoneView(verifyPhoneView);
            }
        } else if (v == mTextViewVip) {
            openChild(new VipMemberFragment());
        } else if (v == mTextViewHideFloat) {
            openChild(new HiddenFloatFragment());
        } else if (v == mTextViewIntegralRule) {
            openChild(new IntegralRuleFragment());
        } else if (v == mTextViewDeleteAccount) {
            openChild(new DeleteAccountFragment());
        }
    }

    private void showBindPhone() {
        BindPhoneView bindPhoneView = new BindPhoneView(getActivity());
        bindPhoneView.setType(SMS_TYPE_BIND_PHONE);
        bindPhoneView.setOnBindPhoneSuccessListener(new BindPhoneView.OnBindPhoneSuccessListener() {
            @Override
            public void OnBindSuccess() {
                showMenu();
                // Reloads the session so the new number is on it; onEventMainThread then shows it.
                SDKPlugin.getInstance().getPluginResultListener().onUpdateLoginInfo();
            }
        });
        showPhoneView(bindPhoneView);
    }

    /**
     * Runs on the main thread for any LoginInfoBean posted; it ignores the bean, re-reads the
     * phone from the global session and also closes any open phone panel.
     */
    public void onEventMainThread(LoginInfoBean reloaded) {
        showMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void showPhoneView(View phoneView) {
        // Clearing first keeps only one phone view in the panel.
        mFrameLayoutPhone.removeAllViews();
        mFrameLayoutPhone.addView(phoneView);
        mLinearLayoutMenu.setVisibility(View.GONE);
        mLinearLayoutPhone.setVisibility(View.VISIBLE);
    }

    private void showMenu() {
        // Removing the phone view discards any half-filled input.
        mFrameLayoutPhone.removeAllViews();
        mLinearLayoutPhone.setVisibility(View.GONE);
        mLinearLayoutMenu.setVisibility(View.VISIBLE);
        String phone = NofBaseInfo.gSessionObj.getPhone();
        // For example, with no phone the label reads "绑定手机"; with a bound number it reads
        // "更换手机（…）" with the number masked by hideNumberForPhone.
        mTextViewPhone.setText(TextUtils.isEmpty(phone) ? "绑定手机" : "更换手机（" + ShUtils.hideNumberForPhone(phone) + "）");
    }

    /**
     * Child screens take this page's place in the menu's content area; their back icon pops back
     * here.
     */
    private void openChild(Fragment fragment) {
        // Committing with state loss allowed lets a tap right after the state is saved still
        // navigate; the back stack entry is named after the child's class.
        getFragmentManager().beginTransaction().replace(mContainerId, fragment)
                .addToBackStack(fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    @Override
    protected AbsViewModel provide() {
        // No view model: the page works only through its views, the session and the plugin
        // listener.
        return null;
    }
}
