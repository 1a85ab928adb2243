package com.teldetro.gamesdk.net.model;

/**
 * The anti-addiction notice's button block (heartbeat data_tips.button, order limit): a
 * non-empty nameFcm asks for real-name verification.
 */
public class AntiOauthContent {
    private String nameFcm;

    public String getNameFcm() {
        return nameFcm;
    }
}
