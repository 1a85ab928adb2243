/*
 * Drives NofAPI.payV2 directly on a started MainActivity through three refusals in order, each
 * checked against the latest toast and the stub server's recorded requests. Before login a call
 * only toasts. After login, params carrying a user id other than the session's are stopped before
 * any pay_switch request. A second valid call made while the first order is still being fetched
 * gets a repeat-order toast, and create is requested only once.
 */
package com.teldetro.gamesdk.internal.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teldetro.gamesdk.NofAPI;
import com.teldetro.sdk.NofSDK;
import com.telrirex.MainActivity;
import com.telrirex.SdkTestBase;
import com.telrirex.TestSteps;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** What payV2 refuses: no login, another account's params, a second order while one is being made. */
public class PayGuardsTest extends SdkTestBase {

    @Test
    public void payV2RefusesWithoutLoginForAnotherUserAndWhileAnOrderIsMade() throws Exception {
        final MainActivity activity = TestSteps.start();
        NofAPI.getInstance().payV2(activity, PayTest.product("100001"));
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());

        sServer.addAccount("guarded", "pw123456", "");
        TestSteps.login(activity, "guarded", "pw123456");
        int uid = NofSDK.getInstance().getUser().getUserID();
        // uid + 1 is simply an id that differs from the session's. The check must reject it before
        // the server is asked, which the empty pay_switch list confirms.
        NofAPI.getInstance().payV2(activity, PayTest.product(String.valueOf(uid + 1)));
        assertEquals("账户信息异常，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(sServer.requests("/v2022/ly/pay_switch").isEmpty());

        NofAPI.getInstance().payV2(activity, PayTest.product(String.valueOf(uid)));
        Thread.sleep(350);
        NofAPI.getInstance().payV2(activity, PayTest.product(String.valueOf(uid)));
        // Both calls reach pay_switch, since the loop waits for two, yet only one create follows.
        while (sServer.requests("/v2022/ly/pay_switch").size() < 2) {
            Thread.sleep(20);
        }
        Thread.sleep(1000);
        waitFor("the first order's pay dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getFragmentManager().findFragmentByTag("twPayDialog") != null;
            }
        });
        assertTrue(ShadowToast.showedToast("订单获取中，请勿重复下单"));
        assertEquals(1, sServer.requests("/v2022/pay/create").size());
    }
}
