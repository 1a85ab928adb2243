/*
 * Models the init answer as one data object with three parts: UI switches, customer-service
 * details and the auth setting. Switches arrive as ints exactly as sent, and callers decide what
 * they mean; nothing here interprets them. No field carries a SerializedName, so each field name
 * must equal its JSON key.
 */
package com.teldetro.gamesdk.net.model;

/**
 * The /v2022/init answer, also cached as JSON under "INITLOGINDATA".
 */
public class InitBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private UiConfig uiConfig;
        private Customer customer;
        private AuthConfig authConfig;

        public UiConfig getUiConfig() {
            return uiConfig;
        }

        public Customer getCustomer() {
            return customer;
        }

        public AuthConfig getAuthConfig() {
            return authConfig;
        }
    }

    public static class UiConfig {
        /**
         * Raw int switch; this model gives its values no meaning, and it is zero when the answer
         * omits it.
         */
        private int check;
        private int passportCheck;
        /**
         * Text paired with passportCheck, kept as the server sends it.
         */
        private String passportCheckStr;
        private int showBuoy;
        private int useMixSdk;
        private String mixSdkUrl;
        private int regHidden;
        private int switchWxLogin;
        private int switchDyLogin;
        /**
         * Nested object that is null when the answer has no onceLoginData, so check it for null
         * before reading onceLoginStatus.
         */
        private OnceLoginData onceLoginData;

        public int getCheck() {
            return check;
        }

        public int getPassportCheck() {
            return passportCheck;
        }

        public String getPassportCheckStr() {
            return passportCheckStr;
        }

        public int getShowBuoy() {
            return showBuoy;
        }

        public int getUseMixSdk() {
            return useMixSdk;
        }

        public String getMixSdkUrl() {
            return mixSdkUrl;
        }

        public int getRegHidden() {
            return regHidden;
        }

        public int getSwitchWxLogin() {
            return switchWxLogin;
        }

        public int getSwitchDyLogin() {
            return switchDyLogin;
        }

        public OnceLoginData getOnceLoginData() {
            return onceLoginData;
        }
    }

    public static class OnceLoginData {
        private int onceLoginStatus;

        public int getOnceLoginStatus() {
            return onceLoginStatus;
        }
    }

    public static class Customer {
        private String onkf;
        private String gzh;
        /**
         * Snake-case names such as gzh_url are kept as they are so that they match their JSON
         * keys.
         */
        private String gzh_url;
        private String follow_tips;

        public String getOnkf() {
            return onkf;
        }

        /**
         * The only setter in this model, so onkf is the one value callers can overwrite after
         * parsing.
         */
        public void setOnkf(String onkf) {
            this.onkf = onkf;
        }

        public String getGzh() {
            return gzh;
        }

        public String getGzh_url() {
            return gzh_url;
        }

        public String getFollow_tips() {
            return follow_tips;
        }
    }

    public static class AuthConfig {
        /**
         * Int setting read through getSkip; like every int field here, it is zero when absent.
         */
        private int skip;

        public int getSkip() {
            return skip;
        }
    }
}
