/*
 * Runs the app start under Robolectric with native graphics, so views can be drawn into PNG files
 * under target. The path checked is the splash, then the agreement dialog, then init on sServer,
 * then the engine view that sets MainActivity.isLoad, with JSBridge.hideSplash closing the splash.
 * Other tests change the init_before, init or force_update answers through sServer.setConfig or
 * failPath before launch and clear them with clearOverrides once done. waitForFragment, print and
 * saveScreen are helpers; waitForFragment is also called from other test classes.
 */
package com.telrirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldetro.gamesdk.NofAPI;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import layaair.game.Market.GameEngine;

/** The start, as a player starts the app; also the README's start command, which prints what shows. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends SdkTestBase {

    /**
     * The first start: the splash, then the agreement, whose accept button leads to init and the
     * engine; prints the dialog texts and saves two screens.
     */
    @Test
    public void agreementThenInitThenEngine() throws Exception {
        final MainActivity activity = launch().get();
        // mSplashDialog is static and is already showing when launch returns.
        assertTrue("the splash shows", MainActivity.mSplashDialog.isShowing());

        Dialog agreement = waitForDialogWith("用户协议与隐私政策");
        print("dialog", agreement.getWindow().getDecorView());
        saveScreen(agreement.getWindow().getDecorView(), "start-agreement.png");
        // The id is looked up by its resource name at run time.
        View accept = agreement.findViewById(activity.getResources().getIdentifier("tanwan_btn_accept", "id", activity.getPackageName()));
        assertNotNull(accept);
        accept.performClick();

        // isLoad turns true once the engine's view is loaded.
        waitFor("the engine's view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isLoad;
            }
        });
        // Same instance, not equal: JSBridge must hold this very activity.
        assertTrue(JSBridge.mMainActivity == activity);
        assertFalse(sServer.requests("/v2022/init").isEmpty());
        // The test calls hideSplash itself, and the splash closes once the looper runs.
        JSBridge.hideSplash();
        waitFor("the splash to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !MainActivity.mSplashDialog.isShowing();
            }
        });
        saveScreen(activity.getWindow().getDecorView(), "start-engine.png");
        System.out.println("JS received: " + GameEngine.sJSCalls);
    }

    /** Accepted once, the agreement is not asked again; a new one with winSwitch 0 is not asked at all. */
    @Test
    public void agreementAskedOnlyWhenDue() throws Exception {
        // The first start accepts the agreement. startAgainWithoutAgreement only waits for the
        // engine, so an agreement that holds up init would end in a timeout.
        TestSteps.start();
        startAgainWithoutAgreement();
        // Takes the current agreement, sets winSwitch 0 and a later updateDate, and serves it as
        // init_before's userOnceDetail.
        JsonObject initBefore = JsonParser.parseString(NofAPI.getInstance().getAgreement()).getAsJsonObject();
        initBefore.addProperty("winSwitch", 0);
        initBefore.addProperty("updateDate", "2099-01-01");
        JsonObject data = new JsonObject();
        data.add("userOnceDetail", initBefore);
        sServer.setConfig("/v2022/init_before", data);
        startAgainWithoutAgreement();
        // With winSwitch 0, getAgreement gives an empty string.
        assertEquals("", NofAPI.getInstance().getAgreement());
        sServer.clearOverrides();
    }

    private static void startAgainWithoutAgreement() throws Exception {
        // Ends the previous activity that JSBridge.mMainActivity still holds before a new launch.
        JSBridge.mMainActivity.finish();
        waitForEngine(launch().get());
    }

    /** init_before and init failing: the retry dialog repeats the failed step once the server answers. */
    @Test
    public void initFailureRetries() throws Exception {
        // init_before fails with code 50001 first; after the retry succeeds, init is made to fail
        // the same way once the agreement is accepted.
        sServer.failPath("/v2022/init_before", 50001, "服务繁忙");
        MainActivity activity = launch().get();
        retryAfterServerRecovers();
        sServer.failPath("/v2022/init", 50001, "服务繁忙");
        TestSteps.view(waitForDialogWith("用户协议与隐私政策"), "tanwan_btn_accept").performClick();
        retryAfterServerRecovers();
        waitForEngine(activity);
    }

    private static void waitForEngine(final MainActivity activity) throws Exception {
        waitFor("the engine", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isLoad;
            }
        });
    }

    private static void retryAfterServerRecovers() throws Exception {
        Dialog failed = waitForDialogWith("点击重试");
        // The failure dialog must show the server's error code.
        assertNotNull(findText(failed.getWindow().getDecorView(), "50001"));
        // Cleared before the click, so the repeated request gets the default answer.
        sServer.clearOverrides();
        findText(failed.getWindow().getDecorView(), "点击重试").performClick();
    }

    /** A keyword that the text lacks, or no keyword list at all, still shows the whole agreement text. */
    @Test
    public void agreementTextWithoutItsKeywords() throws Exception {
        JsonObject data = configAnswer("/v2022/init_before");
        JsonObject detail = data.getAsJsonObject("userOnceDetail");
        // The first keyword is given a new name; in the second round the keyword list is removed
        // entirely.
        detail.getAsJsonArray("keyword").get(0).getAsJsonObject().addProperty("name", "《儿童隐私保护指引》");
        sServer.setConfig("/v2022/init_before", data);
        MainActivity activity = launch().get();
        // The shown text must equal gameText exactly, not only contain it.
        assertEquals(detail.get("gameText").getAsString(), agreementText());
        activity.finish();
        detail.remove("keyword");
        sServer.setConfig("/v2022/init_before", data);
        // The controller is not kept, since only the dialog is read.
        launch();
        assertEquals(detail.get("gameText").getAsString(), agreementText());
        sServer.clearOverrides();
    }

    private static String agreementText() throws Exception {
        return ((TextView) TestSteps.view(waitForDialogWith("用户协议与隐私政策"), "tanwan_tv_content")).getText().toString();
    }

    /** The game reads the agreement (winSwitch 1) and shows it again. */
    @Test
    public void agreementForTheGame() throws Exception {
        MainActivity activity = TestSteps.start();
        // getAgreement returns JSON text that holds gameTitle.
        JsonObject agreement = JsonParser.parseString(NofAPI.getInstance().getAgreement()).getAsJsonObject();
        assertEquals("用户协议与隐私政策", agreement.get("gameTitle").getAsString());
        NofAPI.getInstance().showAgreementDialog();
        waitForFragment(activity, "TwTemporaryAgreementDialog2");
    }

    /** After init: the announcement of popup_before and, with a newer version on the server, the update prompt. */
    @Test
    public void announcementAndUpdateAfterInit() throws Exception {
        // force_update answer: version 2.0.5, a download URL on sServer and updateType "0"; the
        // prompt must name the version.
        JsonObject update = new JsonObject();
        update.addProperty("sdkVersionName", "2.0.5");
        update.addProperty("downloadPath", sServer.getUrl() + "/files/landing.html");
        update.addProperty("updateType", "0");
        sServer.setConfig("/v2022/force_update", update);
        MainActivity activity = TestSteps.start();
        // The notice fragment is tagged with its URL and shows before the update prompt is
        // awaited.
        waitForFragment(activity, sServer.getUrl() + "/files/notice.html");
        DialogFragment prompt = waitForFragment(activity, "versionUpdateDialog");
        assertNotNull(findText(prompt.getDialog().getWindow().getDecorView(), "发现新版本 2.0.5"));
        sServer.clearOverrides();
    }

    /**
     * Waits until a DialogFragment with this tag is added and its dialog is showing; the tag may
     * be a URL, as for the notice.
     */
    static DialogFragment waitForFragment(final MainActivity activity, final String tag) throws Exception {
        waitFor(tag, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
                // getDialog is null until the fragment creates its dialog.
                return f != null && f.getDialog() != null && f.getDialog().isShowing();
            }
        });
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Prints non-empty texts depth-first. Children of a TextView are never visited, since TextView
     * is not a ViewGroup.
     */
    static void print(String what, View root) {
        if (root instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) root).getText();
            if (text.length() > 0) {
                System.out.println(what + ": " + text);
            }
        } else if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(what, group.getChildAt(i));
            }
        }
    }

    static void saveScreen(View root, String name) throws Exception {
        // Width and height are at least 1, since createBitmap rejects 0; a view not yet laid out
        // gives a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Written to target under the working directory, which must already exist.
        File out = new File("target", name);
        FileOutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("screen saved: " + out.getAbsolutePath());
    }
}
