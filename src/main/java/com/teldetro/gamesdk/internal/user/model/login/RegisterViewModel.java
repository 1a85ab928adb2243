/*
 * Supports the registration screen. It fetches a generated account from the repository to fill the
 * form, submits an account and password to register, and forwards each result to a weakly held
 * view. A registration failure reaches the view through onFailShowOnUi.
 */
package com.teldetro.gamesdk.internal.user.model.login;

import com.teldetro.gamesdk.data.source.access.AccessRepository;
import com.teldetro.gamesdk.data.source.access.Contract;
import com.teldetro.gamesdk.internal.user.view.login.RegisterView;
import com.teldetro.gamesdk.net.model.FastRegisterBean;
import com.teldetro.gamesdk.net.model.RegisterBean;

import java.lang.ref.WeakReference;

public class RegisterViewModel {

    WeakReference<RegisterView> reference;

    public RegisterViewModel(RegisterView registerView){

        reference = new WeakReference<>(registerView);
    }

    public void requestRandomAccount(){

        AccessRepository.provide().loadRandomAccount(new Contract.GetAccessCallback() {
            @Override
            public void onRandomAccessLoaded(FastRegisterBean accessInfo) {

                // The loaded account is delivered only if the view still exists; nothing holds it
                // for later.
                if(reference.get() != null){
                    reference.get().loadRandomAccountSuccess(accessInfo);
                }

            }

            @Override
            public void onDataNotAvailable(int ret, String message) {

            }
        });

    }


    public void register(String account, String pwd){

        AccessRepository.provide().register(account, pwd, new Contract.RegisterCallback() {
            @Override
            public void onRegistered(RegisterBean regResult) {

                if(reference.get() != null){
                    // The RegisterBean is passed on as it arrived, and any error code inside it is
                    // not checked here.
                    reference.get().onRegisterSuccess(regResult);
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String message) {
                if(reference.get() != null){
                    reference.get().onFailShowOnUi(ret, message);
                }
            }
        });
    }

    public void login(){

    }
}
