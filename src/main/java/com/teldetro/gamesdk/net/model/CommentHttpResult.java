/*
 * Reads a top-level sessionid key beside the legacy ret/msg/error envelope.
 */
package com.teldetro.gamesdk.net.model;

/**
 * The legacy get_login_phone_code answer.
 */
public class CommentHttpResult extends BaseData {
    private String sessionid;

    public String getSessionid() {
        return sessionid;
    }
}
