package com.teldetro.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.teldetro.gamesdk.dialog.NofLoginDialog_tencent;
import com.teldetro.gamesdk.internal.user.view.login.AccountLoginView;
import com.teldetro.gamesdk.net.model.LoginInfo;

import java.util.List;

/**
 * Account page of the tencent login dialog; it hosts the current account login view.
 */
public class NofLoginByAccountView_tencent extends FrameLayout {

    public NofLoginByAccountView_tencent(Context context, NofLoginDialog_tencent loginDialog, List<LoginInfo> loginInfoList) {
        super(context);
        addView(new AccountLoginView((Activity) context, loginInfoList));
    }
}
