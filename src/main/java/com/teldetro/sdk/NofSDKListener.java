package com.teldetro.sdk;

import com.teldetro.gamesdk.net.model.NofUser;

/**
 * Receives the SDK's result codes and the confirmed login.
 */
public interface NofSDKListener {

    void onResult(int code, String message);

    void onAuthResult(NofUser authResult, boolean isAllowCallbackToCp);
}
