/*
 * Builds a user-center dialog with two ways to pick what fills its content frame. One is a radio
 * group for account, announcement and customer service pages. The other is a list of
 * server-configured entries that each open a web page. Both write into the same child fragment
 * frame and keep each other exclusive: checking a radio button sets the list selection to -1, and
 * picking a list entry clears the radio group. initView wires the views, shows AccountFragment,
 * then starts loadPersonalCenterConfig on the view model, which provide() builds with this
 * fragment; the result is handled by loadPersonalCenterConfigSuccess or requestFail. Showing the
 * dialog hides the floating view and destroying it resumes it.
 */
package com.teldetro.gamesdk.internal.usercenter.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.gamesdk.base.AbsDialogFragmentViewController;
import com.teldetro.gamesdk.base.dialog.ShCommomDialog;
import com.teldetro.gamesdk.floatView.NofFloatView;
import com.teldetro.gamesdk.internal.usercenter.adapter.HomeMenuListAdapter;
import com.teldetro.gamesdk.internal.usercenter.fragment.AccountFragment;
import com.teldetro.gamesdk.internal.usercenter.fragment.AnnouncementFragment;
import com.teldetro.gamesdk.internal.usercenter.fragment.ChildPageWebViewFragment;
import com.teldetro.gamesdk.internal.usercenter.fragment.CustomerServiceFragment;
import com.teldetro.gamesdk.internal.usercenter.model.HomeMenuDialogViewModel;
import com.teldetro.gamesdk.internal.usercenter.view.HorizontalListView;
import com.teldetro.gamesdk.net.model.PersonalCenterConfig;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.gamesdk.utils.MobileInfoUtil;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.sdk.connect.NofConnectSDK;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NofHomeMenuDialogFragment extends AbsDialogFragmentViewController<HomeMenuDialogViewModel> implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Argument key whose value initView copies into AccountFragment's "jump" argument.
     */
    public static final String ARGUMENTS_CHILD_JUMP = "child_jump";
    private ImageView mImageViewClose;
    private RadioGroup mRadioGroupMenu;
    private RadioButton mRadioButtonAccount;
    private RadioButton mRadioButtonAnnouncement;
    private RadioButton mRadioButtonServer;
    private FrameLayout mFrameLayoutContent;
    private TextView mTextViewUserName;
    /**
     * Typed as AdapterView because the layout holds a ListView in landscape and a
     * HorizontalListView in portrait; initMenuListView casts it by orientation.
     */
    private AdapterView mListViewMenu;
    /**
     * The adapter's select position marks the highlighted entry; -1, set in onCheckedChanged,
     * means none.
     */
    private HomeMenuListAdapter mMenuListAdapter;
    /**
     * Looked up only in bangScreenAdapter, so it stays null unless the landscape notch case
     * applies.
     */
    private LinearLayout mLinearLayoutMenu;

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight(Activity activity) {
        // The dimension is found by name at runtime; getIdentifier gives 0 for an unknown name, so
        // the result stays 0 and no padding is added.
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) result = activity.getResources().getDimensionPixelSize(resourceId);
        return result;
    }


    /**
     * 初始化
     */
    @Override
    public void initView(View view) {
        // Each view id is resolved from a type and name string at runtime, not from generated
        // constants.
        mImageViewClose = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_iv_close"));
        mRadioGroupMenu = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_rg_account_menu"));
        mRadioButtonAccount = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_rb_account"));
        mRadioButtonAnnouncement = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_rb_announcement"));
        mRadioButtonServer = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_rb_server"));
        mFrameLayoutContent = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_fl_content"));
        mTextViewUserName = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_user_name"));
        mListViewMenu = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "twanan_list_view_menu"));

        mImageViewClose.setOnClickListener(this);

        // The child fragment manager ties the content fragments to this dialog;
        // commitAllowingStateLoss lets the swap go through even after state is saved.
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        AccountFragment accountFragment = new AccountFragment();
        // Without arguments AccountFragment gets none; with them, a missing child_jump key is
        // forwarded as null.
        if (getArguments() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("jump", getArguments().getString(ARGUMENTS_CHILD_JUMP));
            accountFragment.setArguments(bundle);
        }
        fragmentTransaction.replace(mFrameLayoutContent.getId(), accountFragment).commitAllowingStateLoss();

        bangScreenAdapter(view);

        // Checked before the listeners are attached, so this first check does not call
        // onCheckedChanged and replace the AccountFragment just added with one lacking the jump
        // argument.
        mRadioButtonAccount.setChecked(true);
        mRadioButtonAccount.setOnCheckedChangeListener(this);
        mRadioButtonAnnouncement.setOnCheckedChangeListener(this);
        mRadioButtonServer.setOnCheckedChangeListener(this);

        // The user name shows only when a session object exists; otherwise the layout's text
        // stays.
        if (NofBaseInfo.gSessionObj != null) {
            mTextViewUserName.setText(NofBaseInfo.gSessionObj.getUname());
        }

        // The adapter must exist before the config load starts, because
        // loadPersonalCenterConfigSuccess writes into mMenuListAdapter.
        initMenuListView();
        viewModel.loadPersonalCenterConfig();
    }

    /**
     * 初始化菜单列表
     */
    private void initMenuListView() {
        // Starts empty; entries arrive in loadPersonalCenterConfigSuccess.
        mMenuListAdapter = new HomeMenuListAdapter(getActivity(), new ArrayList<>());
        // isLandscape returns false while the dialog or its window is null, and then the cast to
        // HorizontalListView is taken.
        if (isLandscape()) {
            ListView listView = (ListView) mListViewMenu;
            listView.setAdapter(mMenuListAdapter);
            // Removes the separators between vertical entries.
            listView.setDivider(null);
        } else {
            HorizontalListView listView = (HorizontalListView) mListViewMenu;
            listView.setAdapter(mMenuListAdapter);

        }
        mListViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the entry already highlighted does nothing.
                if (mMenuListAdapter.getSelectPosition() == position) return;
                // Entries with isThird equal to 1 first show a consent dialog; only its agree
                // button goes on to selectMenuItem.
                if (mMenuListAdapter.getData().get(position).getIsThird() == 1) {
                    showThirdPartyTips(position, mMenuListAdapter.getData().get(position).getThirdTips());
                } else {
                    selectMenuItem(position);
                }
            }
        });
    }

    /**
     * 选择菜单列表项目
     *
     * @param position 列表项位置
     */
    private void selectMenuItem(int position) {
        // Activity entries need the role ID and name; without them a toast is shown and the method
        // returns before the selection or content changes.
        String url = "";
        if (mMenuListAdapter.getData().get(position).isActivity()) {
            NofUserExtraData userExtraData = JsonUtils.fromJson(NofConnectSDK.getInstance()
                    .getUserExtraDataString(), NofUserExtraData.class);
            try {
                if (userExtraData == null
                        || TextUtils.isEmpty(userExtraData.getRoleID())
                        || TextUtils.isEmpty(userExtraData.getRoleName())) {
                    ToastUtils.toastShow(getActivity(), "请先进入游戏");
                    return;
                }
                url = mergeRoleInfoToActivityUrl(userExtraData, mMenuListAdapter.getData().get(position).getUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            url = mMenuListAdapter.getData().get(position).getUrl();
        }
        // clearCheck unchecks the radio buttons, which onCheckedChanged ignores, so only this
        // method's fragment swap happens.
        mRadioGroupMenu.clearCheck();
        mMenuListAdapter.setSelectPosition(position);
        ChildPageWebViewFragment childPageWebViewFragment = new ChildPageWebViewFragment();
        Bundle bundle = new Bundle();
        // The web fragment reads the page address from "url" and hides its title bar from
        // "hide_titleBar".
        bundle.putString("url", url);
        bundle.putBoolean("hide_titleBar", true);
        childPageWebViewFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction()
                .replace(mFrameLayoutContent.getId(), childPageWebViewFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 显示第三方提示
     *
     * @param position 列表项位置
     * @param message  提示消息
     */
    private void showThirdPartyTips(final int position, String message) {
        // The dialog is not cancelable, so the user must press a button: the left one only
        // dismisses and keeps the current content, the right one dismisses and selects the entry.
        final ShCommomDialog shCommomDialog = ShCommomDialog.getDefault();
        shCommomDialog.setTitle("温馨提示");
        shCommomDialog.setShowOneBtn(false);
        shCommomDialog.setContent(message);
        shCommomDialog.setDiaCancelable(false);
        shCommomDialog.setLeftBtnText("拒绝");
        shCommomDialog.setRightBtnText("同意");

        shCommomDialog.setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shCommomDialog.dismiss();
            }
        });

        shCommomDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shCommomDialog.dismiss();
                selectMenuItem(position);
            }
        });

        shCommomDialog.show(getActivity(), "ThirdTipsDialog");
    }

    /**
     * 合并数据到活动链接
     *
     * @param userExtraData 用户信息
     * @param baseUrl       基础活动链接
     */
    private String mergeRoleInfoToActivityUrl(NofUserExtraData userExtraData, String baseUrl) {
        // Any exception leaves the result as baseUrl, unchanged.
        String url = baseUrl;
        try {
            // Keys come out in HashMap order, not insertion order, so parameter order in the
            // result is not fixed.
            Map<String, Object> map = new HashMap<>();
            map.put("role_id", userExtraData.getRoleID());
            map.put("role_name", userExtraData.getRoleName());
            map.put("server_id", userExtraData.getServerID());
            map.put("server_name", userExtraData.getServerName());
            map.put("userid", NofBaseInfo.gSessionObj.getUid());
            map.put("game_id", NofBaseInfo.gAppId);
            map.put("platform", "pc");
            StringBuffer stringBuffer = new StringBuffer();
            // Each pair is appended as "&key=value" with only the value URL-encoded as UTF-8; "" +
            // turns a null value into the text "null". For a role name "a b" the piece is
            // "&role_name=a+b", because URLEncoder writes a space as "+".
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                String key = "" + entry.getKey();
                String value = "" + entry.getValue();
                stringBuffer.append("&");
                stringBuffer.append(key).append("=");
                stringBuffer.append(URLEncoder.encode(value, "utf-8"));
            }
            url = baseUrl + stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 当加载成功时候回调
     *
     * @param personalCenterConfig 返回的侧边栏信息
     */
    public void loadPersonalCenterConfigSuccess(PersonalCenterConfig personalCenterConfig) {
        // A non-empty activity config is flagged as an activity and inserted at index 0, creating
        // the list if needed. That is why the automatic selection below uses position 0.
        boolean hasActivity = false;
        if (personalCenterConfig.getData().getHdConfig() != null
                && !TextUtils.isEmpty(personalCenterConfig.getData().getHdConfig().getUrl())) {
            personalCenterConfig.getData().getHdConfig().setActivity(true);
            if (personalCenterConfig.getData().getUiConfigList() == null) {
                personalCenterConfig.getData().setUiConfigList(new ArrayList<PersonalCenterConfig.Data.UiConfig>());
            }
            personalCenterConfig.getData().getUiConfigList().add(0, personalCenterConfig.getData().getHdConfig());
            hasActivity = true;
        }
        // An empty or missing list leaves the adapter's current data untouched.
        if (personalCenterConfig.getData().getUiConfigList() != null
                && personalCenterConfig.getData().getUiConfigList().size() > 0) {
            mMenuListAdapter.setData(personalCenterConfig.getData().getUiConfigList());
            mMenuListAdapter.notifyDataSetChanged();
        }

        // The activity page opens automatically only when the role ID and name are both present;
        // otherwise the account page stays and, unlike selectMenuItem, no toast is shown.
        if (hasActivity) {
            NofUserExtraData userExtraData = JsonUtils.fromJson(NofConnectSDK.getInstance()
                    .getUserExtraDataString(), NofUserExtraData.class);
            if (userExtraData != null) {
                try {
                    if (!TextUtils.isEmpty(userExtraData.getRoleID())
                            && !TextUtils.isEmpty(userExtraData.getRoleName())) {
                        String url = mergeRoleInfoToActivityUrl(userExtraData, personalCenterConfig.getData().getHdConfig().getUrl());
                        // Same steps as selectMenuItem: clear the radio check, highlight entry 0,
                        // then replace the content with the activity web page.
                        mRadioGroupMenu.clearCheck();
                        mMenuListAdapter.setSelectPosition(0);
                        ChildPageWebViewFragment childPageWebViewFragment = new ChildPageWebViewFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putBoolean("hide_titleBar", true);
                        childPageWebViewFragment.setArguments(bundle);
                        getChildFragmentManager().beginTransaction()
                                .replace(mFrameLayoutContent.getId(), childPageWebViewFragment)
                                .commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void requestFail(int code, String msg) {
        // For code 500 and message "x" the toast reads "错误码：500 x".
        ToastUtils.toastShow(getActivity(), "错误码：" + code + " " + msg);
    }

    /**
     * 配置刘海屏
     */
    private void bangScreenAdapter(View view) {
        // Padding applies only in landscape on a notch screen. The check uses the configuration
        // orientation, while isLandscape compares display width and height.
        if (getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
                || !MobileInfoUtil.isBangScreen(getActivity())) {
            return;
        }
        int statusHeight = getStatusBarHeight(getActivity());
        LogUtil.e("状态栏高度 = " + statusHeight);
        mLinearLayoutMenu = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_ll_menu"));
        // Shifts the menu right by the status bar height so its left edge clears the notch.
        mLinearLayoutMenu.setPadding(statusHeight, 0, 0, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Landscape sets width to 1.6 × height at full height, anchored left: 1920×1080 gives
        // 1728×1080. Portrait uses full width and 1.5 × width as height, anchored at the bottom:
        // 1080×2340 gives 1080×1620.
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 1.6),
                        (int) (dmDisplayMetrics.heightPixels * 1.0));
                getDialog().getWindow().setWindowAnimations(ShUtils.addRInfo(getActivity(), "style", "tanwan_home_menu_dialog_anim_land"));
                getDialog().getWindow().setGravity(Gravity.LEFT);
            } else {
                getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 1.0),
                        (int) (dmDisplayMetrics.widthPixels * 1.5));
                getDialog().getWindow().setWindowAnimations(ShUtils.addRInfo(getActivity(), "style", "tanwan_home_menu_dialog_anim"));
                getDialog().getWindow().setGravity(Gravity.BOTTOM);
            }
        }
    }

    /**
     * 判断是否为横屏
     */
    private boolean isLandscape() {
        // Decides orientation from display metrics, and returns false when there is no dialog
        // window yet.
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            return dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels;
        }
        return false;

    }

    /**
     * 获取底部导航栏高度
     */
    public static int getNavBarHeight(Context context) {
        // Same runtime lookup as getStatusBarHeight but for the navigation bar; returns 0 when the
        // platform dimension is not found.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @Override
    public void onClick(View v) {
        // The close icon is the only view given this listener in the shown code.
        if (v == mImageViewClose) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The floating view is hidden while the dialog is shown; onDestroy calls resumePop on the
        // same instance.
        NofFloatView.getInstance().ondismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NofFloatView.getInstance().resumePop();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching buttons fires an unchecked event for the old one and a checked event for the
        // new one; only the checked one acts, so the content is replaced once. Setting -1 removes
        // the list highlight.
        if (!isChecked) return;
        mMenuListAdapter.setSelectPosition(-1);
        if (buttonView == mRadioButtonAccount) {
            // This AccountFragment gets no arguments, so the jump value from initView applies only
            // to the first one.
            getChildFragmentManager().beginTransaction()
                    .replace(mFrameLayoutContent.getId(), new AccountFragment())
                    .commitAllowingStateLoss();
        } else if (buttonView == mRadioButtonAnnouncement) {
            getChildFragmentManager().beginTransaction()
                    .replace(mFrameLayoutContent.getId(), new AnnouncementFragment())
                    .commitAllowingStateLoss();
        } else if (buttonView == mRadioButtonServer) {
            getChildFragmentManager().beginTransaction()
                    .replace(mFrameLayoutContent.getId(), new CustomerServiceFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected HomeMenuDialogViewModel provide() {
        // The view model receives this fragment, which lets it reach the success and failure
        // methods above.
        return new HomeMenuDialogViewModel(this);
    }

    @Override
    public String getLayoutId() {
        // The layout is named by string rather than by a resource id.
        return "nof_dialog_home_menu";
    }
}
