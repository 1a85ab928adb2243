package com.teldetro.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.teldetro.gamesdk.dialog.NofLoginDialog_tencent;
import com.teldetro.gamesdk.internal.user.view.login.RegisterView;

/**
 * Quick-register page of the tencent login dialog; it hosts the current register view.
 */
public class NofRegisterQuickView_tencent extends FrameLayout {

    public NofRegisterQuickView_tencent(Context context, NofLoginDialog_tencent loginDialog) {
        super(context);
        addView(new RegisterView((Activity) context));
    }
}
