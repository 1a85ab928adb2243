/*
 * Backs a dialog that clears a blocked login. It can send a verification code to a phone, then
 * retry the account login with extra proof attached: either that code with its session id, or an
 * ID card number. Both retry paths build a parameter map and share resetLogin, which calls the
 * repository's account login overload that takes the map. Callbacks reach the dialog only while
 * isActive holds.
 */
package com.teldetro.gamesdk.internal.user.model.login;

import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.data.source.access.AccessRepository;
import com.teldetro.gamesdk.data.source.access.Contract;
import com.teldetro.gamesdk.internal.user.LoginErrorHandleDialog;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.net.model.LoginInfoBean;

import java.util.HashMap;

public class LoginErrorHandleViewModel extends AbsViewModel<LoginErrorHandleDialog> {

    public LoginErrorHandleViewModel(LoginErrorHandleDialog loginErrorHandleDialog) {
        super(loginErrorHandleDialog);
    }

    public void sendCode(String phone){

        AccessRepository.provide().loginErrorSendVerifyCode(phone, new Contract.OnCommonCallback() {

            @Override
            public void onRequestSuccess(BaseDataV2 infos) {

                if(isActive()){
                    view.get().sendCodeSuccess(infos);
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String message) {
                if(isActive()){
                    view.get().sendCodeFail(ret,message);
                }
            }
        });

    }


    /**
     * The request sends phone_code and sessionid along with the credentials. A new map is built on
     * each call, so keys from an earlier attempt never carry over.
     */
    public void resetLoginByPhoneCode(String username,String pwd,String verifyCode,String sessionid){

        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("phone_code",verifyCode);
        paramsMap.put("sessionid",sessionid);
        resetLogin(username,pwd,paramsMap);
    }

    /**
     * Only last_id_card is added, so this retry carries no code or session id.
     */
    public void resetLoginByIdCard(String username,String pwd,String idCard){

        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("last_id_card",idCard);
        resetLogin(username,pwd,paramsMap);
    }

    /**
     * This method is public, so callers may pass their own map, which goes to the four-argument
     * loginByAccount overload.
     */
    public void resetLogin(String username,String pwd,HashMap<String,String> paramsMap){

        AccessRepository.provide().loginByAccount(username, pwd, paramsMap, new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean results) {
                if(isActive()){
                    view.get().loginSuccess(results);
                }
            }

            @Override
            public void onLoginFail(int ret, String message, String url, String params) {

                if(isActive()){
                    // The failure url and params are dropped, and only the code and message reach
                    // the dialog.
                    view.get().loginFail(ret, message);
                }
            }
        });


    }

    @Override
    protected boolean isActive() {
        return view!=null && view.get()!=null && !view.get().isDestroyed();
    }
}
