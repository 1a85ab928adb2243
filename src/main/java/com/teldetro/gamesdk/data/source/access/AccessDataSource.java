/*
 * Contract for account operations: random accounts, registration, several login paths, login
 * confirmation, identity checks, phone binding, password changes and resets, account deletion and
 * logout. Every method returns void and reports its outcome only through the Contract callback it
 * is given, so callers must not expect a result when the call returns.
 */
package com.teldetro.gamesdk.data.source.access;

import android.support.annotation.NonNull;

import java.util.HashMap;

public interface AccessDataSource {

    void loadRandomAccount(@NonNull Contract.GetAccessCallback callback);

    void register(String username, String password, @NonNull Contract.RegisterCallback callback);

    void loginByPhone(String phone, String vercode, @NonNull Contract.LoginCallback callback);

    void loginByAccount(String username, String password, Contract.LoginCallback callback);

    /**
     * Overload that also takes a map of extra parameters alongside the user name and password.
     */
    void loginByAccount(String username, String password, HashMap<String, String> param, Contract.LoginCallback callback);

    void weChatLogin(String appId, String code, Contract.LoginCallback callback);

    void loginByOnceLogin(String processId, String token, String authcode,
                          Contract.LoginCallback callback);

    /**
     * loginConfirm and loginChannelConfirm answer through OnLoginConfirmCallback, which hands back
     * a token result rather than the LoginInfoBean that the LoginCallback methods deliver.
     */
    void loginConfirm(String username,String sessionId, Contract.OnLoginConfirmCallback callback);

    void loginChannelConfirm(String openid, String accessToken, String extension,
                             Contract.OnLoginConfirmCallback callback);

    void loadDeviceAccount(@NonNull Contract.GetDeviceAccountCallback callback);

    void accountFcm(String idCard,String realName, Contract.OnFcmCallback callback);

    void bingPhone(String username, String phone,Contract.OnBindPhoneCallback callback);

    void modifyPassword(String username,String oldPassword,String newPassword,Contract.OnCommonCallback callback);

    void loadLoginInfoData(String sessionId,Contract.LoginCallback callback);

    void accountUpgrade(String username, String uid, String newUsername,
                        String newPassword, Contract.OnCommonCallback callback);

    void checkAccountHasPhone(String username, Contract.OnCheckAccountHasPhone callback);

    /**
     * The reset steps take plain strings: resetSendCode takes a user name, while resetPassword and
     * resetVerifyCode take a session id, and the interface itself enforces no order between them.
     */
    void resetPassword(String sessionId, String password, Contract.OnCommonCallback callback);

    void resetSendCode(String username, Contract.OnCommonCallback callback);

    void resetVerifyCode(String code, String sessionId, Contract.OnCommonCallback callback);

    void deleteAccount(String uid, String sessionId, Contract.OnCommonCallback callback);

    /**
     * Overload of deleteAccount that also carries an ID card number and real name, besides the uid
     * and session id.
     */
    void deleteAccount(String uid,String sessionId, String idCard, String realName, Contract.OnCommonCallback callback);

    /**
     * The user names arrive as one string, not a list, so any splitting is left to the
     * implementation.
     */
    void filterAccountList(String usernames, Contract.OnAccountFilterCallback callback);

    void loginErrorSendVerifyCode(String username,Contract.OnCommonCallback callback);

    void sdkLogout(String sessionId,Contract.OnCommonCallback callback);
}
