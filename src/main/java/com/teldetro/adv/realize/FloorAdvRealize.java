/*
 * Provides a fallback reward-video ad that subclasses of this abstract IAdvRealize use: it keeps
 * the ad's video in a small on-disk cache, plays it in FloorAdvShowVideoActivity and reports each
 * step to a logging endpoint. init must run first. It sets the cache folder and registers a
 * listener with FloorAdvEventHandle that passes playback callbacks to mShowRewardVideoAdvListener
 * and reports events for mFloorSite. setFloorSite then reuses or downloads the video in the
 * background and fills mFloorSiteLocationPath, which showFloorSiteAdv checks before it starts the
 * activity. Closing the video clears the task id and asks the subclass for the next ad.
 */
package com.teldetro.adv.realize;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.teldetro.adv.IAdvRealize;
import com.teldetro.adv.EventCode;
import com.teldetro.adv.OnShowRewardVideoAdvListener;
import com.teldetro.adv.Reward;
import com.teldetro.adv.realize.bean.AdConfig;
import com.teldetro.gamesdk.net.http.BaseCallback;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.http.PostFormV2Builder;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.utils.download.DownLoadFileUtils;
import com.teldetro.sdk.connect.NofConnectSDK;

import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;

public abstract class FloorAdvRealize implements IAdvRealize {
    protected final String TAG = "TwAdvRealize";
    protected AdConfig.Data.Ad mFloorAd;
    /**
     * Read at event time by the init listener and by download callbacks, so events are reported
     * against whichever site is current when they fire.
     */
    protected AdConfig.Data.Site mFloorSite;//当前详细广告展示
    /**
     * Empty until a video file of the expected size exists; showFloorSiteAdv treats empty as still
     * loading.
     */
    protected String mFloorSiteLocationPath;
    protected OnShowRewardVideoAdvListener mShowRewardVideoAdvListener;
    protected String mTaskId;
    protected String mAdLifeId;
    private String mFloorSiteSavePath;
    /**
     * Eviction runs only when the folder already holds at least this many entries. Every file
     * counts, leftover .tmp downloads included.
     */
    private int mMaxFloorSiteCache = 5;
    private String mDownLoadAPKSavePath;

    @Override
    public void init(Application application) {
        // The cache sits beside the app's files directory, in its parent, not inside it.
        mFloorSiteSavePath = application.getFilesDir().getParent() + "/gamevendor/adVideo";
        mDownLoadAPKSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/gamevendor/apk";
        FloorAdvEventHandle.setOnFloorAdvRewardVideoListener(new FloorAdvEventHandle.OnFloorAdvRewardVideoListener() {
            @Override
            public void onStart() {
                if (mShowRewardVideoAdvListener != null) {
                    mShowRewardVideoAdvListener.onStart();
                }
                if (mFloorSite != null) {
                    reportAdvEvent(mFloorSite.getAd_appid(), mFloorSite.getAd_type(), mFloorSite.getSite_id(), "1", EventCode.AD_OPEN, "", "", mAdLifeId, "2");
                }
            }

            @Override
            public void onClose() {
                // Cleared before the close callback so that a later reward does not carry this
                // show's task id.
                mTaskId = "";
                if (mShowRewardVideoAdvListener != null) {
                    mShowRewardVideoAdvListener.onClose();
                }
                if (mFloorSite != null) {
                    // The next ad is requested only when a floor site is set, and always with an
                    // empty site id.
                    requestNextAdv("");
                    reportAdvEvent(mFloorSite.getAd_appid(), mFloorSite.getAd_type(), mFloorSite.getSite_id(), "1", EventCode.AD_CLOSE, "", "", mAdLifeId, "2");
                }
            }

            @Override
            public void onVideoComplete() {
                if (mFloorSite != null) {
                    reportAdvEvent(mFloorSite.getAd_appid(), mFloorSite.getAd_type(), mFloorSite.getSite_id(), "1", EventCode.AD_OPEN_FINISH, "", "", mAdLifeId, "2");
                }
            }

            @Override
            public void onDownloadNoPermission() {
                if (mFloorSite != null) {
                    // Reported with result "0", as on the failure paths below, while the playback
                    // events above use "1".
                    reportAdvEvent(mFloorSite.getAd_appid(), mFloorSite.getAd_type(), mFloorSite.getSite_id(), "0", EventCode.AD_DOWNLOAD_NO_PERMISSION, "", "", mAdLifeId, "2");
                }
            }

            @Override
            public void onArrived() {
                if (mShowRewardVideoAdvListener != null) {
                    // The reward always reports success and carries the task id current at
                    // arrival.
                    Reward reward = new Reward();
                    reward.setSuccess(true);
                    reward.setTaskId(mTaskId);
                    mShowRewardVideoAdvListener.onArrived(reward);
                }
                if (mFloorSite != null) {
                    reportAdvEvent(mFloorSite.getAd_appid(), mFloorSite.getAd_type(), mFloorSite.getSite_id(), "1", EventCode.AD_ISSUE_REWARD, "", "", mAdLifeId, "2");
                }
            }

            @Override
            public AdConfig.Data.Site getFloorSiteInfo() {
                return mFloorSite;
            }
        });
    }

    public void setFloorAd(AdConfig.Data.Ad ad) {
        mFloorAd = ad;
    }

    public void setFloorSite(AdConfig.Data.Site floorSite) {
        // floorSite must not be null, since this log line already dereferences it.
        Log.i(TAG, "设置自建广告 " + floorSite.getSite_id());
        mFloorSite = floorSite;
        // Reset before loading so that no show can play the previous site's video while the new
        // one is checked or downloaded.
        mFloorSiteLocationPath = "";
        loadFloorSite();
    }

    private void loadFloorSite() {
        /*
         * a.若无应用缓存文件夹则创建。
         * b.检测是否已存在文件，若有校验视频文件大小是否正确，若大小正确则使用该文件
         * c.若无或大小不对，且该路径下视频文件数量达到上限，则删除最旧修改的视频文件
         * d.最后根据路径下载该视频，视频名为 hash*/
        File videoFileDir = new File(mFloorSiteSavePath);
        // The result of mkdirs is not checked; if it fails, the download below fails and reports
        // through its callbacks.
        if (videoFileDir.exists() == false) {
            videoFileDir.mkdirs();
        }
        AdConfig.Data.Site.Attr attr = mFloorSite.getAttr();
        if (attr == null) {//数据有误闪退
            Log.i(TAG, "兜底广告数据为空");
            // The path stays empty, so showFloorSiteAdv will refuse to play this site.
            return;
        }
        // Files are named by video hash, so sites that share a hash share one cached file.
        File loadFile = new File(mFloorSiteSavePath + File.separator + attr.getVideo_hash() + ".mp4");
        if (loadFile.exists()) {
            try {
                FileInputStream fileInputStream = new FileInputStream(loadFile);
                // available() on a fresh stream serves as the file size. A mismatch deletes the
                // file and falls through to a new download.
                int size = fileInputStream.available();
                fileInputStream.close();
                if (size != attr.getVideo_size()) {
                    loadFile.delete();
                } else {
                    // Touching the time marks the file as recently used, so the eviction below
                    // picks it last.
                    loadFile.setLastModified(System.currentTimeMillis());
                    mFloorSiteLocationPath = loadFile.getAbsolutePath();
                    Log.i(TAG, "兜底广告本地已存在 " + attr.getVideo_hash());
                    return;
                }
            } catch (Exception exception) {
                // On any read error the code falls through to eviction and a new download.
                exception.printStackTrace();
            }

        }
        // Starting at Long.MAX_VALUE lets the first file win, and the strict comparison keeps the
        // earliest index on ties. For times 300, 100, 100, 200, 400 the file at index 1 is
        // deleted.
        long modify = Long.MAX_VALUE;
        int modifyIndex = -1;
        File[] videoFiles = videoFileDir.listFiles();
        // At most one file is removed per call, even if the folder holds more than the limit.
        if (videoFiles != null && videoFiles.length >= mMaxFloorSiteCache) {
            for (int i = 0; i < videoFiles.length; i++) {
                try {
                    File videoFile = videoFiles[i];
                    long lastModify = videoFile.lastModified();
                    if (lastModify < modify) {
                        modify = lastModify;
                        modifyIndex = i;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            if (modifyIndex != -1) {
                videoFiles[modifyIndex].delete();
            }
        }

        // The download runs off the calling thread, so setFloorSite returns before the video is
        // ready. It reports against the site it was started for, and sets the path only while
        // that site is still the current one.
        final AdConfig.Data.Site floorSite = mFloorSite;
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Writing to a .tmp name keeps a partial download from ever matching the final
                // name checked above.
                File loadFileTmp = new File(loadFile.getParent(), attr.getVideo_hash() + ".mp4.tmp");
                DownLoadFileUtils downLoadFileUtils = new DownLoadFileUtils();
                downLoadFileUtils.startDownload(attr.getVideo_url(), loadFileTmp, new DownLoadFileUtils.DownLoadFileCallBack() {
                    @Override
                    public void downLoadSuccess() {
                        try {
                            Log.i(TAG, "兜底广告下载完成 ");
                            // The rename result is ignored. The existence and size checks that
                            // follow decide whether the download counts as complete.
                            loadFileTmp.renameTo(loadFile);
                            if (loadFile.exists() == false) {
                                throw new Exception("下载不完整");
                            }
                            FileInputStream fileInputStream = new FileInputStream(loadFile);
                            int size = fileInputStream.available();
                            Log.i(TAG, "size = " + size);
                            Log.i(TAG, "attr.getVideo_size() = " + attr.getVideo_size());
                            Log.i(TAG, "fileInputStream.available() = " + fileInputStream.available());
                            fileInputStream.close();
                            // On a size mismatch the throw lands in the catch, which reports
                            // result "0" with the message. The file stays on disk, and the next
                            // load deletes it when its size check fails.
                            if (size != attr.getVideo_size()) {
                                throw new Exception("下载不完整");
                            }
                            // Compares references, so a site set while this download ran keeps its
                            // own path.
                            if (floorSite == mFloorSite) {
                                mFloorSiteLocationPath = loadFile.getAbsolutePath();
                            }
                            Log.i(TAG, "兜底广告下载完成 " + attr.getVideo_hash());
                            // Download events send an empty ad life id, unlike the playback
                            // events.
                            reportAdvEvent(floorSite.getAd_appid(), floorSite.getAd_type(), floorSite.getSite_id(), "1", "10010", "", "", "", "2");
                        } catch (Throwable throwable) {
                            Log.i(TAG, "兜底广告下载完成+异常 " + throwable.toString());
                            reportAdvEvent(floorSite.getAd_appid(), floorSite.getAd_type(), floorSite.getSite_id(), "0", "10010", throwable.toString(), "", "", "2");
                        }
                    }

                    @Override
                    public void downLoadFail() {
                        Log.i(TAG, "兜底广告下载失败 " + attr.getVideo_hash());
                        reportAdvEvent(floorSite.getAd_appid(), floorSite.getAd_type(), floorSite.getSite_id(), "0", "10010", "下载失败", "", "", "2");
                    }

                    @Override
                    public void downLoadCancel() {
                        reportAdvEvent(floorSite.getAd_appid(), floorSite.getAd_type(), floorSite.getSite_id(), "0", "10010", "下载取消", "", "", "2");
                    }

                    @Override
                    public void downLoading(int totalLength, int currentLength) {

                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Sends one encrypted form post per event. Both callbacks are empty, so failures are neither
     * retried nor surfaced.
     */
    protected void reportAdvEvent(String adAppid, String ad_type, String site_id, String result, String code, String error_content, String ext_info, String ad_life_id, String video_plan_type) {
        //上报自建广告事件
        PostFormV2Builder postFormV2Builder = NofHttpUtils.getInstance().postV2()
                .url("https://sdklog.example/v2022/ad_buried_log")
                .setEncrypt(true)
                .addParams("ad_appid", adAppid)
                .addParams("ad_type", ad_type)
                .addParams("video_type", "reward")
                .addParams("video_site_id", site_id)
                .addParams("video_code_id", "")
                .addParams("result", result)
                .addParams("code", code)
                .addParams("error_content", error_content)
                .addParams("ext_info", ext_info)
                .addParams("ad_life_id", ad_life_id)
                .addParams("video_plan_type", video_plan_type);
        // Only click events get a click id: two random UUIDs joined into a 72-character string.
        if (EventCode.AD_CLICK.equals(code)) {
            String ad_click_id = UUID.randomUUID().toString() + UUID.randomUUID().toString();
            postFormV2Builder.addParams("ad_click_id", ad_click_id);
        }
        postFormV2Builder.build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            protected void onError(int ret, String msg, String requestUrl, String action) {

            }

            @Override
            protected void onNext(BaseDataV2 baseData) {

            }
        });
    }

    /**
     * Subclasses decide which ad to load next. The close handler always passes an empty id.
     */
    abstract void requestNextAdv(String previousSiteId);

    protected void showFloorSiteAdv() {
        Log.i(TAG, "播放自建兜底广告");
        // Missing site data shows the loading toast without reporting any event.
        if (mFloorSite == null || mFloorSite.getAttr() == null || mFloorAd == null) {
            Toast.makeText(NofConnectSDK.getInstance().getActivity(), "广告加载中，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // AD_SHOW is reported before the readiness check, so in the log every show failure follows
        // a show event.
        reportAdvEvent(mFloorSite.getAd_appid(), mFloorSite.getAd_type(), mFloorSite.getSite_id(), "1", EventCode.AD_SHOW, "", "", mAdLifeId, "2");
        if (TextUtils.isEmpty(mFloorSiteLocationPath)) {
            Toast.makeText(NofConnectSDK.getInstance().getActivity(), "广告加载中，请稍后再试", Toast.LENGTH_SHORT).show();
            reportAdvEvent(mFloorSite.getAd_appid(), mFloorSite.getAd_type(), mFloorSite.getSite_id(), "0", EventCode.AD_SHOW_FAIL, "", "", mAdLifeId, "2");
            return;
        }
        Intent intent = new Intent(NofConnectSDK.getInstance().getActivity(), FloorAdvShowVideoActivity.class);
        // The activity receives the local file path rather than the remote video URL, along with
        // the site and the life id.
        intent.putExtra(FloorAdvShowVideoActivity.EXT_VIDEO_URL, mFloorSiteLocationPath);
        intent.putExtra(FloorAdvShowVideoActivity.EXT_SITE_ATTR, mFloorSite);
        intent.putExtra(FloorAdvShowVideoActivity.EXT_AD_LIFE_ID, mAdLifeId);
        NofConnectSDK.getInstance().getActivity().startActivity(intent);
    }
}
