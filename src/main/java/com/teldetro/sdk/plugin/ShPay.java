/*
 * Older payment entry point: init loads the payment plugin from the factory, falling back to a
 * do-nothing default, and later calls forward to it. Before init, the support check returns false
 * and pay is silently skipped.
 */
package com.teldetro.sdk.plugin;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.ShConstants;
import com.teldetro.sdk.NofPay;
import com.teldetro.sdk.NofPluginFactory;
import com.teldetro.sdk.imp.NofSimpleDefaultPay;

@Deprecated()

public class ShPay {

    private static ShPay instance = null;

    private NofPay payPlugin;

    private ShPay() {

    }

    public static ShPay getInstance() {
        if (instance == null) {
            instance = new ShPay();
        }
        return instance;
    }

    /**
     * 初始化支付
     */
    public void init() {
        payPlugin = (NofPay) NofPluginFactory.getInstance().initPlugin(ShConstants.PLUGIN_TYPE_PAY);
        // After this fallback payPlugin is never null, so the null guards below only matter before
        // init.
        if (payPlugin == null) {
            payPlugin = new NofSimpleDefaultPay();
        }
    }

    public boolean isSupport(String method) {
        if (payPlugin == null) {
            return false;
        }
        return payPlugin.isSupportMethod(method);
    }

    /**
     * 调起支付
     *
     * @param shOrderParamsData 调起支付的参数
     */
    public void pay(NofPayParams shOrderParamsData) {
        if (payPlugin == null) {
            return;
        }
        payPlugin.pay(shOrderParamsData);
    }

}
