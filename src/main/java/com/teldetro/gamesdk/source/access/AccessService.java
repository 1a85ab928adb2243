/*
 * Sends the SDK's account requests to a remote server as encrypted form POSTs. The requests cover
 * quick and normal registration, phone, password, WeChat and one-time login, login confirmation,
 * logout, real-name submission, phone binding, password change and reset, account upgrade, account
 * deletion and account-list filtering. Each request is built through
 * NofHttpUtils.getInstance().postV2(), given its own fields, then build() and execute() are
 * called. The reply comes back in an anonymous BaseCallback whose onError and onNext are mapped
 * onto the caller's Contract callback. In most onNext handlers only error code 0 counts as
 * success. The class has no fields, so it keeps no state between calls.
 */
package com.teldetro.gamesdk.source.access;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.teldetro.gamesdk.data.source.access.AccessDataSource;
import com.teldetro.gamesdk.data.source.access.Contract;
import com.teldetro.gamesdk.net.http.BaseCallback;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.http.PostFormV2Builder;
import com.teldetro.gamesdk.net.model.AccountFilterBean;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.teldetro.gamesdk.net.model.FastRegisterBean;
import com.teldetro.gamesdk.net.model.FcmBean;
import com.teldetro.gamesdk.net.model.GetTokenResult;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.net.model.RegisterBean;
import com.teldetro.gamesdk.status.NofBaseInfo;

import java.util.HashMap;

/**
 * Implements AccessDataSource with no fields, so any instance behaves the same as any other. The
 * methods return void, and callers get every result only through the Contract callback they pass
 * in.
 */
public final class AccessService implements AccessDataSource {

    /**
     * 一键注册获取随机账号与密码.
     */
    @Override
    public void loadRandomAccount(@NonNull final Contract.GetAccessCallback callback) {
        // No form fields are added here, so the server alone picks the account. The result reaches
        // the caller as the FastRegisterBean parsed from the reply.
        NofHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/fast_register")
                .build()
                .execute(new BaseCallback<FastRegisterBean>(FastRegisterBean.class) {
                    // Only the code and message reach GetAccessCallback. The url and body that
                    // BaseCallback supplies are dropped, because onDataNotAvailable takes two
                    // arguments.
                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        callback.onDataNotAvailable(ret, errMsg);

                    }

                    @Override
                    protected void onNext(FastRegisterBean fastRegisterBean) {
                        // A parsed reply is not yet a success. With code 0 the whole bean goes to
                        // onRandomAccessLoaded. With any other code, for example 5 with message
                        // "m", the caller gets onDataNotAvailable(5, "m").
                        if(fastRegisterBean.getErrorCode()==0){
                            callback.onRandomAccessLoaded(fastRegisterBean);
                        }else {
                            callback.onDataNotAvailable(fastRegisterBean.getErrorCode(), fastRegisterBean.getErrorMessage());
                        }
                    }
                });

    }

    @Override
    public void loadDeviceAccount(@NonNull Contract.GetDeviceAccountCallback callback) {
    }

    /**
     * Sends the caller's name and password as uname and pwd. It also always sends email as an
     * empty string and server_id as "1", whatever the caller passes. A zero error code hands the
     * RegisterBean to onRegistered; anything else goes to onDataNotAvailable with the server's
     * code and message.
     */
    @Override
    public void register(String username, String password, @NonNull final Contract.RegisterCallback callback) {
        NofHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/register")
                .addParams("uname", username)
                .addParams("pwd", password)
                .addParams("email", "")
                .addParams("server_id", "1")
                .build()
                .execute(new BaseCallback<RegisterBean>(RegisterBean.class) {
                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        callback.onDataNotAvailable(ret, errMsg);
                    }

                    @Override
                    protected void onNext(RegisterBean fastRegResult) {
                        if(fastRegResult.getErrorCode()==0){
                            callback.onRegistered(fastRegResult);
                        }else {
                            callback.onDataNotAvailable(fastRegResult.getErrorCode(), fastRegResult.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Sends the phone number and the code the user typed as phone and code. The reply is parsed as
     * LoginInfoBean and reported through the same LoginCallback that the account, WeChat and
     * one-time logins use.
     */
    @Override
    public void loginByPhone(String phone, String code, @NonNull final Contract.LoginCallback callback) {
        NofHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/check_login_phone_code")
                .addParams("phone", phone)
                .addParams("code", code )
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        // LoginCallback's failure method takes the url and body as well, so
                        // transport-level errors from BaseCallback keep that detail for the
                        // caller.
                        callback.onLoginFail(ret, errMsg,url,body);
                    }

                    @Override
                    protected void onNext(LoginInfoBean loginInfoBean) {
                        if(loginInfoBean.getErrorCode()==0){
                            callback.onLoginSuccess(loginInfoBean);
                        }else {
                            // Failures reported inside a parsed reply pass empty strings for url
                            // and body. A caller can therefore see that the request completed but
                            // the server refused it.
                            callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(),"","");
                        }
                    }
                });
    }

    /**
     * Sends uname, pwd, type and a fixed r_p of "1". The type value comes from the password
     * length. A 32-character password yields type "2"; any other length, for example 8, yields
     * "1". The password text is sent unchanged in both cases.
     */
    @Override
    public void loginByAccount(String username, String password, @NonNull final Contract.LoginCallback callback) {
        // a 32-character password is sent as an already hashed value
        int passwordType = 1;
        // A null password would throw here before any request is built.
        if (password.length() == 32) {
            passwordType = 2;
        }

        NofHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/login")
                .addParams("uname", username)
                .addParams("pwd", password)
                .addParams("type", String.valueOf(passwordType))
                .addParams("r_p", "1")
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        callback.onLoginFail(ret, errMsg,url, body);
                    }

                    @Override
                    protected void onNext(LoginInfoBean loginInfoBean) {
                        //响应值处理
                        if(loginInfoBean.getErrorCode()==0||loginInfoBean.getErrorCode()==30050020){
                            // Reached for error code 0 and also for 30050020, so the caller treats
                            // both the same way. Any other code, for example 5, goes to
                            // onLoginFail with empty url and body. This wider rule appears only in
                            // the two loginByAccount overloads.
                            callback.onLoginSuccess(loginInfoBean);
                        }else {
                            callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(),"","");
                        }
                    }
                });
    }

    /**
     * Adds caller-supplied form fields to the account login. With a null or empty map it delegates
     * to the three-argument overload and returns, so that request is exactly the plain login.
     * Otherwise it sends the same fixed fields followed by every map entry.
     */
    @Override
    public void loginByAccount(String username, String password, HashMap<String,String> params,
                               @NonNull final Contract.LoginCallback callback) {
        if (params == null || params.size() == 0) {
            loginByAccount(username,password,callback);
            return;
        }

        // Repeats the type rule of the three-argument overload. Both copies must change together,
        // or the two login paths would send different type values for the same password.
        int passwordType = 1;
        if (password.length() == 32) {
            passwordType = 2;
        }

        // The builder is kept in a local variable so the loop below can add fields before build()
        // is called.
        PostFormV2Builder postFormV2Builder = NofHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/login")
                .addParams("uname", username)
                .addParams("pwd", password)
                .addParams("type", String.valueOf(passwordType))
                .addParams("r_p", "1");

        // HashMap iteration order is unspecified, so the extra fields are added in no fixed order.
        // A map key that matches a fixed name such as uname or pwd is passed to addParams a second
        // time.
        for (String key : params.keySet()){
            postFormV2Builder.addParams(key, params.get(key));
        }
        // The reply is handled exactly as in the three-argument overload, including counting
        // 30050020 as success.
        postFormV2Builder.build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        callback.onLoginFail(ret, errMsg,url, body);
                    }

                    @Override
                    protected void onNext(LoginInfoBean loginInfoBean) {
                        //响应值处理
                        if(loginInfoBean.getErrorCode()==0||loginInfoBean.getErrorCode()==30050020){
                            callback.onLoginSuccess(loginInfoBean);
                        }else {
                            callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(),"","");
                        }
                    }
                });
    }

    /**
     * Sends the WeChat app id as wx_appid and the code as code. Here only error code 0 is success,
     * so 30050020 goes to onLoginFail, unlike account login.
     */
    @Override
    public void weChatLogin(String weChatAppId, String code, @NonNull final Contract.LoginCallback callback) {
        NofHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/wx_login")
                .addParams("wx_appid", weChatAppId)
                .addParams("code", code)
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        callback.onLoginFail(ret, errMsg,url, body);
                    }

                    @Override
                    protected void onNext(LoginInfoBean loginInfoBean) {
                        //响应值处理
                        if(loginInfoBean.getErrorCode()==0){
                            callback.onLoginSuccess(loginInfoBean);
                        }else {
                            callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(),"","");
                        }
                    }
                });
    }

    /**
     * Sends process_id, token and authcode exactly as given. Only a zero error code leads to
     * onLoginSuccess with the LoginInfoBean.
     */
    @Override
    public void loginByOnceLogin(String processId, String token,String authcode, @NonNull final Contract.LoginCallback callback) {

        NofHttpUtils.getInstance()
                .postV2()
                .url("https://sdkapi.example/v2022/once_login")
                .setEncrypt(true)
                .addParams("process_id", processId)
                .addParams("token", token)
                .addParams("authcode", authcode)
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        callback.onLoginFail(ret, errMsg,url, body);
                    }

                    @Override
                    protected void onNext(LoginInfoBean loginInfoBean) {
                        //响应值处理
                        if(loginInfoBean.getErrorCode()==0){
                            callback.onLoginSuccess(loginInfoBean);
                        }else {
                            callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(),"","");
                        }
                    }
                });

    }

    /**
     * Sends the username as user_name and the session id as sessionid. The reply is parsed as
     * GetTokenResult, not LoginInfoBean, and goes to OnLoginConfirmCallback. Callers of this
     * method therefore handle a different result type than callers of the login methods.
     */
    @Override
    public void loginConfirm(String username, String sessionId, @NonNull final Contract.OnLoginConfirmCallback callback) {
        NofHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/login_confirm")
                .addParams("user_name", username)
                .addParams("sessionid", sessionId)
                .build()
                .execute(new BaseCallback<GetTokenResult>(GetTokenResult.class) {
                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        callback.onLoginFail(ret, errMsg,url, body);
                    }

                    @Override
                    protected void onNext(GetTokenResult getTokenResult) {
                        if(getTokenResult.getErrorCode()==0){
                            callback.onLoginSuccess(getTokenResult);
                        }else {
                            callback.onLoginFail(getTokenResult.getErrorCode(), getTokenResult.getErrorMessage(),"","");
                        }
                    }
                });
    }

    /**
     * Uses the same result type and callback as loginConfirm but a separate endpoint. It sends
     * openid, access_token and extension taken from the caller. A zero error code yields
     * onLoginSuccess with the GetTokenResult; anything else yields onLoginFail with empty url and
     * body.
     */
    @Override
    public void loginChannelConfirm(String openid, String accessToken, String extension,
                                    @NonNull final Contract.OnLoginConfirmCallback callback) {
        NofHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/ly/sy_auth")
                .addParams("openid", openid)
                .addParams("access_token", accessToken)
                .addParams("extension", extension)
                .build()
                .execute(new BaseCallback<GetTokenResult>(GetTokenResult.class) {
                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        callback.onLoginFail(ret, errMsg,url, body);
                    }

                    @Override
                    protected void onNext(GetTokenResult getTokenResult) {
                        if(getTokenResult.getErrorCode()==0){
                            callback.onLoginSuccess(getTokenResult);
                        }else {
                            callback.onLoginFail(getTokenResult.getErrorCode(), getTokenResult.getErrorMessage(),"","");
                        }
                    }
                });
    }

    /**
     * Sends only the session id. Success is reported through onRequestSuccess with the raw
     * BaseDataV2, which carries just the error code and message that the handler reads.
     */
    @Override
    public void sdkLogout(String sessionId, @NonNull final Contract.OnCommonCallback callback) {
        NofHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/log_out")
                .addParams("sessionid", sessionId)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        callback.onDataNotAvailable(ret, errMsg);
                    }

                    @Override
                    protected void onNext(BaseDataV2 dataV2) {
                        //响应处理
                        if(dataV2.getErrorCode()==0){
                            callback.onRequestSuccess(dataV2);
                        }else {
                            callback.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Sends the ID card number as id_card and the real name as truename. A zero error code passes
     * the FcmBean to onFcmSuccess; any other code goes to onDataNotAvailable.
     */
    @Override
    public void accountFcm(String idCard, String realName, @NonNull final Contract.OnFcmCallback callback) {
        NofHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/user_fcm")
                .addParams("id_card",idCard)
                .addParams("truename", realName )
                .build()
                .execute(new BaseCallback<FcmBean>(FcmBean.class) {

                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        callback.onDataNotAvailable(ret, errMsg);

                    }

                    @Override
                    protected void onNext(FcmBean fcmBean) {
                        //响应过滤
                        if(fcmBean.getErrorCode()==0){
                            callback.onFcmSuccess(fcmBean);
                        }else {
                            callback.onDataNotAvailable(fcmBean.getErrorCode(), fcmBean.getErrorMessage());
                        }

                    }
                });
    }

    /**
     * Sends username and phone. A zero error code calls onBindPhoneSuccess with the BaseDataV2.
     * Transport errors and nonzero codes both end in onDataNotAvailable, so the caller cannot tell
     * them apart by method.
     */
    @Override
    public void bingPhone(String username, String phone, @NonNull final Contract.OnBindPhoneCallback callback) {
        NofHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/bind_phone")
                .addParams("username", username )
                .addParams("phone",phone)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {

                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        callback.onDataNotAvailable(ret, errMsg);

                    }

                    @Override
                    protected void onNext(BaseDataV2 dataV2) {
                        if(dataV2.getErrorCode()==0){
                            callback.onBindPhoneSuccess(dataV2);
                        }else {
                            callback.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                        }
                    }
                });

    }

    /**
     * Always sends username and new_password. It adds the old password only when one is given, so
     * one method serves both a change that checks the old password and one that does not.
     */
    @Override
    public void modifyPassword(String username, String old_pass, String new_pass,
                                            @NonNull final Contract.OnCommonCallback callback) {
        PostFormV2Builder builder = NofHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/change_password")
                .addParams("username", username);

        // TextUtils.isEmpty is true for both null and "". For example, old_pass null sends only
        // username and new_password, while old_pass "abc" also sends password "abc".
        if ( !TextUtils.isEmpty(old_pass) ) {
            builder.addParams("new_password", new_pass)
                    .addParams("password", old_pass);
        }
        else {
            builder.addParams("new_password", new_pass);
        }
        builder.build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {

            @Override
            protected void onError(int ret, String errMsg, String url, String body) {
                callback.onDataNotAvailable(ret, errMsg);
            }

            @Override
            protected void onNext(BaseDataV2 dataV2) {
                //响应过滤
                if(dataV2.getErrorCode()==0){
                    callback.onRequestSuccess(dataV2);
                }else {
                    callback.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                }
            }
        });
    }

    /**
     * Fetches the account's details for a session id. The result goes through LoginCallback, so
     * callers reuse their login-success handling for it. Only error code 0 is success.
     */
    @Override
    public void loadLoginInfoData(String sessionId, @NonNull final Contract.LoginCallback callback) {
        NofHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/user_info")
                .addParams("sessionid", sessionId)
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {

                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        callback.onLoginFail(ret, errMsg,url, body);
                    }

                    @Override
                    protected void onNext(LoginInfoBean loginInfoBean) {
                        if(loginInfoBean.getErrorCode()==0){
                            //登录数据
                            callback.onLoginSuccess(loginInfoBean);
                        }else {
                            callback.onLoginFail(loginInfoBean.getErrorCode(), loginInfoBean.getErrorMessage(),"","");
                        }
                    }
                });
    }

    /**
     * Sends four fields. username goes as user_name and uid as uid, while u_name and u_pwd are
     * sent as new_uname and new_password. Success and failure follow the common zero-code rule on
     * OnCommonCallback.
     */
    @Override
    public void accountUpgrade(String username, String uid, String u_name, String u_pwd,
                                            @NonNull final Contract.OnCommonCallback callback) {
        NofHttpUtils
                .getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/user/account_up")
                .addParams("user_name", username)
                .addParams("uid", uid)
                .addParams("new_uname", u_name)
                .addParams("new_password", u_pwd)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        callback.onDataNotAvailable(ret, errMsg);
                    }

                    @Override
                    protected void onNext(BaseDataV2 dataV2) {
                        //响应过滤
                        if(dataV2.getErrorCode()==0){
                            callback.onRequestSuccess(dataV2);
                        }else {
                            callback.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Sends the account as user_name. With a zero code, the CheckAccountHasPhoneBean goes to
     * onCheckResult for the caller to inspect; any other code goes to onDataNotAvailable.
     */
    @Override
    public void checkAccountHasPhone(String account, @NonNull final Contract.OnCheckAccountHasPhone callback) {
        NofHttpUtils
                .getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/check_phone")
                .addParams("user_name", account)
                .build()
                .execute(new BaseCallback<CheckAccountHasPhoneBean>(CheckAccountHasPhoneBean.class) {
                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        callback.onDataNotAvailable(ret, errMsg);
                    }

                    @Override
                    protected void onNext(CheckAccountHasPhoneBean bean) {

                        if(bean.getErrorCode()==0){
                            callback.onCheckResult(bean);
                        }else {
                            callback.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Sends sessionid and new_password. A zero error code yields onRequestSuccess; any other code,
     * or a transport error, yields onDataNotAvailable.
     */
    @Override
    public void resetPassword(String sessionId, String password,
                                           @NonNull final Contract.OnCommonCallback callback) {

        NofHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/reset_password")
                .addParams("sessionid", sessionId)
                .addParams("new_password", password)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {

                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        callback.onDataNotAvailable(ret, errMsg);
                    }

                    @Override
                    protected void onNext(BaseDataV2 dataV2) {
                        //响应处理

                        if(dataV2.getErrorCode()==0){
                            callback.onRequestSuccess(dataV2);
                        }else {
                            callback.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                        }
                    }
                });

    }

    /**
     * Sends only username and reports through OnCommonCallback with the usual zero-code rule.
     */
    @Override
    public void resetSendCode(String username, @NonNull final Contract.OnCommonCallback callback) {

        NofHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/get_reset_password_code")
                .addParams("username", username)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {

                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        callback.onDataNotAvailable(ret, errMsg);
                    }

                    @Override
                    protected void onNext(BaseDataV2 dataV2) {
                        if(dataV2.getErrorCode()==0) {
                            callback.onRequestSuccess(dataV2);
                        }else {
                            callback.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * The arguments come in the order code first, then session id. They are sent as code and
     * sessionid, so swapping them at a call site would send each value under the other's name.
     */
    @Override
    public void resetVerifyCode(String vcode, String sessionId, @NonNull final Contract.OnCommonCallback callback) {
       NofHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/reset_password_code_check")
                .addParams("code", vcode)
                .addParams("sessionid", sessionId)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {

                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        callback.onDataNotAvailable(ret, errMsg);
                    }

                    @Override
                    protected void onNext(BaseDataV2 dataV2) {
                        if(dataV2.getErrorCode()==0) {
                            callback.onRequestSuccess(dataV2);
                        }else {
                            callback.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                        }
                    }
                });

    }

    /**
     * Sends uid and sessionid to the shorter account-deletion endpoint. The five-argument overload
     * below uses a different endpoint and also sends identity fields.
     */
    @Override
    public void deleteAccount(String uid, String sessionId, @NonNull final Contract.OnCommonCallback callback) {
        NofHttpUtils.getInstance()
                    .postV2()
                    .setEncrypt(true)
                    .url("https://sdkapi.example/v2022/user/cancel_submit")
                    .addParams("uid", uid)
                    .addParams("sessionid", sessionId)
                    .build()
                    .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {

                        @Override
                        protected void onError(int ret, String errMsg, String url, String body) {
                            callback.onDataNotAvailable(ret, errMsg);
                        }

                        @Override
                        protected void onNext(BaseDataV2 dataV2) {
                            if(dataV2.getErrorCode()==0) {
                                callback.onRequestSuccess(dataV2);
                            }else {
                                callback.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                            }
                        }
                    });
    }

    /**
     * Sends the same uid and sessionid as the two-identifier overload, plus id_card and truename
     * in the same form accountFcm uses. Both overloads report through onRequestSuccess only when
     * the error code is 0.
     */
    @Override
    public void deleteAccount(String uid, String sessionId, String idCard, String realname, @NonNull final Contract.OnCommonCallback callback) {
        NofHttpUtils.getInstance()
                .postV2()
                .setEncrypt(true)
                .url("https://sdkapi.example/v2022/user/cancel_submit_v2")
                .addParams("uid", uid)
                .addParams("sessionid", sessionId)
                .addParams("id_card", idCard)
                .addParams("truename", realname)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {

                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        callback.onDataNotAvailable(ret, errMsg);
                    }

                    @Override
                    protected void onNext(BaseDataV2 dataV2) {
                        if(dataV2.getErrorCode()==0) {
                            callback.onRequestSuccess(dataV2);
                        }else {
                            callback.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Sends the whole list as one string under userList. It does no splitting or formatting here,
     * so the caller must build the string in the form the server expects.
     */
    @Override
    public void filterAccountList( String accountList, @NonNull final Contract.OnAccountFilterCallback callback) {
        NofHttpUtils.getInstance()
                .postV2()
                .url("https://sdkapi.example/v2022/search_account")
                .setEncrypt(true)
                .addParams("userList", accountList)
                .build()
                .execute(new BaseCallback<AccountFilterBean>(AccountFilterBean.class) {

                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        callback.onDataNotAvailable(ret,errMsg);
                    }

                    @Override
                    protected void onNext(AccountFilterBean accountFilterBean) {
                        // Unlike the other handlers, this one does not check the error code. Every
                        // parsed reply reaches onFilterSuccess, and only onError leads to
                        // onDataNotAvailable.
                        callback.onFilterSuccess(accountFilterBean);
                    }
                });
    }

    /**
     * Sends a fixed type of "6" together with the username. Success and failure follow the common
     * zero-code rule on OnCommonCallback.
     */
    @Override
    public void loginErrorSendVerifyCode(String username, @NonNull final Contract.OnCommonCallback callback) {

        NofHttpUtils.getInstance()
                .postV2()
                .url("https://sdkapi.example/v2022/get_verify_code")
                .setEncrypt(true)
                .addParams("type", "6")
                .addParams("username", username)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {

                    @Override
                    protected void onError(int ret, String errMsg, String url, String body) {
                        callback.onDataNotAvailable(ret, errMsg);
                    }

                    @Override
                    protected void onNext(BaseDataV2 dataV2) {

                        if(dataV2.getErrorCode()==0) {
                            callback.onRequestSuccess(dataV2);
                        }else {
                            callback.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                        }

                    }
                });
    }

}
