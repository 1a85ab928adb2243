package com.teldetro.gamesdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class CheckNeedPermissionStateUtils {

    /**
     * True while writing to shared storage needs the storage permission and it is not granted.
     * Before Android 6 it is granted at install; after Android 10 the media store needs none.
     */
    public static boolean checkNeedStoragePermissionState(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            return false;
        }
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }
}
