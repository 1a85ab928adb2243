package com.teldetro.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.teldetro.gamesdk.internal.user.view.login.RegisterView;

/**
 * Quick-register page of the channel login dialog; it hosts the current register view.
 */
public class NofRegisterQuickView_qudao extends FrameLayout {

    public NofRegisterQuickView_qudao(Context context) {
        super(context);
        addView(new RegisterView((Activity) context));
    }
}
