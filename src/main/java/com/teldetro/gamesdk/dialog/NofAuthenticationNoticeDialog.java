package com.teldetro.gamesdk.dialog;

import android.app.Activity;
import android.view.View;

import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.ShUtils;

/**
 * Anti-addiction notice shown after login to a real-named player under 18, telling the play-time
 * and top-up limits that apply.
 */
public class NofAuthenticationNoticeDialog extends BaseDialogFragment {

    /**
     * Set when the login comes straight from a new registration; that login shows the
     * registration result instead, so the check is skipped once.
     */
    public static boolean isRegister = false;

    public static void checkAuthenticationAfterLogin(Activity activity) {
        boolean afterRegister = isRegister;
        isRegister = false;
        if (afterRegister || NofBaseInfo.gSessionObj == null) {
            return;
        }
        int age = NofBaseInfo.gSessionObj.getAge();
        if ("1".equals(NofBaseInfo.gSessionObj.getFcm()) && age > 0 && age < 18) {
            new NofAuthenticationNoticeDialog().show(activity, "authenticationNoticeDialog");
        }
    }

    @Override
    public String getLayoutId() {
        return "nof_dialog_authentication_notice";
    }

    @Override
    public void initView(View view) {
        view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_btn_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
