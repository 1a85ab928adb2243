/*
 * Tests the phone-based login routes against the stub server. The routes are an SMS code typed
 * into the login dialog, one-key login enabled through the init config, and the SMS second check
 * the server demands for a marked account. The static helpers typeCode, waitForToast and last are
 * shared with PasswordResetTest and read the code field, the latest toast and the newest request
 * to a path.
 */
package com.teldetro.gamesdk.internal.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.geetest.onelogin.OneLoginHelper;
import com.google.gson.JsonObject;
import com.teldetro.gamesdk.NofAPI;
import com.telrirex.MainActivity;
import com.telrirex.SdkTestBase;
import com.telrirex.TestSteps;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.SdkServer;

/** Logging in by phone: SMS code, one-key login, and the second check the server asks for. */
public class PhoneLoginTest extends SdkTestBase {

    /** Phone, check_phone, the SMS code typed in: a wrong code only toasts, the right one logs the phone's account in. */
    @Test
    public void phoneCodeLogin() throws Exception {
        MainActivity activity = TestSteps.start();
        sServer.addAccount("phone_player", "pw123456", "13800001111");
        final Dialog dialog = TestSteps.loginDialog(activity);
        ((EditText) TestSteps.view(dialog, "tanwan_phone_login_ev_phone")).setText("13800001111");
        TestSteps.view(dialog, "tanwan_rl_accept_agreement").performClick();
        TestSteps.view(dialog, "tanwan_phone_login_btn_next").performClick();
        waitFor("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both the code to be recorded on the server and the send button to be
                // disabled after sending.
                return sServer.lastSmsCode("13800001111") != null && !TestSteps.view(dialog, "tanwan_phone_login_code_btn_send").isEnabled();
            }
        });
        // check_phone received the typed phone as user_name before any code was sent.
        assertEquals("13800001111", last("/v2022/check_phone").params.get("user_name"));
        // No button is pressed: setting the code text alone sends the check. The wrong code gets a
        // toast with 30030004, and the dialog stays open.
        typeCode(TestSteps.view(dialog, "tanwan_phone_login_ev_code"), "000000");
        waitForToast("30030004");
        assertTrue(dialog.isShowing());
        typeCode(TestSteps.view(dialog, "tanwan_phone_login_ev_code"), sServer.lastSmsCode("13800001111"));
        TestSteps.waitForOpenLogin("phone_player");
        // The code was requested and checked for the same phone.
        assertEquals(last("/v2022/get_login_phone_code").params.get("phone"), last("/v2022/check_login_phone_code").params.get("phone"));
    }

    /** When init's onceLoginStatus is 1 the dialog opens on one-key login: the operator's token goes to once_login. */
    @Test
    public void oneKeyLogin() throws Exception {
        JsonObject init = configAnswer("/v2022/init");
        // onceLoginStatus sits in uiConfig.onceLoginData of the init answer and must be set before
        // start.
        init.getAsJsonObject("uiConfig").getAsJsonObject("onceLoginData").addProperty("onceLoginStatus", 1);
        sServer.setConfig("/v2022/init", init);
        MainActivity activity = TestSteps.start();
        sServer.addAccount("onekey_player", "pw123456", OneLoginHelper.TEST_PHONE);
        NofAPI.getInstance().login(activity);
        // On a device the window manager reports the shown dialog visible; the one-key page starts from that.
        TestSteps.dialog(activity, "logindialog").getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        TestSteps.waitForOpenLogin("onekey_player");
        List<SdkServer.Request> logins = sServer.requests("/v2022/once_login");
        assertEquals(1, logins.size());
        // The once_login token is "onelogin:" followed by the helper's test phone, the number
        // bound to onekey_player. Exactly one such request is made.
        assertEquals("onelogin:" + OneLoginHelper.TEST_PHONE, logins.get(0).params.get("token"));
        assertFalse(logins.get(0).params.get("process_id").isEmpty() || logins.get(0).params.get("authcode").isEmpty());
        sServer.clearOverrides();
    }

    /** Code 30050020 opens LoginErrorHandleDialog: a wrong SMS code keeps it open, the right one logs in. */
    @Test
    public void secondCheckByPhoneCode() throws Exception {
        MainActivity activity = TestSteps.start();
        sServer.addAccount("second_player", "pw123456", "13900002222");
        // Marks the account on the server so that its password login needs the second check and
        // opens LoginErrorHandleDialog.
        sServer.requireSecondCheck("second_player");
        Dialog login = TestSteps.accountPage(activity);
        TestSteps.typeLogin(login, "second_player", "pw123456");
        final Dialog check = TestSteps.dialog(activity, "LoginErrorHandleDialog");
        assertNotNull(findText(check.getWindow().getDecorView(), "新设备"));
        // Only the phone route is offered: the id-card button is GONE.
        assertEquals(View.GONE, TestSteps.view(check, "tanwan_btn_idcard_verify").getVisibility());
        TestSteps.view(check, "tanwan_btn_phone_verify").performClick();
        waitFor("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sServer.lastSmsCode("13900002222") != null;
            }
        });
        typeCode(TestSteps.view(check, "tanwan_et_verify_code"), "000000");
        waitForToast("30060034");
        assertTrue(check.isShowing());
        typeCode(TestSteps.view(check, "tanwan_et_verify_code"), sServer.lastSmsCode("13900002222"));
        TestSteps.waitForOpenLogin("second_player");
        // Both dialogs must be closed once the check passes and the login completes.
        assertFalse(check.isShowing() || login.isShowing());
    }

    static void typeCode(View codeEditView, String code) {
        ((EditText) ((ViewGroup) codeEditView).getChildAt(0)).setText(code);
    }

    static void waitForToast(final String part) throws Exception {
        waitFor("a toast with " + part, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is read, so a later toast replaces the one being waited
                // for.
                return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(part);
            }
        });
    }

    static SdkServer.Request last(String path) {
        List<SdkServer.Request> list = sServer.requests(path);
        // Returns the newest request to this path. It throws IndexOutOfBoundsException if there
        // was none.
        return list.get(list.size() - 1);
    }
}
