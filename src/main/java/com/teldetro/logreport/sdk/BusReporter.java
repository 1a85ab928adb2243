/*
 * Sends SDK lifecycle, login, purchase and custom events to ReportBus. The first onCreateReport
 * initializes the bus and sets the game, OAID and session parameters. It also registers a
 * heartbeat observer that carries out server instructions. Login and logout switch the bus online
 * or offline, and a flag recording that state decides whether session and heartbeat events send an
 * online ping. Most events are forwarded unchanged, but a few event IDs are handled specially.
 */
package com.teldetro.logreport.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.teldetro.gamesdk.NofAPI;
import com.teldetro.gamesdk.logreport.impl.AbstractReporter;
import com.teldetro.gamesdk.net.model.AntiOauthContent;
import com.teldetro.gamesdk.net.model.AuthenticationEvent;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShLogUtils;
import com.teldetro.reportbus.BusDriver;
import com.teldetro.reportbus.ReportBus;
import com.teldetro.reportbus.async.observer.IReportObserver;
import com.teldetro.reportbus.util.Logger;
import com.teldetro.reportbus.util.UrlConfig;
import com.teldetro.sdk.connect.NofConnectSDK;
import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public final class BusReporter extends AbstractReporter {

    private boolean isInit;//SDK是否进行过初始化
    private boolean isLogin = false;//SDK是否进行过登录
    private boolean skipSession = true;//sdk 是否跳过session统计 当生命周期小于1分钟 就不开启session统计
    /**
     * Default session length of 60 000 ms; onReport can replace it.
     */
    private long sessionTime = 1*60*1000;//sdk session 生命周期

    /**
     * 初始化BUS
     *
     * @param context
     */
    private void initBusReporter(final Context context) {
        Log.e("nof","initBusReporter");
        // The driver starts with session skipping on; onCreateReport then applies the skipSession
        // field to ReportBus, and that field is also true.
        BusDriver driver = new BusDriver.Builder()
                .setDebug(true)
                .skipMemoryCache(true)
                .setSkipSession(true)
                .setUrlConfig(UrlConfig.createUriConfig(
                        "https://sdklog.reporting.example/v2022/event_trace"
                        , "https://log.reporting.example/sdk/heart")
                ).build();
        //初始化log交互数据上报SDK
        ReportBus.init(context, driver, new ReportBus.InitCallback() {
            @Override
            public void onSuccess() {
                Log.e("nof","BusReporter 初始化成功");
                Logger.i("BusReporter 初始化成功");
            }

            @Override
            public void onFailure(String msg) {
                Log.e("nof","BusReporter 初始化失败 = " + msg);
                ShLogUtils.i(msg);
            }
        });
    }

    @Override
    public void onCreateReport(final Context context, Bundle savedInstanceState) {
        super.onCreateReport(context, savedInstanceState);
        //避免一个SDK多次初始化
        if (isInit) {
            return;
        } else {
            isInit = true;
        }
        //初始化BUS
        initBusReporter(context);
        //设置游戏本身的参数
        ReportBus.setGameParam(new GameParam());
        //设置OAID
        ReportBus.setOaid(NofBaseInfo.gOAId);
        //设置是否跳过session 统计
        ReportBus.skipSession(skipSession);
        //设置session 间隔
        ReportBus.setSessionTime(sessionTime);
        // Built on the main looper so that the delayed exit and first-start runnables run on the
        // UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        //注册BUS 上报SDK 心跳的数据结果
        ReportBus.addBusObserver(new IReportObserver() {
            @Override
            public void onDataArrived(String status) {
                Logger.i("ReportBus :" + status);
            }

            @Override
            public void onHeartArrived(String status) {
                // Server instructions are applied only when the status parses, the SDK's current
                // context is an Activity and that activity is not finishing; in every case the
                // status is logged afterwards.
                if (status != null) {
                    Context sdkCtx = NofConnectSDK.getInstance().getActivity();
                    final HeartResult heartResult = JsonUtils.fromJson(status, HeartResult.class);
                    if (sdkCtx != null && sdkCtx instanceof Activity) {
                        Activity activity = (Activity) sdkCtx;
                        if (!activity.isFinishing()) {
                            if (heartResult != null) {
                                // A value of 1 turns session skipping on; nothing in this observer
                                // turns it back off.
                                if (heartResult.getSkipSession() ==1){
                                    ReportBus.skipSession(true);
                                }
                                if (!TextUtils.isEmpty(heartResult.getPlayero())) {
                                    // The instruction values are handled as follows: "dialog"
                                    // posts an AuthenticationEvent through EventBus; "user_logout"
                                    // shows a toast and logs the user out; "app_logout" shows a
                                    // toast and ends the process 6000 ms later; "passportCheck"
                                    // does nothing.
                                    if (heartResult.getPlayero().equals("dialog")) {
                                        if (heartResult.getWrapper() != null) {
                                            AntiOauthContent antiOauthContent = heartResult.getWrapper().getAntiOauthContent();
                                            AuthenticationEvent authenticationEvent
                                                    = new AuthenticationEvent(antiOauthContent);
                                            authenticationEvent.setMsg(heartResult.getWrapper().getMsge());
                                            EventBus.getDefault().post(authenticationEvent);
                                        }
                                    } else if (heartResult.getPlayero().equals("user_logout")) {
                                        ToastUtils.toastLongShow(activity, "亲爱的玩家，您好！账号异常，如有需要请联系客服");
                                        NofAPI.getInstance().logout(activity);
                                    } else if (heartResult.getPlayero().equals("app_logout")) {
                                        ToastUtils.toastLongShow(activity, "亲爱的玩家，您好！账号异常，如有需要请联系客服");
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                System.exit(0);
                                            }
                                        },6*1000);
                                    } else if (heartResult.getPlayero().equals("passportCheck")) {//实名认证
                                    }
                                }
                            }
                        }
                    }
                }
                Logger.i("heart:" + status);
            }
        });
        //延时1秒后上报是否为第一次启动
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag defaults to true when nothing is stored. The first launch sends event
                // "9" and stores false, so every later launch sends "10".
                boolean isFirstStart = (boolean) NofUtils.get(context, "SDK_FLAG_FIRST_START", true);
                if (isFirstStart) {
                    //sdk 第一次启动
                    ReportBus.onBus("9");
                    //修改第一次启动为false
                    NofUtils.put(context, "SDK_FLAG_FIRST_START", false);
                } else {
                    //非 sdk 第一次启动
                    ReportBus.onBus("10");
                }
            }
        }, 1 * 1000);
    }

    @Override
    public void onLoginResult(String name, String id) {
        super.onLoginResult(name, id);
        Logger.i("uid :" + id);
        // The user ID is set before onLine so that the online event belongs to this user; isLogin
        // then allows later session and heartbeat pings.
        ReportBus.setUserUniqueId(id, name);
        ReportBus.onLine();
        isLogin = true;
    }

    @Override
    public void onLogoutResult() {
        super.onLogoutResult();
        ReportBus.offLine();
        isLogin = false;
    }

    @Override
    public void onReport(String eventId, JSONObject json) {
        super.onReport(eventId, json);
        // For example, a value of 30000 is under 60 000 and turns skipping on, while 120000 turns
        // it off. If the key is missing, getLong throws, and the earlier settings stay as they
        // were.
        if ("SDK_SESSION".equals(eventId) && json != null) {
            Logger.i("SDK_SESSION");
            try {
                sessionTime = json.getLong("SDK_SESSION");
                Logger.i("SDK_SESSION_TIME = " + sessionTime);
                //session生命周期小于1分钟 就不记录session
                skipSession = sessionTime < 1 * 60 * 1000;
                ReportBus.skipSession(skipSession);
                ReportBus.setSessionTime(sessionTime);
                if (isLogin) {
                    ReportBus.onLine();
                }
            } catch (JSONException e) {
                Logger.i(e.getMessage());
            }
        } else if ("SDK_PURCHASE".equals(eventId)) {
            Logger.i("SDK_PURCHASE");
            if (json != null) {
                // optString yields an empty ID when the key is absent. The ID is removed from the
                // caller's object itself, so only the remaining fields go out as purchase data.
                String pId = json.optString("SDK_PURCHASE_ID");
                json.remove("SDK_PURCHASE_ID");
                ReportBus.onPurchase(pId, json);
            }
        } else if ("SDK_HEARD".equals(eventId)) {
            // A heartbeat event sends an online ping only after login; otherwise it is dropped.
            if (isLogin) {
                ReportBus.onLine();
            }
        }else {
            ReportBus.onBus(eventId, json);
        }
    }

    @Override
    public void onIntervalReport(String eventId, JSONObject extend) {
        super.onIntervalReport(eventId, extend);
        ReportBus.onIntervalBus(eventId, extend);
    }
}
