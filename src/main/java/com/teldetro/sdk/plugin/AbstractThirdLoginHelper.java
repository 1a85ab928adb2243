package com.teldetro.sdk.plugin;

import android.app.Activity;

/**
 * A third-party login module (loaded by reflection when it is packaged).
 */
public abstract class AbstractThirdLoginHelper {

    public abstract void init(Activity activity);

    public abstract void login(Activity activity);
}
