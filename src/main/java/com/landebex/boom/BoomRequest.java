package com.landebex.boom;

import org.json.JSONObject;

/**
 * Sends one Boom event to host + action.
 */
public interface BoomRequest {

    void onRequest(String host, String action, JSONObject param, BoomRequestCallBack callBack);

    interface BoomRequestCallBack {
        void onResponse(JSONObject response);

        void onError(int code, String msg);
    }
}
