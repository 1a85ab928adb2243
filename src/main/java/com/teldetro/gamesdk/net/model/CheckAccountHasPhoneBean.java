package com.teldetro.gamesdk.net.model;

/**
 * The check_phone answer: the account's bound phone, empty when none.
 */
public class CheckAccountHasPhoneBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }
}
