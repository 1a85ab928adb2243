/*
 * Connects a PayDialog to PaymentRepository for two requests: creating a wap payment and querying
 * an order's status. Each request sets the dialog's loading indicator, and the repository
 * callbacks hide it and forward the outcome to the matching dialog method. Every callback first
 * checks isActive, so a dialog that is gone or destroyed receives nothing.
 */
package com.teldetro.gamesdk.internal.pay.model;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.data.source.payment.Contract;
import com.teldetro.gamesdk.data.source.payment.PaymentRepository;
import com.teldetro.gamesdk.internal.pay.dialog.PayDialog;
import com.teldetro.gamesdk.net.model.QueryOrderResultBean;
import com.teldetro.gamesdk.net.model.RechargeWebJavaBean;

public class PayDialogViewModel extends AbsViewModel<PayDialog> {

    public PayDialogViewModel(PayDialog view) {
        super(view);
    }

    /**
     * Shows the loader, then on success hides it and forwards payType with the returned web bean;
     * on failure hides it and forwards the error code and message to payFailDeal.
     */
    public void requestPay(String uid, String username, String payType, NofPayParams tWPayParams) {
        // Runs before any callback and without an isActive check, so it expects the dialog to
        // still be referenced when called.
        view.get().setLoadingIndicator(true);
        PaymentRepository.provide().requestWapPayment(uid, username, payType,tWPayParams, new Contract.GetPayCallBack() {
            @Override
            public void onPayInfoResult(RechargeWebJavaBean webBean) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().requestPaySuccess(payType, webBean);
                }
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().payFailDeal(code, message);
                }
            }
        });
    }


    /**
     * isShow decides the loader: when true it is shown now and hidden in the callback; when false
     * it is switched off now and left alone afterwards.
     */
    public void queryOrderStatus(String orderId, boolean isShow) {
        view.get().setLoadingIndicator(isShow);
        PaymentRepository.provide().query(orderId, new Contract.QueryCallback() {
            @Override
            public void onResultLoaded(QueryOrderResultBean bean) {
                if (isActive()) {
                    if (isShow) {
                        view.get().setLoadingIndicator(false);
                    }
                    // An order counts as paid only when data is present and isSuccess is true;
                    // anything else goes to queryOrderPayFail with code -1 and "尚未支付", the same
                    // method that network errors reach with their own code.
                    if (bean.getData() != null && bean.getData().isSuccess()) {
                        view.get().queryOrderPaySuccess(bean);
                    } else {
                        view.get().queryOrderPayFail(-1, "尚未支付", orderId);
                    }
                }
            }

            @Override
            public void onDataNotAvailable(int code, String message) {
                if (isActive()) {
                    if (isShow) {
                        view.get().setLoadingIndicator(false);
                    }
                    view.get().queryOrderPayFail(code, message, orderId);

                }
            }
        });
    }

    @Override
    protected boolean isActive() {
        // The dialog counts as active only when the held reference still yields a dialog that does
        // not report itself destroyed.
        return view.get() != null && !view.get().isDestroyed();
    }
}
