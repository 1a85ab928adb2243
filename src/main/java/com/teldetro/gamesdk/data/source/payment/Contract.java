/*
 * Two callbacks, each pairing one success method with DataSourceCallback's failure method:
 * GetPayCallBack for the wap payment data and QueryCallback for the order status answer.
 */
package com.teldetro.gamesdk.data.source.payment;

import com.teldetro.gamesdk.data.source.DataSourceCallback;
import com.teldetro.gamesdk.net.model.QueryOrderResultBean;
import com.teldetro.gamesdk.net.model.RechargeWebJavaBean;

/**
 * Callbacks of {@link PaymentDataSource}.
 */
public final class Contract {

    public interface GetPayCallBack extends DataSourceCallback {
        void onPayInfoResult(RechargeWebJavaBean webBean);
    }

    public interface QueryCallback extends DataSourceCallback {
        void onResultLoaded(QueryOrderResultBean bean);
    }
}
