// Stand-in for the Alipay payment SDK (billing is not rebuilt): answers unpaid unless a test sets sResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** The status payV2 answers; "6001" is the user cancelling. Only a test may set "9000" (paid). */
    public static volatile String sResultStatus = "6001";

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = sResultStatus;
        Log.i("PayTask", "payV2 " + orderInfo + " -> " + status);
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "6001".equals(status) ? "用户中途取消" : "");
        return result;
    }
}
