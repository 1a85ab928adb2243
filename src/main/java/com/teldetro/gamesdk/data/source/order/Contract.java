/*
 * Callbacks for order creation and for the pay switch.
 */
package com.teldetro.gamesdk.data.source.order;

import com.teldetro.gamesdk.data.source.DataSourceCallback;
import com.teldetro.gamesdk.net.model.GetOrderResult;
import com.teldetro.gamesdk.net.model.SwitchPlatformBean;

/**
 * Callbacks of {@link OrderDataSource}.
 */
public final class Contract {

    /**
     * Three outcomes: success, a server answer with a non-zero error code through
     * onGetOrderFailData, and a failed request through onDataNotAvailable.
     */
    public interface LoadOrderCallback extends DataSourceCallback {
        void onGetOrderSuccess(GetOrderResult result);

        /**
         * The server answered with a non-zero error code.
         */
        void onGetOrderFailData(GetOrderResult result);
    }

    public interface loadPaySwitchCallBack extends DataSourceCallback {
        void onPaySwitch(SwitchPlatformBean bean);
    }
}
