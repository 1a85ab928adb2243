package com.teldetro.sdk;

/**
 * Told once the player has accepted the agreement, so the game may start the SDK.
 */
public interface NofSDKAgreementCallBack {

    void onAccept();
}
