/*
 * Contract between the game and the SDK. It covers setup calls (agreement, init), account and
 * payment actions, and a set of hooks whose names and signatures match Activity lifecycle
 * callbacks. Implementations receive the game's Activity on each action call rather than holding
 * one from init.
 */
package com.teldetro.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.gamesdk.callback.AuthenticationCallBack;
import com.teldetro.gamesdk.callback.LoginForResultListern;
import com.teldetro.gamesdk.net.model.AuthenticationBean;
import com.teldetro.sdk.NofSDKAgreementCallBack;
import com.teldetro.sdk.NofSDKCallBack;

/**
 * What the game calls on the SDK; NofAPI is the implementation.
 */
public interface OpenAPI {

    void setScreenOrientation(int orientation);

    void showAgreement(Activity activity, NofSDKAgreementCallBack callBack);

    void initSDK(Activity activity, Bundle savedInstanceState, NofSDKCallBack listener);

    void login(Activity activity);

    void submitExtendData(Activity activity, NofUserExtraData param);

    void payV2(Activity activity, NofPayParams payParams);

    void logout(Activity activity);

    void exit(Activity activity);

    void deleteAccount(Activity activity);

    String getAgreement();

    void showAgreementDialog();

    void startGameCenter();

    /**
     * Takes the same argument types, in the same order, as ExtraChangedCallBack.onExtraChanged
     * (int, String, Bundle).
     */
    void extraChanged(int state, String extra, Bundle from);

    void setAuthenticationCallBack(AuthenticationCallBack cb);

    void onNewIntent(Intent intent);

    /**
     * Same signature as Activity.onActivityResult, so the host activity can pass its arguments
     * straight through.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRestart();

    void onStart();

    /**
     * Same signature as Activity.onRequestPermissionsResult, so the permission results can be
     * forwarded unchanged.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    void onWindowFocusChanged(boolean hasFocus);

    @Deprecated
    void setLoginForResultListern(LoginForResultListern loginForResultListener);

    AuthenticationBean getAuthenticationBean();
}
