/*
 * Submits a real-name and ID-card pair through the access repository and reports the outcome to
 * the authentication dialog, showing its loading indicator for the length of the request. Results
 * are delivered only while isActive holds, so a dialog destroyed mid-request is left untouched.
 */
package com.teldetro.gamesdk.internal.user.model;

import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.data.source.access.AccessRepository;
import com.teldetro.gamesdk.data.source.access.Contract;
import com.teldetro.gamesdk.internal.user.AuthenticationDialog;
import com.teldetro.gamesdk.net.model.FcmBean;

public class AuthenticationViewModel extends AbsViewModel<AuthenticationDialog> {

    public AuthenticationViewModel(AuthenticationDialog authenticationDialog) {
        super(authenticationDialog);
    }

    public void confirmInfo(String realName,String idCard){

        // The indicator is turned on before the request, and each callback turns it off again if
        // the dialog is still active.
        view.get().setLoadingIndicator(true);

        // The repository takes the ID card first and the name second, which is the reverse of this
        // method's parameter order.
        AccessRepository.provide().accountFcm(idCard, realName, new Contract.OnFcmCallback() {
            @Override
            public void onFcmSuccess(FcmBean infos) {
                if(isActive()){
                    view.get().setLoadingIndicator(false);
                    // On success onConfirmed gets the bean and an empty message; on failure it
                    // gets null and the server message, so the dialog can tell the two apart by
                    // the bean.
                    view.get().onConfirmed(infos,"");
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String message) {
                if(isActive()){
                    view.get().setLoadingIndicator(false);
                    view.get().onConfirmed(null,message);
                }
            }
        });
    }


    @Override
    protected boolean isActive() {
        return view!=null && view.get()!=null && !view.get().isDestroyed();
    }
}
