/*
 * Submits an account deletion with the user's real name and ID card, showing the fragment's
 * loading indicator while the request runs. Both outcomes hide the indicator before reporting to
 * the fragment, but only if it is still active.
 */
package com.teldetro.gamesdk.internal.usercenter.model;

import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.data.source.access.AccessRepository;
import com.teldetro.gamesdk.data.source.access.Contract;
import com.teldetro.gamesdk.internal.usercenter.fragment.DeleteAccountRealNameFragment;
import com.teldetro.gamesdk.net.model.BaseDataV2;

public class DeleteAccountRealNameViewModel extends AbsViewModel<DeleteAccountRealNameFragment> {

    public DeleteAccountRealNameViewModel(DeleteAccountRealNameFragment view) {
        super(view);
    }

    /**
     * 提交注销申请（带实名信息）
     */
    public void deleteAccount(String uid, String sessionId, String idCard, String realName) {
        // view.get() is used without a check here, so this must be called while the fragment is
        // alive.
        view.get().setLoadingIndicator(true);
        AccessRepository.provide().deleteAccount(uid, sessionId, idCard, realName, new Contract.OnCommonCallback() {
            @Override
            public void onRequestSuccess(BaseDataV2 data) {
                // If the fragment is gone or destroyed, the result is dropped and nothing touches
                // its views.
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().deleteAccountSuccess(data);
                }
            }

            @Override
            public void onDataNotAvailable(int code, String msg) {
                if (isActive()) {
                    view.get().setLoadingIndicator(false);
                    view.get().requestFail(code, msg);
                }
            }
        });
    }

    @Override
    protected boolean isActive() {
        // Also false once the fragment reports isDestroyed, not only when the reference is
        // cleared.
        return view.get() != null && !view.get().isDestroyed();
    }
}
