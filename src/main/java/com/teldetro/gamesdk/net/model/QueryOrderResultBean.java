package com.teldetro.gamesdk.net.model;

/**
 * The order query answer: data.success tells whether the order is paid.
 */
public class QueryOrderResultBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean success;

        public boolean isSuccess() {
            return success;
        }
    }
}
