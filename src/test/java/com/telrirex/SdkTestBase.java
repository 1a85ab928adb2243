/*
 * Runs every SDK test under RobolectricTestRunner with one SdkServer for each test class, whose
 * URL goes into the nof.server system property. Tests act on the app and then poll with waitFor,
 * which idles the main looper between checks so posted work can run. waitForDialogWith, findText
 * and waitForJS build on it to find dialog text or strings in GameEngine.sJSCalls. configAnswer
 * reads a path's default answer from stubs/server-config.json so a test can change it and serve it
 * back through sServer.setConfig.
 */
package com.telrirex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

import layaair.game.Market.GameEngine;
import stubserver.SdkServer;

/** Starts the server stand-in, points the SDK at it and waits on the main looper for what the SDK does. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Set in startServer before any test of the class runs and shared by all of them, so tests
     * that change answers call clearOverrides.
     */
    protected static SdkServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port. getUrl then gives the address the SDK must use,
        // and it is set as nof.server before any app starts.
        sServer = new SdkServer().start(0);
        System.setProperty("nof.server", sServer.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline. Each round idles the looper, checks, then sleeps 20 ms so work on
        // other threads can finish; at most about 500 rounds fit in 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Boolean.TRUE.equals also counts a null result as false.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        // Throws an AssertionError naming what was awaited.
        fail("timed out waiting for " + what);
    }

    /** The data of the server stand-in's default answer for this path, from stubs/server-config.json. */
    protected static JsonObject configAnswer(String path) throws Exception {
        InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/server-config.json"), "UTF-8");
        // Top object, then its answers map, then the path's entry; a path missing from answers
        // gives null.
        JsonObject answer = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("answers").getAsJsonObject(path);
        in.close();
        return answer;
    }

    protected static ActivityController<MainActivity> launch() {
        // setup() moves MainActivity through create, start, resume and visible; nothing waits for
        // any SDK step.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Waits until the latest dialog shows a text containing the given one, and returns that dialog. */
    protected static Dialog waitForDialogWith(final String text) throws Exception {
        waitFor("a dialog with " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest dialog is checked, so text in a dialog behind a newer one is
                // never found.
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.getWindow() != null
                        && findText(d.getWindow().getDecorView(), text) != null;
            }
        });
        // Fetched again after the wait; it is the dialog that matched unless a newer one showed in
        // between.
        return ShadowDialog.getLatestDialog();
    }

    /** The first view below root whose text contains the given text. */
    protected static TextView findText(View root, String text) {
        // Depth-first with children in order: a view's own text is tested before its children, and
        // the first match wins; null when none matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void waitForJS(final String part) throws Exception {
        waitFor("JS to get " + part, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Iterates under the list's own lock and counts any recorded call that contains
                // part as a substring.
                synchronized (GameEngine.sJSCalls) {
                    for (String call : GameEngine.sJSCalls) {
                        if (call.contains(part)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }
}
