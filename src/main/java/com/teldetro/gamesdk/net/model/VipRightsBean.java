/*
 * Here data is a JSON array rather than an object, so getData returns the list itself, one entry
 * per right.
 */
package com.teldetro.gamesdk.net.model;

import java.util.List;

/**
 * The vip_desc answer: one entry per VIP right.
 */
public class VipRightsBean extends BaseDataV2 {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String title;
        /**
         * Status is kept as a string, not as a number or boolean.
         */
        private String status;
        private String text;
        private String icon;

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

        public String getText() {
            return text;
        }

        public String getIcon() {
            return icon;
        }
    }
}
