/*
 * Order created by the server: its id, an extension string, a lySwitch int and a voucher.
 * GetOrderResult carries it as data, and every field is read-only here.
 */
package com.teldetro.gamesdk.net.model;

public class NofOrder {
    private String orderId;
    private String extension;
    private int lySwitch;
    private String voucher;

    public String getOrderId() {
        return orderId;
    }

    public String getExtension() {
        return extension;
    }

    public int getLySwitch() {
        return lySwitch;
    }

    public String getVoucher() {
        return voucher;
    }
}
