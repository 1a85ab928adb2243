/*
 * Keeps the bus settings, user identity and timing state in static fields, so init must run first:
 * until then, send drops every event. Every plain, interval, purchase and session event goes
 * through send to the event url. Each post carries the game parameters, oaid, user id and name,
 * and the JSON data. The heartbeat runnable re-posts itself on the main handler and goes to the
 * heart url instead. onLine and offLine bracket a session: onLine records its start and starts the
 * heartbeat, while offLine stops it, reports the session length and clears the user.
 */
package com.teldetro.reportbus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.teldetro.gamesdk.net.http.CommomCallBack;
import com.teldetro.gamesdk.net.http.NofHttpRequest;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.http.PostFormV2Builder;
import com.teldetro.reportbus.async.observer.IReportObserver;
import com.teldetro.reportbus.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Report bus: posts events to the event url and, while a user is online, a heartbeat to the heart
 * url every session time. Posts go through the SDK's request layer in the background; answers
 * reach the observers on the main thread and a failure is only logged.
 */
public final class ReportBus {
    /**
     * A main-looper handler, so heartbeats are scheduled and run on the main thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final List<IReportObserver> sObservers = new ArrayList<IReportObserver>();

    private static BusDriver sDriver;
    private static IGameParam sGameParam;
    private static String sOaid = "";
    private static String sUserId = "";
    private static String sUserName = "";
    private static boolean sSkipSession;
    /**
     * Heartbeat period: 60 000 ms unless setSessionTime changes it.
     */
    private static long sSessionTime = 60 * 1000;
    /**
     * Start of the current online period, or 0 while offline. onLine sets it only when it is 0, so
     * a repeated onLine keeps the original start.
     */
    private static long sOnlineSince;
    /**
     * Time of the last onIntervalBus call, or 0 before the first.
     */
    private static long sLastInterval;

    /**
     * Each run posts online_time in whole seconds since onLine (125 400 ms online gives 125), then
     * schedules itself again. The chain continues until offLine or another onLine removes it.
     */
    private static final Runnable sHeart = new Runnable() {
        @Override
        public void run() {
            JSONObject data = new JSONObject();
            try {
                data.put("online_time", (System.currentTimeMillis() - sOnlineSince) / 1000);
            } catch (Exception e) {
                Logger.i(e.getMessage());
            }
            send(true, "heart", data);
            // Scheduled after send returns, so the next heartbeat uses whatever period is current
            // at this moment.
            sHandler.postDelayed(this, sSessionTime);
        }
    };

    private ReportBus() {
    }

    public interface InitCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    public static void init(Context context, BusDriver driver, InitCallback callback) {
        // callback must be non-null, because it is called on both paths.
        if (context == null || driver == null || driver.mUrlConfig == null) {
            callback.onFailure("context, driver and url config are required");
            return;
        }
        // The application context is stored so DeviceParam can read package info later without
        // holding an Activity.
        Inspector.getInspector().setApplication(context.getApplicationContext());
        Logger.setDebug(driver.mDebug);
        // The driver's skip-session value is only an initial one; skipSession can change it later.
        sSkipSession = driver.mSkipSession;
        // Set last: once sDriver is non-null, send starts posting.
        sDriver = driver;
        callback.onSuccess();
    }

    public static void setGameParam(IGameParam gameParam) {
        sGameParam = gameParam;
    }

    public static void setOaid(String oaid) {
        sOaid = oaid == null ? "" : oaid;
    }

    /**
     * true: no session (time online) event is sent when the user goes offline.
     */
    public static void skipSession(boolean skip) {
        sSkipSession = skip;
    }

    /**
     * Interval between two heartbeats, in milliseconds.
     */
    public static void setSessionTime(long sessionTime) {
        // Zero or negative values are ignored, keeping the previous period.
        if (sessionTime > 0) {
            sSessionTime = sessionTime;
        }
    }

    public static void addBusObserver(IReportObserver observer) {
        // Duplicates are ignored, so each observer is called once per answer.
        if (!sObservers.contains(observer)) {
            sObservers.add(observer);
        }
    }

    public static void onBus(String eventId) {
        onBus(eventId, null);
    }

    public static void onBus(String eventId, JSONObject data) {
        send(false, eventId, data);
    }

    /**
     * An event that also carries the time since the previous interval event ("interval", ms; 0
     * for the first).
     */
    public static void onIntervalBus(String eventId, JSONObject data) {
        long now = System.currentTimeMillis();
        // The caller's data is copied through its text, so the caller's object never gains an
        // interval key.
        JSONObject copy = new JSONObject();
        try {
            if (data != null) {
                copy = new JSONObject(data.toString());
            }
            // The first call reports 0; after that, calls at 10 000 and 13 500 ms report 3 500.
            copy.put("interval", sLastInterval == 0 ? 0 : now - sLastInterval);
        } catch (Exception e) {
            Logger.i(e.getMessage());
        }
        // Updated even when building the copy failed, so the next gap is measured from this call.
        sLastInterval = now;
        send(false, eventId, copy);
    }

    public static void onPurchase(String purchaseId, JSONObject data) {
        JSONObject copy = new JSONObject();
        try {
            if (data != null) {
                copy = new JSONObject(data.toString());
            }
            // purchase_id overwrites any key of the same name in the caller's data.
            copy.put("purchase_id", purchaseId);
        } catch (Exception e) {
            Logger.i(e.getMessage());
        }
        send(false, "purchase", copy);
    }

    public static void setUserUniqueId(String id, String name) {
        // Null is stored as "", so send never adds null params.
        sUserId = id == null ? "" : id;
        sUserName = name == null ? "" : name;
    }

    /**
     * Starts (or restarts) the heartbeat; the first one is sent at once.
     */
    public static void onLine() {
        // Removed first, so a repeated onLine never leaves two heartbeat chains running.
        sHandler.removeCallbacks(sHeart);
        if (sOnlineSince == 0) {
            sOnlineSince = System.currentTimeMillis();
        }
        // Posted rather than run directly, so the first heartbeat goes out on the main thread
        // right after already queued work.
        sHandler.post(sHeart);
    }

    public static void offLine() {
        sHandler.removeCallbacks(sHeart);
        // No session event is sent when the user was never online or sessions are skipped.
        // Otherwise, online from 0 to 300 000 ms gives session_time 300000, in milliseconds,
        // unlike the heartbeat's seconds.
        if (sOnlineSince != 0 && !sSkipSession) {
            JSONObject data = new JSONObject();
            try {
                data.put("session_time", System.currentTimeMillis() - sOnlineSince);
            } catch (Exception e) {
                Logger.i(e.getMessage());
            }
            send(false, "session", data);
        }
        // Identity is cleared after the session event is built, so that event still carries the
        // user.
        sOnlineSince = 0;
        sUserId = "";
        sUserName = "";
    }

    private static void send(final boolean heart, String eventId, JSONObject data) {
        // Before init, each event is dropped with a log line, not queued.
        if (sDriver == null) {
            Logger.i("bus not started, dropped " + eventId);
            return;
        }
        try {
            PostFormV2Builder builder = NofHttpUtils.getInstance().postV2()
                    .url(heart ? sDriver.mUrlConfig.getHeartUrl() : sDriver.mUrlConfig.getEventUrl())
                    .setEncrypt(true);
            // Re-read on every post, so a change made through setGameParam applies to the next
            // event.
            if (sGameParam != null) {
                for (Map.Entry<String, String> entry : sGameParam.getGameParams().entrySet()) {
                    builder.addParams(entry.getKey(), entry.getValue());
                }
            }
            // The bus's own fields come after the game parameters; data is sent as JSON text, or
            // "" when null.
            builder.addParams("event_id", eventId)
                    .addParams("oaid", sOaid)
                    .addParams("uid", sUserId)
                    .addParams("uname", sUserName)
                    .addParams("data", data == null ? "" : data.toString())
                    .build()
                    .execute(new CommomCallBack() {
                        @Override
                        public void onSucceed(String json, String url, NofHttpRequest request) {
                            // Iterates a copy, so an observer added during delivery cannot break
                            // the loop. Heart answers go to onHeartArrived, all others to
                            // onDataArrived.
                            for (IReportObserver observer : new ArrayList<IReportObserver>(sObservers)) {
                                if (heart) {
                                    observer.onHeartArrived(json);
                                } else {
                                    observer.onDataArrived(json);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int ret, String msg) {
                            // The event is not retried; the failure is only logged.
                            Logger.i("post failed: " + ret + ", " + msg);
                        }
                    });
        } catch (Exception e) {
            // Catches errors while building the request, such as a throwing getGameParams, so a
            // reporting failure never reaches the caller.
            Logger.i("post failed: " + e.getMessage());
        }
    }
}
