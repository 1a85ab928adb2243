package com.teldetro.gamesdk.internal.usercenter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.teldetro.gamesdk.NofAPI;
import com.telrirex.MainActivity;
import com.telrirex.SdkTestBase;
import com.telrirex.TestSteps;

import java.util.concurrent.Callable;

/** Steps the user-centre tests share: a logged-in player, the menu opened from the game, taps and typing in it. */
abstract class UserCentreBase extends SdkTestBase {

    protected MainActivity mActivity;

    /** Starts the app and logs a new server account in. */
    protected void startAndLogin(String name) throws Exception {
        mActivity = TestSteps.start();
        sServer.addAccount(name, "pw123456", "");
        TestSteps.login(mActivity, name, "pw123456");
    }

    /** A logged-in player opens the user centre from the game; returns the menu once its account page shows. */
    protected Dialog openMenu(String name) throws Exception {
        startAndLogin(name);
        NofAPI.getInstance().startGameCenter();
        Dialog menu = waitForDialogWith(name);
        waitForText(menu, "账号：" + name);
        return menu;
    }

    protected static void waitForText(final Dialog dialog, final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(dialog.getWindow().getDecorView(), text) != null;
            }
        });
    }

    /** Waits until the view shows, taps it and lets the main looper run. */
    protected static void click(final Dialog dialog, final String id) throws Exception {
        waitFor(id, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View v = TestSteps.view(dialog, id);
                return v != null && v.isShown();
            }
        });
        TestSteps.view(dialog, id).performClick();
        waitFor("the tap to be handled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
    }

    protected static void type(Dialog dialog, String id, String text) throws Exception {
        click(dialog, id);
        ((EditText) TestSteps.view(dialog, id)).setText(text);
    }

    /** The code the server stand-in sent to the phone after the previous one. */
    protected static String smsCode(final String phone, final String previous) throws Exception {
        waitFor("an SMS to " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String code = sServer.lastSmsCode(phone);
                return code != null && !code.equals(previous);
            }
        });
        return sServer.lastSmsCode(phone);
    }
}
