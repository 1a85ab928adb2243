/*
 * Reads one value by key from the app's manifest meta-data, with an overload that substitutes a
 * default when nothing is found.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class FromMateDataUtils {

    public static Object getObjectFromMateData(Context context, String key){
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, and the resulting
            // NullPointerException is caught here like a missing package, giving null.
            return info.metaData.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object getObjectFromMateData(Context context, String key, Object defaultValue) {
        Object object;
        try {
            object = getObjectFromMateData(context,key);
            // A missing key and any caught failure in the lookup both lead to defaultValue.
            if (object == null) {
                object = defaultValue;
            }
        } catch (Exception e) {
            object = defaultValue;
            Log.e("nof", "getObjectFromMateData Exception defaultValue:" + e.getMessage());
        }
        return object;
    }


}
