package com.teldetro.gamesdk.net.model;

/**
 * A channel's extra message handed to the game.
 */
public class ExtensionBean {
    private String channelId;
    private String message;

    public ExtensionBean(String channelId, String message) {
        this.channelId = channelId;
        this.message = message;
    }
}
