/*
 * Declares a method-support query and a pay call taking one order.
 */
package com.teldetro.sdk;

import com.teldetro.game.sdk.NofPayParams;

/**
 * A channel pay plugin.
 */
public interface NofPay {

    boolean isSupportMethod(String methodName);

    void pay(NofPayParams shOrderParamsData);
}
