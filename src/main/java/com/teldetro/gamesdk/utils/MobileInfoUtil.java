package com.teldetro.gamesdk.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class MobileInfoUtil {

    /**
     * True when the screen has a notch (display cutout) over the Activity's window.
     */
    public static boolean isBangScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
