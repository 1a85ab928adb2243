/*
 * Shares the last payment's order id and amount through mutable static fields.
 */
package com.teldetro.gamesdk.internal.pay;

public class NofPayContract {
    public static String lastPayOrderId = "";
    public static float lastPayMoney = 0f;
}
