package com.telrirex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.KeyEvent;


import org.junit.Test;

import java.util.Map;
import java.util.concurrent.Callable;

import layaair.game.Market.GameEngine;

/** Leaving the game (exit, back key) and the role data the game reports. */
public class ExitAndRoleTest extends SdkTestBase {

    /** JS's ExitGame asks "确定退出游戏？", with NOF_SHOW_EXIT_DIALOG after the SDK's own exit dialog; back goes to JS. */
    @Test
    public void exitAndBackKey() throws Exception {
        MainActivity activity = startAfterNotice();
        JSBridge.ExitGame();
        waitForDialogWith("确定退出游戏？").dismiss();

        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        metaData.putBoolean("NOF_SHOW_EXIT_DIALOG", true);
        JSBridge.ExitGame();
        TestSteps.view(StartTest.waitForFragment(activity, "退出确认").getDialog(), "tanwan_exit_sure").performClick();
        waitForDialogWith("确定退出游戏？").dismiss();
        metaData.remove("NOF_SHOW_EXIT_DIALOG");

        GameEngine.sJSCalls.clear();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForJS("QuitGame");
    }

    /** Starts the app and waits for the notice that init shows, so later dialogs are the latest. */
    private static MainActivity startAfterNotice() throws Exception {
        MainActivity activity = TestSteps.start();
        StartTest.waitForFragment(activity, sServer.getUrl() + "/files/notice.html");
        return activity;
    }

    /** A role created in JS (SubmitRoleData) goes to user_game_log; a role without roleId also shows the tip. */
    @Test
    public void roleDataReported() throws Exception {
        startAfterNotice();
        JSBridge.SubmitRoleData("{\"dataType\":2,\"userID\":100001,\"roleID\":\"r1\",\"roleName\":\"勇者\","
                + "\"serverID\":\"s1\",\"serverName\":\"一服\"}");
        waitFor("user_game_log", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !sServer.requests("/v2022/user_game_log").isEmpty();
            }
        });
        Map<String, String> sent = sServer.requests("/v2022/user_game_log").get(0).params;
        assertEquals("2/100001/r1/勇者/s1/一服", sent.get("data_type") + "/" + sent.get("user_id") + "/" + sent.get("role_id")
                + "/" + sent.get("role_name") + "/" + sent.get("server_id") + "/" + sent.get("server_name"));

        JSBridge.SubmitRoleData("{\"dataType\":2,\"userID\":100001,\"roleID\":\"\"}");
        waitForDialogWith("roleId不正确");
    }
}
