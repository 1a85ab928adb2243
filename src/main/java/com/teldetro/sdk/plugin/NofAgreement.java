/*
 * Runs the channel agreement step by asking the plugin factory for an agreement plugin; if one
 * exists it handles the request, otherwise the listener is told the agreement was accepted
 * straight away.
 */
package com.teldetro.sdk.plugin;

import android.app.Activity;

import com.teldetro.game.sdk.ShConstants;
import com.teldetro.sdk.NofAgreementCallBack;
import com.teldetro.sdk.NofChannelAgreementListener;
import com.teldetro.sdk.NofPluginFactory;

public class NofAgreement {

    public static final int PLUGIN_TYPE = ShConstants.PLUGIN_TYPE_AGREEMENT;

    private static NofAgreement instance = null;

    public static NofAgreement getInstance() {
        // Creates the instance lazily on first call, checking again inside the class lock before
        // constructing.
        if (instance == null) {
            synchronized (NofAgreement.class) {
                if (instance == null) {
                    instance = new NofAgreement();
                }
            }
        }
        return instance;
    }

    public void init(final Activity activity, final NofChannelAgreementListener listener) {

        NofAgreementCallBack twAgreement = (NofAgreementCallBack) NofPluginFactory.getInstance()
                .initPlugin(PLUGIN_TYPE);
        if (twAgreement != null) {
            twAgreement.requestChannelAgreement(activity, listener);
        } else {
            // The listener is called directly here, so a null listener throws when no plugin
            // exists.
            listener.onChannelAgreementAccept();
        }
    }

}
