/*
 * Sends a list string to the repository for filtering and passes the resulting user list to the
 * login dialog. While the dialog is active, each outcome ends in exactly one filterAccountSuccess
 * call: the list when the error code is 0 and both data and list are present, and null otherwise,
 * including on transport failure.
 */
package com.teldetro.gamesdk.internal.user.model.login;

import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.data.source.access.AccessRepository;
import com.teldetro.gamesdk.data.source.access.Contract;
import com.teldetro.gamesdk.internal.user.LoginDialog;
import com.teldetro.gamesdk.net.model.AccountFilterBean;

public class LoginDialogViewModel extends AbsViewModel<LoginDialog> {

    public LoginDialogViewModel(LoginDialog loginDialog) {
        super(loginDialog);
    }

    public void filterAccountList(String list){

        AccessRepository.provide().filterAccountList(list, new Contract.OnAccountFilterCallback() {

            @Override
            public void onFilterSuccess(AccountFilterBean infos) {

                if(isActive()){

                    if(infos.getErrorCode() == 0){
                        // Both levels are checked because a zero error code can still arrive
                        // without data or without a list. Either one missing yields null, the same
                        // as a failure.
                        if(infos.getData()!=null && infos.getData().getUserList()!=null){
                            view.get().filterAccountSuccess(infos.getData().getUserList());
                        }else{
                            view.get().filterAccountSuccess(null);
                        }

                    }else{
                        view.get().filterAccountSuccess(null);
                    }
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String message) {

                if(isActive()){
                    // The dialog gets only null here, so ret and message are not passed on.
                    view.get().filterAccountSuccess(null);
                }
            }
        });
    }


    @Override
    protected boolean isActive() {
        return view!=null && view.get()!=null && !view.get().isDestroyed();
    }
}
