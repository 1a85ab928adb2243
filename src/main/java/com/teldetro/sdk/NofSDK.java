package com.teldetro.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.teldetro.gamesdk.callback.LoginForResultListern;
import com.teldetro.gamesdk.data.source.access.Contract;
import com.teldetro.gamesdk.net.model.GetTokenResult;
import com.teldetro.gamesdk.net.model.NofUser;
import com.teldetro.gamesdk.permissions.Permissions;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.sdk.connect.NofConnectSDK;
import com.teldetro.sdk.connect.model.ConnectSDKViewModel;
import com.teldetro.sdk.plugin.ShPay;

import org.json.JSONObject;

/**
 * The SDK core: the application and its configuration, the logged-in user, and the listener that
 * every result code goes through. The lifecycle calls are where channel plugins would hook in;
 * no channel plugin is packaged, so only the permission result is acted on.
 */
public class NofSDK {

    private static NofSDK mInstance;

    private Application mApplication;
    private Bundle mMetaData;
    private Bundle mSDKParams = new Bundle();
    private NofSDKListener mListener;
    private NofUser mUser;
    private LoginForResultListern mLoginForResultListern;

    private NofSDK() {
    }

    public static NofSDK getInstance() {
        if (mInstance == null) {
            mInstance = new NofSDK();
        }
        return mInstance;
    }

    /**
     * Called from the Application: the app, its manifest meta-data and the SDK parameters.
     */
    public void initApplication(Application application, Bundle metaData, Bundle sdkParams) {
        mApplication = application;
        mMetaData = metaData;
        mSDKParams = sdkParams == null ? new Bundle() : sdkParams;
        LogUtil.init(application);
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * The activity the SDK runs in.
     */
    public Context getContext() {
        return NofConnectSDK.getInstance().getActivity();
    }

    public Bundle getMetaData() {
        return mMetaData;
    }

    public Bundle getSDKParams() {
        return mSDKParams;
    }

    public NofUser getUser() {
        return mUser;
    }

    public void setUser(NofUser user) {
        mUser = user;
    }

    /**
     * Starts the channel's plugins (non-ShengHong channels only).
     */
    public void init(Activity activity) {
        com.teldetro.sdk.plugin.NofUser.getInstance().init();
        ShPay.getInstance().init();
    }

    public void setSDKListener(NofSDKListener listener) {
        mListener = listener;
    }

    public void onResult(int code, String message) {
        if (mListener != null) {
            mListener.onResult(code, message);
        }
    }

    /**
     * The login result is the extension JSON (openid, sessionid, ...). The session is confirmed
     * with the server, and the user it answers with becomes the SDK's user and goes to the game.
     */
    public void onLoginResult(String result, String channelId) {
        LogUtil.i("onLoginResult channelId = " + channelId);
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (Exception e) {
            LogUtil.e("onLoginResult: " + e.getMessage());
            return;
        }
        new ConnectSDKViewModel(NofConnectSDK.getInstance()).loginConfirm(json.optString("openid"), json.optString("sessionid"),
                new Contract.OnLoginConfirmCallback() {
                    @Override
                    public void onLoginSuccess(GetTokenResult tokenResult) {
                        NofUser user = new NofUser();
                        if (tokenResult.getData() != null) {
                            user.setUserID(tokenResult.getData().getUserID());
                            user.setToken(tokenResult.getData().getToken());
                            user.setUsername(tokenResult.getData().getUsername());
                        }
                        user.setSuc(true);
                        setUser(user);
                        if (mLoginForResultListern != null) {
                            mLoginForResultListern.onSucceed(tokenResult);
                        }
                        if (mListener != null) {
                            mListener.onAuthResult(user, true);
                        }
                    }

                    @Override
                    public void onLoginFail(int errorCode, String msg, String url, String params) {
                        if (mLoginForResultListern != null) {
                            mLoginForResultListern.onError(errorCode, msg);
                        }
                    }
                });
    }

    /**
     * Would go to the channel plugin; no channel plugin is packaged.
     */
    public void extraChanged(int state, String extra, Bundle from) {
        LogUtil.i("extraChanged state = " + state + ", extra = " + extra);
    }

    @Deprecated
    public void setLoginForResultListern(LoginForResultListern loginForResultListern) {
        mLoginForResultListern = loginForResultListern;
    }

    @Deprecated
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
