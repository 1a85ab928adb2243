/*
 * A view model for the last password reset step. It sends the new password and a session id to
 * AccessRepository. Both outcomes go to the view's single onReset: the data with a null error on
 * success, or null data with a formatted message on failure.
 */
package com.teldetro.gamesdk.internal.user.model.password;

import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.data.source.access.AccessRepository;
import com.teldetro.gamesdk.data.source.access.Contract;
import com.teldetro.gamesdk.internal.user.view.password.ResetPasswordView;
import com.teldetro.gamesdk.net.model.BaseDataV2;

public class ResetPasswordViewModel extends AbsViewModel<ResetPasswordView> {

    public interface IResetPassword{
        /**
         * Exactly one argument is non-null, so a caller can tell success from failure by checking
         * which one.
         */
        void onReset(BaseDataV2 base,String error);
    }

    public ResetPasswordViewModel(ResetPasswordView view) {
        super(view);
    }

    public void reset(String uname,String password,String sessionid) {

        // The repository receives sessionid and password only.
        AccessRepository.provide().resetPassword(sessionid, password, new Contract.OnCommonCallback(){

            @Override
            public void onRequestSuccess(BaseDataV2 base) {
                if (isActive()) {
                    view.get().onReset(base,null);
                }
            }

            @Override
            public void onDataNotAvailable(int code, String error) {
                if (isActive()) {
                    // Example: code 1001 with error "x" becomes "错误码：1001  x", with two spaces
                    // before the message.
                    view.get().onReset(null,"错误码："+code+"  "+error);
                }
            }
        });
    }

    @Override
    protected boolean isActive() {
        return view.get() != null;
    }
}
