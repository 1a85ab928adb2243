/*
 * Declares what a channel user plugin must answer: a support query by method name, login and
 * logout flows, account screens, data submits and exit. Only two of these return a value.
 */
package com.teldetro.sdk;

import com.teldetro.game.sdk.NofUserExtraData;

/**
 * A channel user plugin.
 */
public interface NofUser {

    boolean isSupportMethod(String methodName);

    void switchLogin();

    void logout();

    void loginCustom(String loginType);

    void login();

    void showAgreementDialog();

    void postGiftCode(String code);

    void submitExtraData(NofUserExtraData data);

    void queryAntiAddiction();

    boolean showAccountCenter();

    void realNameRegister();

    void startGameCenter(String someinfo);

    void exit();
}
