package com.teldetro.reportbus;

import android.content.Context;

/**
 * Gives the bus's parameter sources the application the bus was started with.
 */
public class Inspector {
    private static final Inspector sInspector = new Inspector();
    private volatile Context mApplication;

    public static Inspector getInspector() {
        return sInspector;
    }

    void setApplication(Context application) {
        mApplication = application;
    }

    public Context getApplication() {
        return mApplication;
    }
}
