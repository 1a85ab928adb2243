package com.teldetro.gamesdk.event;

/**
 * Posted when the floating ball is tapped and the red-packet feature handles the tap.
 */
public class FloatViewClickEvent {
    private int code;

    public void setCode(int code) {
        this.code = code;
    }
}
