package com.teldetro.gamesdk.net.model;

/**
 * The ly/login_switch and ly/pay_switch answer: platform 1 means the SDK's own login or pay.
 */
public class SwitchPlatformBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int platform;

        public int getPlatform() {
            return platform;
        }
    }
}
