// Stand-in for the Pangle/GroMore ad SDK entry point (the ad network is not rebuilt): init always succeeds.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static final TTAdManager sAdManager = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        Log.i("TTAdSdk", "init appId=" + config.mAppId + " appName=" + config.mAppName + " mediation=" + config.mUseMediation);
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
