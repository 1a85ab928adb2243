/*
 * Logs in with an account and password through the repository and routes the result to the login
 * view, which is held through a weak reference. A successful response that carries error code
 * 30050020 and has data goes to showLoginErrorHandle with its dialog payload instead of going to
 * onLogin. Failures are reported to the log service before the view sees them.
 */
package com.teldetro.gamesdk.internal.user.model.login;

import com.teldetro.gamesdk.data.source.access.AccessRepository;
import com.teldetro.gamesdk.data.source.access.Contract;
import com.teldetro.gamesdk.internal.user.view.login.AccountLoginView;
import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.net.model.LoginInfoBean;

import java.lang.ref.WeakReference;

public class AccountLoginViewModel {


    /**
     * The reference is weak so that a pending request does not keep the view alive, and each
     * callback checks it for null before use.
     */
    private WeakReference<AccountLoginView> reference;

    public AccountLoginViewModel(AccountLoginView accountLoginView){

        reference = new WeakReference<>(accountLoginView);

    }


    public void login(String account, String pwd){


        AccessRepository.provide().loginByAccount(account, pwd, new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean results) {

                if(reference.get()!=null){
                    if(results.getErrorCode() == 30050020 && results.getData()!=null){
                        reference.get().showLoginErrorHandle(results.getData().getDialog());
                    }else{
                        reference.get().onLogin(results);
                    }

                }

            }

            @Override
            public void onLoginFail(int ret, String message, String url, String params) {

                //上报登录错误信息
                LogReportUtils.getDefault().onLoginErrorReport(1,ret, message, url, params);

                // The error report above is sent even when the view is gone; only the UI update is
                // skipped.
                if(reference.get()!=null){
                    reference.get().onFailShowOnUi(ret, message);
                }
            }
        });
    }
}
