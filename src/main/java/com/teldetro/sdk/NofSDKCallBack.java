package com.teldetro.sdk;

import com.teldetro.gamesdk.net.model.ExtensionBean;
import com.teldetro.gamesdk.net.model.NofUser;

/**
 * The game's side of the SDK: every result the SDK reports back.
 */
public interface NofSDKCallBack {

    void onInitResult(int result);

    void onLoginResult(NofUser user);

    void onPayResult(int payResult);

    void onExitResult(boolean isExit);

    void onLogoutResult(int resultCode);

    void onDeleteAccountResult(boolean isDeleted);

    void onExtension(ExtensionBean extension);
}
