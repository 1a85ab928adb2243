package com.teldetro.gamesdk.dialog.callback;

/**
 * Choice made on the auto-login bar: let the wait run out and log in with the stored account, or
 * switch to another account.
 */
public interface TwSwiAccountCallBack {

    void timeOutLogin();

    void swiAccount();
}
