/*
 * Checks the SDK's session after a login through loggedIn, which starts the app, adds a fresh
 * account to sServer, logs in with TestSteps and clears GameEngine.sJSCalls, so later waitForJS
 * calls see only what the test's own steps cause. Each test then acts through JSBridge or NofAPI
 * and checks the request that sServer recorded, often by its sessionid, the dialog or toast shown,
 * and what reached JS or the user that NofSDK holds. Each test passes its own account name.
 */
package com.telrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.teldetro.gamesdk.NofAPI;
import com.teldetro.gamesdk.callback.AuthenticationCallBack;
import com.teldetro.gamesdk.data.source.access.AccessRepository;
import com.teldetro.gamesdk.data.source.access.Contract;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.sdk.NofSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import layaair.game.Market.GameEngine;

/** The logged-in session: logout, an overdue session, deleting the account, the real-name result. */
public class SessionTest extends SdkTestBase {

    /** Logout from JS ends the session on the server and tells JS; the old session then counts as overdue. */
    @Test
    public void logoutThenOldSessionOverdue() throws Exception {
        loggedIn("core_logout");
        // Read before Logout, since log_out and the later load are compared against it.
        String session = NofBaseInfo.gSessionObj.getSessionid();
        JSBridge.Logout();
        waitForJS("SdkLogout");
        assertNull(NofSDK.getInstance().getUser());
        // The last log_out request is taken, as earlier tests of the class may have sent some.
        List<stubserver.SdkServer.Request> logouts = sServer.requests("/v2022/log_out");
        assertEquals(session, logouts.get(logouts.size() - 1).params.get("sessionid"));

        // Loads login info with the ended session. Both callbacks are empty because the result
        // checked here is the overdue dialog.
        AccessRepository.provide().loadLoginInfoData(session, new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean data) {
            }

            @Override
            public void onLoginFail(int errorCode, String message, String url, String params) {
            }
        });
        Dialog overdue = waitForDialogWith("登录过期，请重新登录");
        // Cleared so the next wait needs a new SdkLogout, not the one from the logout above.
        GameEngine.sJSCalls.clear();
        // The dialog's tanwan_tv_dialog_lift button must lead to SdkLogout again.
        TestSteps.view(overdue, "tanwan_tv_dialog_lift").performClick();
        waitForJS("SdkLogout");
    }

    /** Delete account: the logoutDetail dialog, cancel_submit with the session, the commit text, then logged out. */
    @Test
    public void deleteAccountLogsOut() throws Exception {
        MainActivity activity = loggedIn("core_delete");
        NofAPI.getInstance().deleteAccount(activity);
        // Read while the session is still live, before any dialog, so it can be compared with the
        // cancel_submit request.
        String session = NofBaseInfo.gSessionObj.getSessionid();
        Dialog confirm = waitForDialogWith("注销后账号数据将被删除");
        findText(confirm.getWindow().getDecorView(), "确认账号注销").performClick();
        Dialog done = waitForDialogWith("注销申请已提交");
        // The first cancel_submit request of the class; only this test sends one.
        assertEquals(session, sServer.requests("/v2022/user/cancel_submit").get(0).params.get("sessionid"));
        // 确 定 with its space is the button text, matched by substring.
        findText(done.getWindow().getDecorView(), "确 定").performClick();
        waitForJS("SdkLogout");
        assertNull(NofSDK.getInstance().getUser());
    }

    /** The real-name check after login: empty fields send nothing; filled ones reach the game's callback, and the age is kept. */
    @Test
    public void realNameReachesCallback() throws Exception {
        // Collects each callback result as code, a space, then msg.
        final List<String> results = new ArrayList<String>();
        NofAPI.getInstance().setAuthenticationCallBack(new AuthenticationCallBack() {
            @Override
            public void realNameAuthenticatSucc(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
        MainActivity activity = loggedIn("core_realname");
        Dialog check = StartTest.waitForFragment(activity, "authenticationDialog").getDialog();
        // Confirm with both fields empty: a toast, and no user_fcm request may be sent.
        TestSteps.view(check, "tanwan_authentication_info_confirm").performClick();
        assertTrue(ShadowToast.showedToast("实名信息为空~"));
        assertEquals(0, sServer.requests("/v2022/user_fcm").size());
        ((TextView) TestSteps.view(check, "tanwan_authentication_info_ev_name")).setText("张三");
        ((TextView) TestSteps.view(check, "tanwan_authentication_info_ev_verification_number")).setText("110101199001011234");
        // The ID number holds birth year 1990, and the age check below expects the current year
        // minus 1990.
        TestSteps.view(check, "tanwan_authentication_info_confirm").performClick();
        waitFor("the real-name callback", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });
        // The callback gets code 1 and the message 认证成功.
        assertEquals("1 认证成功", results.get(0));
        // The expected age uses the year difference only, not the month or day.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, NofAPI.getInstance().getAuthenticationBean().getAge());
    }

    /** Starts the app and logs a new server account in. */
    private static MainActivity loggedIn(String name) throws Exception {
        MainActivity activity = TestSteps.start();
        // The account is added after the start and before the login, with password pass1234.
        sServer.addAccount(name, "pass1234", null);
        TestSteps.login(activity, name, "pass1234");
        GameEngine.sJSCalls.clear();
        return activity;
    }
}
