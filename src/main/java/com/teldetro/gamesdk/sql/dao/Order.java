/*
 * Plain holder for one row of the order table, with one field per column; the DAO fills it from a
 * cursor and reads it back when writing. toString prints only id, order id and pay params, leaving
 * out type and the report-fail flag.
 */
package com.teldetro.gamesdk.sql.dao;

/**
 * 数据库对应的实体
 */
public class Order {

    private int id;
    private String orderId;
    private String payParams;
    private String type;
    /**
     * Stays 0 when never set, and add writes it as-is.
     */
    private int isReportFail;


    public void setPayParams(String payParams) {
        this.payParams = payParams;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setIsReportFail(int isReportFail) {
        this.isReportFail = isReportFail;
    }


    public int getId() {
        return id;
    }
    public int getIsReportFail() {
        return isReportFail;
    }
    public String getOrderId() {
        return orderId;
    }
    public String getPayParams() {
        return payParams;
    }
    public String getType() {
        return type;
    }
    @Override
    public String toString() {
        return "Order{" +
                "id=" + id +
                ", orderId='" + orderId + '\'' +
                ", payParams='" + payParams + '\'' +
                '}';
    }
}
