package com.teldetro.gamesdk.event;

/**
 * Posted by the login screens to switch views or close the login dialog. code 1 closes it; the
 * others name the view to open, with msg as its input.
 */
public class LoginEvent {
    private String msg;
    private int code;

    public LoginEvent(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
