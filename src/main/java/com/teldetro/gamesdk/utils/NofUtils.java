/*
 * put picks the typed SharedPreferences setter from the value's runtime type, and get picks the
 * getter from the default's type, so a key must be read with a default of the type it was written
 * with. All values live in one private preferences file.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key/value store (SharedPreferences). A value is read back as the type of the default
 * given: String, Boolean, Integer or Long.
 */
public class NofUtils {
    /**
     * Renaming this file would lose every stored value.
     */
    private static final String FILE_NAME = "nof_sdk";

    /**
     * Keys other classes pass to put and get.
     */
    public static final String SUPPORTSENSOR = "nof_support_sensor";
    public static final String PERMISSION_STORAGE_STATE = "nof_permission_storage_state";
    public static final String PERMISSION_DEVICE_STATE = "nof_permission_device_state";
    public static final String PERMISSION_INTERVAL_TIME = "nof_permission_interval_time";
    public static final String MEDIA_SITE_ID = "nof_media_site_id";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other object is stored as its text, e.g. a Double 1.5 as "1.5"; null becomes "".
            editor.putString(key, value == null ? "" : value.toString());
        }
        // apply writes to disk in the background; get sees the new value at once.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        try {
            if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            }
            // A null default gives null for a missing key; any other default is read as its text.
            return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
        } catch (ClassCastException e) {
            LogUtil.e("NofUtils", "get " + key + ": " + e.getMessage());
            return defaultValue;
        }
    }
}
