/*
 * Runs the three network steps of binding a phone number (send a code, check it, bind) and
 * forwards each result to a BindPhoneView. Each step is a separate call, and the order between
 * them is up to the caller. Every callback first checks isActive, so a view whose reference is
 * cleared gets no call.
 */
package com.teldetro.gamesdk.internal.usercenter.model;

import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.data.source.access.AccessRepository;
import com.teldetro.gamesdk.data.source.business.Contract;
import com.teldetro.gamesdk.internal.usercenter.view.BindPhoneView;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.source.business.BusinessRepository;

import java.util.HashMap;

public class BindPhoneViewModel extends AbsViewModel<BindPhoneView> {

    public BindPhoneViewModel(BindPhoneView view) {
        super(view);
    }

    /**
     * 发送验证码到要绑定的手机
     */
    public void sendSMS(String username, String phone, String type) {
        // The phone goes in a one-entry map under "phone". Success goes to OnSendCodeSuccess, and
        // any failure goes to the shared OnFail.
        BusinessRepository.provide().sendVerifyCode(username, type, phoneParams(phone), new Contract.GetDataCommonCallBack() {
            @Override
            public void onSuccess(BaseDataV2 data) {
                if (isActive()) {
                    view.get().OnSendCodeSuccess(data);
                }
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                if (isActive()) {
                    view.get().OnFail(code, msg);
                }
            }
        });
    }

    /**
     * 校验验证码
     */
    public void verifyCode(String code, String type, String phone) {
        // Uses the same phone map as sendSMS, and success passes the response to
        // OnVerifyCodeSuccess.
        BusinessRepository.provide().checkVerifyCode(code, type, phoneParams(phone), new Contract.GetDataCommonCallBack() {
            @Override
            public void onSuccess(BaseDataV2 data) {
                if (isActive()) {
                    view.get().OnVerifyCodeSuccess(data);
                }
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                if (isActive()) {
                    view.get().OnFail(code, msg);
                }
            }
        });
    }

    /**
     * 绑定手机
     */
    public void bindPhone(String username, String phone) {
        // Goes through AccessRepository and its own callback interface, unlike the two code steps,
        // which use BusinessRepository.
        AccessRepository.provide().bingPhone(username, phone, new com.teldetro.gamesdk.data.source.access.Contract.OnBindPhoneCallback() {
            @Override
            public void onBindPhoneSuccess(BaseDataV2 data) {
                if (isActive()) {
                    view.get().OnBindPhoneSuccess(data);
                }
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                if (isActive()) {
                    view.get().OnFail(code, msg);
                }
            }
        });
    }

    /**
     * A new map per request, so no two requests share parameters.
     */
    private HashMap<String, String> phoneParams(String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        return params;
    }

    @Override
    protected boolean isActive() {
        return view.get() != null;
    }
}
