/*
 * Drives startup consent: first a privacy agreement dialog, then runtime permission requests. Both
 * are built from an InitBeforeBean, and their state is persisted through NofUtils. The constructor
 * turns each server permission entry into a PermissionTips. It restores stored results and resets
 * stored refusals once the last refusal is over seven days old. initShowAgreementDialog shows the
 * agreement when the stored acceptance differs from the current update date or was never stored.
 * Accepting, a matching date or a disabled switch notifies the listener; refusing ends the
 * process. preparePermissionDialog starts checkPermission, which picks one pending entry,
 * optionally explains it, then asks the system. Each grant or refusal updates that entry and calls
 * checkPermission again until no entry is pending.
 */
package com.teldetro.gamesdk.internal.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldetro.gamesdk.base.dialog.ShCommomDialog;
import com.teldetro.gamesdk.internal.permission.dialog.ShAgreementDialog;
import com.teldetro.gamesdk.net.model.InitBeforeBean;
import com.teldetro.gamesdk.permissions.Permission;
import com.teldetro.gamesdk.permissions.Permissions;
import com.teldetro.gamesdk.permissions.PermissionsObserver;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.sdk.connect.NofConnectSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限处理业务类
 */
@SuppressWarnings("all")
public class PermissionDataManager {
    /**
     * 申请权限成功
     */
    public static final int SUCCESS_PERMISSION = 200;
    /**
     * 同意协议成功
     */
    public static final int SUCCESS_AGREEMENT = 201;
    /**
     * 每7天判断一次是否申请过权限（依然弹框）
     */
    public final int PERMISSION_INTERVAL_TIME = 1000 * 60 * 60 * 24 * 7; //七天

    public static final String LOG = "log";
    public static final String FIRST = "first";

    /**
     * Kept in the server's order, which becomes the request order; callbacks identify an entry by
     * its index in this list.
     */
    private List<PermissionTips> mPermissionTips;
    private PermissionListener mPermissionListener;
    /**
     * Stays empty when the bean carries no user-once detail; otherwise holds the key that a stored
     * acceptance must equal.
     */
    private String mAgreementUpdateDate = "";

    /**
     * Milliseconds since the last stored refusal.
     */
    private long mTimeBetween;
    private final InitBeforeBean mInitBeforeBean;

    /**
     * Parses at once, so NofConnectSDK must already hold an activity for the NofUtils reads.
     */
    public PermissionDataManager(InitBeforeBean initBean) {
        mInitBeforeBean = initBean;
        initPermissionData();
    }

    public void setPermissionListener(PermissionListener listener) {
        mPermissionListener = listener;

    }

    /**
     * 初始化 权限数据
     */
    private void initPermissionData() {
        try {
            // 判断上次拒绝权限的时间，时间间隔大于7天，则重置权限状态
            Object time = NofUtils.get(NofConnectSDK.getInstance().getActivity(), NofUtils.PERMISSION_INTERVAL_TIME, 0L);
            if (time != null) {
                long lastPermissionTime = (long) time;
                mTimeBetween = System.currentTimeMillis() - lastPermissionTime;
                // For example a refusal stored eight days ago gives 691,200,000 ms, above
                // 604,800,000, so both stored states become -100 and the entries count as not yet
                // asked.
                if (mTimeBetween > PERMISSION_INTERVAL_TIME) {//大于七天，重置权限状态以再次申请
                    NofUtils.put(NofConnectSDK.getInstance().getActivity(), NofUtils.PERMISSION_STORAGE_STATE, -100);
                    NofUtils.put(NofConnectSDK.getInstance().getActivity(), NofUtils.PERMISSION_DEVICE_STATE, -100);
                }
            }

            // 解析数据
            mPermissionTips = new ArrayList<>();
            if (mInitBeforeBean != null && mInitBeforeBean.getData() != null) {
                // Any exception while parsing, such as a missing dialog or permission list, is
                // logged by the catch below and leaves only the entries added so far.
                List<InitBeforeBean.DataDTO.Permissions> permissionsBeanList = mInitBeforeBean.getData().getPermissions();//获取权限顺序和结构
                for (int i = 0; i < permissionsBeanList.size(); i++) {
                    InitBeforeBean.DataDTO.Permissions permissionsBean = permissionsBeanList.get(i);
                    PermissionTips permission = new PermissionTips();
                    permission.title = permissionsBean.getDialog().getTitle();
                    permission.content = permissionsBean.getDialog().getText();
                    permission.isShowDialog = permissionsBean.getDialog().getWinSwitch();
                    // Only the first name in this array is used for checks, marks and dialog tags;
                    // the whole array goes to the system request.
                    permission.permissions = permissionsBean.getPermission().toArray(new String[]{});

                    // 获取权限是否已经同意
                    if (permissionsBean.getPermission().contains(Manifest.permission.READ_PHONE_STATE)) {// 设备信息
                        permission.spKey = NofUtils.PERMISSION_DEVICE_STATE;
                        Object storedState = NofUtils.get(NofConnectSDK.getInstance().getActivity(), NofUtils.PERMISSION_DEVICE_STATE, -100);
                        if (storedState != null) {
                            permission.result = (int) storedState;
                        }
                    }
                    if (permissionsBean.getPermission().contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {// 存储
                        permission.spKey = NofUtils.PERMISSION_STORAGE_STATE;
                        Object storedState = NofUtils.get(NofConnectSDK.getInstance().getActivity(), NofUtils.PERMISSION_STORAGE_STATE, -100);
                        if (storedState != null) {
                            permission.result = (int) storedState;
                        }
                    }

                    // 获取是否是第一次请求
                    String requestMark = (String) NofUtils.get(NofConnectSDK.getInstance().getActivity(), permission.permissions[0], "");
                    if (!TextUtils.isEmpty(requestMark)) {
                        permission.isFirstRequest = false;//表示已申请过
                    }
                    // winSwitch comes from the entry itself, while isShowDialog comes from its
                    // dialog block.
                    permission.winSwitch = permissionsBean.getWinSwitch();

                    mPermissionTips.add(permission);
                }
            }

        } catch (Exception ex) {
            LogUtil.e("init_before权限信息错误 -> " + ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * 初始化 显示隐私协议弹框
     */
    public void initShowAgreementDialog() {
        // After acceptance this key holds "agreement_" plus the update date, so a new update date
        // on the server makes the two differ and the dialog shows again.
        String value = (String) NofUtils.get(NofConnectSDK.getInstance().getActivity(), "agreement", "");
        if (mInitBeforeBean != null && mInitBeforeBean.getData() != null && mInitBeforeBean.getData().getUserOnceDetail() != null) {
            mAgreementUpdateDate = "agreement_" + mInitBeforeBean.getData().getUserOnceDetail().getUpdateDate();
        }

        if (!mAgreementUpdateDate.equals(value)) {
            showAgreementDialog();
        } else {
            prepareStartActivity();
        }
    }

    /**
     * 显示协议弹框
     */
    private void showAgreementDialog() {
        // 判断是否显示弹框
        if (mInitBeforeBean != null && mInitBeforeBean.getData() != null && mInitBeforeBean.getData().getUserOnceDetail() != null) {
            // Only 1 shows the dialog; any other value goes straight to the listener.
            int winSwitch = mInitBeforeBean.getData().getUserOnceDetail().getWinSwitch();
            if (winSwitch == 1) {
                // A visible dialog under this tag means one is already showing; returning here
                // avoids a duplicate, and that dialog's buttons continue the flow.
                Fragment fragment = NofConnectSDK.getInstance().getActivity().getFragmentManager().findFragmentByTag("TwAgreementDialog");
                if (fragment != null && fragment.isVisible()) {
                    return;
                }
                ShAgreementDialog dialog = new ShAgreementDialog();
                dialog.setInitBeforeBean(mInitBeforeBean);
                dialog.setOnButtonClickListener(new ShAgreementDialog.OnButtonClickListener() {
                    @Override
                    public void onAgreementRefused() {
                        // Refusing closes every activity of the task and ends the process, so the
                        // listener is never called.
                        NofConnectSDK.getInstance().getActivity().finishAffinity();
                        System.exit(0);
                    }

                    @Override
                    public void onAgreementAccept() {
                        agreementAccept(mInitBeforeBean.getData().getUserOnceDetail().getUpdateDate());
                    }
                });
                // Not cancelable, so only the accept or refuse button can close it.
                dialog.setCancelable(false);
                dialog.show(NofConnectSDK.getInstance().getActivity().getFragmentManager(), "TwAgreementDialog");
            } else {
                prepareStartActivity();
            }
        } else {
            prepareStartActivity();
        }
    }

    /**
     * 同意协议
     */
    private void agreementAccept(String agreementUpdateDate) {
        // 同意协议
        NofUtils.put(NofConnectSDK.getInstance().getActivity(), "agreement", "agreement_" + agreementUpdateDate);
        // The listener runs only after the acceptance has been stored.
        prepareStartActivity();
    }

    public void preparePermissionDialog() {
        // Below API 23 nothing is requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            checkPermission();
        }
    }

    @SuppressLint("NewApi")
    private void checkPermission() {
        int index = -1;
        PermissionTips currentPermission = null;
        // Picks only the first entry that is enabled, not yet granted and still at -100; later
        // entries wait for the next pass.
        for (int i = 0; i < mPermissionTips.size(); i++) {
            LogUtil.e("查看权限  =  " + mPermissionTips.get(i).title);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mPermissionTips.get(i).winSwitch == 1) { // Android6.0及以上且开启了检测权限才检测
                int checkSelfPermission = ActivityCompat.checkSelfPermission(NofConnectSDK.getInstance().getActivity(), mPermissionTips.get(i).permissions[0]);
                boolean hasPermission = (checkSelfPermission == PackageManager.PERMISSION_GRANTED);
                if (!hasPermission) {// 没有权限
                    // Entries at -1 or 1 are skipped, which is what ends the chain of recursive
                    // calls.
                    if (mPermissionTips.get(i).result == -100) {// 没有去申请过
                        currentPermission = mPermissionTips.get(i);
                        index = i;
                        break;
                    }
                }
            }
        }

        // 当前需要申请的权限
        if (currentPermission != null) {
            LogUtil.e("当前申请的权限是 = " + currentPermission.title + "   result = " + currentPermission.result);
            // An entry is asked for when it was never requested or the system still offers a
            // rationale; a previously requested entry with no rationale (the user chose not to be
            // asked again) is recorded as refused without any prompt.
            if (currentPermission.isFirstRequest || ActivityCompat.shouldShowRequestPermissionRationale(NofConnectSDK.getInstance().getActivity(), currentPermission.permissions[0])) { // 第一次请求 或者引导用户开启,
                // 显示 权限框
                showPermissionTipsDialog(currentPermission, index);
            } else {// 用户已拒绝且不再提示，记录为已拒绝，继续检测另一个权限
                // Sets the entry to -1 and re-runs this method, which then moves on to the next
                // pending entry.
                onRefusedPermission(index);
            }

        }
    }

    /**
     * Only notifies; nothing happens when no listener was set.
     */
    private void prepareStartActivity() {
        if (mPermissionListener != null) {
            mPermissionListener.onPermissionManagerSuccess();
        }
    }

    /**
     * 提示需要授权
     */
    private void showPermissionTipsDialog(PermissionTips currentPermission, int currentPermissionIndex) {

        // 1 shows an explanation dialog first, 0 goes straight to the system request, and any
        // other value does nothing.
        if (currentPermission.isShowDialog == 1) {
            ShCommomDialog commomDialog = new ShCommomDialog();
            commomDialog.setTitle(currentPermission.title).setContent(currentPermission.content).setDiaCancelable(false).setRightBtnText("同意").setLeftBtnText("拒绝").setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭自己
                    commomDialog.dismiss();
                    // 显示权限申请的弹框
                    showPermissionDialog(currentPermission, currentPermissionIndex);
                }
            }).setLiftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭自己
                    commomDialog.dismiss(false);
                    // The left button records a refusal, which also stores the refusal time and
                    // moves on to the next entry.
                    onRefusedPermission(currentPermissionIndex);
                }
            });
            // The dialog is tagged with the first permission's name.
            commomDialog.show(NofConnectSDK.getInstance().getActivity().getFragmentManager(), mPermissionTips.get(currentPermissionIndex).permissions[0]);
        } else if (currentPermission.isShowDialog == 0) {
            // 显示权限申请的弹框
            showPermissionDialog(currentPermission, currentPermissionIndex);
        }

    }

    /**
     * 显示权限申请的弹框
     */
    private void showPermissionDialog(PermissionTips currentPermission, int currentPermissionIndex) {


        // Marked both in memory and in storage before asking, so a later pass or a restart treats
        // this permission as already requested.
        mPermissionTips.get(currentPermissionIndex).isFirstRequest = false;// 申请过
        NofUtils.put(NofConnectSDK.getInstance().getActivity(), currentPermission.permissions[0], "request");
        // A popup across the top shows the entry's text while the system prompt is up; both
        // outcomes dismiss it.
        PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(NofConnectSDK.getInstance().getActivity()).inflate(ShUtils.addRInfo(NofConnectSDK.getInstance().getActivity(), "layout", "nof_dialog_popupwindow_permission_tips"), null);
        popupWindow.setContentView(contentView);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        TextView tvPermissionTips = (TextView) popupWindow.getContentView().findViewById(ShUtils.addRInfo(NofConnectSDK.getInstance().getActivity(), "id", "tanwan_tv_permission_tips"));
        tvPermissionTips.setText(currentPermission.content);

        popupWindow.showAtLocation(NofConnectSDK.getInstance().getActivity().getWindow().getDecorView(), Gravity.TOP, 0, 0);

        Permissions permissions = new Permissions(NofConnectSDK.getInstance().getActivity());
        // onGranted marks the entry 1 and continues the chain; onDenied records a refusal, which
        // continues it too.
        permissions.ensureEach(new PermissionsObserver() {
            @Override
            public void onGranted() {
                mPermissionTips.get(currentPermissionIndex).result = 1;
                LogUtil.e(mPermissionTips.get(currentPermissionIndex).title + "  权限允许");
                popupWindow.dismiss();

                // Only a phone-state grant resets the UUID through Util.setUUID before continuing.
                if (currentPermission.permissions[0].contains("READ_PHONE_STATE")) {
                    Util.setUUID("");
                }

                // The grant is kept only in memory; unlike a refusal, nothing is written under
                // spKey.
                checkPermission();
            }

            @Override
            public void onDenied() {
                popupWindow.dismiss();
                onRefusedPermission(currentPermissionIndex);
            }

            @Override
            public void onNext(Permission permission) {

            }

            @Override
            public void onComplete(String permissions) {

            }
        }, currentPermission.permissions);
    }

    /**
     * Marks the entry -1 in memory and under its spKey, then stores the current time, which starts
     * the seven-day window read by initPermissionData.
     */
    private void onRefusedPermission(int currentPermissionIndex) {
        mPermissionTips.get(currentPermissionIndex).result = -1;
        NofUtils.put(NofConnectSDK.getInstance().getActivity(), mPermissionTips.get(currentPermissionIndex).spKey, -1);

        NofUtils.put(NofConnectSDK.getInstance().getActivity(), NofUtils.PERMISSION_INTERVAL_TIME, System.currentTimeMillis());// 记录时间
        LogUtil.e(mPermissionTips.get(currentPermissionIndex).title + "  权限已拒绝");
        checkPermission();
    }


    /**
     * Only request code SUCCESS_PERMISSION or 20500 re-runs checkPermission; other results are
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SUCCESS_PERMISSION || requestCode == 20500) {
            checkPermission();
        }
    }

    /**
     * 权限需要tips 属性
     */
    class PermissionTips {
        public String title;
        public String content;
        public String content2;
        public String[] permissions;
        // 用来存储 结果
        public String spKey; //标识
        public boolean isFirstRequest = true;//是否为第一次申请
        /**
         * -100 is both the default and the value restored after the seven-day reset, and
         * checkPermission picks only entries still at -100.
         */
        public int result = -100;// 已操作过权限， -1：拒绝了 ，1：同意了
        public int isShowDialog = 1;// 是否显示提示框 0：不显示， 1：显示

        /**
         * Only 1 makes checkPermission consider this entry.
         */
        public int winSwitch; // 是否检测权限 0，不检测，1-检测

    }

    /**
     * Called once the agreement is accepted, was already accepted or is switched off; the
     * permission chain never calls it.
     */
    public interface PermissionListener {
        void onPermissionManagerSuccess();
    }
}
