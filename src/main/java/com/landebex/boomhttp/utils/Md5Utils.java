/*
 * Thin static wrapper that hashes text with the SDK's MD5 helper.
 */
package com.landebex.boomhttp.utils;

import com.teldetro.gamesdk.internal.MD5;

public class Md5Utils {

    /**
     * 32 lowercase hex characters.
     */
    public static String getMD5(String text) {
        return MD5.getMD5String(text);
    }
}
