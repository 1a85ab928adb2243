package com.teldetro.gamesdk.callback;

/**
 * Tells the game that the player passed real-name verification.
 */
public interface AuthenticationCallBack {
    void realNameAuthenticatSucc(int code, String msg);
}
