package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * Describes the runtime environment for the server's risk checks: the device, whether it looks like
 * an emulator, whether the app runs inside a virtual-app container, and whether it is rooted.
 */
public class SafeLibUtil {

    /**
     * What the asynchronous env call reports to: onComplete with the environment JSON text.
     */
    public interface EnvCallback {
        void onComplete(String env);
    }

    public static JSONObject env(Context context) {
        try {
            JSONObject env = new JSONObject();
            env.put("brand", Build.BRAND);
            env.put("model", Build.MODEL);
            env.put("manufacturer", Build.MANUFACTURER);
            env.put("device", Build.DEVICE);
            env.put("product", Build.PRODUCT);
            env.put("hardware", Build.HARDWARE);
            env.put("fingerprint", Build.FINGERPRINT);
            env.put("sdk_int", Build.VERSION.SDK_INT);
            env.put("simulator", isEmulator());
            env.put("virtual", isVirtual(context));
            env.put("root", new File("/system/bin/su").exists() || new File("/system/xbin/su").exists());
            return env;
        } catch (Exception e) {
            LogUtil.e("SafeLibUtil", "env: " + e.getMessage());
            return null;
        }
    }

    /**
     * Works out the environment off the main thread and reports it through handler, as an
     * EnvCallback made with loader, on the main thread.
     */
    public static void env(final Context context, InvocationHandler handler, ClassLoader loader) {
        final EnvCallback callback = (EnvCallback) Proxy.newProxyInstance(loader, new Class[]{EnvCallback.class}, handler);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject env = env(context);
                if (env == null) {
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(env.toString());
                    }
                });
            }
        }, "nof-env").start();
    }

    private static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }

    /**
     * A virtual-app container runs the app from another app's data folder.
     */
    private static boolean isVirtual(Context context) {
        String dataDir = context.getApplicationInfo().dataDir;
        return dataDir != null && !dataDir.endsWith("/" + context.getPackageName());
    }
}
