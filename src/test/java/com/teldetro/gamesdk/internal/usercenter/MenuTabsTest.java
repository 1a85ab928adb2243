/*
 * Opens the home menu as a fresh player and checks its other pages. The announcement and
 * customer-service tabs load pages into the menu's web view, and the activity entry needs role
 * data first. An init answer can keep the ball hidden, and the account pages refuse bad input with
 * a toast and no request. Web pages are checked by the last URL the web view's shadow loaded,
 * relative to the stub server's address.
 */
package com.teldetro.gamesdk.internal.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.teldetro.sdk.connect.NofConnectSDK;
import com.telrirex.JSBridge;
import com.telrirex.TestSteps;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The home menu's announcement and customer-service tabs, its activity entry, the ball's init switch, and the tips the account pages give. */
public class MenuTabsTest extends UserCentreBase {

    /**
     * Runs after each test and drops the init override set by the hidden-ball test, so later tests
     * get the default answers.
     */
    @After
    public void forgetConfigAndRole() {
        sServer.clearOverrides();
        // The role lives on in the SDK's singleton after this test's app is gone.
        NofConnectSDK.getInstance().setUserExtraDataString("");
    }

    @Test
    public void announcementAndCustomerServiceTabs() throws Exception {
        Dialog menu = openMenu("readerplayer");
        click(menu, "tanwan_rb_announcement");
        waitForText(menu, "开服公告");
        ListView list = (ListView) TestSteps.view(menu, "tanwan_list_view_announcement");
        // Tapping the first announcement opens its page in the web view.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(sServer.getUrl() + "/files/notice.html", loadedUrl(menu));

        click(menu, "tanwan_rb_server");
        // The customer-service tab loads its page without any further tap.
        assertEquals(sServer.getUrl() + "/files/service.html", loadedUrl(menu));
    }

    @Test
    public void activityEntryNeedsRoleData() throws Exception {
        Dialog menu = openMenu("eventplayer");
        AdapterView<?> entries = (AdapterView<?>) TestSteps.view(menu, "twanan_list_view_menu");
        // Without role data from the game, the first entry only toasts a prompt and loads nothing.
        entries.performItemClick(entries.getChildAt(0), 0, 0);
        assertEquals("请先进入游戏", ShadowToast.getTextOfLatestToast());

        // The role data travels over the JS bridge the game page uses; the user_game_log request
        // it causes shows the SDK has handled it before the entry is tapped again.
        JSBridge.SubmitRoleData("{\"dataType\":2,\"roleID\":\"r1\",\"roleName\":\"勇者\",\"serverID\":\"s1\",\"serverName\":\"一服\"}");
        waitFor("user_game_log", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !sServer.requests("/v2022/user_game_log").isEmpty();
            }
        });
        entries.performItemClick(entries.getChildAt(0), 0, 0);
        String url = loadedUrl(menu);
        // The activity page's URL carries the submitted role ID as role_id.
        assertTrue(url, url.startsWith(sServer.getUrl() + "/files/activity.html") && url.contains("role_id=r1"));
    }

    @Test
    public void ballStaysHiddenWhenInitSaysSo() throws Exception {
        // Starts from the default init answer and only sets showBuoy to 0, so the rest of the
        // config stays as served.
        JsonObject init = configAnswer("/v2022/init");
        init.getAsJsonObject("uiConfig").addProperty("showBuoy", 0);
        sServer.setConfig("/v2022/init", init);
        startAndLogin("hiddenball");
        // The ball is still created and showing as a window, only invisible.
        assertEquals(View.INVISIBLE, FloatBallTest.waitForBall().getVisibility());
    }

    @Test
    public void accountPagesRefuseBadInput() throws Exception {
        Dialog menu = openMenu("carelessplayer");
        click(menu, "tanwan_tv_phone");
        // Seven digits is too short for a phone number, so the tap toasts and sends no SMS
        // request.
        type(menu, "tanwan_et_phone", "1381111");
        click(menu, "tanwan_tv_get_code");
        assertEquals("请正确输入电话号码", ShadowToast.getTextOfLatestToast());
        assertTrue(sServer.requests("/v2022/get_sms_code").isEmpty());
        click(menu, "tanwan_iv_back");

        click(menu, "tanwan_tv_hide_float");
        click(menu, "tanwan_btn_start_hide");
        // No accelerometer is registered in this test, so the hide switch cannot start.
        assertEquals("设备尚不支持该功能", ShadowToast.getTextOfLatestToast());
        click(menu, "tanwan_iv_back");

        click(menu, "tanwan_tv_delete_account");
        click(menu, "tanwan_btn_ok");
        // Both real-name fields are left empty, so nothing is submitted.
        click(menu, "tanwan_btn_delete_account");
        assertEquals("请输入身份证号码和真实姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(sServer.requests("/v2022/user/cancel_submit_v2").isEmpty());
    }

    /**
     * Waits until the web view exists, is shown and has loaded any URL, then returns that last
     * loaded URL.
     */
    private static String loadedUrl(final Dialog menu) throws Exception {
        waitFor("a page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View web = TestSteps.view(menu, "tanwan_web_view");
                return web != null && web.isShown() && shadowOf((WebView) web).getLastLoadedUrl() != null;
            }
        });
        return shadowOf((WebView) TestSteps.view(menu, "tanwan_web_view")).getLastLoadedUrl();
    }
}
