package com.teldetro.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.teldetro.gamesdk.internal.user.view.login.AccountLoginView;

/**
 * Account page of the channel login dialog, which keeps no account list; it hosts the current account login view.
 */
public class NofLoginByAccountView_qudao extends FrameLayout {

    public NofLoginByAccountView_qudao(Context context) {
        super(context);
        addView(new AccountLoginView((Activity) context, null));
    }
}
