/*
 * Throttles actions per tag, reporting true while a call comes sooner than intervalTime after the
 * last accepted call for that tag.
 */
package com.teldetro.gamesdk;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:点击工具
 */
public class ClickUtil {

    private static Map<String, Long> lastClickTimes = new HashMap<>();

    /**
     * 是否连续快速点击
     */
    public static boolean isFastDoubleClick(String tag, long intervalTime) {
        long time = System.currentTimeMillis();
        Long lastClickTime = lastClickTimes.get(tag);//拿到最后一次点击时间
        if (lastClickTime == null) {
            lastClickTimes.put(tag, time);
            return false;
        }
        long sinceLastClick = time - lastClickTime;
        // Rejected calls keep the old stored time, so with an interval of 500 ms, calls at 0, 300
        // and 600 ms return false, true, false.
        if (sinceLastClick >= intervalTime) {//大于给定的时间，允许点击
            lastClickTimes.put(tag, time);
            return false;
        }
        return true;
    }
}
