/*
 * Callbacks for a reward video: playback start, reward delivered with its Reward, and close.
 */
package com.teldetro.adv;

/**
 *  激励视频广告回调
 */
public interface OnShowRewardVideoAdvListener {
    void onStart();
    void onArrived(Reward reward);
    void onClose();
}
