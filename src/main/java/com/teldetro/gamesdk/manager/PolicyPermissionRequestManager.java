/*
 * Asks for a list of permission entries one at a time and reports each outcome to a listener.
 * requestPermission resets the shared list, index and listener. Below Android M every entry is
 * marked granted at once; otherwise NextPermission walks the list. An entry already granted
 * advances at once. For any other entry, the server switch decides whether a consent dialog comes
 * before the system request, and the walk resumes from the dialog's refuse button or from the
 * request callbacks. After the last entry, onGranted or onDenied fires, then onComplete.
 */
package com.teldetro.gamesdk.manager;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.teldetro.gamesdk.base.dialog.ShCommomDialog;
import com.teldetro.gamesdk.permissions.Permissions;
import com.teldetro.gamesdk.permissions.PermissionsObserver;
import com.teldetro.sdk.connect.NofConnectSDK;

import java.util.Arrays;
import java.util.List;

/**
 * 申请敏感权限的策略类
 */
public class PolicyPermissionRequestManager {

    /**
     * Index of the next entry to handle. It is bumped before an asynchronous dialog or request
     * finishes, so those callbacks use their captured index rather than this field.
     */
    private int mPermissionIndex;
    private OnPermissionResultListener mOnPermissionResultListener;
    private List<Permission> mPermissions;
    /**
     * Policy switch read again on each request; 1 shows the explanation dialog before the system
     * prompt, and any other value requests directly.
     */
    private int mSwitch;

    /**
     * Each call replaces the list, index and listener held in fields. Results are written into the
     * caller's Permission objects in place.
     */
    public void requestPermission(List<Permission> permissions, OnPermissionResultListener listener) {
        this.mPermissions = permissions;
        mPermissionIndex = 0;
        mOnPermissionResultListener = listener;
        mSwitch = NofConnectSDK.getInstance().getPolicyPermissionSwitch();
        // Runtime permissions exist only from M on. Earlier, every entry gets granted=true and its
        // own onNext, then onGranted and onComplete. This happens only when a listener was given;
        // with a null listener nothing is touched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (mOnPermissionResultListener != null) {
                for (int i = 0; i < mPermissions.size(); i++) {
                    mPermissions.get(i).granted = true;
                    mOnPermissionResultListener.onNext(mPermissions.get(i));
                }
                mOnPermissionResultListener.onGranted();
                mOnPermissionResultListener.onComplete(mPermissions);
            }
        } else {
            NextPermission();
        }
    }

    /**
     * Already-granted entries are handled synchronously through recursion. Any other entry ends
     * this call, and a later callback calls it again.
     */
    private void NextPermission() {
        if (mPermissionIndex < mPermissions.size()) {
            // Only the first permission string of an entry decides whether it already counts as
            // granted.
            if (ActivityCompat.checkSelfPermission(NofConnectSDK.getInstance().getActivity(), mPermissions.get(mPermissionIndex).permissions[0])
                    == PackageManager.PERMISSION_GRANTED) {
                mPermissions.get(mPermissionIndex).granted = true;
                mOnPermissionResultListener.onNext(mPermissions.get(mPermissionIndex));
                mPermissionIndex++;
                NextPermission();
            } else {
                if (mSwitch == 1) {
                    showTipsDialog(mPermissions.get(mPermissionIndex),mPermissionIndex);
                } else {
                    NormalRequestPermission(mPermissions.get(mPermissionIndex),mPermissionIndex);
                }
                // Incremented right away so that the resumed call handles the following entry,
                // while the pending entry is reached through the captured index.
                mPermissionIndex++;
            }
        } else {
            // A single ungranted entry is enough for onDenied. For example, with three entries and
            // the second refused, onDenied fires, then onComplete receives the same list with each
            // granted flag set.
            boolean granted = true;
            for (int i = 0; i < mPermissions.size(); i++) {
                if (!mPermissions.get(i).granted) {
                    granted = false;
                }
            }
            if (granted) {
                mOnPermissionResultListener.onGranted();
            } else {
                mOnPermissionResultListener.onDenied();
            }
            mOnPermissionResultListener.onComplete(mPermissions);
        }
    }

    /**
     * 弹窗提示
     */
    private void showTipsDialog(Permission permission,final int index) {
        final ShCommomDialog commomDialog = new ShCommomDialog();
        // The dialog is not cancelable, so the flow continues only through one of its two buttons.
        // Agreeing goes on to the system request. Refusing marks the entry denied with the
        // rationale flag set, reports it and moves on without asking the system.
        commomDialog.setTitle(permission.title)
                .setContent(permission.content)
                .setDiaCancelable(false)
                .setRightBtnText("同意")
                .setLeftBtnText("拒绝")
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commomDialog.dismiss();
                        NormalRequestPermission(mPermissions.get(index),index);
                    }
                }).setLiftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commomDialog.dismiss(false);
                mPermissions.get(index).granted = false;
                mPermissions.get(index).setShouldShowRequestPermissionRationale(true);
                if (mOnPermissionResultListener != null) {
                    mOnPermissionResultListener.onNext(mPermissions.get(index));
                }
                NextPermission();
            }
        });
        // The dialog is tagged with the entry's first permission string.
        commomDialog.show(NofConnectSDK.getInstance().getActivity().getFragmentManager(), permission.permissions[0]);
    }

    /**
     * 正常的动态申请权限
     */
    private void NormalRequestPermission(Permission permission,final int index) {


        // Requests all strings of the entry together. onNext copies the library's result onto the
        // entry at the captured index, and onGranted or onDenied fixes the entry's final flag and
        // continues the walk.
        Permissions permissions = new Permissions(NofConnectSDK.getInstance().getActivity());
        permissions.ensureEach(new PermissionsObserver() {
            @Override
            public void onNext(com.teldetro.gamesdk.permissions.Permission permission) {
                mPermissions.get(index).setGranted(permission.granted);
                mPermissions.get(index).setShouldShowRequestPermissionRationale(permission.shouldShowRequestPermissionRationale);
                if (mOnPermissionResultListener != null) {
                    mOnPermissionResultListener.onNext(mPermissions.get(index));
                }
            }

            @Override
            public void onGranted() {
                mPermissions.get(index).granted = true;
                NextPermission();
            }

            @Override
            public void onDenied() {
                mPermissions.get(index).granted = false;
                NextPermission();
            }

            // Left empty; the walk continues from onGranted or onDenied instead.
            @Override
            public void onComplete(String unGrantedNames) {
            }
        }, permission.permissions);
    }


    /**
     * 敏感权限申请策略接口
     */
    public interface OnPermissionResultListener {
        /**
         * 给出每一个权限的处理结果
         * @param permission
         */
        void onNext(Permission permission);

        /**
         * 所有权限都已授权
         */
        void onGranted();

        /**
         * 至少有一个权限未授权
         */
        void onDenied();

        /**
         * 所有权限处理完成的回调
         * @param permissions
         */
        void onComplete(List<Permission> permissions);
    }

    /**
     * 权限描述
     */
    public static class Permission {
        /**
         * 标题
         */
        private String title;
        /**
         * 内容1
         */
        private String content;
        /**
         * 内容2，
         */
        private String content2;
        /**
         * 权限列表
         */
        private String[] permissions;
        /**
         * 授权结果
         */
        private boolean granted;
        /**
         * Taken from the system result, and forced to true when the user refuses in the tips
         * dialog.
         */
        private boolean shouldShowRequestPermissionRationale;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContent2(String content2) {
            this.content2 = content2;
        }

        public void setPermissions(String[] permissions) {
            this.permissions = permissions;
        }

        /**
         * These two setters are private, so only this manager writes results, while callers fill
         * title, contents and permissions through the public setters.
         */
        private void setGranted(boolean granted) {
            this.granted = granted;
        }

        private void setShouldShowRequestPermissionRationale(boolean shouldShowRequestPermissionRationale) {
            this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
        }

        @Override
        public String toString() {
            return "Permission{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", content2='" + content2 + '\'' +
                    ", permissions=" + Arrays.toString(permissions) +
                    ", granted=" + granted +
                    ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                    '}';
        }

        public String getContent() {
            return content;
        }

        public String getContent2() {
            return content2;
        }

        public String[] getPermissions() {
            return permissions;
        }

        public String getTitle() {
            return title;
        }

        public boolean isGranted() {
            return granted;
        }

        public boolean isShouldShowRequestPermissionRationale() {
            return shouldShowRequestPermissionRationale;
        }
    }
}
