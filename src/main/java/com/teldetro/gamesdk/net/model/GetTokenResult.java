package com.teldetro.gamesdk.net.model;

/**
 * The login_confirm answer: the game-facing user id and token of the logged-in account.
 */
public class GetTokenResult extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int userID;
        private String token;
        private String username;

        public int getUserID() {
            return userID;
        }

        public String getToken() {
            return token;
        }

        public String getUsername() {
            return username;
        }
    }
}
