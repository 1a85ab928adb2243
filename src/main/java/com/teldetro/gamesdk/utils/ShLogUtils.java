package com.teldetro.gamesdk.utils;

/**
 * The SDK's log under its "nof" tag.
 */
public class ShLogUtils {

    public static void i(String msg) {
        LogUtil.i(msg);
    }

    public static void w(String msg) {
        LogUtil.e(msg);
    }
}
