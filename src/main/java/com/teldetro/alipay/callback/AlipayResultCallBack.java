package com.teldetro.alipay.callback;

/**
 * The outcome of an Alipay app payment: the result code (10, 33, 11), Alipay's result text and a
 * short message.
 */
public interface AlipayResultCallBack {
    void paySuccess(int paycode, String resultInfo, String msg);

    void payCancel(int paycode, String resultInfo, String msg);

    void payFail(int paycode, String resultInfo, String msg);
}
