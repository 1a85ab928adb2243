package com.teldetro.gamesdk.status;

import android.content.Context;

import com.teldetro.gamesdk.net.model.LoginReturn;

/**
 * The SDK's process-wide state: the app's ids from the manifest, the device ids, and the session
 * of the logged-in account (empty until a login).
 */
public class NofBaseInfo {
    public static Context gContext;
    public static String gAppId;
    public static String gAppKey;
    public static String gChannelId = "";
    public static String gWXAppId;
    public static String gQQAppId;
    public static String gTanwanLogo;
    public static String gOAId;
    public static String gDes;
    public static String requestrole;
    public static int screenOrientation;
    public static LoginReturn gSessionObj = new LoginReturn();
}
