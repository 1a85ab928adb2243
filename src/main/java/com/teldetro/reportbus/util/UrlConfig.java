/*
 * Holds the event and heartbeat addresses, fixed once built. The private constructor makes
 * createUriConfig the only way to build one, and neither address is checked.
 */
package com.teldetro.reportbus.util;

/**
 * Where the bus posts its events and its heartbeat.
 */
public class UrlConfig {
    private final String mEventUrl;
    private final String mHeartUrl;

    private UrlConfig(String eventUrl, String heartUrl) {
        mEventUrl = eventUrl;
        mHeartUrl = heartUrl;
    }

    public static UrlConfig createUriConfig(String eventUrl, String heartUrl) {
        return new UrlConfig(eventUrl, heartUrl);
    }

    public String getEventUrl() {
        return mEventUrl;
    }

    public String getHeartUrl() {
        return mHeartUrl;
    }
}
