/*
 * Gson model for the heartbeat status that BusReporter parses. It carries an instruction string,
 * an optional wrapper with the anti-addiction content and its message, and a flag that tells the
 * bus to skip session statistics.
 */
package com.teldetro.logreport.sdk;

import com.teldetro.gamesdk.net.model.AntiOauthContent;
import com.teldetro.gamesdk.net.model.BaseData;
import com.google.gson.annotations.SerializedName;

public class HeartResult extends BaseData {

    private String  playero;//dialog=疲劳度提示
    //疲劳度提示
    @SerializedName("data_tips")
    private AntiOauthContentWrapper wrapper;

    //1=跳过session统计
    @SerializedName("user_for")
    private int skipSession;

    /**
     * Filled from "user_for"; as an int it reads 0 when the key is absent, and BusReporter acts
     * only on 1.
     */
    public int getSkipSession() {
        return skipSession;
    }

    public String getPlayero() {
        return playero;
    }

    public AntiOauthContentWrapper getWrapper() {
        return wrapper;
    }

    /**
     * Filled from "data_tips". Its "button" key maps to the content passed into
     * AuthenticationEvent, and msge supplies that event's message.
     */
    public class AntiOauthContentWrapper {
        @SerializedName("button")
        private AntiOauthContent antiOauthContent;
        private String msge;

        public AntiOauthContent getAntiOauthContent() {
            return antiOauthContent;
        }

        public String getMsge() {
            return msge;
        }
    }
}
