package com.teldetro.gamesdk.sql.dao;

import java.util.List;

/**
 * Store of the orders whose payment or pay report is not yet confirmed.
 */
public interface OrderDao {

    void add(Order order);

    void delete(String orderId, int isReportFail);

    void update(Order order);

    List<Order> query();

    /**
     * Empties the store and keeps only this order.
     */
    void replace(Order order);
}
