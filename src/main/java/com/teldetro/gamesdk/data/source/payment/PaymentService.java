/*
 * Sends the two payment requests as encrypted POSTs through NofHttpUtils and maps each answer onto
 * the caller's callback. A transport failure reaches onDataNotAvailable with its code and message.
 * A parsed answer goes to the success method only when its error code is 0; otherwise its code and
 * message also go to onDataNotAvailable.
 */
package com.teldetro.gamesdk.data.source.payment;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.net.http.BaseCallback;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.model.QueryOrderResultBean;
import com.teldetro.gamesdk.net.model.RechargeWebJavaBean;

/**
 * Package-private; reached through PaymentRepository. Only error code 0 counts as success.
 */
final class PaymentService implements PaymentDataSource {

    @Override
    public void requestWapPayment(String uid, String username, String payType, NofPayParams params, final Contract.GetPayCallBack callBack) {
        // money is the integer price as text, e.g. a price of 30 is sent as "30". order_id comes
        // from the params, so the SDK's order id must be set on them before this call.
        NofHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/pay/wap_pay")
                .setEncrypt(true)
                .addParams("uid", uid)
                .addParams("user_name", username)
                .addParams("pay_type", payType)
                .addParams("order_id", params.getOrderID())
                .addParams("money", "" + params.getPrice())
                .addParams("product_name", params.getProductName())
                .build()
                .execute(new BaseCallback<RechargeWebJavaBean>(RechargeWebJavaBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String body) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(RechargeWebJavaBean bean) {
                        // Error code 0 is the only success. Any other code, e.g. 1001 with its
                        // message, becomes onDataNotAvailable(1001, message), the same method a
                        // transport error uses, so callers cannot tell the two apart by method.
                        if (bean.getErrorCode() == 0) {
                            callBack.onPayInfoResult(bean);
                        } else {
                            callBack.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public void query(String orderId, final Contract.QueryCallback callback) {
        // Only the order id is sent; the payment status comes back in the answer bean.
        NofHttpUtils.getInstance().postV2()
                .url("https://sdkapi.example/v2022/pay/query")
                .setEncrypt(true)
                .addParams("order_id", orderId)
                .build()
                .execute(new BaseCallback<QueryOrderResultBean>(QueryOrderResultBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String body) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(QueryOrderResultBean bean) {
                        if (bean.getErrorCode() == 0) {
                            callback.onResultLoaded(bean);
                        } else {
                            callback.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage());
                        }
                    }
                });
    }
}
