package com.teldetro.gamesdk.statistics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.teldetro.gamesdk.utils.NofUtils;

import java.util.UUID;

public class Util {
    private static String sUUID;

    /**
     * The device id sent as "uuid": the device's ANDROID_ID, or an id made once and kept when
     * there is none.
     */
    public static String getDeviceParams(Context context) {
        if (TextUtils.isEmpty(sUUID)) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = (String) NofUtils.get(context, "nof_uuid", "");
                if (TextUtils.isEmpty(id)) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    NofUtils.put(context, "nof_uuid", id);
                }
            }
            sUUID = id;
        }
        return sUUID;
    }

    /**
     * Sets the device id; "" makes the next getDeviceParams work it out again.
     */
    public static void setUUID(String uuid) {
        sUUID = uuid;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
