// Stand-in for the ZD crash reporter (not rebuilt): an uncaught-exception handler that calls the callback, then the previous handler.
package org.zeda.crash;

import android.content.Context;
import android.util.Log;

public class ZDCrash implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "ZDCrash";
    private static final ZDCrash sInstance = new ZDCrash();

    private CrashConfig mConfig;
    private String mOaid;
    private Thread.UncaughtExceptionHandler mPreviousHandler;

    public static ZDCrash getInstance() {
        return sInstance;
    }

    public void init(Context context, CrashConfig config) {
        mConfig = config;
        // A second init only replaces the settings, so the handler is never chained to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mPreviousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void setOaid(String oaid) {
        mOaid = oaid;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (mConfig.mShowLog) {
            Log.e(TAG, "crash appId=" + mConfig.mAppId + " channel=" + mConfig.mChannel + " platform=" + mConfig.mPlatform
                    + " sdkVersion=" + mConfig.mSdkVersion + " oaid=" + mOaid + " thread=" + thread.getName(), throwable);
        }
        if (mConfig.mCallback != null) {
            mConfig.mCallback.onHandleException(throwable);
        }
        if (mConfig.mSleepSecond > 0) {
            try {
                Thread.sleep(mConfig.mSleepSecond * 1000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (mPreviousHandler != null) {
            mPreviousHandler.uncaughtException(thread, throwable);
        }
    }
}
