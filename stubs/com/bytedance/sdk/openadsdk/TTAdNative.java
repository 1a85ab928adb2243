// Stand-in for the Pangle/GroMore ad loader (the ad network is not rebuilt): a load hands back an ad for the slot's code id.
package com.bytedance.sdk.openadsdk;

import android.util.Log;

public class TTAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    TTAdNative() {
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        Log.i("TTAdNative", "load reward video codeId=" + adSlot.getCodeId());
        TTRewardVideoAd ad = new TTRewardVideoAd(adSlot.getCodeId());
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached(ad);
    }
}
