/*
 * Wraps OrderDaoImpl calls behind one shared instance, making a new DAO per call, which still
 * shares the one database helper, and logging saves and deletes under the "nof" tag. The lookups
 * select rows by the report-fail flag, 0 for pay failures and 1 for report failures, and turn any
 * exception into a null result, while save, delete and list let exceptions propagate.
 */
package com.teldetro.gamesdk.sql.utils;

import android.content.Context;
import android.util.Log;

import com.teldetro.gamesdk.sql.MyDatabaseHelper;
import com.teldetro.gamesdk.sql.dao.Order;
import com.teldetro.gamesdk.sql.dao.OrderDaoImpl;

import java.util.List;

public class OrderDbUtils {

    /**
     * volatile lets the double-checked getDefault publish a fully built instance; the instance
     * itself keeps no state.
     */
    static volatile OrderDbUtils defaultInstance;

    public static OrderDbUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (OrderDbUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new OrderDbUtils();
                }
            }
        }

        return defaultInstance;
    }

    public void saveOrderInfo(Context context, Order order) {
        OrderDaoImpl orderDao = new OrderDaoImpl(context);
        orderDao.add(order);
        Log.e("nof", "OrderDbUtils---保存订单:" + order.getOrderId());
    }

    public void delOrderInfo(Context context, String orderId) {
        // Defaults the flag to 0, so only the pay-failure row for that order id is removed.
        delOrderInfo(context,orderId,0);
    }
    public void delOrderInfo(Context context, String orderId, int isReportFail) {
        OrderDaoImpl orderDao = new OrderDaoImpl(context);
        orderDao.delete(orderId,isReportFail);
        Log.e("nof", "OrderDbUtils---删除订单:" + orderId);
    }
  
    public List<Order> queryOrderInfo(Context context) {
        OrderDaoImpl orderDao = new OrderDaoImpl(context);
        return orderDao.query();
    }
    public Order queryFirstOrderInfoByOrderId(Context context, String orderId,int isReportFail) {
        try {
            OrderDaoImpl orderDao = new OrderDaoImpl(context);
            // Returns the first row whose order id and flag both match, or null when none does or
            // the lookup throws.
            return orderDao.queryFirst(MyDatabaseHelper.ORDER_ID + "=? and " + MyDatabaseHelper.ORDER_IS_REPORT_FAIL + "=?", new String[]{orderId,""+isReportFail});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Order queryFirstOrderInfoByPayFail(Context context) {
        try {
            OrderDaoImpl orderDao = new OrderDaoImpl(context);
            // First pay-failure row in table order, or null.
            return orderDao.queryFirst(MyDatabaseHelper.ORDER_IS_REPORT_FAIL + "=?", new String[]{"0"});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Order queryFirstOrderInfoByReportFail(Context context) {
        try {
        OrderDaoImpl orderDao = new OrderDaoImpl(context);
        // First report-failure row in table order, or null.
        return orderDao.queryFirst(MyDatabaseHelper.ORDER_IS_REPORT_FAIL + "=?", new String[]{"1"});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
