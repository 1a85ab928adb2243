package com.teldetro.gamesdk.utils;

import android.Manifest;

public class Constants {
    /** True once a pay result went to the game; further results of that payment are dropped. */
    public static boolean ISPAYCALLBACK = false;
    /** True while the SDK's pay dialog is shown. */
    public static boolean SHPAYDIALOGSHOWING = false;
    /** The runtime permissions the SDK asks for. */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
