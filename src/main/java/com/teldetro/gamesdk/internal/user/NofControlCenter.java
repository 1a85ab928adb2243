/*
 * Singleton entry point that forwards SDK calls. It reads the current account from the shared
 * session, opens payment dialogs on the caller's activity and routes auto login and registration
 * through NofLoginControl. For a deep link whose os and type query parameters are both 1, it uses
 * a handler to create the deeplink float after one second and remove it thirty minutes later. It
 * also holds a continue flag that callers set and read.
 */
package com.teldetro.gamesdk.internal.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.NofVersion;
import com.teldetro.gamesdk.deeplink.floatlink.ShDeeplinkFloat;
import com.teldetro.gamesdk.dialog.NofPayNewDialog;
import com.teldetro.gamesdk.internal.pay.dialog.PayDialog;
import com.teldetro.gamesdk.status.NofBaseInfo;

public class NofControlCenter {
    private final static String TAG = "TwControlCenter";

    /**
     * 1000 * 60 * 30 = 1,800,000 ms, the delay before the deeplink float is removed.
     */
    private final int showDeeplinkFloatTime = 1000 * 60 * 30;
    private static NofControlCenter instance;
    private boolean isContinue = true;

    /**
     * Creates the single instance lazily on the first call, without locking.
     */
    public static NofControlCenter getInstance() {
        if (instance == null) {
            instance = new NofControlCenter();
        }
        return instance;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    /**
     * 获取当前登录的账号
     */
    public String getAccount(Context context) {
        try {
            // Returns the empty string when there is no session or when reading the name throws.
            if (NofBaseInfo.gSessionObj != null) {
                return NofBaseInfo.gSessionObj.getUname();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("nof", "getAccount:LoginReturn is null");
        }
        return "";
    }

    public void pay(Context ctx, NofPayParams twPayParams) {
        // Each call builds a new PayDialog and passes the pay parameters in its arguments under
        // the key TWPayParams. ctx must be an Activity, because it is cast to one to reach the
        // fragment manager. commitAllowingStateLoss lets the transaction run even after the
        // activity state is saved.
        PayDialog twPayDialog = new PayDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TWPayParams", twPayParams);
        twPayDialog.setArguments(bundle);
        if (!twPayDialog.isAdded() && !twPayDialog.isVisible() && !twPayDialog.isRemoving()) {
            ((Activity) ctx).getFragmentManager().beginTransaction().add(twPayDialog, "twPayDialog").commitAllowingStateLoss();
        } else {
            ((Activity) ctx).getFragmentManager().beginTransaction().show(twPayDialog).commitAllowingStateLoss();
        }
    }

    /**
     * 新的支付接口
     */
    @Deprecated
    public void newPay(Context ctx, NofPayParams twPayParams) {
        // Same flow as pay, but with the newer dialog added under the tag twPayNewDialog.
        NofPayNewDialog nofPayNewDialog = new NofPayNewDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TWPayParams", twPayParams);
        nofPayNewDialog.setArguments(bundle);
        if (!nofPayNewDialog.isAdded() && !nofPayNewDialog.isVisible() && !nofPayNewDialog.isRemoving()) {
            ((Activity) ctx).getFragmentManager().beginTransaction().add(nofPayNewDialog, "twPayNewDialog").commitAllowingStateLoss();
        } else {
            ((Activity) ctx).getFragmentManager().beginTransaction().show(nofPayNewDialog).commitAllowingStateLoss();
        }
    }

    /**
     * 自动登录
     */
    public void autoLogin(Context context, String account, String password, boolean isInput, String
            channelId) {
        NofLoginControl.getInstance().startAutoLogin(context, account, password, isInput, channelId);
    }

    /**
     * 注册成功
     */
    public void registerSuccess(Context context, String account, String password, boolean isInput, String
            channelId) {
        // A new registration has no separate step: it logs in through the same auto login path.
        autoLogin(context, account, password, isInput, channelId);
    }

    public void setDeeplink(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            Log.i("twDeeplink", data.toString() + ":" + data.getHost());
            try {
                // A missing or non-numeric os or type makes Integer.valueOf throw; the catch below
                // only logs it, so such a link is ignored.
                int os = Integer.valueOf(data.getQueryParameter("os"));
                int type = Integer.valueOf(data.getQueryParameter("type"));
                Log.i("twDeeplink", "dispatchUri" + "buffer:" + os + "type:" + type);
                if (os == 1 && type == 1) {
                    // Pending messages are cleared first, so a repeated link restarts the
                    // schedule: the float shows 1 s after this link and is removed 30 minutes
                    // after it, not after the earlier link.
                    popupHandler.removeCallbacksAndMessages(null);
                    popupHandler.sendEmptyMessageDelayed(0, 1000);
                    popupHandler.sendEmptyMessageDelayed(1, showDeeplinkFloatTime);
                }
            } catch (Exception e) {
                Log.e(TAG, "Uri Parse Error");
            }
        }
    }

    public String getVersion(){
        return NofVersion.getVersionCode() + "";
    }


    /**
     * Uses the looper of the thread that creates the instance. Message 0 shows the float on
     * NofBaseInfo.gContext, which must be an Activity because it is cast to one; message 1 removes
     * the float.
     */
    private final Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //准备显示
            if (msg.what == 0) {
                ShDeeplinkFloat.getInstance().createFloat((Activity) NofBaseInfo.gContext);
            } else if (msg.what == 1) {
                //从界面移除
                ShDeeplinkFloat.getInstance().destroyLinkFloat();
            }

        }
    };

    public boolean isContinue() {
        return isContinue;
    }
}
