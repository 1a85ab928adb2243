package com.teldetro.gamesdk.net.model;

/**
 * Legacy answer envelope: {"ret":1,"msg":"…","error":0}. ret 1 is success; error -7 means the
 * session was lost.
 */
public class BaseData {
    private int ret;
    private String msg;
    private int error;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public int getError() {
        return error;
    }
}
