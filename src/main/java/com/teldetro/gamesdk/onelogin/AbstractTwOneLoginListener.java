package com.teldetro.gamesdk.onelogin;

/**
 * Events of the one-key phone login. Every method does nothing unless overridden.
 */
public abstract class AbstractTwOneLoginListener {

    public void onPreGetTokenSuccess(String result, boolean needGoAuth) {
    }

    public void onPreGetTokenFail(int code, String message) {
    }

    public void onRequestTokenSuccess(String processId, String token, String authcode) {
    }

    public void onRequestTokenFail(int code, String message) {
    }

    public void onAuthActivityCreate() {
    }

    /**
     * 1 account login, 2 register, 3 switch number, 4 back image, 5 back button.
     */
    public void onOperationEvent(int event) {
    }
}
