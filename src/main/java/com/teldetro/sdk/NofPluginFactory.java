package com.teldetro.sdk;

import com.teldetro.game.sdk.ShConstants;
import com.teldetro.gamesdk.eventlistener.NofPluginListener;
import com.teldetro.sdk.connect.NofConnectSDK;

/**
 * Builds the plugins by type. Only the SDK's own UI plugin is present; the channel plugins (user,
 * pay, agreement) are not, so those types give null and their wrappers fall back.
 */
public class NofPluginFactory {

    private static NofPluginFactory mInstance;

    public static NofPluginFactory getInstance() {
        if (mInstance == null) {
            mInstance = new NofPluginFactory();
        }
        return mInstance;
    }

    public Object initPlugin(int type) {
        if (type == ShConstants.PLUGIN_TYPE_SHENGHONG) {
            return new NofPluginListener(NofConnectSDK.getInstance().getActivity());
        }
        return null;
    }
}
