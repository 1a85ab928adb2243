/*
 * Drives the SDK's login dialog against the stub server, finding views by their id names through
 * TestSteps. It covers registration (a suggested name, then a taken one, then a free one) and
 * account-and-password login (empty, wrong and right passwords). It also covers a human-check
 * question switched on through the init config, and remembered accounts with auto-login, selection
 * and deletion. Each test starts MainActivity, adds its accounts on the server and ends by waiting
 * for the OpenLogin call to JS for the expected account. A test that overrides the init config
 * clears the overrides at its end.
 */
package com.teldetro.gamesdk.internal.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldetro.gamesdk.NofAPI;
import com.teldetro.gamesdk.floatView.NofFloatView;
import com.teldetro.gamesdk.popwindows.AccountPopupWindow;
import com.teldetro.gamesdk.popwindows.SwiAccountLoadingPop;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.telrirex.MainActivity;
import com.telrirex.SdkTestBase;
import com.telrirex.TestSteps;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import layaair.game.Market.GameEngine;
import stubserver.SdkServer;

/** Register, account + password login, remembered accounts and auto-login, and the human check before login. */
public class AccountLoginTest extends SdkTestBase {

    /** fast_register suggests an account; a taken name gets the error dialog; a typed free name registers and logs in. */
    @Test
    public void registerLogsIn() throws Exception {
        MainActivity activity = TestSteps.start();
        final Dialog dialog = TestSteps.loginDialog(activity);
        TestSteps.view(dialog, "tanwna_ll_register").performClick();
        final EditText name = (EditText) TestSteps.view(dialog, "tanwan_account_register_ev");
        final EditText password = (EditText) TestSteps.view(dialog, "tanwan_account_register_password");
        // The register page fills both fields from the fast_register answer, so waiting for both
        // to be non-empty waits for that request. The assert then checks it was made exactly once.
        waitFor("the suggested account", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.length() > 0 && password.length() > 0;
            }
        });
        assertEquals(1, sServer.requests("/v2022/fast_register").size());
        TestSteps.view(dialog, "tanwan_rl_accept_agreement").performClick();

        // reg_taken is added after the page opened, so only the typed name collides. The error
        // dialog shows 30010002, and its left button closes that dialog while the register dialog
        // stays open.
        sServer.addAccount("reg_taken", "pw123456", null);
        name.setText("reg_taken");
        TestSteps.view(dialog, "tanwan_account_register_btn").performClick();
        TestSteps.view(waitForDialogWith("30010002"), "tanwan_tv_dialog_lift").performClick();
        assertTrue(dialog.isShowing());

        name.setText("reg_player");
        password.setText("pw654321");
        TestSteps.view(dialog, "tanwan_account_register_btn").performClick();
        // The success dialog shows both the typed account and the password, looked up as text
        // anywhere in its view tree.
        Dialog done = TestSteps.dialog(activity, RegisterSuccessDialog.DIALOG_TAG);
        assertNotNull(findText(done.getWindow().getDecorView(), "reg_player"));
        assertNotNull(findText(done.getWindow().getDecorView(), "pw654321"));
        int uid = TestSteps.waitForOpenLogin("reg_player");
        // The uid sent to JS must equal the uid of the session kept in NofBaseInfo.
        assertEquals(NofBaseInfo.gSessionObj.getUid(), "" + uid);
        assertFalse(dialog.isShowing());
    }

    /** An empty password sends nothing; a wrong one shows the server's code; the right one logs the account in. */
    @Test
    public void accountPasswordLogin() throws Exception {
        MainActivity activity = TestSteps.start();
        sServer.addAccount("acc_player", "pw123456", null);
        // Login requests are counted from here because start may already have sent some. The empty
        // password must add none and the wrong one exactly one.
        int logins = sServer.requests("/v2022/login").size();
        Dialog dialog = TestSteps.accountPage(activity);
        TestSteps.typeLogin(dialog, "acc_player", "");
        assertTrue(ShadowToast.showedToast("请确认账号或密码不为空~"));
        TestSteps.typeLogin(dialog, "acc_player", "wrong123");
        TestSteps.view(waitForDialogWith("30010004"), "tanwan_tv_dialog_lift").performClick();
        assertEquals(logins + 1, sServer.requests("/v2022/login").size());
        TestSteps.typeLogin(dialog, "acc_player", "pw123456");
        int uid = TestSteps.waitForOpenLogin("acc_player");
        assertEquals(NofBaseInfo.gSessionObj.getUid(), "" + uid);
        waitFor("the login event", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loginEvents().contains("acc_player");
            }
        });
        // The boom_message strings are joined into one, so a single contains check covers every
        // login event.
        assertFalse("the login event carries no password", loginEvents().contains("\"pwd\""));
    }

    /**
     * Joins the boom_message of each boom_log request whose event is login, in request order.
     */
    private static String loginEvents() {
        StringBuilder events = new StringBuilder();
        for (SdkServer.Request r : sServer.requests("/v2022/boom_log")) {
            if ("login".equals(r.params.get("event"))) {
                events.append(r.params.get("boom_message"));
            }
        }
        return events.toString();
    }

    /** With passportCheck 1 the human check comes before the login request; only the right answer goes on. */
    @Test
    public void humanCheckBeforeLogin() throws Exception {
        // The override has to be in place before start, so that the SDK's init answer already
        // carries passportCheck 1 and the prompt text.
        JsonObject init = configAnswer("/v2022/init");
        init.getAsJsonObject("uiConfig").addProperty("passportCheck", 1);
        init.getAsJsonObject("uiConfig").addProperty("passportCheckStr", "请完成安全验证");
        sServer.setConfig("/v2022/init", init);
        MainActivity activity = TestSteps.start();
        sServer.addAccount("check_player", "pw123456", null);
        int logins = sServer.requests("/v2022/login").size();
        TestSteps.typeLogin(TestSteps.accountPage(activity), "check_player", "pw123456");
        Dialog checkDialog = TestSteps.dialog(activity, "verificationDialog");
        assertNotNull(findText(checkDialog.getWindow().getDecorView(), "请完成安全验证"));
        EditText answer = (EditText) TestSteps.view(checkDialog, "tanwan_et_verify_answer");
        answer.setText("0");
        TestSteps.view(checkDialog, "tanwan_btn_verify_confirm").performClick();
        assertTrue(ShadowToast.showedToast("验证失败，请重试") && checkDialog.isShowing());
        // Splitting the question on runs of non-digits gives its two numbers. For example, "3+4=?"
        // gives "3" and "4", so the answer typed is 7. This relies on the question starting with a
        // digit.
        String[] sum = ((TextView) TestSteps.view(checkDialog, "tanwan_tv_verify_question")).getText().toString().split("[^0-9]+");
        answer.setText("" + (Integer.parseInt(sum[0]) + Integer.parseInt(sum[1])));
        // The wrong answer has sent no login request, and neither has the check itself. Only the
        // confirm below may send one.
        assertEquals(logins, sServer.requests("/v2022/login").size());
        TestSteps.view(checkDialog, "tanwan_btn_verify_confirm").performClick();
        TestSteps.waitForOpenLogin("check_player");
        // Removing the init override lets later tests see the default config.
        sServer.clearOverrides();
    }

    /** Auto-login logs the last account in through SwiAccountLoadingPop; its switch opens the remembered accounts to select and delete. */
    @Test
    public void rememberedAccounts() throws Exception {
        MainActivity activity = TestSteps.start();
        sServer.addAccount("keep_a", "pw111111", null);
        sServer.addAccount("keep_b", "pw222222", null);
        TestSteps.login(activity, "keep_a", "pw111111");
        int uidA = TestSteps.waitForOpenLogin("keep_a");
        TestSteps.logout(activity);
        TestSteps.login(activity, "keep_b", "pw222222");
        int uidB = TestSteps.waitForOpenLogin("keep_b");

        // Earlier JS calls are cleared so the next waitForOpenLogin can only match the call made
        // by the auto-login.
        GameEngine.sJSCalls.clear();
        // The float view showing marks the previous login as finished before login is called
        // again.
        waitForPopup(NofFloatView.class);
        Thread.sleep(300); // sdkLogin drops a second call within 300 ms
        NofAPI.getInstance().login(activity);
        assertNotNull(findText(waitForPopup(SwiAccountLoadingPop.class).getContentView(), "keep_b，正在登录"));
        // Three seconds on the main looper let the loading popup run its course and log keep_b in
        // without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(uidB, TestSteps.waitForOpenLogin("keep_b"));
        List<SdkServer.Request> logins = sServer.requests("/v2022/login");
        // The auto-login's login request carries type 2.
        assertEquals("2", logins.get(logins.size() - 1).params.get("type"));

        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("NOF_CHECK_AUTO_LOGIN", true);
        waitForPopup(NofFloatView.class);
        Thread.sleep(300);
        NofAPI.getInstance().login(activity);
        // Tapping the switch in the loading popup stops the auto-login and brings up the login
        // dialog, which lists the remembered accounts.
        TestSteps.view(waitForPopup(SwiAccountLoadingPop.class).getContentView(), "tanwan_tv_swi_account").performClick();
        final Dialog dialog = TestSteps.dialog(activity, "logindialog");
        waitFor("the remembered accounts", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSteps.view(dialog, "tanwan_fast_login_tv_selected") != null;
            }
        });
        assertTrue((Boolean) NofUtils.get(activity, "isautologin", false));
        TextView selected = (TextView) TestSteps.view(dialog, "tanwan_fast_login_tv_selected");
        // keep_b, the last account logged in, is selected first and carries the last-login tip.
        assertEquals("keep_b", selected.getText().toString());
        assertEquals(View.VISIBLE, TestSteps.view(dialog, "tanwan_tv_last_login_tip").getVisibility());
        TestSteps.view(dialog, "tanwan_fast_login_ll_v1").performClick();
        ListView list = (ListView) waitForPopup(AccountPopupWindow.class).getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is keep_a. Selecting it hides the tip, since keep_a was not the last login.
        list.performItemClick(null, 1, 1);
        assertEquals("keep_a", selected.getText().toString());
        assertEquals(View.GONE, TestSteps.view(dialog, "tanwan_tv_last_login_tip").getVisibility());
        TestSteps.view(dialog, "tanwan_fast_login_ll_v1").performClick();
        list = (ListView) waitForPopup(AccountPopupWindow.class).getContentView();
        // Deleting row 0 (keep_b) removes it from both the list and the stored login info, leaving
        // only keep_a.
        TestSteps.view(list.getAdapter().getView(0, null, list), "tanwan_tv_account_delete").performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("keep_a", LoginInfoUtils.getInnerLoginInfo(activity).get(0).getU());
        assertEquals(1, LoginInfoUtils.getInnerLoginInfo(activity).size());
        // The login button logs in the selected remaining account, so the uid must be keep_a's.
        TestSteps.view(dialog, "tanwan_fast_login_btn").performClick();
        assertEquals(uidA, TestSteps.waitForOpenLogin("keep_a"));
    }

    /** Waits until the latest popup window is one of this class and shows. */
    static PopupWindow waitForPopup(final Class<? extends PopupWindow> type) throws Exception {
        waitFor(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest popup is checked, so a newer popup of another type hides an
                // older one of the wanted type.
                PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return type.isInstance(latest) && latest.isShowing();
            }
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
