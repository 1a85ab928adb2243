/*
 * Tests the SDK's ad network against the stub server, which logs every ad_buried_log report. Each
 * test first counts the reports already logged, then looks only at reports logged after that mark,
 * each written as code/result/site. The tests cover the config fetched when the app starts along
 * with its preloaded and cached video, a played ad not being shown again, and a reward video whose
 * result reaches both the game's JavaScript and the listener of a second play.
 */
package com.telrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.teldetro.adv.NofAdvApi;
import com.teldetro.adv.OnShowRewardVideoAdvListener;
import com.teldetro.adv.Reward;
import com.teldetro.adv.realize.FloorAdvShowVideoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.SdkServer;

/** The ads of the network: config at init, then a reward video from the game. */
public class AdvRewardTest extends SdkTestBase {

    /** The ad_buried_log reports from index from on, as "code/result/site". */
    static List<String> reports(int from) {
        List<String> list = new ArrayList<String>();
        List<SdkServer.Request> all = sServer.requests("/v2022/ad_buried_log");
        // Math.min keeps a mark beyond the end from throwing; such a mark yields an empty list.
        for (SdkServer.Request r : all.subList(Math.min(from, all.size()), all.size())) {
            list.add(r.params.get("code") + "/" + r.params.get("result") + "/" + r.params.get("video_site_id"));
        }
        return list;
    }

    /**
     * Polls until the report appears anywhere after the mark, not only as the latest one.
     */
    static void waitForReport(final int from, final String report) throws Exception {
        waitFor("report " + report, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reports(from).contains(report);
            }
        });
    }

    @Test
    public void configAtInitPreloadsVideoAndCachesFloorVideo() throws Exception {
        int mark = reports(0).size();
        MainActivity activity = TestSteps.start();
        // Reports with code 10001 for site 950001 and code 10010 for site 880001, both with result
        // 1, must arrive after start.
        waitForReport(mark, "10001/1/950001");
        waitForReport(mark, "10010/1/880001");
        List<SdkServer.Request> config = sServer.requests("/v2022/ad/get_ad_config");
        // Only the latest config request is checked, for the ad type it asks for.
        assertEquals("chuanshanjia", config.get(config.size() - 1).params.get("ad_type"));
        // The video is cached in gamevendor/adVideo beside the app's files directory: one file,
        // named by 32 lowercase hex characters plus .mp4 and 4096 bytes long.
        File[] cached = new File(activity.getFilesDir().getParent(), "gamevendor/adVideo").listFiles();
        assertEquals(1, cached.length);
        assertTrue(cached[0].getName().matches("[0-9a-f]{32}\\.mp4"));
        assertEquals(4096, cached[0].length());
    }

    /** A shown ad is not shown again: with no next site, the next play is the floor ad. */
    @Test
    public void closedAdIsNotShownAgain() throws Exception {
        // The default get_ad_config answer, with its site list removed, becomes the answer for the
        // next site, so no next site exists.
        sServer.clearOverrides();
        JsonObject next = configAnswer("/v2022/ad/get_ad_config");
        next.remove("site_list");
        sServer.setConfig("/v2022/ad/get_ad_site_config", next);
        // Requests made before this test are counted so the wait below sees only a new one.
        final int sites = sServer.requests("/v2022/ad/get_ad_site_config").size();
        int mark = reports(0).size();
        MainActivity activity = TestSteps.start();
        waitForReport(mark, "10001/1/950001");
        waitForReport(mark, "10010/1/880001");
        // The first play shows the ad and then asks for the next site.
        activity.PlayAdRewardVideo();
        waitFor("the next site asked for", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sServer.requests("/v2022/ad/get_ad_site_config").size() > sites;
            }
        });
        // With no next site, the second play starts the floor video activity.
        activity.PlayAdRewardVideo();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FloorAdvShowVideoActivity.class.getName(), intent.getComponent().getClassName());
        // Clearing the override again leaves later tests with the default answers.
        sServer.clearOverrides();
    }

    @Test
    public void rewardVideoRewardsJsAndPreloadsNext() throws Exception {
        final int mark = reports(0).size();
        final MainActivity activity = TestSteps.start();
        waitForReport(mark, "10001/1/950001");
        activity.PlayAdRewardVideo();
        // The game's JavaScript is called with 1 for this play.
        waitForJS("PlayAdRewardVideo(\"1\")");
        assertTrue(ShadowToast.showedToast("广告播放") && ShadowToast.showedToast("发放奖励") && ShadowToast.showedToast("广告关闭"));
        waitFor("the next site", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !sServer.requests("/v2022/ad/get_ad_site_config").isEmpty();
            }
        });
        waitFor("the next ad loaded and cached", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly four 10001 reports for site 950001 after the mark end the wait; any
                // other count keeps it waiting.
                return Collections.frequency(reports(mark), "10001/1/950001") == 4;
            }
        });
        SdkServer.Request next = sServer.requests("/v2022/ad/get_ad_site_config").get(0);
        // The request for the next site names the site just shown and the app IDs joined by
        // commas.
        assertEquals("950001", next.params.get("and_ad_site_id"));
        assertEquals("5001001,7002001", next.params.get("and_ad_appid_str"));
        // Each of these codes must be reported with result 1 for site 950001 after the mark.
        for (String code : new String[]{"20001", "10003", "10008", "10015", "10016", "10005"}) {
            waitForReport(mark, code + "/1/950001");
        }

        final List<Reward> rewards = new ArrayList<Reward>();
        // The second play goes through the public API with a task ID, which comes back in the
        // reward.
        NofAdvApi.getInstance().showRewardVideoAdv(activity, "task-7", new OnShowRewardVideoAdvListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onArrived(Reward reward) {
                rewards.add(reward);
            }
        });
        waitFor("the second reward", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rewards.isEmpty();
            }
        });
        Reward reward = rewards.get(0);
        assertTrue(reward.isSuccess());
        assertEquals("coin", reward.getName());
        // The amount is compared exactly, with a delta of 0.
        assertEquals(1f, reward.getAmount(), 0f);
        assertEquals("task-7", reward.getTaskId());
    }
}
