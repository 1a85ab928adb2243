package com.teldetro.gamesdk.event;

/**
 * Posted after a real-name verification; true when it succeeded.
 */
public class AntiOauthEvent {
    private boolean success;

    public AntiOauthEvent(boolean success) {
        this.success = success;
    }
}
