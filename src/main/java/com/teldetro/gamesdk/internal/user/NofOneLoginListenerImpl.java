package com.teldetro.gamesdk.internal.user;

import com.teldetro.gamesdk.onelogin.AbstractTwOneLoginListener;
import com.teldetro.gamesdk.utils.LogUtil;

/**
 * One-key login listener that records the pre-fetch outcome; screens extend it and add what
 * they do with the result.
 */
public class NofOneLoginListenerImpl extends AbstractTwOneLoginListener {

    private static final String TAG = "NofOneLogin";

    @Override
    public void onPreGetTokenSuccess(String result, boolean needGoAuth) {
        LogUtil.i(TAG, "pre get token success: " + result + ", needGoAuth = " + needGoAuth);
    }

    @Override
    public void onPreGetTokenFail(int code, String message) {
        LogUtil.e(TAG, "pre get token fail: " + code + " " + message);
    }
}
