package com.teldetro.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.teldetro.gamesdk.internal.user.view.login.AccountLoginView;
import com.teldetro.gamesdk.net.model.LoginInfo;

import java.util.List;

/**
 * Account page of the older login dialog; it hosts the current account login view.
 */
public class NofLoginByAccountView extends FrameLayout {

    public NofLoginByAccountView(Context context, List<LoginInfo> loginInfoList) {
        super(context);
        addView(new AccountLoginView((Activity) context, loginInfoList));
    }
}
