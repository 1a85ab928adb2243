// Stand-in for the Pangle/GroMore ad SDK's config (the ad network is not rebuilt).
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String mAppId;
    String mAppName;
    boolean mUseMediation;

    public static class Builder {
        private final TTAdConfig mConfig = new TTAdConfig();

        public Builder appId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public Builder appName(String appName) {
            mConfig.mAppName = appName;
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            mConfig.mUseMediation = useMediation;
            return this;
        }

        public TTAdConfig build() {
            return mConfig;
        }
    }
}
