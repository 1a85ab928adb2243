/*
 * Plays a full-screen video ad on a TextureView, fills an ad card from a serialized site config,
 * and handles click reporting, APK download and feedback. The intent supplies the video URL, the
 * site and an ad life id. Once the texture surface exists, a worker thread builds a looping
 * MediaPlayer and prepares it asynchronously. On preparation, playback starts and a countdown of
 * the video's duration runs, after which the countdown label becomes the close control; a setup or
 * playback error offers the close control at once. The back key is swallowed, so that label is the
 * only way out, and onDestroy releases the player, the timer and the worker thread.
 */
package com.teldetro.adv.realize;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetro.adv.realize.bean.AdConfig;
import com.teldetro.gamesdk.base.dialog.ShLoadingDialog;
import com.teldetro.gamesdk.net.http.BaseCallback;
import com.teldetro.gamesdk.net.http.CommomCallBack;
import com.teldetro.gamesdk.net.http.NofHttpRequest;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.service.NofDownLoadService;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.ShUtils;
import com.bumptech.glide.Glide;

import java.util.UUID;

/**
 * The activity is its own click listener, and onClick tells the countdown label, the play button
 * and the feedback label apart by identity.
 */
public class FloorAdvShowVideoActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra keys, read once in onCreate; the site extra is cast directly, so it must be a
     * serialized AdConfig.Data.Site.
     */
    public static final String EXT_VIDEO_URL = "video_url";
    public static final String EXT_SITE_ATTR = "site_attr";
    public static final String EXT_AD_LIFE_ID = "ad_life_id";

    private String mVideoUrl;

    private TextureView mTextureView;
    private MediaPlayer mMediaPlayer;
    private InnerOpenVideoThread mInnerOpenVideoThread;
    /**
     * Wraps the TextureView's SurfaceTexture; it is created when the texture becomes available and
     * cleared along with the player.
     */
    private Surface mSurface;
    private AdConfig.Data.Site mFloorSite;
    private CountDownTimer mCountDownTimer;
    private CheckBox mCheckBoxSound;
    private TextView mTextViewFeedback;
    private TextView mTextViewCountDown;
    private ImageView mImageViewIcon;
    private TextView mTextViewTitle;
    private TextView mTextViewDetail;
    private Button mButtonPlay;
    private ImageView mImageViewMark;
    /**
     * Set only after the server accepts a feedback report; from then on, taps on the feedback
     * label show a toast instead of opening a dialog.
     */
    private boolean mIsFeedback;
    private FloorAdvFeedbackDialog mFloorAdvFeedbackDialog;
    private FloorAdvFeedbackOtherDialog mFloorAdvFeedbackOtherDialog;
    /**
     * Sent as ad_life_id with each feedback report.
     */
    private String mAdLifeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by resource type and name through ShUtils.addRInfo, so
        // these names must match the packaged resources.
        setContentView(ShUtils.addRInfo(this, "layout", "activity_floor_adv_show_video"));
        mCheckBoxSound = findViewById(ShUtils.addRInfo(this, "id", "tanwan_cb_sound"));
        mTextViewFeedback = findViewById(ShUtils.addRInfo(this, "id", "tanwan_tv_feedback"));
        mTextViewCountDown = findViewById(ShUtils.addRInfo(this, "id", "tanwan_tv_countdown"));

        mImageViewIcon = findViewById(ShUtils.addRInfo(this, "id", "tanwan_iv_icon"));
        mTextViewTitle = findViewById(ShUtils.addRInfo(this, "id", "tanwan_tv_title"));
        mTextViewDetail = findViewById(ShUtils.addRInfo(this, "id", "tanwan_tv_detail"));
        mButtonPlay = findViewById(ShUtils.addRInfo(this, "id", "tanwan_btn_play"));
        mImageViewMark = findViewById(ShUtils.addRInfo(this, "id", "tanwan_iv_mark"));
        mTextureView = findViewById(ShUtils.addRInfo(this, "id", "tanwan_texture_view"));

        mButtonPlay.setOnClickListener(this);
        mTextViewFeedback.setOnClickListener(this);

        // Any missing extra stays null; a null site leaves the card untouched and makes the play
        // button do nothing.
        mVideoUrl = getIntent().getStringExtra(EXT_VIDEO_URL);
        mFloorSite = (AdConfig.Data.Site) getIntent().getSerializableExtra(EXT_SITE_ATTR);
        mAdLifeId = getIntent().getStringExtra(EXT_AD_LIFE_ID);

        // Playback needs a surface, so the player is built from onSurfaceTextureAvailable rather
        // than directly in onCreate.
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                mSurface = new Surface(surface);
                initMediaPlayer();
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                // The player is stopped, released and nulled so that later callbacks and onDestroy
                // skip it; returning true lets the TextureView release the SurfaceTexture itself.
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

            }
        });

        initSiteUI();
    }

    private void initSiteUI() {
        // Ticked means muted: volume 0 on both channels, otherwise full volume. If no player
        // exists yet, the worker thread reads the box when it builds one.
        mCheckBoxSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mMediaPlayer != null) {
                    if (isChecked) {
                        mMediaPlayer.setVolume(0.0F, 0.0F);
                    } else {
                        mMediaPlayer.setVolume(1.0F, 1.0F);
                    }
                }
            }
        });
        // Card icon, title, description and button text come from the site's attr; the mark image
        // is hidden when its URL is empty.
        if (mFloorSite != null) {
            final AdConfig.Data.Site.Attr attr = mFloorSite.getAttr();
            Glide.with(this).load(attr.getCard_icon_url()).into(mImageViewIcon);
            mTextViewTitle.setText(attr.getCard_title());
            mTextViewDetail.setText(attr.getCard_describe());
            mButtonPlay.setText(attr.getCard_button_name());
            if (TextUtils.isEmpty(attr.getSub_icon_url())) {
                mImageViewMark.setVisibility(View.GONE);
            } else {
                Glide.with(this).load(attr.getSub_icon_url()).into(mImageViewMark);
            }
        }
    }

    private void initCountDown(long duration) {

        // The start event is posted to the UI thread, whichever thread delivers the prepared
        // callback that calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FloorAdvEventHandle.eventOnStart();
            }
        });

        // Ticks every second for the video's duration, and seconds are truncated: 9600 ms left
        // shows "9s".
        mCountDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Label updates stop once the player has been released.
                if (mMediaPlayer != null) {
                    mTextViewCountDown.setText((int) (millisUntilFinished / 1000) + "s");
                }
            }

            @Override
            public void onFinish() {
                // At the end, the label becomes the close control, and then the completion and
                // arrival events fire, in that order.
                mTextViewCountDown.setText("关闭");
                mTextViewCountDown.setOnClickListener(FloorAdvShowVideoActivity.this);
                FloorAdvEventHandle.eventOnVideoComplete();
                FloorAdvEventHandle.eventOnArrived();
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        // The close event fires first; playback is stopped and released only if the player is
        // still playing, and then the activity finishes.
        if (v == mTextViewCountDown) {
            FloorAdvEventHandle.eventOnClose();
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
            finish();
        } else if (v == mButtonPlay) {
            // Every tap on the play button reports the click URL first. A monitor type of "1"
            // means downloading the APK through the download service; any other value opens the
            // check URL with ACTION_VIEW.
            if (mFloorSite != null) {
                reportClickUrl();
                if ("1".equals(mFloorSite.getAttr().getMonitor_type())) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Without storage write permission, no download starts and the event
                        // handler is told instead.
                        FloorAdvEventHandle.eventOnDownloadNoPermission();
                    } else {
                        downloadApk();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(mFloorSite.getAttr().getCheck_url()));
                    startActivity(intent);
                }
            }
        } else if (v == mTextViewFeedback) {
            if (mIsFeedback) {
                Toast.makeText(this, "你已成功提交反馈，请勿重复提交噢！", Toast.LENGTH_SHORT).show();
                return;
            }
            // The tag lookup keeps a second tap from stacking another dialog while one is already
            // showing.
            Fragment fragment = getFragmentManager().findFragmentByTag(FloorAdvFeedbackDialog.class.getSimpleName());
            if (fragment != null && fragment.isVisible()) {
                return;
            }
            mFloorAdvFeedbackDialog = new FloorAdvFeedbackDialog();
            mFloorAdvFeedbackDialog.setFeedbackResultListener(new InnerIFeedbackResultListener());
            mFloorAdvFeedbackDialog.show(getFragmentManager(), FloorAdvFeedbackDialog.class.getSimpleName());
        }
    }

    /**
     * Posts an encrypted feedback log. It takes the site fields from FloorAdvEventHandle rather
     * than mFloorSite and adds the ad life id. A loading dialog covers the request and is
     * cancelled on both error and reply.
     */
    private void requestFeedback(int feedbackType, String content) {
        AdConfig.Data.Site site = FloorAdvEventHandle.eventOnGetFloorSiteInfo();
        if (site == null) {
            return;
        }
        ShLoadingDialog.showDialogForLoading(this);
        NofHttpUtils.getInstance().postV2().url("https://sdklog.example/v2022/own_ad_feedback_log")
                .setEncrypt(true).
                addParams("ad_appid", site.getAd_appid()).
                addParams("ad_type", site.getAd_type()).
                addParams("video_type", site.getVideo_type()).
                addParams("video_site_id", site.getSite_id()).
                addParams("ad_life_id", mAdLifeId).
                addParams("feedback_type", feedbackType + "").
                addParams("content", content).
                build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                ShLoadingDialog.cancelDialogForLoading();
            }

            @Override
            protected void onNext(BaseDataV2 dataV2) {
                ShLoadingDialog.cancelDialogForLoading();
                // Only error code 0 counts as success: it sets mIsFeedback, shows the server
                // message and dismisses whichever feedback dialogs are visible. Other codes only
                // close the loading dialog.
                if (dataV2.getErrorCode() == 0) {
                    mIsFeedback = true;
                    Toast.makeText(FloorAdvShowVideoActivity.this, dataV2.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    if (mFloorAdvFeedbackDialog != null && mFloorAdvFeedbackDialog.isVisible()) {
                        mFloorAdvFeedbackDialog.dismiss();
                    }
                    if (mFloorAdvFeedbackOtherDialog != null && mFloorAdvFeedbackOtherDialog.isVisible()) {
                        mFloorAdvFeedbackOtherDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Hands the check URL to the download service as the task id, with task type "2".
     */
    private void downloadApk() {
        Intent intent = new Intent(this, NofDownLoadService.class);
        intent.putExtra("downloadTaskId", mFloorSite.getAttr().getCheck_url());
        intent.putExtra("downloadTaskType", "2");
        startService(intent);
    }

    /**
     * Fills the click URL's macros and fires the request; the response is ignored either way.
     */
    private void reportClickUrl() {
        String clickUrl = mFloorSite.getAttr().getClick_url();
        // The user agent falls back from WebView's default to the http.agent system property, with
        // "; JXTW" appended. If both lookups throw, it stays empty.
        String ua = "";
        try {
            ua = WebSettings.getDefaultUserAgent(NofBaseInfo.gContext) + "; JXTW";
        } catch (Exception e) {
            try {
                ua = System.getProperty("http.agent") + "; JXTW";
            } catch (Exception e1) {

            }
        }
        // __TS__ becomes whole seconds (1234567 ms gives 1234), __UA__ becomes the user agent, and
        // __CONV__ becomes a fresh random UUID for each click.
        clickUrl = clickUrl.replace("__TS__", String.valueOf(System.currentTimeMillis() / 1000)).replace("__UA__", ua);
        clickUrl = clickUrl.replace("__CONV__", UUID.randomUUID().toString());
        NofHttpUtils.getInstance().postV2().url(clickUrl).build().execute(new CommomCallBack() {
            @Override
            public void onFailure(int ret, String msg) {

            }

            @Override
            public void onSucceed(String json, String url, NofHttpRequest nofHttpRequest) {

            }
        });
    }

    /**
     * A new worker starts each time the surface becomes available.
     */
    private void initMediaPlayer() {
        mInnerOpenVideoThread = new InnerOpenVideoThread();
        mInnerOpenVideoThread.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the ad cannot be left before the close label appears.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mSurface = null;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // Interrupting matters only while setup is still running; a finished thread is skipped.
        if (mInnerOpenVideoThread != null && mInnerOpenVideoThread.isAlive()) {
            mInnerOpenVideoThread.interrupt();
        }
    }

    /**
     * Player setup and the data source are done off the UI thread, and preparation is
     * asynchronous. When the video cannot be set up or prepared, the close label is offered at
     * once, with no reward.
     */
    private class InnerOpenVideoThread extends Thread {
        @Override
        public void run() {
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setSurface(mSurface);
                // A mute ticked before the player existed applies from the start.
                if (mCheckBoxSound.isChecked()) {
                    mMediaPlayer.setVolume(0.0F, 0.0F);
                }
                // Looping keeps the video on screen after the countdown ends, until close is
                // tapped.
                mMediaPlayer.setLooping(true);
                mMediaPlayer.setDataSource(mVideoUrl);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        // The countdown runs for the video's duration, so the close label appears
                        // after one full play.
                        initCountDown(mp.getDuration());
                    }
                });
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        runOnUiThread(mShowClose);
                        // Returning true marks the error as handled, so the player does not go on
                        // to report completion.
                        return true;
                    }
                });
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(mShowClose);
            }
        }
    }

    /**
     * Shared by the error and exception paths. It makes the same label switch as the countdown's
     * onFinish but fires no completion or arrival events.
     */
    private final Runnable mShowClose = new Runnable() {
        @Override
        public void run() {
            mTextViewCountDown.setText("关闭");
            mTextViewCountDown.setOnClickListener(FloorAdvShowVideoActivity.this);
        }
    };

    /**
     * Serves both feedback dialogs: a report goes straight to requestFeedback, and "other" opens
     * the second dialog with a fresh listener of the same kind.
     */
    private class InnerIFeedbackResultListener implements IFeedbackResultListener {

        @Override
        public void onReport(int feedbackType, String content) {
            requestFeedback(feedbackType, content);
        }

        @Override
        public void onReportOther() {
            Fragment fragment = getFragmentManager().findFragmentByTag(FloorAdvFeedbackOtherDialog.class.getSimpleName());
            if (fragment != null && fragment.isVisible()) {
                return;
            }
            mFloorAdvFeedbackOtherDialog = new FloorAdvFeedbackOtherDialog();
            mFloorAdvFeedbackOtherDialog.setIFeedbackResultListener(new InnerIFeedbackResultListener());
            mFloorAdvFeedbackOtherDialog.show(getFragmentManager(), FloorAdvFeedbackOtherDialog.class.getSimpleName());
        }
    }
}
