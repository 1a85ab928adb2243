package com.teldetro.gamesdk.net.model;

import java.util.List;

/**
 * The search_account answer: the stored accounts that exist on the server.
 */
public class AccountFilterBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<LoginInfo> userList;

        public List<LoginInfo> getUserList() {
            return userList;
        }
    }
}
