/*
 * Sends a verification code and checks it for the phone already bound to the account. Each result
 * goes to a VerifyPhoneView, provided its reference is still set, and both failures share
 * requestFail.
 */
package com.teldetro.gamesdk.internal.usercenter.model;

import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.data.source.business.Contract;
import com.teldetro.gamesdk.internal.usercenter.view.VerifyPhoneView;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.source.business.BusinessRepository;

/**
 * The code goes to the phone already bound to the account, so only the user name is sent.
 */
public class VerifyPhoneViewModel extends AbsViewModel<VerifyPhoneView> {

    public VerifyPhoneViewModel(VerifyPhoneView view) {
        super(view);
    }

    public void sendSMS(String username, String type) {
        // Passes null extra parameters, unlike BindPhoneViewModel, which sends the phone in a map.
        BusinessRepository.provide().sendVerifyCode(username, type, null, new Contract.GetDataCommonCallBack() {
            @Override
            public void onSuccess(BaseDataV2 data) {
                if (isActive()) {
                    view.get().sendCodeSuccess(data);
                }
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                if (isActive()) {
                    view.get().requestFail(code, msg);
                }
            }
        });
    }

    public void verifyCode(String code, String type) {
        // verifyCodeSuccess takes no argument, so the response body is not passed on.
        BusinessRepository.provide().checkVerifyCode(code, type, null, new Contract.GetDataCommonCallBack() {
            @Override
            public void onSuccess(BaseDataV2 data) {
                if (isActive()) {
                    view.get().verifyCodeSuccess();
                }
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                if (isActive()) {
                    view.get().requestFail(code, msg);
                }
            }
        });
    }

    @Override
    protected boolean isActive() {
        return view.get() != null;
    }
}
