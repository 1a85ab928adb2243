package com.teldetro.gamesdk.internal.usercenter.model;

import com.teldetro.gamesdk.base.AbsViewModel;
import com.teldetro.gamesdk.internal.usercenter.fragment.DeleteAccountFragment;

/**
 * The confirm screen only shows cached texts and makes no request.
 */
public class DeleteAccountModelView extends AbsViewModel<DeleteAccountFragment> {

    public DeleteAccountModelView(DeleteAccountFragment view) {
        super(view);
    }

    @Override
    protected boolean isActive() {
        return view.get() != null && !view.get().isDestroyed();
    }
}
