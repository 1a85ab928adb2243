package com.teldetro.gamesdk.net.model;

/**
 * Posted on the event bus when the heartbeat asks for the anti-addiction or real-name dialog.
 */
public class AuthenticationEvent {
    private AntiOauthContent antiOauthContent;
    private String msg;

    public AuthenticationEvent(AntiOauthContent antiOauthContent) {
        this.antiOauthContent = antiOauthContent;
    }

    public AntiOauthContent getAntiOauthContent() {
        return antiOauthContent;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
