/*
 * Binds the phone-login view to the shared base class. It adds no requests, and its isActive only
 * checks that the view is still reachable.
 */
package com.teldetro.gamesdk.internal.user.model.login;

import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.internal.user.view.login.PhoneLoginView;

public class PhoneLoginViewModel extends AbsViewModel<PhoneLoginView> {

    public PhoneLoginViewModel(PhoneLoginView phoneLoginView) {
        super(phoneLoginView);
    }

    @Override
    protected boolean isActive() {
        return view.get()!=null;
    }
}
