/*
 * A tips message and its button's user_back value, filled by Gson from same-named JSON keys, with
 * no envelope.
 */
package com.teldetro.gamesdk.net.model;

public class DialogDataTipsBean {
    private String msge;
    private Button button;

    public String getMsge() {
        return msge;
    }

    public Button getButton() {
        return button;
    }

    public static class Button {
        private String user_back;

        public String getUser_back() {
            return user_back;
        }
    }
}
