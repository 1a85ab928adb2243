package com.teldetro.sdk;

/**
 * Told when a channel's own agreement has been accepted.
 */
public interface NofChannelAgreementListener {

    void onChannelAgreementAccept();
}
