package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.teldetro.gamesdk.status.NofBaseInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The package's promotion ids (agent id and site id, shipped in the APK's assets as
 * nofGameConfig.ini and nofGamePlace.ini) and the network check.
 */
public class CommonFunctionUtils {
    private static String sAgentId;
    private static String sSiteId;

    public static String getAgentId(Context context) {
        if (sAgentId == null) {
            sAgentId = getAssetsAgentId(context);
        }
        return sAgentId;
    }

    public static String getSiteId(Context context) {
        if (sSiteId == null) {
            sSiteId = getAssetsSiteId(context);
        }
        return sSiteId;
    }

    public static String getAssetsAgentId(Context context) {
        return readAsset(context, "nofGameConfig.ini");
    }

    public static String getAssetsSiteId(Context context) {
        return readAsset(context, "nofGamePlace.ini");
    }

    /**
     * Forgets the ids read so far and deletes the copies an older install left on the SD card, so
     * the ids of this package's assets apply.
     */
    public static void cleanAgentIdAndSiteId() {
        sAgentId = null;
        sSiteId = null;
        if (NofBaseInfo.gContext != null) {
            FileManagerUtils.delLocalAgentId(NofBaseInfo.gContext);
            FileManagerUtils.delLocalSiteId(NofBaseInfo.gContext);
        }
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static String readAsset(Context context, String name) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name), "UTF-8"));
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    LogUtil.e("CommonFunctionUtils", e.getMessage());
                }
            }
        }
    }
}
