package com.teldetro.gamesdk.event;

/**
 * The number of red packets to show on the floating ball's badge.
 */
public class RedPacketNumEvent {
    private int num;

    public RedPacketNumEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
