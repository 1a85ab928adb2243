/*
 * Holds the real-name check answer: the BaseDataV2 envelope plus a data object whose only field is
 * the user's age.
 */
package com.teldetro.gamesdk.net.model;

/**
 * The user_fcm (real-name) answer.
 */
public class FcmBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int age;

        public int getAge() {
            return age;
        }
    }
}
