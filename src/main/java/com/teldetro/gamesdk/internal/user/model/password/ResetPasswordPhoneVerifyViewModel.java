/*
 * A view model for the phone step of password reset. requestVerifyCode asks AccessRepository to
 * send an SMS code for an account. VerifyCode submits the code the user typed, together with a
 * session id. Each success goes to its own view method. Both failures go to the same onError, so
 * the view can only tell which step failed by tracking which request it made last. No loading
 * dialog is shown here.
 */
package com.teldetro.gamesdk.internal.user.model.password;

import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.data.source.access.AccessRepository;
import com.teldetro.gamesdk.data.source.access.Contract;
import com.teldetro.gamesdk.internal.user.view.password.ResetPasswordPhoneVerifyView;
import com.teldetro.gamesdk.net.model.BaseDataV2;

public class ResetPasswordPhoneVerifyViewModel extends AbsViewModel<ResetPasswordPhoneVerifyView> {
    /**
     * Lists one callback for the sent code, one for the verified code and one shared error
     * callback. These match the calls this model makes on its view.
     */
    public interface IResetPasswordPhoneVerify{
        void onCodeSent(BaseDataV2 base);
        void onError(int code,String error);
        void onCodVerified(BaseDataV2 base);
    }

    public ResetPasswordPhoneVerifyViewModel(ResetPasswordPhoneVerifyView view) {
        super(view);
    }

    //请求发送短信验证码
    public void requestVerifyCode(String account) {
        // A success returns a BaseDataV2 to the view through onCodeSent. A failure returns the
        // repository's code and message unchanged.
        AccessRepository.provide().resetSendCode(account, new Contract.OnCommonCallback() {
            @Override
            public void onRequestSuccess(BaseDataV2 base) {
                if (isActive()) {
                    view.get().onCodeSent(base);
                }
            }

            @Override
            public void onDataNotAvailable(int code, String error) {
                if (isActive()) {
                    view.get().onError(code, error);
                }
            }
        });
    }

    //校验验证码
    public void VerifyCode(String code, String sessionid) {
        // The sessionid goes to the repository together with the code. The repository receives
        // them in the order code, then sessionid.
        AccessRepository.provide().resetVerifyCode(code, sessionid, new Contract.OnCommonCallback(){
            @Override
            public void onRequestSuccess(BaseDataV2 base) {
                if (isActive()) {
                    view.get().onCodVerified(base);
                }
            }

            @Override
            public void onDataNotAvailable(int code, String error) {
                if (isActive()) {
                    view.get().onError(code, error);
                }

            }
        });
    }

    @Override
    protected boolean isActive() {
        // Results that arrive after the view is gone are dropped.
        return view.get() != null;
    }
}
