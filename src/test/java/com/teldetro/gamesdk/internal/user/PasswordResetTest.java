/*
 * Walks the forgot-password flow inside the login dialog for an account with a bound phone. The
 * account step is prefilled from the login field. At the SMS step a wrong code toasts and the code
 * the stub server last sent passes. At the new-password step a mismatch toasts without sending any
 * reset_password request. Back on the login page, the old password gets the server's error code
 * and the new one logs the account in.
 */
package com.teldetro.gamesdk.internal.user;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.telrirex.MainActivity;
import com.telrirex.SdkTestBase;
import com.telrirex.TestSteps;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Forgot password: account, the bound phone's code, the new password twice, then login with it. */
public class PasswordResetTest extends SdkTestBase {

    @Test
    public void resetThenLoginWithTheNewPassword() throws Exception {
        MainActivity activity = TestSteps.start();
        sServer.addAccount("reset_player", "oldpw111", "13800002222");
        Dialog dialog = TestSteps.accountPage(activity);
        ((EditText) TestSteps.view(dialog, "tanwan_account_login_ev")).setText("reset_player");
        TestSteps.view(dialog, "tanwan_account_login_tv_reset_pwd").performClick();
        // The reset page starts with the account already typed into the login field.
        assertEquals("reset_player", text(dialog, "tanwan_view_reset_password_account_verify_ev"));
        TestSteps.view(dialog, "tanwan_view_reset_password_account_verify_ev_btn_next").performClick();
        final View send = waitForView(dialog, "tanwan_reset_pwd_phone_verify_btn_send");
        send.performClick();
        waitFor("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are needed: the code must be recorded on the server and the send
                // button disabled after sending.
                return sServer.lastSmsCode("13800002222") != null && !send.isEnabled();
            }
        });
        ((EditText) TestSteps.view(dialog, "tanwan_reset_pwd_phone_verify_ev_phone_code")).setText("000000");
        TestSteps.view(dialog, "tanwan_reset_pwd_phone_verify_btn_next").performClick();
        PhoneLoginTest.waitForToast("验证码错误");
        ((EditText) TestSteps.view(dialog, "tanwan_reset_pwd_phone_verify_ev_phone_code")).setText(sServer.lastSmsCode("13800002222"));
        TestSteps.view(dialog, "tanwan_reset_pwd_phone_verify_btn_next").performClick();

        ((EditText) waitForView(dialog, "tanwan_view_reset_password_ev_new")).setText("newpw222");
        ((EditText) TestSteps.view(dialog, "tanwan_view_reset_password_ev_new_repeat")).setText("newpw333");
        TestSteps.view(dialog, "tanwan_view_reset_password_btn_next").performClick();
        PhoneLoginTest.waitForToast("您两次输入的密码不一致!");
        // The mismatch is caught in the dialog, so the server has not been asked to reset.
        assertEquals(0, sServer.requests("/v2022/reset_password").size());
        ((EditText) TestSteps.view(dialog, "tanwan_view_reset_password_ev_new_repeat")).setText("newpw222");
        TestSteps.view(dialog, "tanwan_view_reset_password_btn_next").performClick();
        // A successful reset returns to the account login page, which is where typeLogin works
        // again.
        waitForView(dialog, "tanwan_account_login_ev");

        TestSteps.typeLogin(dialog, "reset_player", "oldpw111");
        TestSteps.view(waitForDialogWith("30010004"), "tanwan_tv_dialog_lift").performClick();
        TestSteps.typeLogin(dialog, "reset_player", "newpw222");
        TestSteps.waitForOpenLogin("reset_player");
    }

    private static String text(Dialog dialog, String id) {
        return ((EditText) TestSteps.view(dialog, id)).getText().toString();
    }

    private static View waitForView(final Dialog dialog, final String id) throws Exception {
        waitFor(id, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The view must exist and be on screen, because pages in the same dialog swap as
                // the flow advances.
                return TestSteps.view(dialog, id) != null && TestSteps.view(dialog, id).isShown();
            }
        });
        return TestSteps.view(dialog, id);
    }
}
