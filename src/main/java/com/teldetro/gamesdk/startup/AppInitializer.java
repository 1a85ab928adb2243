/*
 * Scans the app's manifest meta-data and, for each entry whose value equals the marker string,
 * loads the class named by the key. If that class implements Initializer, it is built with its
 * no-argument constructor and its onCreate runs with the given context. A flag stops later calls
 * from scanning again once a scan finishes.
 */
package com.teldetro.gamesdk.startup;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 自动发现所有实现了 Initializer 接口并在 AndroidManifest.xml 中使用 <meta-data> 注册的初始化器。
 */
public final class AppInitializer {

    /**
     * Set only after a scan finishes with meta-data present, so an app without meta-data, or a
     * scan that throws, is scanned again on the next call.
     */
    private static volatile boolean isDiscovered = false;

    /**
     * 发现并初始化所有在 AndroidManifest.xml 中注册的启动器。
     * @param context 上下文
     */
    public static synchronized void discoverAndInitialize(Context context) {
        if (isDiscovered) {
            return;
        }
        // Any failure, such as an unknown class, no usable constructor or an initializer that
        // throws, ends the loop silently. Initializers already run stay run and will run again on
        // the next call.
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                // Bundle key order is not guaranteed, so initializers cannot rely on running in a
                // set order.
                for (String key : ai.metaData.keySet()) {
                    Object value = ai.metaData.get(key);
                    if ("tanwan_startup".equals(value)) {
                        Class<?> initializerClass = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(initializerClass)) {
                            Class<? extends Initializer> clazz = (Class<? extends Initializer>) initializerClass;
                            clazz.getDeclaredConstructor().newInstance().onCreate(context);
                        }
                    }
                }
                isDiscovered = true;
            }
        } catch (Exception e) {
            // 忽略发现过程中的错误
        }
    }
}
