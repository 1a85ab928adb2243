package com.teldetro.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * The wap-pay answer for one pay type: the Alipay app order string, the H5 pay page and the QR
 * code image, whichever the pay type uses.
 */
public class RechargeWebJavaBean extends BaseDataV2 {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("orderString")
        private String payInfo;
        @SerializedName("payUlr")
        private String payUrl;
        @SerializedName("qrCodeImgUrl")
        private String qrCodeUrl;

        public String getPayInfo() {
            return payInfo;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public String getQrCodeUrl() {
            return qrCodeUrl;
        }
    }
}
