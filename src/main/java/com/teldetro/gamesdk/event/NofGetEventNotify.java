/*
 * Immutable event carrying one message string fixed at construction.
 */
package com.teldetro.gamesdk.event;

public class NofGetEventNotify {

    private final String mMsg;

    public NofGetEventNotify(String msg) {
        this.mMsg = msg;
    }
    public String getMsg() {
        return mMsg;
    }

}
