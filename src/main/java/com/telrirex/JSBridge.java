package com.telrirex;

import com.google.gson.Gson;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.gamesdk.NofAPI;

import layaair.game.Market.GameEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Between the game's JS and the app. The static methods named like JS functions (OpenLogin,
 * PlayAdRewardVideo, hideSplash, Pay, ExitGame, Logout, SubmitRoleData) are what JS calls;
 * SendToJS, CallBackToJS and QuitGame hand a call of the JS function of that name to the engine.
 */
public class JSBridge {

    public static MainActivity mMainActivity;

    /**
     * Calls name({"code": code, "data": data}) in JS.
     */
    public static void SendToJS(int code, String name, String data) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("data", data);
        GameEngine.callJS(name + "(" + json.toString() + ")");
    }

    /**
     * Calls name("value") in JS: the answer to a call JS made.
     */
    public static void CallBackToJS(String name, String value) {
        GameEngine.callJS(name + "(" + JSONObject.quote(value) + ")");
    }

    /**
     * The back key: JS decides whether to quit.
     */
    public static void QuitGame() {
        CallBackToJS("QuitGame", "");
    }

    /**
     * From JS: log in; the result comes back as OpenLogin({userID, token}).
     */
    public static void OpenLogin() {
        NofAPI.getInstance().login(mMainActivity);
    }

    /**
     * From JS: play a reward video; a granted reward comes back as PlayAdRewardVideo("1").
     */
    public static void PlayAdRewardVideo() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMainActivity.PlayAdRewardVideo();
            }
        });
    }

    /**
     * From JS, once the game has drawn its first screen: close the splash.
     */
    public static void hideSplash() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }

    /**
     * From JS: pay for a product; json holds the fields of NofPayParams (userId, price, productId, ...).
     * The result reaches MainActivity's onPayResult.
     */
    public static void Pay(String json) {
        final NofPayParams params = new Gson().fromJson(json, NofPayParams.class);
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NofAPI.getInstance().payV2(mMainActivity, params);
            }
        });
    }

    /**
     * From JS, in answer to QuitGame: ask whether to leave the game. Like login, NofAPI's exit
     * posts itself to the UI thread.
     */
    public static void ExitGame() {
        NofAPI.getInstance().exit(mMainActivity);
    }

    /**
     * From JS: log the player out; the SDK answers with SdkLogout. NofAPI's logout posts itself to
     * the UI thread.
     */
    public static void Logout() {
        NofAPI.getInstance().logout(mMainActivity);
    }

    /**
     * From JS: the role's data (select server, create role, enter game, level up, exit); json holds
     * the fields of NofUserExtraData (dataType, userID, roleID, roleName, serverID, serverName, ...).
     */
    public static void SubmitRoleData(String json) {
        final NofUserExtraData data = new Gson().fromJson(json, NofUserExtraData.class);
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NofAPI.getInstance().submitExtendData(mMainActivity, data);
            }
        });
    }
}
