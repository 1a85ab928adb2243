/*
 * Models the update answer: a tip text, a download path, the SDK version name, and the update and
 * download types.
 */
package com.teldetro.gamesdk.net.model;

/**
 * The force_update answer.
 */
public class VersionUpdateBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String updateTip;
        private String downloadPath;
        private String sdkVersionName;
        /**
         * Both type fields are strings, not ints, so compare them as text.
         */
        private String updateType;
        private String downloadType;

        public String getUpdateTip() {
            return updateTip;
        }

        public String getDownloadPath() {
            return downloadPath;
        }

        public String getSdkVersionName() {
            return sdkVersionName;
        }

        public String getUpdateType() {
            return updateType;
        }

        public String getDownloadType() {
            return downloadType;
        }
    }
}
