/*
 * Reports the SDK version both as an integer code and as a dotted name.
 */
package com.teldetro.gamesdk;

/**
 * @Description:版本号
 */
public class NofVersion {

    public static int getVersionCode() {
        return 204;
    }

    public static String getVersionName() {
        return "2.0.4";
    }
}
