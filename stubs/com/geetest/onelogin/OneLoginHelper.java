// Stand-in for the Geetest one-key phone login service (not rebuilt): answers for one fixed test phone; token = "onelogin:" + TEST_PHONE.
package com.geetest.onelogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.geetest.onelogin.config.AuthRegisterViewConfig;
import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OneLoginHelper {
    private static final String TAG = "OneLoginHelper";
    /** The phone number of this device as the operator would report it. */
    public static final String TEST_PHONE = "13800138000";
    public static final String TOKEN_PREFIX = "onelogin:";

    private static final OneLoginHelper sInstance = new OneLoginHelper();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, AuthRegisterViewConfig> mRegisterViewConfigs = new HashMap<String, AuthRegisterViewConfig>();
    private boolean mLogEnable;
    private String mAppId;
    private boolean mPreGetTokenValid;

    public static OneLoginHelper with() {
        return sInstance;
    }

    public OneLoginHelper setLogEnable(boolean logEnable) {
        mLogEnable = logEnable;
        return this;
    }

    public OneLoginHelper init(Context context, String appId) {
        mAppId = appId;
        log("init appId=" + appId);
        return this;
    }

    public boolean isInitSuccess() {
        return !TextUtils.isEmpty(mAppId);
    }

    public boolean isPreGetTokenResultValidate() {
        return mPreGetTokenValid;
    }

    public void addOneLoginRegisterViewConfig(String name, AuthRegisterViewConfig config) {
        mRegisterViewConfigs.put(name, config);
    }

    public void dismissAuthActivity() {
        log("dismissAuthActivity");
    }

    /**
     * Does not reach the carrier: it answers 200, with the masked fixed number, whenever init got
     * this appId, and ignores the timeout; Geetest asks the mobile network.
     */
    public void preGetToken(String appId, int timeout, final AbstractOneLoginListener listener) {
        final JSONObject result = new JSONObject();
        try {
            if (isInitSuccess() && mAppId.equals(appId)) {
                mPreGetTokenValid = true;
                result.put("status", 200);
                result.put("number", TEST_PHONE.substring(0, 3) + "****" + TEST_PHONE.substring(7));
            } else {
                mPreGetTokenValid = false;
                result.put("status", 500);
                result.put("metadata", new JSONObject().put("error_data", "onelogin not initialised for appId " + appId));
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        answer(listener, result);
    }

    /**
     * Opens no authorisation page and ignores the theme: a valid pre-fetch gives a token at once
     * and is used up, where Geetest waits for the user to tap login on its page.
     */
    public void requestToken(OneLoginThemeConfig config, final AbstractOneLoginListener listener) {
        final JSONObject result = new JSONObject();
        try {
            if (mPreGetTokenValid) {
                mPreGetTokenValid = false;
                result.put("status", 200);
                result.put("process_id", UUID.randomUUID().toString().replace("-", ""));
                result.put("token", TOKEN_PREFIX + TEST_PHONE);
                result.put("authcode", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            } else {
                result.put("status", 500);
                result.put("metadata", new JSONObject().put("error_data", "preGetToken result is not valid"));
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        answer(listener, result);
    }

    private void answer(final AbstractOneLoginListener listener, final JSONObject result) {
        log("answer " + result);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    private void log(String msg) {
        if (mLogEnable) {
            Log.i(TAG, msg);
        }
    }
}
