package com.telrirex;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.teldetro.gamesdk.NofAPI;
import com.teldetro.gamesdk.net.model.NofUser;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.sdk.NofSDK;

import org.json.JSONObject;

import java.util.concurrent.Callable;

import layaair.game.Market.GameEngine;

/** Steps several tests share: start the app as a player does, and log an account in through the login dialog. */
public final class TestSteps {

    private TestSteps() {
    }

    /** Launches MainActivity, accepts the agreement and waits until init has answered. */
    public static MainActivity start() throws Exception {
        final MainActivity activity = SdkTestBase.launch().get();
        view(SdkTestBase.waitForDialogWith("用户协议与隐私政策"), "tanwan_btn_accept").performClick();
        SdkTestBase.waitFor("init", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"".equals(NofUtils.get(activity, "INITLOGINDATA", ""));
            }
        });
        return activity;
    }

    /** Logs the server account in through NofAPI.login and the login dialog's account page. */
    public static void login(final Activity activity, final String name, String password) throws Exception {
        typeLogin(accountPage(activity), name, password);
        SdkTestBase.waitFor("the login of " + name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NofSDK.getInstance().getUser() != null && name.equals(NofSDK.getInstance().getUser().getUsername());
            }
        });
    }

    /** Logs out through NofAPI.logout and waits until the SDK has no user. */
    public static void logout(Activity activity) throws Exception {
        NofAPI.getInstance().logout(activity);
        SdkTestBase.waitFor("the logout", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NofSDK.getInstance().getUser() == null;
            }
        });
    }

    /** Calls NofAPI.login and waits for the login dialog's first page (phone or remembered accounts). */
    public static Dialog loginDialog(Activity activity) throws Exception {
        Thread.sleep(300); // sdkLogin drops a call within 300 ms of the one before
        NofAPI.getInstance().login(activity);
        final Dialog dialog = dialog(activity, "logindialog");
        SdkTestBase.waitFor("the login dialog's first page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view(dialog, "tanwan_ll_account_login") != null || view(dialog, "tanwan_fast_login_tv_more_choose") != null;
            }
        });
        return dialog;
    }

    /** Waits until the DialogFragment with this tag shows its dialog, and returns that dialog. */
    public static Dialog dialog(final Activity activity, final String tag) throws Exception {
        SdkTestBase.waitFor(tag, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
                return f != null && f.getDialog() != null && f.getDialog().isShowing();
            }
        });
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Opens the login dialog and goes on to its account page, the agreement ticked. */
    public static Dialog accountPage(Activity activity) throws Exception {
        Dialog dialog = loginDialog(activity);
        if (view(dialog, "tanwan_fast_login_tv_more_choose") != null) {
            view(dialog, "tanwan_fast_login_tv_more_choose").performClick();
        }
        view(dialog, "tanwan_ll_account_login").performClick();
        ((CheckBox) view(dialog, "tanwan_cb_accept_agreement")).setChecked(true);
        return dialog;
    }

    /** Types the account and password into the account page and taps login. */
    public static void typeLogin(Dialog dialog, String name, String password) {
        ((EditText) view(dialog, "tanwan_account_login_ev")).setText(name);
        ((EditText) view(dialog, "tanwan_account_login_ev_pwd")).setText(password);
        view(dialog, "tanwan_phone_login_btn").performClick();
    }

    /** Waits until the game's JS got OpenLogin with the user id and token of this account's login; returns the id. */
    public static int waitForOpenLogin(final String name) throws Exception {
        SdkTestBase.waitFor("OpenLogin of " + name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                NofUser user = NofSDK.getInstance().getUser();
                return user != null && name.equals(user.getUsername()) && user.getUserID() > 0 && !user.getToken().isEmpty()
                        && GameEngine.sJSCalls.contains("OpenLogin(" + JSONObject.quote("{\"userID\":" + user.getUserID()
                        + ",\"token\":\"" + user.getToken() + "\"}") + ")");
            }
        });
        return NofSDK.getInstance().getUser().getUserID();
    }

    /** The view with this id name in the dialog, or null. */
    public static View view(Dialog dialog, String id) {
        return view(dialog.getWindow().getDecorView(), id);
    }

    public static View view(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }
}
