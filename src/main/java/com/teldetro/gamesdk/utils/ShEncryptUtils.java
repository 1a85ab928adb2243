package com.teldetro.gamesdk.utils;

import com.teldetro.gamesdk.internal.MD5;

public class ShEncryptUtils {

    /**
     * The MD5 of the UTF-8 text, as 32 lowercase hex digits.
     */
    public static String md5(String text) {
        return MD5.getMD5String(text);
    }
}
