/*
 * Completes a one-step phone login by passing a process id, a token and an access token to the
 * repository, then forwards the result to the view.
 */
package com.teldetro.gamesdk.internal.user.model.login;

import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.data.source.access.AccessRepository;
import com.teldetro.gamesdk.data.source.access.Contract;
import com.teldetro.gamesdk.internal.user.view.login.PhoneOnceLoginView;
import com.teldetro.gamesdk.net.model.LoginInfoBean;

public class PhoneOneLoginViewModel extends AbsViewModel<PhoneOnceLoginView> {

    public PhoneOneLoginViewModel(PhoneOnceLoginView phoneOnceLoginView) {
        super(phoneOnceLoginView);
    }

    public void oneLogin(String processId,String token,String accessToken){


        AccessRepository.provide().loginByOnceLogin(processId, token,accessToken, new Contract.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginInfoBean results) {

                if(isActive()){
                    view.get().loginSuccess(results);
                }

            }

            @Override
            public void onLoginFail(int ret, String message, String url, String params) {
                if(isActive()){
                    // Here the failure text is prefixed with the code, so ret 7 with message "x"
                    // becomes "错误码:7  x". The url and params are passed on as well.
                    view.get().requestFail(ret,"错误码:"+ret+"  "+message,url,params);
                }
            }
        });
    }

    @Override
    protected boolean isActive() {

        // This checks only that the view is reachable, so a view that is destroyed but still
        // referenced still receives callbacks.
        return view.get()!=null;
    }
}
