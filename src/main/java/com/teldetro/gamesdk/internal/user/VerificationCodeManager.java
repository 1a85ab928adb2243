/*
 * Decides from the cached init JSON under "INITLOGINDATA" whether a passport check is needed. It
 * shows a VerificationDialog wired to the caller's listener when uiConfig's passportCheck is 1.
 * Nothing is shown when the activity is null, when no cached data exists, or when parsing returns
 * null.
 */
package com.teldetro.gamesdk.internal.user;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.text.TextUtils;

import com.teldetro.gamesdk.dialog.VerificationDialog;
import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.sdk.NofSDK;

public class VerificationCodeManager {
    private final Activity mActivity;
    private final VerifyAfterListern verifyAfterListern;

    public VerificationCodeManager(Activity mActivity, VerifyAfterListern verifyAfterListern) {
        this.mActivity = mActivity;
        this.verifyAfterListern = verifyAfterListern;
    }


    private final boolean isVerify = false;

    /**
     * Reads the cached JSON from the application's storage and parses it on the calling thread.
     * Only the dialog step is posted to the UI thread, so this can be called from any thread.
     */
    public void initLoad() {
        if (mActivity == null) return;
        final String logindata =
                (String) NofUtils.get(NofSDK.getInstance().getApplication(), "INITLOGINDATA", "");
        if (!TextUtils.isEmpty(logindata)) {
            final InitBean initBean = JsonUtils.fromJson(logindata, InitBean.class);
            // getData and getUiConfig are not null-checked, so cached JSON missing those sections
            // throws from here.
            if (initBean != null && initBean.getData().getUiConfig().getPassportCheck()==1){
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showVerificationView(initBean);
                    }
                });
            }
        }
    }

    private void showVerificationView(InitBean initBean) {
        FragmentManager manager = mActivity.getFragmentManager();
        // A dialog already found under the tag keeps its original listener and text. Only a newly
        // created one gets this manager's listener and the passport check text.
        VerificationDialog verificationDialog = (VerificationDialog) manager.findFragmentByTag("verificationDialog");
        if (verificationDialog == null) {
            verificationDialog = new VerificationDialog();
            verificationDialog.setVerifyAfterListern(verifyAfterListern);
            verificationDialog.setBaseText(initBean.getData().getUiConfig().getPassportCheckStr());
        }
        // Adds the dialog only when it is not already added, visible or being removed. On API 24
        // and up the add is applied synchronously; older levels commit and then run pending
        // transactions.
        if (verificationDialog != null && !verificationDialog.isAdded() && !verificationDialog.isVisible() && !verificationDialog.isRemoving()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                manager.beginTransaction().add(verificationDialog, "verificationDialog").commitNowAllowingStateLoss();
            } else {
                manager.beginTransaction().add(verificationDialog, "verificationDialog").commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
        }
    }

    public interface VerifyAfterListern {
        void verifySuccessfully();

        void verificationFailed();
    }

}
