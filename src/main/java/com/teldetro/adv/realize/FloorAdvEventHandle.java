/*
 * Static relay between the ad code and a single registered OnFloorAdvRewardVideoListener. Each
 * event method forwards to the listener if one is set and otherwise does nothing. Registering
 * again replaces the previous listener, and passing null clears it. The site lookup is the only
 * call that returns a value, and it yields null when no listener is registered.
 */
package com.teldetro.adv.realize;

import com.teldetro.adv.realize.bean.AdConfig;

/**
 *    事件监听
 */

public class FloorAdvEventHandle {

    /**
     * Being static, the listener and everything it references stay reachable for the life of the
     * process until replaced.
     */
    private static OnFloorAdvRewardVideoListener sListener;

    /**
     * 设置 OnFloorAdvRewardVideoListener
     */
    public static void setOnFloorAdvRewardVideoListener(OnFloorAdvRewardVideoListener onFloorAdvRewardVideoListener) {
        sListener = onFloorAdvRewardVideoListener;
    }

    public static void eventOnStart() {
        if (sListener != null) {
            sListener.onStart();
        }
    }

    public static void eventOnClose() {
        if (sListener != null) {
            sListener.onClose();
        }
    }

    public static void eventOnArrived() {
        if (sListener != null) {
            sListener.onArrived();
        }
    }

    public static void eventOnVideoComplete() {
        if (sListener != null) {
            sListener.onVideoComplete();
        }
    }

    public static void eventOnDownloadNoPermission() {
        if (sListener != null) {
            sListener.onDownloadNoPermission();
        }
    }

    public static AdConfig.Data.Site eventOnGetFloorSiteInfo() {
        if (sListener != null) {
            return sListener.getFloorSiteInfo();
        }
        return null;
    }

    public interface OnFloorAdvRewardVideoListener {
        void onStart();
        void onClose();
        void onArrived();
        void onVideoComplete();
        void onDownloadNoPermission();
        AdConfig.Data.Site getFloorSiteInfo();
    }
}
