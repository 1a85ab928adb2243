/*
 * Holds the register answer; its data carries just the user name.
 */
package com.teldetro.gamesdk.net.model;

public class RegisterBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String uname;

        public String getUname() {
            return uname;
        }
    }
}
