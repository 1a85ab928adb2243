/*
 * Base dialog that builds its view model in onCreate, records whether it has been destroyed, and
 * switches the shared loading indicator on and off.
 */
package com.teldetro.gamesdk.base;

import android.os.Bundle;

import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.widget.LoadingDialog;

/**
 * A dialog screen with a view model, which provide() builds when the dialog is created.
 */
public abstract class AbsDialogFragmentViewController<VM extends AbsViewModel> extends BaseDialogFragment {

    protected VM viewModel;

    private boolean mDestroyed;

    protected abstract VM provide();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = provide();
    }

    @Override
    public void onDestroy() {
        // Set before super, so isDestroyed() already reports true to anything super.onDestroy
        // triggers. Late callbacks can check it before touching the view.
        mDestroyed = true;
        super.onDestroy();
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public void setLoadingIndicator(boolean active) {
        if (active) {
            LoadingDialog.showDialogForLoading(getActivity());
        } else {
            LoadingDialog.cancelDialogForLoading();
        }
    }
}
