/*
 * Tells whether a click came too soon after the previous one. It checks either against one shared
 * timestamp or per tag in a lazily built map, and both are static fields shared by every caller.
 */
package com.teldetro.gamesdk.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class IsFastClickUtils {
    private static long lastClickTime;
    private static Map<String, Long> map;

    public static boolean isFastClick(long min_click_delay_time) {
        long curClickTime = System.currentTimeMillis();
        // Example: with a 500 ms delay, a click at 1300 after one at 1000 gives 300 < 500, so it
        // is fast.
        boolean flag = (curClickTime - lastClickTime) < min_click_delay_time;

        // The time is stored even when the click is fast, so steady rapid clicking keeps returning
        // true.
        lastClickTime = curClickTime;

        return flag;
    }

    public static void setFastClickTrue() {
        // With zero stored, the next check measures from the epoch and returns false for any
        // realistic delay.
        lastClickTime = 0;
    }

    public static boolean isFastClick(long min_click_delay_time, String Tag) {
        if (TextUtils.isEmpty(Tag)) {
            // A null or empty tag is never tracked and never counts as fast.
            return false;
        }

        if (map == null) {
            map = new HashMap<>();
        }

        long curClickTime = System.currentTimeMillis();
        long lastTime = 0;

        if (map.containsKey(Tag)) {
            lastTime = map.get(Tag);
        }

        boolean flag = (curClickTime - lastTime) < min_click_delay_time;

        lastTime = curClickTime;

        map.put(Tag, lastTime);

        return flag;
    }

    public static void setFastClickTrue(String Tag) {
        if (map != null && !TextUtils.isEmpty(Tag)) {
            map.remove(Tag);
        }
    }
}
