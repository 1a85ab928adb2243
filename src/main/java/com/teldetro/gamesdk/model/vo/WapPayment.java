/*
 * Mutable holder with a setter and a getter for each of two string fields. Nothing is validated,
 * and either field may stay null.
 */
package com.teldetro.gamesdk.model.vo;

public class WapPayment {

    private String payUlr;//H5支付链接
    private String qrCodeImgUrl;//二维码支付链接

    public void setPayUlr(String payUlr) {
        this.payUlr = payUlr;
    }

    public void setQrCodeImgUrl(String qrCodeImgUrl) {
        this.qrCodeImgUrl = qrCodeImgUrl;
    }

    public String getPayUlr() {
        return payUlr;
    }

    public String getQrCodeImgUrl() {
        return qrCodeImgUrl;
    }
}
