/*
 * Same pattern as the dialog controller, for plain fragments: the view model comes from provide()
 * in onCreate, plus a destroyed flag and loading-indicator toggling.
 */
package com.teldetro.gamesdk.base;

import android.app.Fragment;
import android.os.Bundle;

import com.teldetro.gamesdk.widget.LoadingDialog;

/**
 * A page with a view model, which provide() builds when the fragment is created.
 */
public abstract class AbsFragmentController<VM extends AbsViewModel> extends Fragment {

    protected VM viewModel;

    private boolean mDestroyed;

    protected abstract VM provide();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewModel is null until onCreate runs, so subclasses must not use it in a constructor or
        // field initializer.
        viewModel = provide();
    }

    @Override
    public void onDestroy() {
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
