/*
 * Mutable holder filled through its setters. userID, token and username match the login_confirm
 * answer data, while sdkUserID, sdkUserName, extension and suc are set separately.
 */
package com.teldetro.gamesdk.net.model;

/**
 * The logged-in user as the game sees it.
 */
public class NofUser {
    /**
     * Int game-facing id, kept apart from the String sdkUserID.
     */
    private int userID;
    private String token;
    private String username;
    private String sdkUserID;
    private String sdkUserName;
    private String extension;
    /**
     * Boolean success flag; false until setSuc is called.
     */
    private boolean suc;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public void setSdkUserName(String sdkUserName) {
        this.sdkUserName = sdkUserName;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }
}
