/*
 * Copies the three fields from the raw map once at construction. A null map or a missing key
 * leaves that field null, so callers must null-check every getter.
 */
package com.teldetro.alipay;

import java.util.Map;

/**
 * Alipay's payV2 answer: resultStatus ("9000" paid, "6001" cancelled), result and memo.
 */
public class ShPayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public ShPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
