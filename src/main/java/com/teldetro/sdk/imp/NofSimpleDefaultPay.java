/*
 * Fallback payment implementation that claims support for every method name and does nothing when
 * asked to pay.
 */
package com.teldetro.sdk.imp;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.sdk.NofPay;

@Deprecated()
public class NofSimpleDefaultPay implements NofPay {
    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    /**
     * 调起支付
     *
     * @param shOrderParamsData 调起支付的参数
     */
    @Override
    public void pay(NofPayParams shOrderParamsData) {

    }
}
