/*
 * Gson fills Data and both Items by field name from the answer's data object, and no field carries
 * SerializedName, so each JSON key must match its field name exactly.
 */
package com.teldetro.gamesdk.net.model;

/**
 * The popup_before / popup_after answer: the notice (type 1) or activity (type 2) to show, and the
 * customer-service link.
 */
public class AnnouncementBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String onKf;
        /**
         * bfItem or afItem is null when the answer omits that key, so check it before reading its
         * fields.
         */
        private Item bfItem;
        private Item afItem;

        public String getOnKf() {
            return onKf;
        }

        public Item getBfItem() {
            return bfItem;
        }

        public Item getAfItem() {
            return afItem;
        }

        public static class Item {
            /**
             * A missing show, type or aspectRatio key leaves that field at 0.
             */
            private int show;
            private int type;
            private String url;
            private float aspectRatio;

            public int getShow() {
                return show;
            }

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public float getAspectRatio() {
                return aspectRatio;
            }
        }
    }
}
