/*
 * Tests two local stores under Robolectric: the remembered-login lists kept by LoginInfoUtils, and
 * the order table behind OrderDbUtils. The login test adds, repeats and deletes names, and checks
 * that the inner list and the package list on the SD card stay equal. The order test keys rows by
 * order ID plus a report-failure flag of 0 or 1, and checks that queries and deletes select by
 * that flag.
 */
package com.teldetro.gamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.sql.dao.Order;
import com.teldetro.gamesdk.sql.utils.OrderDbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The remembered logins and the SQLite store of unfinished orders. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void loginListsKeepTheLatestAndForgetADeletedOne() {
        Context c = RuntimeEnvironment.getApplication();
        LoginInfoUtils.addLoginInfoToSDCard(c, "alice", "pa", true);
        LoginInfoUtils.addLoginInfoToSDCard(c, "bob", "pb", false);
        // Adding alice again keeps one entry, moved to the end as the latest and holding the new
        // password.
        LoginInfoUtils.addLoginInfoToSDCard(c, "alice", "pa2", true);
        List<LoginInfo> inner = LoginInfoUtils.getInnerLoginInfo(c);
        // names joins the user names in list order.
        assertEquals("bob,alice", names(inner));
        assertEquals(names(inner), names(LoginInfoUtils.getPackageLoginInfoFormSDCard(c)));
        // bob was added with the flag false, so his password is not kept.
        assertEquals("", inner.get(0).getP());
        // The last login is alice, the latest added, with her newest password pa2.
        LoginInfo last = LoginInfoUtils.getLastLoginInfo(c, inner);
        assertEquals("alice", last.getU());
        assertEquals("pa2", last.getP());

        LoginInfoUtils.deleteLoginInfo(c, "alice");
        inner = LoginInfoUtils.getInnerLoginInfo(c);
        assertEquals("bob", names(inner));
        assertEquals("bob", names(LoginInfoUtils.getPackageLoginInfoFormSDCard(c)));
        // The stored account preference is cleared to an empty string; the default x would show if
        // it had been removed instead.
        assertEquals("", NofUtils.get(c, "nof_account", "x"));
        assertEquals("bob", LoginInfoUtils.getLastLoginInfo(c, inner).getU());
    }

    @Test
    public void orderStoreSavesQueriesAndDeletesByFlag() {
        Context c = RuntimeEnvironment.getApplication();
        OrderDbUtils db = OrderDbUtils.getDefault();
        // o1 has flag 0, a pay failure; o2 has flag 1, a report failure.
        db.saveOrderInfo(c, order("o1", 0));
        db.saveOrderInfo(c, order("o2", 1));
        assertEquals(2, db.queryOrderInfo(c).size());
        Order payFail = db.queryFirstOrderInfoByPayFail(c);
        assertEquals("o1", payFail.getOrderId());
        assertEquals("alipay", payFail.getType());
        assertEquals("{\"money\":6}", payFail.getPayParams());
        assertEquals("o2", db.queryFirstOrderInfoByReportFail(c).getOrderId());
        // Lookup by order ID also matches the flag, so o2 is not found as a pay failure.
        assertNull(db.queryFirstOrderInfoByOrderId(c, "o2", 0));

        // The two-argument delete removes only the flag-0 row, so o2's report-failure row stays.
        db.delOrderInfo(c, "o2");
        assertNotNull("a pay-failure delete keeps the report failure", db.queryFirstOrderInfoByOrderId(c, "o2", 1));
        db.delOrderInfo(c, "o1");
        assertNull(db.queryFirstOrderInfoByPayFail(c));
        // The three-argument delete names the flag, which removes o2's last row.
        db.delOrderInfo(c, "o2", 1);
        assertTrue(db.queryOrderInfo(c).isEmpty());
    }

    private static Order order(String id, int isReportFail) {
        Order order = new Order();
        order.setOrderId(id);
        order.setPayParams("{\"money\":6}");
        order.setType("alipay");
        order.setIsReportFail(isReportFail);
        return order;
    }

    private static String names(List<LoginInfo> list) {
        StringBuilder sb = new StringBuilder();
        for (LoginInfo info : list) {
            // A comma goes before each name but the first, and an empty list gives an empty
            // string.
            sb.append(sb.length() > 0 ? "," : "").append(info.getU());
        }
        return sb.toString();
    }
}
