/*
 * Serializable holder of the game's payment request, filled through setters and passed to the
 * order and payment calls. Nothing is validated, so unset strings stay null and unset ints stay 0.
 * Of its fields, the shown wap payment request reads only orderID, price and productName.
 */
package com.teldetro.game.sdk;

import java.io.Serializable;

/**
 * What the game sends to pay: the role, the product and its price (in yuan), the game's order id.
 * The SDK replaces orderID and extension with its own order's before paying.
 */
public class NofPayParams implements Serializable {
    private String userId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Whole yuan. PaymentService sends it as the money parameter by string concatenation, so a
     * price of 6 is sent as "6".
     */
    private int price;
    private int coinNum;
    private String productId;
    /**
     * Sent as product_name in the wap payment request.
     */
    private String productName;
    private String productDesc;
    /**
     * PaymentService sends this as order_id, so it must hold the SDK's order id by the time a wap
     * payment is requested.
     */
    private String orderID;
    private String extension;
    private String voucher;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getPrice() {
        return price;
    }

    /**
     * There is no range check here; a zero or negative price is stored and sent as it is.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }
}
