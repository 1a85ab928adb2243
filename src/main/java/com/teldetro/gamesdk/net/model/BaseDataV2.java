package com.teldetro.gamesdk.net.model;

/**
 * v2022 answer envelope: {"errorCode":0,"errorMessage":"…","sessionId":"…","data":{…}}.
 * errorCode 0 is success. Each subclass declares its own data field.
 */
public class BaseDataV2 {
    private int errorCode;
    private String errorMessage;
    private String sessionId;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getSessionId() {
        return sessionId;
    }
}
