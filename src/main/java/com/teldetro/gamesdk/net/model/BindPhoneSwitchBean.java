/*
 * Gson maps the snake_case JSON keys onto the same-named fields, so renaming a field breaks the
 * mapping even if its getter is kept.
 */
package com.teldetro.gamesdk.net.model;

/**
 * The legacy bindPhoneSwitch answer: when to ask for a phone binding (0 = never).
 */
public class BindPhoneSwitchBean extends BaseData {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * A key missing from the answer leaves its field at 0, which the class comment reads as
         * never asking.
         */
        private int after_login;
        private int before_recharge;
        private int after_recharge;

        public int getAfter_login() {
            return after_login;
        }

        public void setAfter_login(int after_login) {
            this.after_login = after_login;
        }

        public int getBefore_recharge() {
            return before_recharge;
        }

        public void setBefore_recharge(int before_recharge) {
            this.before_recharge = before_recharge;
        }

        public int getAfter_recharge() {
            return after_recharge;
        }

        public void setAfter_recharge(int after_recharge) {
            this.after_recharge = after_recharge;
        }
    }
}
