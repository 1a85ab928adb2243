/*
 * Loads the personal centre menu config for the home menu dialog and hands it, or the error code
 * and message, to the dialog.
 */
package com.teldetro.gamesdk.internal.usercenter.model;

import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.data.source.business.Contract;
import com.teldetro.gamesdk.internal.usercenter.dialog.NofHomeMenuDialogFragment;
import com.teldetro.gamesdk.net.model.PersonalCenterConfig;
import com.teldetro.gamesdk.source.business.BusinessRepository;

public class HomeMenuDialogViewModel extends AbsViewModel<NofHomeMenuDialogFragment> {

    public HomeMenuDialogViewModel(NofHomeMenuDialogFragment view) {
        super(view);
    }

    /**
     * 加载个人中心菜单配置
     */
    public void loadPersonalCenterConfig() {
        // Results that arrive after the dialog is cleared or destroyed are dropped by isActive.
        BusinessRepository.provide().loadPersonalCenterConfig(new Contract.GetPersonalCenterConfigCallback() {
            @Override
            public void onPersonalCenterConfigSuccess(PersonalCenterConfig data) {
                if (isActive()) {
                    view.get().loadPersonalCenterConfigSuccess(data);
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
        return view.get() != null && !view.get().isDestroyed();
    }
}
