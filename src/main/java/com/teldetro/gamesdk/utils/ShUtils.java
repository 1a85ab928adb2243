package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.sdk.NofSDK;

/**
 * Resource lookup by name, screen sizes and phone-number helpers.
 */
public class ShUtils {

    /**
     * The id of resource name of the given type ("layout", "id", "string", …) in the app's
     * package, 0 when there is none.
     */
    public static int addRInfo(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * As addRInfo(Context, …), with the SDK's context: the game's Activity once the SDK is
     * initialised, the Application before.
     */
    public static int addRInfo(String type, String name) {
        Context context = NofBaseInfo.gContext != null ? NofBaseInfo.gContext : NofSDK.getInstance().getApplication();
        return addRInfo(context, type, name);
    }

    /**
     * A text value of the SDK's store (NofUtils), "" when unset.
     */
    public static String getStringKeyForValue(Context context, String key) {
        return (String) NofUtils.get(context, key, "");
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The width of the whole display, system bars included.
     */
    public static int getRealScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * An 11-digit mainland mobile number: 1, then 2-9, then nine digits.
     */
    public static boolean isMobileNumber(String number) {
        return !TextUtils.isEmpty(number) && number.matches("[1][23456789]\\d{9}");
    }

    /**
     * The number with its middle four digits masked, e.g. 138****5678.
     */
    public static String hideNumberForPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
