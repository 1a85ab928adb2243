/*
 * Empty implementation of ExtraChangedCallBack, for callers that must pass one but need no
 * reaction.
 */
package com.teldetro.gamesdk.callbackadapter;

import android.os.Bundle;

import com.teldetro.gamesdk.callback.ExtraChangedCallBack;

public class ExtraChangedCallBackAdapter implements ExtraChangedCallBack {
    @Override
    public void onExtraChanged(int errorCode, String msg, Bundle responseExtras) {

    }
}
