// Stand-in for the Pangle/GroMore reward video ad (the ad network is not rebuilt): showing plays show, complete, reward, close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public class TTRewardVideoAd {
    public static final String REWARD_NAME = "coin";
    public static final float REWARD_AMOUNT = 1f;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private final String mCodeId;
    private final MediationRewardManager mMediationManager;
    private RewardAdInteractionListener mListener;
    private RewardAdInteractionListener mPlayAgainListener;
    private TTAppDownloadListener mDownloadListener;

    TTRewardVideoAd(String codeId) {
        mCodeId = codeId;
        mMediationManager = new MediationRewardManager(codeId);
    }

    public MediationRewardManager getMediationManager() {
        return mMediationManager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener) {
        mPlayAgainListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        mDownloadListener = listener;
    }

    /**
     * Shows no video and ignores the activity: it posts onAdShow, onVideoComplete, a valid
     * onRewardArrived and onAdClose at once on the main thread, where Pangle plays a full-screen
     * ad and calls these as it plays.
     */
    public void showRewardVideoAd(Activity activity) {
        Log.i("TTRewardVideoAd", "show codeId=" + mCodeId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                mListener.onAdShow();
                mListener.onVideoComplete();
                Bundle bundle = new Bundle();
                bundle.putString("reward_extra_key_reward_name", REWARD_NAME);
                bundle.putFloat("reward_extra_key_reward_amount", REWARD_AMOUNT);
                mListener.onRewardArrived(true, 0, bundle);
                mListener.onAdClose();
            }
        });
    }
}
