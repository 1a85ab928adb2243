/*
 * Gson fills Data by field name, so the JSON keys must read playero, dataTips, msge, clLabel,
 * button and bindPhone exactly as the fields do.
 */
package com.teldetro.gamesdk.net.model;

import java.io.Serializable;

/**
 * The pop_bind_phone answer: playero "dialog" asks to show the bind-phone prompt with dataTips.
 */
public class CheckBindPhoneBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String playero;
        private DataTips dataTips;

        public String getPlayero() {
            return playero;
        }

        public DataTips getDataTips() {
            return dataTips;
        }

        /**
         * DataTips and Button implement Serializable, so a DataTips can be written whole into a
         * Bundle or Intent extra; any field type added to either must be Serializable too.
         */
        public static class DataTips implements Serializable {
            private String msge;
            private int clLabel;
            private Button button;

            public String getMsge() {
                return msge;
            }

            public int getClLabel() {
                return clLabel;
            }

            public Button getButton() {
                return button;
            }

            public static class Button implements Serializable {
                private String bindPhone;

                public String getBindPhone() {
                    return bindPhone;
                }
            }
        }
    }
}
