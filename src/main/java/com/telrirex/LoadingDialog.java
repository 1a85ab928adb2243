package com.telrirex;

import android.app.Dialog;
import android.content.Context;

/**
 * The game's own loading dialog (MainActivity keeps a slot for it; the SDK has its own).
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
