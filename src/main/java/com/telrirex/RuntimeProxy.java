package com.telrirex;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * The engine's link back to the activity that hosts it.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {

    private final MainActivity mActivity;

    public RuntimeProxy(MainActivity activity) {
        mActivity = activity;
    }
}
