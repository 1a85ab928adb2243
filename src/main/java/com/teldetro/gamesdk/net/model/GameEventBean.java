/*
 * Holds an event answer as nested levels (data, then eventInfo, then an address string). An absent
 * level stays null, so callers must check each getter in turn.
 */
package com.teldetro.gamesdk.net.model;

public class GameEventBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private EventInfo eventInfo;

        public EventInfo getEventInfo() {
            return eventInfo;
        }
    }

    public static class EventInfo {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
