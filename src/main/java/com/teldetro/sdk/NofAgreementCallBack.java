package com.teldetro.sdk;

import android.app.Activity;

/**
 * A channel agreement plugin: shows the channel's agreement and reports its acceptance.
 */
public interface NofAgreementCallBack {

    void requestChannelAgreement(Activity activity, NofChannelAgreementListener listener);
}
