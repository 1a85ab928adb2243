package com.telrirex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import layaair.game.Market.GameEngine;

/** The start, as a player starts the app; also the README's start command, which prints what shows. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends SdkTestBase {

    @Test
    public void agreementThenInitThenEngine() throws Exception {
        final MainActivity activity = launch().get();
        assertTrue("the splash shows", MainActivity.mSplashDialog.isShowing());

        Dialog agreement = waitForDialogWith("用户协议与隐私政策");
        print("dialog", agreement.getWindow().getDecorView());
        saveScreen(agreement.getWindow().getDecorView(), "start-agreement.png");
        View accept = agreement.findViewById(activity.getResources().getIdentifier("tanwan_btn_accept", "id", activity.getPackageName()));
        assertNotNull(accept);
        accept.performClick();

        waitFor("the engine's view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isLoad;
            }
        });
        assertTrue(JSBridge.mMainActivity == activity);
        assertFalse(sServer.requests("/v2022/init").isEmpty());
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
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target", name);
        FileOutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("screen saved: " + out.getAbsolutePath());
    }
}
