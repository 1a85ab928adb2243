/*
 * Tests the pay path that starts at JSBridge.Pay. Each test logs a fresh account in, opens the pay
 * dialog from JS and picks the Alipay channel. It then follows the order through the stub server's
 * create, wap_pay, query and event_trace requests and the results MainActivity logs under tag nof.
 * The static PayTask.sResultStatus decides the Alipay step's result. The helpers poll with waitFor
 * and move the main looper's clock, so the order queries run without real waiting.
 */
package com.teldetro.gamesdk.internal.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.sql.dao.Order;
import com.teldetro.gamesdk.sql.utils.OrderDbUtils;
import com.teldetro.sdk.NofSDK;
import com.telrirex.JSBridge;
import com.telrirex.MainActivity;
import com.telrirex.SdkTestBase;
import com.telrirex.TestSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.SdkServer;

/** Paying from the game's JS (JSBridge.Pay), through the pay dialog and the Alipay stand-in. */
public class PayTest extends SdkTestBase {

    private MainActivity mActivity;

    @Before
    public void loggedIn() throws Exception {
        mActivity = TestSteps.start();
        sServer.addAccount("payer", "pw123456", "");
        TestSteps.login(mActivity, "payer", "pw123456");
    }

    @After
    public void unpaid() {
        // sResultStatus is static and shared by every test in the process. Resetting it after each
        // test keeps the 9000 set by paidResultAsksToBindThePhone from reaching the next test.
        PayTask.sResultStatus = "6001";
    }

    @Test
    public void cancelInAlipayReachesTheGameAndSoDoesTheNextPay() throws Exception {
        String orderId = pay();
        // money 6 and role_id r1 come straight from product(), so the create request carries the
        // params JS sent.
        assertEquals("6", last("/v2022/pay/create").get("money"));
        assertEquals("r1", last("/v2022/pay/create").get("role_id"));
        waitForGame("pay cancel", 1);
        assertEquals(orderId, last("/v2022/pay/wap_pay").get("order_id"));

        // A second pay after the cancel must also reach the game. Closing the dialog reports pay
        // cancel itself, which raises the count to 2.
        DialogFragment dialog = openPayDialog();
        TestSteps.view(dialog.getDialog(), "tanwan_iv_close").performClick();
        waitForGame("pay cancel", 2);
    }

    @Test
    public void unfinishedOrderIsQueriedFiveTimesThenDroppedAndAPaidOneReported() throws Exception {
        final String orderId = pay();
        waitForGame("pay cancel", 1);
        // Before each of the five queries the row must still be in nof.db. waitForQueries moves
        // the clock a second at a time until query i has been sent.
        for (int i = 1; i <= 5; i++) {
            assertNotNull(row(orderId));
            waitForQueries(orderId, i);
        }
        waitFor("the order to be dropped", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(orderId) == null;
            }
        });
        // Six more seconds past the fifth query leave room for a sixth poll. The assert below
        // checks that none was made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        waitForReport(orderId, "\"success\":0");
        assertEquals(5, queries(orderId));
        assertEquals(0, gameGot("pay success"));

        String paid = pay();
        // The order is marked paid before its first query, so that query sees it as paid. The game
        // then gets pay success, the row is removed and the report carries success 1.
        sServer.setOrderPaid(paid, true);
        waitForQueries(paid, 1);
        waitForGame("pay success", 1);
        assertNull(row(paid));
        waitForReport(paid, "\"success\":1");
    }

    @Test
    public void paidResultAsksToBindThePhone() throws Exception {
        // 9000 makes the Alipay step succeed at once, so the game gets pay success without waiting
        // for a query. The bind-phone dialog follows, and its request names this order.
        PayTask.sResultStatus = "9000";
        String orderId = pay();
        waitForGame("pay success", 1);
        waitForDialogWith("为保障账号安全，请绑定手机。");
        assertEquals(orderId, last("/v2022/pop_bind_phone").get("orderId"));
    }

    /** Pays for the product in the Alipay channel of the pay dialog; returns the order's id. */
    private String pay() throws Exception {
        DialogFragment dialog = openPayDialog();
        TestSteps.view(dialog.getDialog(), "tanwan_btn_alipay").performClick();
        return sServer.lastOrderId();
    }

    /** A 6 yuan product for a role on a server, paid by this user id. */
    static NofPayParams product(String userId) {
        // payV2 refuses a userId that differs from the logged-in user's. Callers therefore pass
        // the session's id, or another id to test that refusal.
        NofPayParams params = new NofPayParams();
        params.setUserId(userId);
        params.setPrice(6);
        params.setCoinNum(60);
        params.setProductId("gold60");
        params.setProductName("60 元宝");
        params.setRoleId("r1");
        params.setRoleName("hero");
        params.setServerId("s1");
        params.setServerName("一区");
        return params;
    }

    /** The game's JS asks to pay for the product as the logged-in user; waits for the pay dialog. */
    private DialogFragment openPayDialog() throws Exception {
        Thread.sleep(350);
        // The params are turned into JSON with Gson and parsed back inside JSBridge.Pay, the same
        // path the game's JS uses.
        JSBridge.Pay(new Gson().toJson(product(String.valueOf(NofSDK.getInstance().getUser().getUserID()))));
        waitFor("the pay dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DialogFragment f = (DialogFragment) mActivity.getFragmentManager().findFragmentByTag("twPayDialog");
                // The fragment can exist before its dialog is created or shown, so all three
                // conditions are checked.
                return f != null && f.getDialog() != null && f.getDialog().isShowing();
            }
        });
        return (DialogFragment) mActivity.getFragmentManager().findFragmentByTag("twPayDialog");
    }

    private void waitForGame(final String result, final int times) throws Exception {
        waitFor("the game to get " + result + " x" + times, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This is an exact match, not "at least": a result logged more often than expected
                // never satisfies the wait.
                return gameGot(result) == times;
            }
        });
    }

    /** How often MainActivity.onPayResult logged this result. */
    private static int gameGot(String result) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("nof")) {
            if (item.msg.equals(result)) {
                n++;
            }
        }
        return n;
    }

    /** Moves the clock on (the worker polls every 5 s) until the order was queried this often. */
    private static void waitForQueries(final String orderId, final int times) throws Exception {
        waitFor(times + " queries of " + orderId, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The clock moves only while the count is short, so it is never pushed past the
                // query being waited for. Each step is one second of the 5 s poll.
                if (queries(orderId) < times) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                }
                return queries(orderId) == times;
            }
        });
    }

    /** The order's row in nof.db (unfinished, not a failed report), or null. */
    private Order row(String orderId) {
        return OrderDbUtils.getDefault().queryFirstOrderInfoByOrderId(mActivity, orderId, 0);
    }

    private static Map<String, String> last(String path) {
        List<SdkServer.Request> requests = sServer.requests(path);
        // Returns the params of the newest request to this path. It throws
        // IndexOutOfBoundsException if there was none.
        return requests.get(requests.size() - 1).params;
    }

    /** Waits for the purchase report of the order that the report bus sends to event_trace. */
    private static void waitForReport(final String orderId, final String part) throws Exception {
        waitFor("the purchase report of " + orderId, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (SdkServer.Request r : sServer.requests("/v2022/event_trace")) {
                    String data = r.params.get("data");
                    // event_id must be purchase, and data must contain both the order id and the
                    // expected success field. This keeps another order's report from matching.
                    if ("purchase".equals(r.params.get("event_id")) && data.contains(orderId) && data.contains(part)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private static int queries(String orderId) {
        int n = 0;
        for (SdkServer.Request r : sServer.requests("/v2022/pay/query")) {
            // Only query requests for this order count, so queries for an earlier order in the
            // same test are ignored.
            if (orderId.equals(r.params.get("order_id"))) {
                n++;
            }
        }
        return n;
    }
}
