package com.telrirex;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.teldetro.adv.NofAdvApi;
import com.teldetro.gamesdk.eventlistener.NofLifecycleListener;
import com.teldetro.gamesdk.lifecycle.FrameworkLifecycleProxy;
import com.teldetro.sdk.NofSDK;

/**
 * Starts the SDK with the app: the Application, its meta-data (also the SDK parameters, such as
 * isAdvanceInitChannel), the lifecycle listener, and the ads.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Bundle metaData = null;
        try {
            metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        NofSDK.getInstance().initApplication(this, metaData, metaData);
        FrameworkLifecycleProxy.of().register(new NofLifecycleListener());
        FrameworkLifecycleProxy.of().onApp(this);
        NofAdvApi.getInstance().init(this);
    }
}
