/*
 * A view model for the account step of password reset. It checks whether an account has a phone
 * bound and passes the outcome to a ResetPasswordAccountVerifyView. checkAccount shows a loading
 * dialog, then asks AccessRepository. Both callbacks close the dialog first, then report to the
 * view only if it is still present.
 */
package com.teldetro.gamesdk.internal.user.model.password;

import android.app.Activity;

import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.data.source.access.AccessRepository;
import com.teldetro.gamesdk.data.source.access.Contract;
import com.teldetro.gamesdk.internal.user.view.password.ResetPasswordAccountVerifyView;
import com.teldetro.gamesdk.net.model.CheckAccountHasPhoneBean;
import com.teldetro.gamesdk.widget.LoadingDialog;

public class ResetPasswordAccountVerifyViewModel extends AbsViewModel<ResetPasswordAccountVerifyView> {
    public ResetPasswordAccountVerifyViewModel(ResetPasswordAccountVerifyView view) {
        super(view);
    }

    public void checkAccount(Activity activity, final String account) {
        // The dialog opens before the request starts. Each callback closes it before any other
        // work.
        LoadingDialog.showDialogForLoading(activity);
        AccessRepository.provide().checkAccountHasPhone(
                account
                , new Contract.OnCheckAccountHasPhone() {
                    @Override
                    public void onCheckResult(CheckAccountHasPhoneBean checkAccountHasPhoneBean) {
                        // The dialog closes even when the view is gone, so it cannot stay on
                        // screen with no owner.
                        LoadingDialog.cancelDialogForLoading();
                        if(isActive()){
                            view.get().checkAccountSuccess(checkAccountHasPhoneBean);
                        }
                    }

                    @Override
                    public void onDataNotAvailable(int code, String error) {
                        LoadingDialog.cancelDialogForLoading();
                        if (isActive()) {
                            view.get().requestFail(code, error);
                        }
                    }
                });
    }

    @Override
    protected boolean isActive() {
        // The callbacks check this before each view.get() call, so results that arrive after the
        // view is gone are dropped.
        return view.get() != null;
    }
}
