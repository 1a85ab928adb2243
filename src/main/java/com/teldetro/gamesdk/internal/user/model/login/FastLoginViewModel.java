/*
 * Logs in again with the username and password stored in an Access object, using the same
 * repository call and the same 30050020 branch as the account login screen. Unlike that screen, it
 * sends failures straight to the view without a log report.
 */
package com.teldetro.gamesdk.internal.user.model.login;

import com.teldetro.gamesdk.data.source.access.AccessRepository;
import com.teldetro.gamesdk.data.source.access.Contract;
import com.teldetro.gamesdk.internal.user.view.login.FastLoginView;
import com.teldetro.gamesdk.model.vo.Access;
import com.teldetro.gamesdk.net.model.LoginInfoBean;

import java.lang.ref.WeakReference;

public class FastLoginViewModel {

    /**
     * This package-private weak reference lets results be dropped once the view has been
     * collected.
     */
    WeakReference<FastLoginView> reference;

    public FastLoginViewModel(FastLoginView fastLoginView){

        reference = new WeakReference<>(fastLoginView);
    }

    public void login(Access access){

        AccessRepository.provide().loginByAccount(access.getUserName(), access.getPassword(), new Contract.LoginCallback() {

            @Override
            public void onLoginSuccess(LoginInfoBean results) {
                if(reference.get()!=null){
                    // The error code is checked first, and getData is read for the dialog only
                    // when it is non-null. A response with code 30050020 but null data falls
                    // through to onLogin.
                    if(results.getErrorCode() == 30050020 && results.getData()!=null){
                        reference.get().showLoginErrorHandle(results.getData().getDialog());
                    }else{
                        reference.get().onLogin(results);
                    }
                }
            }

            @Override
            public void onLoginFail(int ret, String message, String url, String params) {
                if(reference.get()!=null){
                    reference.get().onFailShowOnUi(ret, message);
                }
            }

        });
    }
}
