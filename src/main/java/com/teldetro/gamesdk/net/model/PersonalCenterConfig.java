/*
 * Models the user centre config as one activity entry, hdConfig, plus a list of menu entries, both
 * of the same UiConfig shape. The list has a setter so callers can replace it, and each entry's
 * activity flag can be set after parsing.
 */
package com.teldetro.gamesdk.net.model;

import java.util.List;

/**
 * The navigation_config answer: the user centre's menu entries and the activity entry.
 */
public class PersonalCenterConfig extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private UiConfig hdConfig;
        private List<UiConfig> uiConfigList;

        public UiConfig getHdConfig() {
            return hdConfig;
        }

        public List<UiConfig> getUiConfigList() {
            return uiConfigList;
        }

        public void setUiConfigList(List<UiConfig> uiConfigList) {
            this.uiConfigList = uiConfigList;
        }

        public static class UiConfig {
            private String label;
            private String icon;
            private String url;
            /**
             * Int flag paired with thirdTips, which holds the text for such entries.
             */
            private int isThird;
            private String thirdTips;
            /**
             * Boolean that setActivity can change after parsing; false unless the answer or a
             * caller sets it.
             */
            private boolean activity;

            public String getLabel() {
                return label;
            }

            public String getIcon() {
                return icon;
            }

            public String getUrl() {
                return url;
            }

            public int getIsThird() {
                return isThird;
            }

            public String getThirdTips() {
                return thirdTips;
            }

            public boolean isActivity() {
                return activity;
            }

            public void setActivity(boolean activity) {
                this.activity = activity;
            }
        }
    }
}
