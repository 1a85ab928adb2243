/*
 * Exposes the game-facing SDK calls as a lazily created singleton that forwards nearly every call
 * to NofConnectSDK's own instance; the one exception is setLoginForResultListern, which goes to
 * NofSDK. Every method taking an Activity first logs the current thread name, then returns early
 * with an error log instead of forwarding when that activity is null. login, logout and exit hand
 * their work to the activity's UI thread, and login also stops when no network is available; the
 * other calls run on the caller's thread. The remaining methods relay Activity lifecycle and
 * result events unchanged.
 */
package com.teldetro.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.gamesdk.callback.AuthenticationCallBack;
import com.teldetro.gamesdk.callback.LoginForResultListern;
import com.teldetro.gamesdk.internal.annotation.Removal;
import com.teldetro.gamesdk.net.model.AuthenticationBean;
import com.teldetro.gamesdk.utils.CommonFunctionUtils;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.sdk.NofSDK;
import com.teldetro.sdk.NofSDKAgreementCallBack;
import com.teldetro.sdk.NofSDKCallBack;
import com.teldetro.sdk.connect.NofConnectSDK;

public final class NofAPI implements OpenAPI {


    /**
     * Orientation codes for callers; setScreenOrientation does not check its argument against them
     * and forwards any int as given.
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;

    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;

    public static final int SCREEN_ORIENTATION_AUTO = 2;

    /**
     * Null until the first getInstance call creates the instance, which every later call returns.
     */
    private static OpenAPI mInstance = null;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private NofAPI() {
    }

    public static OpenAPI getInstance() {
        if (mInstance == null) {
            mInstance = new NofAPI();
        }
        return mInstance;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        LogUtil.i("TWAPI -- setScreenOrientation   thread = " +  Thread.currentThread().getName());
        NofConnectSDK.getInstance().setScreenOrientation(orientation);
    }

    @Override
    public void showAgreement(Activity activity, NofSDKAgreementCallBack callBack) {
        LogUtil.i("TWAPI -- showAgreement   thread = " +  Thread.currentThread().getName());
        // With a null activity nothing is forwarded, so the agreement is not shown and callBack is
        // never handed to the SDK from here.
        if (activity == null) {
            Log.e("nof", "initSDK: activity is null");
            return;
        }
        NofConnectSDK.getInstance().showAgreement(activity,callBack);
    }

    @Override
    public void initSDK(final Activity activity, Bundle savedInstanceState, NofSDKCallBack listener) {
        LogUtil.i("TWAPI -- initSDK   thread = " +  Thread.currentThread().getName());
        if (activity == null) {
            Log.e("nof", "initSDK: activity is null");
            return;
        }
        // savedInstanceState is passed as received, including null on a fresh start of the
        // activity.
        NofConnectSDK.getInstance().initSDK(activity, savedInstanceState, listener);
    }

    @Override
    public void login(final Activity activity) {
        LogUtil.i("TWAPI -- login   thread = " +  Thread.currentThread().getName());
        if (activity == null) {
            Log.e("nof", "login: activity is null");
            return;
        }
        // When the network check fails, login returns without any log or callback, so the caller
        // sees no response from this path.
        if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
            return;
        }
        // runOnUiThread runs at once when already on the UI thread and otherwise posts to it, so
        // sdkLogin always runs on the main thread but may happen after login returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NofConnectSDK.getInstance().sdkLogin(activity);
            }
        });
    }


    @Override
    public void submitExtendData(final Activity activity, final NofUserExtraData param) {
        LogUtil.i("TWAPI -- submitExtendData   thread = " +  Thread.currentThread().getName());
        if (activity == null) {
            Log.e("nof", "submitExtendData: activity is null");
            return;
        }
        // Unlike login, this is called on the caller's thread, and a null param is passed through
        // unchecked.
        NofConnectSDK.getInstance().submitExtendData(activity, param);
    }

    @Override
    public void payV2(final Activity activity, NofPayParams payParams) {
        LogUtil.i("TWAPI -- payV2   thread = " +  Thread.currentThread().getName());
        if (activity == null) {
            Log.e("nof", "pay: activity is null");
            return;
        }
        // payParams is not checked here; only the activity guard applies before the request is
        // forwarded.
        NofConnectSDK.getInstance().sdkPayV2(activity, payParams);
    }

    @Override
    public void logout(final Activity activity) {
        LogUtil.i("TWAPI -- logout   thread = " +  Thread.currentThread().getName());
        if (activity == null) {
            Log.e("nof", "logout: activity is null");
            return;
        }
        // Posted to the UI thread the same way as login, but with no network check beforehand.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NofConnectSDK.getInstance().sdkLogout(activity);
            }
        });
    }

    @Override
    public void exit(final Activity activity) {
        LogUtil.i("TWAPI -- exit  thread = " +  Thread.currentThread().getName());
        if (activity == null) {
            Log.e("nof", "exit: activity is null");
            return;
        }
        // Exit is also routed through the UI thread, and the Runnable holds the activity until it
        // runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NofConnectSDK.getInstance().sdkExit(activity);
            }
        });
    }

    @Override
    public void deleteAccount(final Activity activity) {
        LogUtil.i("TWAPI -- deleteAccount  thread = " +  Thread.currentThread().getName());
        if (activity == null) {
            Log.e("nof", "exit: activity is null");
            return;
        }
        // Runs directly on the calling thread, not through runOnUiThread.
        NofConnectSDK.getInstance().sdkDeleteAccount(activity);
    }

    @Override
    public String getAgreement() {
        LogUtil.i("TWAPI -- getAgreement  thread = " +  Thread.currentThread().getName());
        // Needs no Activity and returns whatever string NofConnectSDK supplies, without caching
        // it.
        return NofConnectSDK.getInstance().getAgreement();
    }

    @Override
    public void showAgreementDialog() {
        LogUtil.i("TWAPI -- showAgreementDialog  thread = " +  Thread.currentThread().getName());
        NofConnectSDK.getInstance().showAgreementDialog();
    }

    @Override
    public void startGameCenter() {
        // Unlike its neighbours, this and the next two methods forward without logging.
        NofConnectSDK.getInstance().startGameCenter();
    }

    @Override
    public void extraChanged(int state, String extra, Bundle from) {
        NofConnectSDK.getInstance().extraChanged(state, extra, from);
    }

    @Override
    public void setAuthenticationCallBack(AuthenticationCallBack cb) {
        // The callback is handed to NofConnectSDK, and getAuthenticationBean below reads from that
        // same instance.
        NofConnectSDK.getInstance().setAuthenticationCallBack(cb);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // From here on the relays take no Activity and do no null checks; their arguments reach
        // NofConnectSDK unchanged.
        LogUtil.i("TWAPI -- onNewIntent");
        NofConnectSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("TWAPI -- onActivityResult");
        NofConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        LogUtil.i("TWAPI -- onRestart");
        NofConnectSDK.getInstance().onRestart();
    }

    @Override
    public void onStart() {
        LogUtil.i("TWAPI -- onStart");
        NofConnectSDK.getInstance().onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The only lifecycle relay that writes no log line.
        NofConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        LogUtil.i("TWAPI -- onResume");
        NofConnectSDK.getInstance().onResume();
    }

    @Override
    public void onPause() {
        LogUtil.i("TWAPI -- onPause");
        NofConnectSDK.getInstance().onPause();
    }

    @Override
    public void onStop() {
        LogUtil.i("TWAPI -- onStop");
        NofConnectSDK.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        LogUtil.i("TWAPI -- onDestroy");
        NofConnectSDK.getInstance().onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.i("TWAPI -- onConfigurationChanged");
        NofConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.i("TWAPI -- onSaveInstanceState");
        // outState is filled, if at all, by NofConnectSDK; this layer adds nothing to the bundle.
        NofConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.i("TWAPI -- onWindowFocusChanged");
        NofConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * The one method that routes to NofSDK instead of NofConnectSDK; it is marked deprecated and
     * annotated with Removal.
     */
    @Deprecated
    @Removal
    @Override
    public void setLoginForResultListern(LoginForResultListern loginForResultListener) {
        NofSDK.getInstance().setLoginForResultListern(loginForResultListener);
    }

    @Override
    public AuthenticationBean getAuthenticationBean() {
        // Returns the bean from NofConnectSDK directly, with no null check or copy made here.
        return NofConnectSDK.getInstance().getAuthenticationBean();
    }


}
