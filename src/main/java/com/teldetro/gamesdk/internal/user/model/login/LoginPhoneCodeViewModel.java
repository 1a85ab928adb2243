/*
 * Drives phone-number login for a view held by weak reference. checkAccount asks the repository
 * whether a username has a phone bound to it. sendCode requests a verification code, and
 * checkAndLogin submits the phone, code and session id to log in. The last two post encrypted
 * requests directly through the HTTP utility rather than through the repository, and every result
 * is forwarded only while the view is still reachable.
 */
package com.teldetro.gamesdk.internal.user.model.login;

import android.app.Activity;

import com.teldetro.gamesdk.data.source.access.AccessRepository;
import com.teldetro.gamesdk.data.source.access.Contract;
import com.teldetro.gamesdk.internal.user.view.login.PhoneLoginCodeView;
import com.teldetro.gamesdk.net.http.BaseCallback;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.widget.LoadingDialog;

import java.lang.ref.WeakReference;

public class LoginPhoneCodeViewModel {

    WeakReference<PhoneLoginCodeView> reference;

    public LoginPhoneCodeViewModel(PhoneLoginCodeView phoneLoginCodeView){
        reference =new WeakReference<PhoneLoginCodeView>(phoneLoginCodeView);
    }

    public void checkAccount(String account ){
    }

    public void checkAccount(Activity context, String username){
        // The loading dialog is shown over the given activity. Both callbacks cancel it before
        // touching the view, so it closes even if the view has been collected.
        LoadingDialog.showDialogForLoading(context);
        AccessRepository.provide().checkAccountHasPhone(username,new Contract.OnCheckAccountHasPhone(){

            @Override
            public void onCheckResult(CheckAccountHasPhoneBean result) {
                LoadingDialog.cancelDialogForLoading();
                if(reference.get()!=null){
                    reference.get().checkAccountSuccess(result);
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String message) {
                LoadingDialog.cancelDialogForLoading();
                if(reference.get()!=null) {
                    reference.get().requestFail(ret, message);
                }
            }


        });
    }

    public void sendCode(String phone ){


      NofHttpUtils.getInstance().postV2().url("https://sdkapi.example/v2022/get_login_phone_code")
                .setEncrypt(true)
                .addParams("phone",phone)
                .build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                if(reference.get()!=null) {
                    // onCodeSent signals failure with a null result and a message, and success
                    // with the result and a null message.
                    reference.get().onCodeSent(null,msg);
                }
            }

            @Override
            protected void onNext(BaseDataV2 result) {
                if(reference.get()!=null) {
                    if(result.getErrorCode()==0){
                        reference.get().onCodeSent(result,null);
                    }else{
                        // A response with a nonzero code counts as a failure as well. For example,
                        // code 5 with message "x" becomes "错误码：5  x".
                        reference.get().onCodeSent(null,"错误码："+result.getErrorCode()+"  "+result.getErrorMessage());
                    }

                }

            }
        });

    }

    public void checkAndLogin(String phone ,String code,String sessionId){

       NofHttpUtils.getInstance().postV2().url("https://sdkapi.example/v2022/check_login_phone_code")
                .setEncrypt(true)
                .addParams("phone",phone)
                .addParams("code",code)
                .addParams("sessionid",sessionId)
                .build().execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class){

            @Override
            protected void onError(int ret, String msg, String url, String params) {
                if(reference.get()!=null) {
                    reference.get().onFail(ret,msg);
                }
            }

            @Override
            protected void onNext(LoginInfoBean loginInfoBean) {

                if(reference.get()!=null) {
                    // There are three outcomes: code 0 logs in, 30030004 goes to onFail, and any
                    // other code goes to onFailShowOnUi. Transport errors also go to onFail, so
                    // 30030004 is handled the same way as a network failure.
                    if(loginInfoBean.getErrorCode()==0){

                        reference.get().onLogin(loginInfoBean);
                    }else if(loginInfoBean.getErrorCode() == 30030004) {
                        reference.get().onFail(loginInfoBean.getErrorCode(),loginInfoBean.getErrorMessage());
                    }else{
                        reference.get().onFailShowOnUi(loginInfoBean.getErrorCode(),loginInfoBean.getErrorMessage());
                    }

                }
            }
        });
    }



}
