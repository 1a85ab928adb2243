/*
 * Callbacks from the UI plugin into the SDK core: agreement, login, account, real-name and pay
 * outcomes, plus a generic code and message pair.
 */
package com.teldetro.sdk.plugin;

import com.teldetro.game.sdk.NofPayParams;

/**
 * What the UI plugin reports back to the SDK.
 */
public interface PluginResultListener {

    void onAgreementAndPermissionSuccess();

    void onLoginSuccess(String result, String channelId);

    void onDeleteAccountSuccess();

    void onLogout();

    void onUpdateLoginInfo();

    void onRealNameSuccess(int code, int age);

    void onResult(int code, String message);

    void deleteDatabaseOrder(NofPayParams nofPayParams);

    void checkOrderResult(int orderIdHashCode, String paymentInfo);
}
