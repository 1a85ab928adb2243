// Stand-in for the u2020 OAID library (not rebuilt): hands the device's ANDROID_ID to O.valid.
package com.u2020.sdk.env;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

public class Tattoo {
    public static boolean DEBUG = false;

    public interface O {
        void valid(String oaid);
    }

    public static void o(Activity activity, O o) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            id = "0000000000000000";
        }
        if (DEBUG) {
            Log.i("Tattoo", "oaid=" + id);
        }
        o.valid(id);
    }
}
