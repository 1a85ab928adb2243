/*
 * Process-wide PaymentDataSource, created lazily through Singleton. It forwards each call to a
 * PaymentService built in its constructor, adding no caching or retries.
 */
package com.teldetro.gamesdk.data.source.payment;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.internal.Singleton;

/**
 * Shared entry point for payment; each call goes unchanged to one PaymentService.
 */
public final class PaymentRepository implements PaymentDataSource {

    /**
     * Held as the interface type; only the constructor decides which implementation is used.
     */
    private final PaymentDataSource mDataSource;

    private PaymentRepository() {
        mDataSource = new PaymentService();
    }

    private static final Singleton<PaymentRepository> singleton = new Singleton<PaymentRepository>() {
        @Override
        public PaymentRepository of() {
            return new PaymentRepository();
        }
    };

    /**
     * The constructor is private, so callers can obtain the repository only through this method.
     */
    public static PaymentRepository provide() {
        return singleton.create();
    }

    @Override
    public void requestWapPayment(String uid, String username, String payType, NofPayParams params, Contract.GetPayCallBack callBack) {
        mDataSource.requestWapPayment(uid, username, payType, params, callBack);
    }

    @Override
    public void query(String orderId, Contract.QueryCallback callback) {
        mDataSource.query(orderId, callback);
    }
}
