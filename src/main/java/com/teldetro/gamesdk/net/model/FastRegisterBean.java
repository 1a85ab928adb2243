package com.teldetro.gamesdk.net.model;

/**
 * The fast_register answer: a suggested account name and password, not yet created.
 */
public class FastRegisterBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String uname;
        private String pwd;

        public String getUname() {
            return uname;
        }

        public String getPwd() {
            return pwd;
        }
    }
}
