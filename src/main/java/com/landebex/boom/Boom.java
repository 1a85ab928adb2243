/*
 * Builds one log event as a JSON object and posts it through a lazily created BoomRequest adapter.
 * create() starts an Event with the name and status 1, and the chained setters add fields.
 * endEvent() then stamps the app id, SDK version, trace id and time in seconds, and hands the
 * object and a callback to the adapter. The callback and any thrown exception only write to the
 * log.
 */
package com.landebex.boom;

import com.landebex.boomhttp.DefaultBoomAdapter;
import com.teldetro.gamesdk.NofVersion;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.LogUtil;

import org.json.JSONObject;

/**
 * Event log of the SDK: {@code Boom.create(name).message(..).put(..).status(..).endEvent()} posts
 * one event to the log server in the background; a failure is only logged.
 */
public final class Boom {
    private static final String TAG = "Boom";
    private static final String HOST = "https://sdklog.example/";
    private static final String ACTION = "v2022/boom_log";

    /**
     * Created on first use by request(); the synchronized accessor keeps two threads from each
     * creating an adapter.
     */
    private static BoomRequest sRequest;

    private Boom() {
    }

    public static Event create(String name) {
        return new Event(name);
    }

    /**
     * One-shot shortcut; with status false the sent status is 0, e.g. endEvent("pay", false,
     * "timeout") sends status 0 and that message.
     */
    public static void endEvent(String name, boolean status, String msg) {
        create(name).status(status).message(msg).endEvent();
    }

    private static synchronized BoomRequest request() {
        if (sRequest == null) {
            sRequest = new DefaultBoomAdapter();
        }
        return sRequest;
    }

    public static final class Event {
        private final JSONObject mParams = new JSONObject();

        /**
         * Status starts as 1, so an event ended without a status() call is reported as a success.
         */
        private Event(String name) {
            set("event", name);
            set("status", 1);
        }

        public Event message(String msg) {
            return set("boom_message", msg);
        }

        public Event put(String key, Object value) {
            return set(key, value);
        }

        public Event status(boolean ok) {
            return set("status", ok ? 1 : 0);
        }

        /**
         * A null value is stored as an empty string, since JSONObject.put with null removes the
         * key. A put that throws, such as a NaN double, is logged and the chain goes on.
         */
        private Event set(String key, Object value) {
            try {
                mParams.put(key, value == null ? "" : value);
            } catch (Exception e) {
                LogUtil.e(TAG, "put " + key + ": " + e.getMessage());
            }
            return this;
        }

        public void endEvent() {
            set("appid", NofBaseInfo.gAppId);
            set("sdk_version", NofVersion.getVersionName());
            set("trace_id", NofHttpUtils.getInstance().getTraceId());
            set("time", System.currentTimeMillis() / 1000);
            // Read into a final local so the anonymous callback can name the event in its log
            // lines.
            final String name = mParams.optString("event");
            try {
                request().onRequest(NofHttpUtils.toServer(HOST), ACTION, mParams, new BoomRequest.BoomRequestCallBack() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.d(TAG, name + " sent");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtil.e(TAG, name + " failed: " + code + ", " + msg);
                    }
                });
            } catch (Exception e) {
                LogUtil.e(TAG, name + " failed: " + e.getMessage());
            }
        }
    }
}
