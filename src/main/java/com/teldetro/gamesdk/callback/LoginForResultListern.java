/*
 * Callback for a login that ends either with an error code and message or with a token result.
 */
package com.teldetro.gamesdk.callback;

import android.support.annotation.Keep;

import com.teldetro.gamesdk.net.model.GetTokenResult;

@Deprecated
@Keep
public interface LoginForResultListern {
    @Keep
    void onError(int errorCode, String msg);
    @Keep
    void onSucceed(GetTokenResult data);
}
