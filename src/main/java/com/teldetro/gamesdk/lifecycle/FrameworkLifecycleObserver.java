/*
 * Declares the callbacks a module receives for app, activity, login, purchase and game events.
 * FrameworkLifecycleProxy in this package forwards the app and activity lifecycle calls,
 * permission and activity results, configuration changes and onRequestPurchase to each registered
 * observer.
 */
package com.teldetro.gamesdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.teldetro.gamesdk.model.bo.Intention;

/**
 * A module that follows the app's and the game activity's lifecycle through
 * FrameworkLifecycleProxy.
 */
public interface FrameworkLifecycleObserver {

    void onApp(Application context);

    void attachBaseContext(Context context);

    void onCreate();

    void onInit(Activity context);

    void onInterceptInit(Activity context, Runnable runnable);

    void onIntent(Intention intention);

    void onRequestLogin(Activity context);

    void onLogin(Intention loginParam);

    void onRegister(Intention param);

    void onLogout(Activity context);

    void onCheckout(Intention checkoutParam);

    void onPurchase(Intention payParam);

    void onExit(Activity context);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onRequestPurchase(Activity context, Intention payParam);

    /**
     * Receives the same arrays the proxy was given, so changes made by one observer are seen by
     * the observers after it.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onDestroy(Activity activity);

    void onConfigurationChanged(Activity activity);

    boolean onSelf();

    void onGameAction(Intention gameParam);

    /**
     * Each registered observer gets the same Intent object.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
