// Stand-in for the ZD crash reporter's settings (the crash reporter is not rebuilt).
package org.zeda.crash;

public class CrashConfig {
    boolean mShowLog;
    HandleExceptionCallback mCallback;
    int mSleepSecond;
    int mPlatform;
    String mSdkVersion;
    String mAppId;
    int mChannel;

    public static class Builder {
        private final CrashConfig mConfig = new CrashConfig();

        public Builder showLog(boolean showLog) {
            mConfig.mShowLog = showLog;
            return this;
        }

        public Builder setExceptionCallback(HandleExceptionCallback callback) {
            mConfig.mCallback = callback;
            return this;
        }

        public Builder setSleepSecond(int sleepSecond) {
            mConfig.mSleepSecond = sleepSecond;
            return this;
        }

        public Builder setPlatform(int platform) {
            mConfig.mPlatform = platform;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            mConfig.mSdkVersion = sdkVersion;
            return this;
        }

        public Builder setAppId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public Builder setChannel(int channel) {
            mConfig.mChannel = channel;
            return this;
        }

        public CrashConfig build() {
            return mConfig;
        }
    }
}
