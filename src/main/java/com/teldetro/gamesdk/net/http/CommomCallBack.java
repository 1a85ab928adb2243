package com.teldetro.gamesdk.net.http;

/**
 * Answer of one request built by {@link NofHttpUtils}. Both methods run on the main thread.
 */
public abstract class CommomCallBack {

    /**
     * @param json    the answer body, already decrypted
     * @param url     the url the request went to
     * @param request the request, with its form text and parameters
     */
    public abstract void onSucceed(String json, String url, NofHttpRequest request);

    /**
     * @param ret HTTP status, or 0 when no answer arrived
     */
    public abstract void onFailure(int ret, String msg);
}
