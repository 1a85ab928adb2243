/*
 * Reports the platform name, plus the app's version name and code read from the package info of
 * the application that Inspector holds.
 */
package com.teldetro.reportbus;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * System and app version of the device the bus runs on.
 */
public class DeviceParam {

    public static String getOs() {
        return "android";
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Returns versionCode as text, e.g. "12", or "" when the bus has no application yet or the
     * lookup fails.
     */
    public static String getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo packageInfo() {
        Context context = Inspector.getInspector().getApplication();
        // This stays null until ReportBus.init has stored the application.
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
