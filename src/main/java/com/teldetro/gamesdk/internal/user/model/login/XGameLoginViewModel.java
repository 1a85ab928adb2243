/*
 * Backs a dialog that offers verification-code login by phone and a list of saved phone accounts.
 * sendCode and verifyCodeAndLogin post encrypted requests through the HTTP utility and turn both
 * transport errors and nonzero error codes into the dialog's fail callbacks, so only code 0 counts
 * as success. getInnerLoginPhoneAccount runs synchronously and keeps only the stored login records
 * whose username matches a mobile-number pattern.
 */
package com.teldetro.gamesdk.internal.user.model.login;

import android.app.Activity;
import android.text.TextUtils;

import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.internal.user.XGameLoginDialog;
import com.teldetro.gamesdk.net.http.BaseCallback;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.utils.LoginInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class XGameLoginViewModel extends AbsViewModel<XGameLoginDialog> {

    public XGameLoginViewModel(XGameLoginDialog xGameLoginDialog) {
        super(xGameLoginDialog);
    }


    public void sendCode(String phone ){


      NofHttpUtils.getInstance().postV2().url("https://sdkapi.example/v2022/get_login_phone_code")
                .setEncrypt(true)
                .addParams("phone",phone)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                if(isActive()){
                    view.get().sendCodeFail(ret,msg);
                }
            }

            @Override
            protected void onNext(BaseDataV2 result) {
                if(isActive()){
                    if(result.getErrorCode()==0){
                        view.get().sendCodeSuccess(result);
                    }else{
                        // Nonzero codes reuse sendCodeFail with the server's code and message, so
                        // the dialog sees the same shape as a network error.
                        view.get().sendCodeFail(result.getErrorCode(),result.getErrorMessage());
                    }
                }

            }
        });

    }

    public void verifyCodeAndLogin(String phone , String code, String sessionId){
      NofHttpUtils.getInstance().postV2().url("https://sdkapi.example/v2022/check_login_phone_code")
                .setEncrypt(true)
                .addParams("phone",phone)
                .addParams("code",code)
                .addParams("sessionid",sessionId)
                .build().execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class){

            @Override
            protected void onError(int ret, String msg, String url, String params) {

                if(isActive()){
                    view.get().phoneLoginFail(ret,msg);
                }
            }

            @Override
            protected void onNext(LoginInfoBean loginInfoBean) {

                if(isActive()) {
                    if(loginInfoBean.getErrorCode()==0){

                        view.get().phoneLoginSuccess(loginInfoBean);
                    }else{
                        // Server-side rejections are reported through phoneLoginFail, the same
                        // callback used for transport errors.
                        view.get().phoneLoginFail(loginInfoBean.getErrorCode(),loginInfoBean.getErrorMessage());
                    }

                }
            }
        });
    }

    public List<LoginInfo> getInnerLoginPhoneAccount(Activity context){


        // The records are read through the application context. The loop reads the list directly,
        // so a non-null list is expected here.
        List<LoginInfo> loginInfos = LoginInfoUtils.getInnerLoginInfo(context.getApplication());

        List<LoginInfo> phoneAccounts = new ArrayList<>();
        for(int i=0;i<loginInfos.size();i++){
            // getU is the value tested. A record holding "13800138000" is kept and one holding
            // "player01" is dropped, and kept records keep their stored order.
            if(isMobileNumber(loginInfos.get(i).getU())){
                phoneAccounts.add(loginInfos.get(i));
            }
        }

        return phoneAccounts;
    }

    private boolean isMobileNumber(String mobiles) {
        // 以1开头、第二位为2-9的11位号码
        String telRegex = "[1][23456789]\\d{9}";
        // TextUtils.isEmpty is true for both null and empty strings, so these are rejected before
        // matches, which would throw on null.
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }

        // matches requires the whole string to fit the pattern, so "+8613800138000" or a number
        // with spaces fails, while "12345678901" passes because 2 is an allowed second digit.
        return mobiles.matches(telRegex);
    }

    @Override
    protected boolean isActive() {
        // Besides reachability, this also rejects a dialog that has already been destroyed.
        return view!=null && view.get()!=null && !view.get().isDestroyed();
    }
}
