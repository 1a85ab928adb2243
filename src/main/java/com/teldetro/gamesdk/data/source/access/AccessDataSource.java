package com.teldetro.gamesdk.data.source.access;

import android.support.annotation.NonNull;

import java.util.HashMap;

/**
 * Account operations: login, registration, phone binding, password changes and account deletion.
 * No method returns a result; each outcome arrives through the callback passed in.
 */
public interface AccessDataSource {

    void loadRandomAccount(@NonNull Contract.GetAccessCallback callback);

    void register(String accesstype, String username, @NonNull Contract.RegisterCallback callback);

    void loginByPhone(String phone, String vercode, @NonNull Contract.LoginCallback callback);

    void loginByAccount(String username, String password, Contract.LoginCallback callback);

    /**
     * Overload that also takes a map of extra parameters alongside the id and password.
     */
    void loginByAccount(String UserId, String password, HashMap<String, String> param, Contract.LoginCallback callback);

    void weChatLogin(String appId, String code, Contract.LoginCallback callback);

    void loginByOnceLogin(String token, String accessToken, String content,
                          Contract.LoginCallback callback);

    /**
     * Login results with a token come back through OnLoginConfirmCallback, not LoginCallback.
     */
    void loginConfirm(String gameId,String code, Contract.OnLoginConfirmCallback callback);

    void loginChannelConfirm(String channelOrTokenId, String openId, String appId,
                             Contract.OnLoginConfirmCallback callback);

    void loadDeviceAccount(@NonNull Contract.GetDeviceAccountCallback callback);

    void accountFcm(String uid,String code, Contract.OnFcmCallback callback);

    void bingPhone(String phone, String vercode,Contract.OnBindPhoneCallback callback);

    void modifyPassword(String newpassword,String oldpassword,String phone,Contract.OnCommonCallback callback);

    void loadLoginInfoData(String sessionid,Contract.LoginCallback callback);

    void accountUpgrade(String newpassword, String newUser, String vercode,
                        String session, Contract.OnCommonCallback callback);

    void checkAccountHasPhone(String username, Contract.OnCheckAccountHasPhone callback);

    void resetPassword(String phone, String newpassword, Contract.OnCommonCallback callback);

    void resetSendCode(String phone, Contract.OnCommonCallback callback);

    void resetVerifyCode(String vercode, String phone, Contract.OnCommonCallback callback);

    void deleteAccount(String phone, String vercode, Contract.OnCommonCallback callback);

    /**
     * Overload of deleteAccount that also carries a username and password, besides the phone and
     * code.
     */
    void deleteAccount(String phone,String username, String vercode, String password, Contract.OnCommonCallback callback);

    void filterAccountList(String usernames, Contract.OnAccountFilterCallback callback);

    void loginErrorSendVerifyCode(String phone,Contract.OnCommonCallback callback);

    void sdkLogout(String token,Contract.OnCommonCallback callback);
}
