/*
 * Drives the floor ad end to end under Robolectric. Each test first reshapes the get_ad_config
 * answer through sServer, starts MainActivity and calls PlayAdRewardVideo. When the config has no
 * site_list, playWithoutSite captures the intent that MainActivity starts and builds
 * FloorAdvShowVideoActivity from it by hand, because Robolectric only records started activities.
 * openVideo then fires the texture listener so the player opens, and the main looper is advanced
 * by fixed amounts to step the countdown. Results are read from toasts, GameEngine.sJSCalls, the
 * log tag TwAdvRealize and the report requests counted from a mark taken before the play.
 */
package com.telrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldetro.adv.realize.FloorAdvShowVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import layaair.game.Market.GameEngine;
import stubserver.SdkServer;

/** The floor ad (no network ad to show) and a show while the ad config failed. */
public class FloorAdvTest extends SdkTestBase {

    /**
     * Server path of the ad config; startWith overrides its answer and configErrorShowsNothing
     * makes it fail.
     */
    private static final String CONFIG = "/v2022/ad/get_ad_config";

    /**
     * With no site_list the floor video plays. The reward comes only after the full 5 s, feedback
     * goes through two dialogs, and closing sends the listed reports.
     */
    @Test
    public void noSiteShowsFloorVideoThenRewardAndFeedback() throws Exception {
        // Taken before the play so the closing loop can pass it to waitForReport as its starting
        // point.
        int mark = AdvRewardTest.reports(0).size();
        Intent intent = playWithoutSite();
        // Gives the intent's video_url a 5000 ms duration and a 0 ms preparation delay, so
        // ShadowMediaPlayer can prepare it; the countdown checks below rely on this length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("video_url")), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The started intent is only recorded, so the activity is built from it here.
        final Activity floor = Robolectric.buildActivity(FloorAdvShowVideoActivity.class, intent).setup().get();
        assertNull("full screen, no action bar", floor.getActionBar());
        assertEquals("示例游戏", ((TextView) view(floor, "tanwan_tv_title")).getText().toString());
        openVideo(floor);
        waitFor("the video to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The 广告播放 toast is taken as the sign that playback began.
                return ShadowToast.showedToast("广告播放");
            }
        });
        // Read by reflection from the activity's mMediaPlayer field to check that it plays on the
        // music stream.
        MediaPlayer player = ReflectionHelpers.getField(floor, "mMediaPlayer");
        assertEquals(AudioManager.STREAM_MUSIC, shadowOf(player).getTheAudioStreamType());
        TextView countdown = (TextView) view(floor, "tanwan_tv_countdown");
        // 2.5 s into a 5 s video the countdown must read between 1s and 4s, and no reward may have
        // reached JS yet.
        shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS);
        assertTrue(countdown.getText().toString().matches("[1-4]s"));
        assertFalse(GameEngine.sJSCalls.toString().contains("PlayAdRewardVideo"));
        // Three more seconds make 5.5 s, past the 5000 ms end: the label turns to 关闭 and the
        // reward with "1" goes to JS.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals("关闭", countdown.getText().toString());
        waitForJS("PlayAdRewardVideo(\"1\")");

        view(floor, "tanwan_tv_feedback").performClick();
        // Idling lets the fragment transaction commit before findFragmentByTag looks for the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        TestSteps.view(fragment(floor, "FloorAdvFeedbackDialog"), "tanwan_tv_report_order").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View other = fragment(floor, "FloorAdvFeedbackOtherDialog");
        TextView submit = (TextView) TestSteps.view(other, "tanwan_tv_submit");
        TextView text = (TextView) TestSteps.view(other, "tanwan_et_text");
        // Submit starts unclickable. Typing and then clearing a text checks that it turns
        // unclickable again once the field is empty, not only at the start.
        assertFalse(submit.isClickable());
        text.setText("x");
        text.setText("");
        assertFalse(submit.isClickable());
        text.setText("声音太大");
        assertTrue(submit.isClickable());
        submit.performClick();
        waitFor("the feedback answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The server must have the feedback with feedback_type 0 for this choice, the typed text
        // and the same site id 880001 that the reports carry.
        SdkServer.Request feedback = sServer.requests("/v2022/own_ad_feedback_log").get(0);
        assertEquals("0", feedback.params.get("feedback_type"));
        assertEquals("声音太大", feedback.params.get("content"));
        assertEquals("880001", feedback.params.get("video_site_id"));

        // The countdown now reads 关闭, and clicking it finishes the activity; each listed code must
        // then be reported as code/1/880001, for example 10003/1/880001.
        countdown.performClick();
        assertTrue(floor.isFinishing());
        for (String code : new String[]{"10003", "10008", "10015", "10016", "10005"}) {
            AdvRewardTest.waitForReport(mark, code + "/1/880001");
        }
    }

    /** A video that cannot be opened offers 关闭 at once; closing gives no reward. */
    @Test
    public void brokenVideoCanBeClosed() throws Exception {
        Intent intent = playWithoutSite();
        // Preparing this URL throws, so the video never starts.
        ShadowMediaPlayer.addException(DataSource.toDataSource(intent.getStringExtra("video_url")), new IOException("no video"));
        Activity floor = Robolectric.buildActivity(FloorAdvShowVideoActivity.class, intent).setup().get();
        openVideo(floor);
        final TextView countdown = (TextView) view(floor, "tanwan_tv_countdown");
        waitFor("the close label", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "关闭".equals(countdown.getText().toString());
            }
        });
        // Calls before the close; only the calls after it are searched, since sJSCalls still holds
        // earlier ones.
        int calls = GameEngine.sJSCalls.size();
        countdown.performClick();
        assertTrue(floor.isFinishing());
        assertFalse(GameEngine.sJSCalls.subList(calls, GameEngine.sJSCalls.size()).contains("PlayAdRewardVideo(\"1\")"));
    }

    /** With no network ad site the game's play request starts the floor ad: its intent. */
    private static Intent playWithoutSite() throws Exception {
        // Default config minus site_list, so no network site is left and the floor ad is chosen.
        JsonObject config = configAnswer(CONFIG);
        config.remove("site_list");
        MainActivity activity = startWith(config);
        activity.PlayAdRewardVideo();
        // getNextStartedActivity hands back the recorded intent; nothing actually starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FloorAdvShowVideoActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void openVideo(Activity floor) {
        TextureView texture = (TextureView) view(floor, "tanwan_texture_view");
        // Robolectric creates no real surface, so the listener is called directly with texture
        // name 0 and a 720x1280 size; this is what makes the activity open the video.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
    }

    /** Starts the app with this ad config, which is taken without failure, and waits for the floor video. */
    private static MainActivity startWith(JsonObject config) throws Exception {
        // Drops overrides left by earlier tests before this config is set.
        sServer.clearOverrides();
        sServer.setConfig(CONFIG, config);
        int mark = AdvRewardTest.reports(0).size();
        MainActivity activity = TestSteps.start();
        // Blocks until report 10010/1/880001 arrives, then checks the log holds no config failure
        // message.
        AdvRewardTest.waitForReport(mark, "10010/1/880001");
        assertFalse(ShadowLog.getLogsForTag("TwAdvRealize").toString().contains("获取广告配置参数失败"));
        return activity;
    }

    /** A config with no ad of the network's type: a play request shows nothing. */
    @Test
    public void noAdOfTheTypeIsNoFailure() throws Exception {
        JsonObject config = configAnswer(CONFIG);
        // Drops the first entry of ad_list from the default config; site_list stays.
        config.getAsJsonArray("ad_list").remove(0);
        MainActivity activity = startWith(config);
        activity.PlayAdRewardVideo();
        // Idling gives any start a chance to happen; null means no activity was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The config path answers 500 busy. A later play request must then do nothing visible: no
     * activity, toast, JS call or report, and the activity keeps running.
     */
    @Test
    public void configErrorShowsNothing() throws Exception {
        sServer.clearOverrides();
        sServer.failPath(CONFIG, 500, "busy");
        MainActivity activity = TestSteps.start();
        waitFor("the ad config answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The 500 busy log line shows the failed answer was handled before the play.
                return ShadowLog.getLogsForTag("TwAdvRealize").toString().contains("500 busy");
            }
        });
        // Counts taken now, so only what the play causes is compared.
        int reports = AdvRewardTest.reports(0).size();
        int toasts = ShadowToast.shownToastCount();
        int calls = GameEngine.sJSCalls.size();
        activity.PlayAdRewardVideo();
        // Two seconds of looper time give any delayed reaction a chance to show.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(calls, GameEngine.sJSCalls.size());
        assertTrue(AdvRewardTest.reports(reports).isEmpty());
        assertFalse(activity.isFinishing());
    }

    /**
     * Finds a view by resource name anywhere in the activity's window.
     */
    private static View view(Activity activity, String id) {
        return TestSteps.view(activity.getWindow().getDecorView(), id);
    }

    private static View fragment(Activity activity, String tag) {
        // The content view of the DialogFragment with this tag; a missing fragment ends in a
        // NullPointerException.
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getView();
    }
}
