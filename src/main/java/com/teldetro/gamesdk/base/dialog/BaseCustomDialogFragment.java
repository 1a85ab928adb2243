package com.teldetro.gamesdk.base.dialog;

/**
 * A BaseDialogFragment that can also be closed after the activity has saved its state.
 */
public abstract class BaseCustomDialogFragment extends BaseDialogFragment {

    /**
     * @param allowStateLoss true closes even after the activity's state was saved
     */
    public void dismiss(boolean allowStateLoss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
