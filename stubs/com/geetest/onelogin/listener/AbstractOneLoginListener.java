// Stand-in for the Geetest one-key login result listener (the sign-in service is not rebuilt).
package com.geetest.onelogin.listener;

import android.app.Activity;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {
    public abstract void onResult(JSONObject jsonObject);

    public void onAuthActivityCreate(Activity activity) {
    }

    public void onSwitchButtonClick() {
    }

    public void onBackButtonClick() {
    }
}
