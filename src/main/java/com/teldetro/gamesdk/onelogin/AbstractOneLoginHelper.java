/*
 * Contract of a one-key phone login module: set a listener, init with an app id, pre-fetch a
 * token, and request the token from an activity. Results arrive through AbstractTwOneLoginListener
 * callbacks.
 */
package com.teldetro.gamesdk.onelogin;

import android.app.Activity;
import android.content.Context;

/**
 * A one-key phone login module.
 */
public abstract class AbstractOneLoginHelper {

    public abstract void setAbstractTwOneLoginListener(AbstractTwOneLoginListener abstractTwOneLoginListener);

    public abstract void init(Context context, String appid);

    public abstract void preGetToken();

    /**
     * In OneLoginManager's fallback, the no-argument overload passes isRequestToken as false.
     */
    public abstract void preGetToken(boolean isRequestToken);

    public abstract void requestToken(Activity activity, boolean isHiddenRegister);

    public abstract void requestToken(Activity activity, String webUrl, boolean isHiddenRegistered, boolean isShowBack);

    public abstract boolean isPreGetTokenSuccess();
}
