package com.teldetro.gamesdk.data.source.payment;

import com.teldetro.game.sdk.NofPayParams;

/**
 * Paying an order that pay/create made, and asking whether it is paid.
 */
public interface PaymentDataSource {

    void requestWapPayment(String uid, String username, String payType, NofPayParams params, Contract.GetPayCallBack callBack);

    void query(String orderId, Contract.QueryCallback callback);
}
