/*
 * Loads the VIP rights for a VipMemberFragment through BusinessRepository and passes either the
 * result or the failure back to that fragment. loadVipRights turns the fragment's loading
 * indicator on before the request. Each callback turns it off again, but only while isActive still
 * holds.
 */
package com.teldetro.gamesdk.internal.usercenter.model;

import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.data.source.business.Contract;
import com.teldetro.gamesdk.internal.usercenter.fragment.VipMemberFragment;
import com.teldetro.gamesdk.net.model.VipRightsBean;
import com.teldetro.gamesdk.source.business.BusinessRepository;

public class VipMemberViewModel extends AbsViewModel<VipMemberFragment> {
    public VipMemberViewModel(VipMemberFragment view) {
        super(view);
    }

    /**
     * 加载vip特权
     */
    public void loadVipRights() {
        view.get().setLoadingIndicator(true);

        BusinessRepository.provide().loadVipRights(new Contract.GetVipRightsCallBack() {
            @Override
            public void onVipRights(VipRightsBean vipRights) {
                // The reply arrives later; if the fragment was released or destroyed in the
                // meantime, the result is dropped instead of touching a dead view.
                if (!isActive()) {
                    return;
                }
                view.get().setLoadingIndicator(false);
                view.get().loadVipRightsSuccess(vipRights);
            }

            @Override
            public void onDataNotAvailable(int ret, String msg) {
                if (!isActive()) {
                    return;
                }
                view.get().setLoadingIndicator(false);
                view.get().requestFail(ret, msg);
            }
        });
    }

    @Override
    protected boolean isActive() {
        // A null fragment and a destroyed fragment both mean there is no UI left to update.
        return view.get() != null && !view.get().isDestroyed();
    }
}
