/*
 * Converts a raw meta-data value from FromMateDataUtils to int, String or boolean, accepting both
 * the typed value and its text form.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;

/**
 * Reads the app's manifest meta-data. A missing key gives 0, "" or false.
 */
public class ShHttpUtils {

    public static int getIntFromMateData(Context context, String key) {
        Object value = FromMateDataUtils.getObjectFromMateData(context, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Text such as " 42 " gives 42 after trimming; non-numeric text gives 0, as does a
            // missing value.
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getStringFromMateData(Context context, String key) {
        Object value = FromMateDataUtils.getObjectFromMateData(context, key);
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean getBooleanFromMateData(Context context, String key) {
        Object value = FromMateDataUtils.getObjectFromMateData(context, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Only text equal to "true", in any case, counts; "1" or "yes" give false.
        return value != null && "true".equalsIgnoreCase(value.toString().trim());
    }
}
