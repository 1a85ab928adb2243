/*
 * Maps the CHANNELCONFIGURED entry that FromMateDataUtils returns for the SDK application to one
 * of five int constants. getChannleConfigured reads the entry twice, turns it into text and
 * compares it with four exact, case-sensitive strings. A missing entry, empty text or any other
 * value yields noConfigured (0). isTanwan is true only for the "nof" value.
 */
package com.teldetro.gamesdk.manager;

import android.text.TextUtils;
import android.util.Log;

import com.teldetro.gamesdk.utils.FromMateDataUtils;
import com.teldetro.sdk.NofSDK;

public class ChannelControlManager{

    public static final int noConfigured = 0;
    public static final int isShenghong = 1;
    public static final int isShenghongNoLogo = 2;
    public static final int isShenghongForThirdLogin = 3;
    public static final int isOtherChannel = 4;

    public static int getChannleConfigured()
    {
        if (FromMateDataUtils.getObjectFromMateData(NofSDK.getInstance().getApplication(), "CHANNELCONFIGURED") != null)
        {
            // Concatenating with "" turns any stored type, such as a number, into text. Matching
            // is exact, so "Nof" or " nof" falls through to noConfigured.
            String channelConfigured = FromMateDataUtils.getObjectFromMateData(NofSDK.getInstance().getApplication(), "CHANNELCONFIGURED") + "";
            Log.i("nof","CHANNELCONFIGURED="+channelConfigured);
            if (TextUtils.isEmpty(channelConfigured))
                return noConfigured;
            if (channelConfigured.equals("nof"))
            {
                return isShenghong;
            } else if (channelConfigured.equals("nofNoLogo"))
            {
                return isShenghongNoLogo;
            }else if (channelConfigured.equals("nofForthirdlogin"))
            {
                return isShenghongForThirdLogin;
            }else if (channelConfigured.equals("otherChannel"))
            {
                return isOtherChannel;
            }
        }
        return noConfigured;
    }

    //判断渠道配置是否为"nof"
    public static boolean isTanwan()
    {
        return getChannleConfigured() == isShenghong ? true : false;
    }
}
