/*
 * Thin wrapper over android.util.Base64 with the NO_WRAP flag.
 */
package com.teldetro.gamesdk.utils;

/**
 * Base64 text without line breaks.
 */
public class Base64 {

    public static String encode(byte[] data) {
        // Null gives "" instead of an exception.
        if (data == null) {
            return "";
        }
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * Malformed text makes android.util.Base64 throw IllegalArgumentException.
     */
    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
    }
}
