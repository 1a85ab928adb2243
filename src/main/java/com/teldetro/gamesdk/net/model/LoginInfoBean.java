/*
 * Models the login answer data: account name, password, uid, registration and cancel-reset flags,
 * real-name state, age, bound phone and an optional dialog. LoginReturn.setInfoBean copies every
 * data field except the dialog into the session.
 */
package com.teldetro.gamesdk.net.model;

/**
 * Login answer (login, check_login_phone_code, once_login, user_info). The session id is the
 * envelope's sessionId. With errorCode 30050020 data.dialog asks for a second check.
 */
public class LoginInfoBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String uname;
        private String pwd;
        private String uid;
        /**
         * Boolean here; LoginReturn stores it as the string "1" or "0".
         */
        private boolean fcm;
        private int reg;
        /**
         * Int flag whose text is cancelResetMsg; it is copied into LoginReturn.cancel_reset_login.
         */
        private int cancelResetLogin;
        private String cancelResetMsg;
        /**
         * Age as an int; zero when the answer omits it.
         */
        private int age;
        private String phone;
        private Dialog dialog;

        public String getUname() {
            return uname;
        }

        public String getPwd() {
            return pwd;
        }

        public String getUid() {
            return uid;
        }

        public boolean isFcm() {
            return fcm;
        }

        public int getReg() {
            return reg;
        }

        public int getCancelResetLogin() {
            return cancelResetLogin;
        }

        public String getCancelResetMsg() {
            return cancelResetMsg;
        }

        public int getAge() {
            return age;
        }

        public String getPhone() {
            return phone;
        }

        public Dialog getDialog() {
            return dialog;
        }

        /**
         * Second-check prompt: its message, whether the phone or the ID card must be bound, and
         * the phone number it concerns.
         */
        public static class Dialog {
            private String message;
            private boolean bindPhone;
            private boolean bindIdCard;
            private String phone;

            public String getMessage() {
                return message;
            }

            public boolean isBindPhone() {
                return bindPhone;
            }

            public boolean isBindIdCard() {
                return bindIdCard;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
