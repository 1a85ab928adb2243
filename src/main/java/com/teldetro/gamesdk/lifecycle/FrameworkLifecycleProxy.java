/*
 * Keeps one process-wide list of lifecycle observers and fans each forwarded call out to all of
 * them in order of registration. Callers get the shared instance from of(), register their
 * observers, then call the matching on-method from the app or activity callback. Each on-method
 * simply loops over the list.
 */
package com.teldetro.gamesdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.teldetro.gamesdk.model.bo.Intention;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each lifecycle call to every registered observer, in registration order. Works before
 * the SDK is initialised: with no observer it does nothing.
 */
public class FrameworkLifecycleProxy {

    /**
     * Created when the class loads, so of() never returns null.
     */
    private static final FrameworkLifecycleProxy sInstance = new FrameworkLifecycleProxy();

    /**
     * Observers are never removed, so a registered module gets every later call.
     */
    private final List<FrameworkLifecycleObserver> mObservers = new ArrayList<FrameworkLifecycleObserver>();

    public static FrameworkLifecycleProxy of() {
        return sInstance;
    }

    public void register(FrameworkLifecycleObserver observer) {
        // contains uses equals, so registering the same observer twice keeps one entry and one
        // call per event.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void onApp(Application application) {
        // A plain for-each: registering from inside a callback makes the iterator throw
        // ConcurrentModificationException, and an observer that throws stops the ones after it.
        for (FrameworkLifecycleObserver observer : mObservers) {
            observer.onApp(application);
        }
    }

    public void onCreate() {
        for (FrameworkLifecycleObserver observer : mObservers) {
            observer.onCreate();
        }
    }

    public void onStart(Activity activity) {
        for (FrameworkLifecycleObserver observer : mObservers) {
            observer.onStart(activity);
        }
    }

    public void onPause(Activity activity) {
        for (FrameworkLifecycleObserver observer : mObservers) {
            observer.onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        for (FrameworkLifecycleObserver observer : mObservers) {
            observer.onResume(activity);
        }
    }

    public void onStop(Activity activity) {
        for (FrameworkLifecycleObserver observer : mObservers) {
            observer.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (FrameworkLifecycleObserver observer : mObservers) {
            observer.onDestroy(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The arguments go to each observer unchanged, and one observer handling the result does
        // not keep it from the others.
        for (FrameworkLifecycleObserver observer : mObservers) {
            observer.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (FrameworkLifecycleObserver observer : mObservers) {
            observer.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public void onConfigurationChanged(Activity activity) {
        for (FrameworkLifecycleObserver observer : mObservers) {
            observer.onConfigurationChanged(activity);
        }
    }

    public void onRequestPurchase(Activity activity, Intention payParam) {
        // Every observer receives the purchase request, and none can stop it from reaching the
        // next.
        for (FrameworkLifecycleObserver observer : mObservers) {
            observer.onRequestPurchase(activity, payParam);
        }
    }
}
