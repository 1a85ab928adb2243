/*
 * Fetches an ad configuration from the server when the main activity starts. The entry whose type
 * matches mAdType becomes the current ad, and the other entries and the first floor site go to the
 * fallback (floor) logic. The SDK is then initialised with the current ad's app id, and a rewarded
 * video is preloaded for the first site. Each show creates a fresh lifecycle id, reports events,
 * and either plays the preloaded video or falls back to the floor ad when the site or the video is
 * missing. Playback callbacks forward start, reward and close to the caller's listener; on close
 * the ad is released and the next site is requested, whose response starts the next preload.
 */
package com.teldetro.adv.realize;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.teldetro.adv.EventCode;
import com.teldetro.adv.OnShowRewardVideoAdvListener;
import com.teldetro.adv.Reward;
import com.teldetro.adv.realize.bean.AdConfig;
import com.teldetro.gamesdk.internal.MD5;
import com.teldetro.gamesdk.net.http.BaseCallback;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.http.PostFormV2Builder;
import com.teldetro.gamesdk.status.NofBaseInfo;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

//国内广告
public class ShAdvRealize extends FloorAdvRealize {
    //gromore聚合广告平台相关
    private AdConfig.Data.Ad mCurrentAd;//当前广告信息
    /**
     * Site whose id is loaded, shown and attached to every report. It is replaced by the first
     * entry of each site_list response. It stays null until one arrives, and while null a show
     * goes straight to the floor ad.
     */
    private AdConfig.Data.Site mNextSite;//下一个广告位信息
    /**
     * Created only in the SDK init success callback; until then it is null and
     * preloadRewardVideoAdv loads nothing.
     */
    private TTAdNative mAdNativeLoader;
    /**
     * Latest video delivered by a load or cache callback. resetAdv clears it after each close, so
     * a show before the next load finds it null and falls back.
     */
    private TTRewardVideoAd mTTRewardVideoAd;
    /**
     * Stays 0 until initAdv sets 2 for a landscape activity or 1 otherwise; that value is passed
     * to the AdSlot.
     */
    private int mOrientation = 0;//视频方向
    /**
     * Sent as ad_type in both requests and compared with each ad entry's type to pick mCurrentAd.
     */
    private String mAdType = "chuanshanjia";//广告类型
    /**
     * Taken from the shown ad inside handleAdvInfo and kept so that resetAdv and onDestroy can
     * destroy it.
     */
    private MediationRewardManager mMediationRewardManager;

    @Override
    public void init(Application application) {
        super.init(application);
    }

    @Override
    public void onMainActivityInit(Activity activity) {
        // The config fetch is the only path to SDK init, so no video can be shown until this
        // request answers successfully.
        requestParams(activity);
    }

    private void requestParams(Activity activity){
        // Encrypted form post carrying only the ad type; the body is parsed into AdConfig before
        // onNext runs.
        NofHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gamesdk.example/v2022/ad/get_ad_config")
                .setEncrypt(true)
                .addParams("ad_type", mAdType)
                .build()
                .execute(new BaseCallback<AdConfig>(AdConfig.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        // Nothing is retried, so mCurrentAd stays null and every later show only
                        // logs and returns.
                        Log.i(TAG, "获取广告配置参数失败 = " + ret + " " + msg);
                    }

                    @Override
                    protected void onNext(AdConfig adConfig) {
                        if (adConfig.getErrorCode() == 0) {
                            List<AdConfig.Data.Ad> adList = adConfig.getData().getAd_list();
                            if (adList != null && adList.size() > 0) {
                                // Every entry matching mAdType overwrites mCurrentAd, so the last
                                // match wins. Every other entry goes to setFloorAd in list order.
                                // Example: types [x, chuanshanjia, y] set mCurrentAd to the second
                                // entry and call setFloorAd for x and then y.
                                for (int i = 0; i < adList.size(); i++) {
                                    if (mAdType.equals(adList.get(i).getAd_type())) {
                                        mCurrentAd = adList.get(i);
                                    } else {
                                        setFloorAd(adList.get(i));
                                    }
                                }
                                //广告位信息
                                List<AdConfig.Data.Site> siteList = adConfig.getData().getSite_list();
                                if (siteList != null && siteList.size() > 0) {
                                    // Only the first site is used; any further entries are
                                    // ignored.
                                    mNextSite = siteList.get(0);
                                }
                                //保底广告信息
                                List<AdConfig.Data.Site> floorSiteList = adConfig.getData().getFloor_site_list();
                                if (floorSiteList != null && floorSiteList.size() > 0) {
                                    // As with sites, only the first floor site is handed on.
                                    setFloorSite(floorSiteList.get(0));
                                }
                                // The SDK is initialised only after a successful config with an
                                // ad of this type, so the loader and preloading depend on this
                                // response.
                                if (mCurrentAd != null) {
                                    initAdv(activity, mCurrentAd.getAd_appid(), mCurrentAd.getAd_app_name());//初始化SDK
                                }
                            }
                        }  else {
                            // A response with a nonzero error code changes no state, leaving the
                            // same situation as a transport error.
                            Log.i(TAG, "获取广告配置参数失败onNext = " + adConfig.getErrorCode() + " " + adConfig.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Asks the server for the next site after a close. The app id string joins the current and
     * floor app ids with a comma, for example "a1" and "f9" give "a1,f9", or just "a1" when there
     * is no floor ad.
     */
    @Override
    protected void requestNextAdv(String previousSiteId) {
        //广告ID
        StringBuilder builderAppId = new StringBuilder();
        // mCurrentAd is read without a check; in this class the only caller is onAdClose, which is
        // reached only after a show that required mCurrentAd.
        builderAppId.append(mCurrentAd.getAd_appid());
        if (mFloorAd != null) {
            builderAppId.append(",").append(mFloorAd.getAd_appid());
        }
        PostFormV2Builder builder = NofHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gamesdk.example/v2022/ad/get_ad_site_config")
                .setEncrypt(true)
                .addParams("ad_type", mAdType)
                .addParams("and_ad_appid_str", builderAppId.toString());
        // When no site is known the parameter is left out of the request.
        if (mNextSite != null) {
            builder.addParams("and_ad_site_id", mNextSite.getSite_id());
        }
        builder.build()
                .execute(new BaseCallback<AdConfig>(AdConfig.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        Log.i(TAG, "获取广告失败 = " + ret + " " + msg);
                    }

                    @Override
                    protected void onNext(AdConfig adConfig) {
                        if (adConfig.getErrorCode() == 0) {
                            //广告位信息
                            List<AdConfig.Data.Site> siteList = adConfig.getData().getSite_list();
                            if (siteList != null && siteList.size() > 0) {
                                // The new site replaces the old one and preloading starts at once.
                                // If the list is empty, the old site is kept and nothing is
                                // preloaded, so the next show finds no video and falls back.
                                mNextSite = siteList.get(0);
                                preloadRewardVideoAdv();//预加载广告
                            }
                            //保底广告信息
                            List<AdConfig.Data.Site> floorSiteList = adConfig.getData().getFloor_site_list();
                            if (floorSiteList != null && floorSiteList.size() > 0) {
                                // The floor site is refreshed independently of whether a new
                                // regular site arrived.
                                setFloorSite(floorSiteList.get(0));
                            }
                        } else {
                            // On an error code, mNextSite keeps its old value and no preload
                            // starts.
                            Log.i(TAG, "获取广告失败onNext = " + adConfig.getErrorCode() + " " + adConfig.getErrorMessage());
                        }
                    }
                });
    }

    /********************************************* ShAdvRealize **********************************************/
    //初始化SDK
    private void initAdv(Activity activity, String appId, String appName) {
        //横屏为2，其余为1
        mOrientation = (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ? 2 : 1;
        // The app id and name come from the current ad entry chosen in requestParams.
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)//在gromore平台上申请的媒体ID
                .appName(appName)//应用名称
                .useMediation(true)//gromore Sdk集成需要设置 true
                .build();
        // Init is asynchronous; loading can start only from the success callback.
        TTAdSdk.init(activity, config, new TTAdSdk.InitCallback() {//config可配置其他广告属性
            @Override
            public void success() {
                // The loader must exist before preloadRewardVideoAdv, which skips loading while it
                // is null.
                mAdNativeLoader = TTAdSdk.getAdManager().createAdNative(activity);
                Log.i(TAG, "adv init success");
                preloadRewardVideoAdv();//预加载广告视频
            }

            @Override
            public void fail(int code, String message) {
                // After a failure the loader stays null, so every later preload does nothing and
                // shows fall back to the floor ad.
                Log.i(TAG, "adv init fail [" + code + "，" + message + "]");
            }
        });
    }

    //预加载广告
    private void preloadRewardVideoAdv() {
        Log.i(TAG, "方向 = " + mOrientation);
        // Without a site there is nothing to load; a show then falls back to the floor ad.
        if (mNextSite == null) {
            return;
        }
        // The slot pairs the current site id with the orientation computed in initAdv.
        AdSlot adslot = new AdSlot.Builder()
                .setCodeId(mNextSite.getSite_id()) //广告位id
                .setOrientation(mOrientation)//视频播放方向
                .setMediationAdSlot(new MediationAdSlot.Builder().build()) //非必传
                .build();
        // A null loader means init has not succeeded yet, and the load is skipped without any
        // report.
        if (mAdNativeLoader != null) {
            mAdNativeLoader.loadRewardVideoAd(adslot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.i(TAG, "gromore adv load error = [" + code + "，" + message + "]");
                    // Load failures are reported with status "0" and the SDK's code and message as
                    // the reason.
                    reportAdvEvent(mCurrentAd.getAd_appid(), mCurrentAd.getAd_type(), mNextSite.getSite_id(),
                            "0", EventCode.LOAD_FAIL, "[" + code + "," + message + "]", "", "", "1");
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    Log.i(TAG, "gromore onRewardVideoAdLoad");
                    // Either load callback can store the ad, so a show can use it as soon as it is
                    // delivered.
                    mTTRewardVideoAd = ad;
                    reportAdvEvent(mCurrentAd.getAd_appid(), mCurrentAd.getAd_type(), mNextSite.getSite_id(),
                            "1", EventCode.LOAD_SUCCESS, "", "", "", "1");
                }

                // The no-argument overload is left empty; only the overload carrying the ad stores
                // it.
                @Override
                public void onRewardVideoCached() {}

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                    Log.i(TAG, "gromore onRewardVideoCached");
                    mTTRewardVideoAd = ttRewardVideoAd;
                    // Unlike the load report, this one carries mAdLifeId. After a close, that is
                    // still the id of the show that just ended, because a new id is made only when
                    // a show starts.
                    reportAdvEvent(mCurrentAd.getAd_appid(), mCurrentAd.getAd_type(), mNextSite.getSite_id(),
                            "1", EventCode.LOAD_SUCCESS, "", "", mAdLifeId, "1");
                }
            });
        }
    }

    //处理广告信息
    private String handleAdvInfo(TTRewardVideoAd ttRewardVideoAd) {
        // A null ad yields an empty string, which is passed on as the report's extra info.
        if (ttRewardVideoAd == null) {
            return "";
        }

        // Storing the manager is a side effect that resetAdv and onDestroy depend on; it replaces
        // any earlier manager.
        mMediationRewardManager = ttRewardVideoAd.getMediationManager();
        MediationAdEcpmInfo mediationAdEcpmInfo = mMediationRewardManager.getShowEcpm();
        JSONObject jsonObject = new JSONObject();
        // When the SDK gives no eCPM info, the object stays empty and "{}" is returned.
        if (mediationAdEcpmInfo != null) {
            try {
                jsonObject.put("ecpm", mediationAdEcpmInfo.getEcpm());
                jsonObject.put("abTestId", mediationAdEcpmInfo.getAbTestId());
                jsonObject.put("channel", mediationAdEcpmInfo.getChannel());
                jsonObject.put("levelTag", mediationAdEcpmInfo.getLevelTag());
                jsonObject.put("requestId", mediationAdEcpmInfo.getRequestId());
                jsonObject.put("sdkName", mediationAdEcpmInfo.getSdkName());
                jsonObject.put("ritType", mediationAdEcpmInfo.getRitType());
                jsonObject.put("scenarioId", mediationAdEcpmInfo.getScenarioId());
                jsonObject.put("subChannel", mediationAdEcpmInfo.getSubChannel());
                jsonObject.put("segmentId", mediationAdEcpmInfo.getSegmentId());
                jsonObject.put("errorMsg", mediationAdEcpmInfo.getErrorMsg());
                jsonObject.put("customSdkName", mediationAdEcpmInfo.getCustomSdkName());
                jsonObject.put("reqBiddingType", mediationAdEcpmInfo.getReqBiddingType());
                jsonObject.put("slotId", mediationAdEcpmInfo.getSlotId());
            } catch (Exception e) {
            }
        }
        return jsonObject.toString();
    }

    //数据重置
    private void resetAdv() {
        // Destroys the shown ad's manager and drops both references, so a played video is never
        // shown again.
        if (mMediationRewardManager != null) {
            mMediationRewardManager.destroy();
        }
        mMediationRewardManager = null;
        mTTRewardVideoAd = null;
    }

    //显示广告视频
    @Override
    public void showRewardVideoAdv(Activity activity, OnShowRewardVideoAdvListener listener){
        // Shows without a task id pass an empty string.
        showRewardVideoAdv(activity, "", listener);
    }

    @Override
    public void showRewardVideoAdv(Activity activity, String taskId, OnShowRewardVideoAdvListener listener) {
        //重置广告生命ID
        mAdLifeId = MD5.getMD5String("ADV_REPORT" + NofBaseInfo.gAppKey + System.currentTimeMillis() + new Random().nextInt(65535));
        // The listener and task id are stored before the config check, so they are in place for
        // callbacks from this show.
        mShowRewardVideoAdvListener = listener;
        mTaskId = taskId;
        // mCurrentAd is null when the config fetch failed or returned no ad of this type; the
        // method returns without calling the listener.
        if (mCurrentAd == null) {
            Log.i(TAG, "gromore 广告配置获取失败");
            return;
        }

        // Every attempt that gets past the config check reports AD_LOAD_AD with status "1". The
        // no-site path then reports it again with status "0".
        reportAdvEvent(mCurrentAd.getAd_appid(), mCurrentAd.getAd_type(), mNextSite == null ? "" : mNextSite.getSite_id(),
                "1", EventCode.AD_LOAD_AD, "", "", mAdLifeId, "1");

        // Without a site no video can have been loaded, so the floor ad is used.
        if (mNextSite == null) {
            //上报广告请求事件
            reportAdvEvent(mCurrentAd.getAd_appid(), mCurrentAd.getAd_type(), "",
                    "0", EventCode.AD_LOAD_AD, "广告位为空", "", mAdLifeId, "1");

            //展示保底广告
            showFloorSiteAdv();
            return;
        }

        // Only reached with both mCurrentAd and mNextSite non-null, which startShowRewardVideoAdv
        // reads without checking.
        startShowRewardVideoAdv(activity);
    }


    /**
     * AD_SHOW is reported before checking for a video, so a fallback attempt is counted as a show
     * followed by AD_SHOW_FAIL.
     */
    private void startShowRewardVideoAdv(Activity activity) {
        //上报广告展示事件
        reportAdvEvent(mCurrentAd.getAd_appid(), mCurrentAd.getAd_type(), mNextSite.getSite_id(),
                "1", EventCode.AD_SHOW, "", "", mAdLifeId, "1");
        // The video is null when loading has not finished, loading failed, or the previous show
        // consumed it.
        if (mTTRewardVideoAd == null) {
            //上报广告请求事件
            reportAdvEvent(mCurrentAd.getAd_appid(), mCurrentAd.getAd_type(), mNextSite.getSite_id(),
                    "0", EventCode.AD_SHOW_FAIL, "TTRewardVideoAd为null", "", mAdLifeId, "1");

            //展示保底广告
            showFloorSiteAdv();
            return;
        }

        mTTRewardVideoAd.setRewardAdInteractionListener(new InnerRewardAdInteractionListener());
        // Replays use a second instance of the same listener, so their events go through the same
        // reports and listener calls.
        mTTRewardVideoAd.setRewardPlayAgainInteractionListener(new InnerRewardAdInteractionListener());
        // Of the download callbacks, only a failed download is reported.
        mTTRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {}

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {}

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {}

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                reportAdvEvent(mCurrentAd.getAd_appid(), mCurrentAd.getAd_type(), mNextSite.getSite_id(),
                        "0", EventCode.AD_DOWNLOAD_GAME_FAIL, fileName + " " + appName, "", mAdLifeId, "1");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {}

            @Override
            public void onInstalled(String fileName, String appName) {}
        });
        mTTRewardVideoAd.showRewardVideoAd(activity);
    }

    /**
     * Connects the SDK's playback callbacks to the caller's listener and to event reports. Each
     * callback reads mNextSite, which stays set during a show because only a new site response
     * replaces it.
     */
    private class InnerRewardAdInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
        @Override
        public void onAdShow() {
            if (mShowRewardVideoAdvListener != null) {
                mShowRewardVideoAdvListener.onStart();
            }
            // Builds the extra info from the ad being shown, which also stores its mediation
            // manager for later destruction.
            String extInfo = handleAdvInfo(mTTRewardVideoAd);
            reportAdvEvent(mCurrentAd.getAd_appid(), mCurrentAd.getAd_type(), mNextSite.getSite_id(),
                    "1", EventCode.AD_OPEN, "", extInfo, mAdLifeId, "1");
        }

        @Override
        public void onAdVideoBarClick() {
            reportAdvEvent(mCurrentAd.getAd_appid(), mCurrentAd.getAd_type(), mNextSite.getSite_id(),
                    "1", EventCode.AD_CLICK, "", "", mAdLifeId, "1");
        }

        @Override
        public void onAdClose() {
            // On close the steps run in order: notify the listener, report the close, release the
            // ad, request the next site, clear the task id.
            if (mShowRewardVideoAdvListener != null) {
                mShowRewardVideoAdvListener.onClose();
            }
            reportAdvEvent(mCurrentAd.getAd_appid(), mCurrentAd.getAd_type(), mNextSite.getSite_id(),
                    "1", EventCode.AD_CLOSE, "", "", mAdLifeId, "1");

            // The shown ad is released, so it is never shown twice; until the next one loads,
            // a show falls back to the floor ad.
            resetAdv();
            //下一个广告
            requestNextAdv(mNextSite.getSite_id());
            // Each show sets the task id again, so clearing it here only affects callbacks that
            // arrive after the close.
            mTaskId = "";
        }

        @Override
        public void onVideoComplete() {
            reportAdvEvent(mCurrentAd.getAd_appid(), mCurrentAd.getAd_type(), mNextSite.getSite_id(),
                    "1", EventCode.AD_OPEN_FINISH, "", "", mAdLifeId, "1");
        }

        @Override
        public void onVideoError() {
            // The floor ad is started while this listener stays attached to the failed video.
            reportAdvEvent(mCurrentAd.getAd_appid(), mCurrentAd.getAd_type(), mNextSite.getSite_id(),
                    "0", EventCode.AD_SHOW_FAIL, "广告素材展示时出错", "", mAdLifeId, "1");
            //展示保底广告
            showFloorSiteAdv();
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {}

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
            // The success flag comes straight from the SDK. Name and amount come from the bundle
            // with defaults "" and -1, and without a bundle neither is set.
            Reward reward = new Reward();
            reward.setSuccess(isRewardValid);
            reward.setTaskId(mTaskId);

            if (bundle != null) {
                String rewardName = bundle.getString("reward_extra_key_reward_name", "");
                float rewardAmount = bundle.getFloat("reward_extra_key_reward_amount", -1);
                if (!isRewardValid) {
                    bundle.getInt("reward_extra_key_error_code");
                    bundle.getString("reward_extra_key_error_msg");
                }

                reward.setName(rewardName);
                reward.setAmount(rewardAmount);
            }

            // The reward is passed to the listener before the event is reported.
            if (mShowRewardVideoAdvListener != null) {
                mShowRewardVideoAdvListener.onArrived(reward);
            }
            reportAdvEvent(mCurrentAd.getAd_appid(), mCurrentAd.getAd_type(), mNextSite.getSite_id(),
                    "1", EventCode.AD_ISSUE_REWARD, "", "", mAdLifeId, "1");
        }

        @Override
        public void onSkippedVideo() {}
    }

    @Override
    public void onDestroy() {
        // Destroys the manager left by the last shown ad, if resetAdv has not already released it.
        if (mMediationRewardManager != null) {
            mMediationRewardManager.destroy();
        }
    }
}
