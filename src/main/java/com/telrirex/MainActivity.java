/*
 * Hosts a game engine in a full-screen portrait activity and lets it start only after an SDK
 * agreement and SDK initialization succeed. onCreate shows a splash and the agreement; accepting
 * it runs initShSDK, whose onInitResult calls init, which on success calls initEngine to build the
 * engine view and set isLoad. Every lifecycle override passes its event to the NofAPI singleton,
 * and once isLoad is true also to the engine plugin. Login, logout and reward-ad results are
 * passed to the script side through JSBridge.
 */
package com.telrirex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.teldetro.adv.NofAdvApi;
import com.teldetro.adv.OnShowRewardVideoAdvListener;
import com.teldetro.adv.Reward;
import com.teldetro.gamesdk.NofAPI;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.gamesdk.net.model.ExtensionBean;
import com.teldetro.gamesdk.net.model.InitBeforeBean;
import com.teldetro.gamesdk.net.model.NofUser;
import com.teldetro.sdk.NofSDKAgreementCallBack;
import com.teldetro.sdk.NofSDKCallBack;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * Static, so it can be reached without a reference to this activity; onCreate creates and
     * shows it before the agreement appears.
     */
    static public SplashDialog mSplashDialog;

    static public LoadingDialog mLoadingDialog;

    /**
     * Stays null until initEngine runs, which is why every plugin call below first checks isLoad.
     */
    private IPlugin mPlugin = null;

    private IPluginRuntimeProxy mProxy = null;

    /**
     * Set true only at the end of initEngine. It stops the pause, resume, stop and destroy
     * handlers from touching a null mPlugin while the agreement or SDK init is still pending, or
     * after init failed.
     */
    boolean isLoad = false;

    boolean isExit = false;

    private final String TAG = "MainActivity";


    static public String uuid = "";

    /**
     * Kept because initSDK runs later from the agreement callback, after onCreate has returned and
     * its parameter is out of reach.
     */
    private Bundle savedInstanceState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;

        // When this activity is launched on top of an existing task, the duplicate finishes at
        // once and returns, so the SDK and engine are set up only by the task's root instance.
        if (!isTaskRoot()) {
            finish();
            return;
        }


        // A window feature must be requested before any content is set; setContentView only
        // happens later, in initEngine.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        hideSystemUI();

        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();

        Log.i("nof", "setScreenOrientation");
        NofAPI.getInstance().setScreenOrientation(NofAPI.SCREEN_ORIENTATION_PORTRAIT);

        Log.i("nof", "showAgreement2");
        // initShSDK runs only from onAccept. If the agreement is never accepted, neither the SDK
        // nor the engine starts and isLoad stays false.
        NofAPI.getInstance().showAgreement(this, new NofSDKAgreementCallBack() {
            @Override
            public void onAccept() {
                Log.i("nof", "初始化");
                initShSDK();
            }
        });

    }

    /**
     * Applies immersive full-screen flags and, on devices with a cutout, lets the layout extend
     * into the short edges. onWindowFocusChanged calls it again so the flags are reapplied each
     * time focus returns, for example after a dialog closes.
     */
    private void hideSystemUI() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // layoutInDisplayCutoutMode exists only from API 28, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }


    /**
     * Like the other lifecycle overrides here, it calls the framework first and then hands the
     * event to the SDK singleton.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NofAPI.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        NofAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // This also runs for a duplicate instance that finished in onCreate. There isLoad is
        // false, so only the SDK and ad teardown happen.
        super.onDestroy();
        NofAPI.getInstance().onDestroy();
        NofAdvApi.getInstance().onDestroy();

        if (isLoad) {
            mPlugin.game_plugin_onDestory();
        }

    }

    @Override
    protected void onPause() {
        LogUtil.i(TAG, "CommonSDK onPause");
        super.onPause();
        NofAPI.getInstance().onPause();

        if (isLoad) {
            mPlugin.game_plugin_onPause();
        }

    }

    @Override
    protected void onRestart() {
        LogUtil.i(TAG, "CommonSDK onRestart");
        super.onRestart();
        NofAPI.getInstance().onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NofAPI.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        LogUtil.i(TAG, "CommonSDK onResume");
        super.onResume();
        NofAPI.getInstance().onResume();

        if (isLoad) {
            mPlugin.game_plugin_onResume();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        NofAPI.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        LogUtil.i(TAG, "CommonSDK onStart");
        super.onStart();
        NofAPI.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        LogUtil.i(TAG, "CommonSDK onStop");
        super.onStop();
        NofAPI.getInstance().onStop();

        if (isLoad) {
            mPlugin.game_plugin_onStop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        NofAPI.getInstance().onWindowFocusChanged(hasFocus);
        hideSystemUI();
    }

    /**
     * A result of 1 is treated as success. Any other value shows a dialog whose only button
     * restarts the app.
     */
    private void init(int result) {

        // Runs before the result is checked, so the ad API receives this activity on success and
        // on failure alike.
        NofAdvApi.getInstance().onMainActivityInit(this);
        LogUtil.i(TAG, "init result：" + result);
        if (result == 1) {
            LogUtil.d("onesdk", "init success");
            // Assigned before the engine starts, so JSBridge can reach this activity. The ad
            // toasts in PlayAdRewardVideo also use this field as their context; on failure it
            // stays unassigned.
            JSBridge.mMainActivity = this;
            initEngine();
        } else {
            LogUtil.d("onesdk", "初始化失败，");
            new AlertDialog.Builder(this)
                    .setTitle("初始化失败")
                    .setMessage("请重启游戏")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LogUtil.i(TAG, "初始化失败，点击退出游戏");

                            restartApp(MainActivity.this);
                        }
                    }).show();
        }
    }

    private void initShSDK() {

        Log.i("nof", "initShSDK2");

        // A single callback object receives every SDK result. Only onInitResult drives startup;
        // the other methods react to later login, payment, exit and logout events.
        NofAPI.getInstance().initSDK(this, savedInstanceState, new NofSDKCallBack() {

            @Override
            public void onInitResult(int result) {
                Log.i("nof", "onInitResult init success2");
                init(result);

            }

            @Override
            public void onLoginResult(NofUser user) {
                // Stored as an int for getUseID; it keeps its value until the next login.
                userID = user.getUserID();

                Log.i("nof", "time2 : " + System.currentTimeMillis());
                Log.i("nof", "userid2 : " + user.getUserID());

                try {
                    // First tells the script side to refresh its login button, then sends
                    // OpenLogin with a JSON object holding userID and token. A JSONException is
                    // rethrown unchecked, so a failure here also stops OpenLogin from being sent.
                    JSBridge.SendToJS(1, "UpdateSdkLoginBtn", "");
                } catch (JSONException e) {
                    Log.i("nof", "UpdateSdkLoginBtn : ");
                    throw new RuntimeException(e);
                }
                Log.i("nof", "userid222222 : " + user.getUserID());
                JSONObject jo = new JSONObject();
                try {
                    jo.put("userID", user.getUserID());
                    jo.put("token", user.getToken().toString());
                } catch (JSONException e) {
                    Log.d("nof", "错误userID token : ");
                    throw new RuntimeException(e);
                }
                Log.d("nof", "userid555555555 : " + user.getUserID());
                JSBridge.CallBackToJS("OpenLogin", jo.toString());
            }


            @Override
            public void onPayResult(int payResult) {
                // The codes are only logged: 10 is success, 33 is cancel and 11 is failure. Other
                // codes are ignored, and none of them is passed to the script side.
                switch (payResult) {
                    case 10:
                        //支付成功

                        Log.i("nof", "pay success");
                        break;
                    case 33:
                        //支付取消
                        Log.i("nof", "pay cancel");
                        break;
                    case 11:
                        //支付失败
                        Log.i("nof", "pay fail");
                        break;
                    default:
                        break;
                }
            }

            // The isExit parameter is never read and shadows the field of the same name. A confirm
            // dialog always appears: the positive button does nothing and keeps the game running,
            // while the neutral button closes the activity and ends the process.
            @Override
            public void onExitResult(boolean isExit) {

                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("重要提示")
                        .setMessage("确定退出游戏？")
                        .setCancelable(true)
                        .setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                //返回游戏画面

                            }
                        })
                        .setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                                // finish alone would only close the activity; System.exit(0) also
                                // ends the process.
                                System.exit(0);
                            }
                        })
                        .show();

            }

            @Override
            public void onLogoutResult(int resultCode) {
                // sdk返回用户注销成功
                // 这里执行CP游戏的登出操作
                Log.i("nof", "logout success");

                try {
                    JSBridge.SendToJS(0, "SdkLogout", "");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onDeleteAccountResult(boolean isDeleted) {
            }

            @Override
            public void onExtension(ExtensionBean extension) {
            }
        });
    }

    public static final int AR_CHECK_UPDATE = 1;


    /**
     * Only onArrived with a successful reward reports back, sending "1" under the
     * PlayAdRewardVideo name. Closing the ad without a reward sends nothing to the script side.
     */
    public void PlayAdRewardVideo() {
        LogUtil.d("MainActivity", "播放视频 PlayAdRewardVideo222");

        NofAdvApi.getInstance().showRewardVideoAdv(this, "YOUR_AD_SLOT_ID", new OnShowRewardVideoAdvListener() {
            @Override
            public void onStart() {
                Log.i("ShAdvRealize", "广告播放");
                Toast.makeText(JSBridge.mMainActivity, "广告播放", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onClose() {
                Log.i("ShAdvRealizedvRealize", "广告关闭");
                Toast.makeText(JSBridge.mMainActivity, "广告关闭", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onArrived(Reward reward) {
                if (reward.isSuccess()) {
                    Log.i("ShAdvRealize", "发放奖励 " + reward.getTaskId());
                    Toast.makeText(JSBridge.mMainActivity, "发放奖励", Toast.LENGTH_SHORT).show();
                    JSBridge.CallBackToJS("PlayAdRewardVideo", "1");
                }
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back-key press is handed to JSBridge.QuitGame and never reaches super, so the default
        // back handling that would finish the activity does not run. Every other key, and the back
        // key's release, still goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            JSBridge.QuitGame();

            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The touch is still delivered through super, but its result is discarded and false is
        // always returned.
        super.dispatchTouchEvent(ev);
        return false;
    }

    private int userID;

    /**
     * Returns 0 until the first onLoginResult stores an ID.
     */
    public int getUseID() {

        return userID;
    }

    /**
     * Builds the engine in a fixed order: runtime proxy, then options, then init, and only then
     * takes the plugin's view as content. isLoad is set last, so if any step throws, the lifecycle
     * handlers keep skipping the plugin.
     */
    public void initEngine() {
        mProxy = new RuntimeProxy(this);

        mPlugin = new GameEngine(this);

        mPlugin.game_plugin_set_runtime_proxy(mProxy);

        // Turns off local packaging and points the engine at a remote script entry to load the
        // game from.
        mPlugin.game_plugin_set_option("localize", "false");
        mPlugin.game_plugin_set_option("gameUrl", "https://res.gamehost.example/game_res/index.js");

        mPlugin.game_plugin_init(3);

        setContentView(mPlugin.game_plugin_get_view());
        isLoad = true;
    }

    /**
     * NEW_TASK together with CLEAR_TASK discards the current task and starts a fresh MainActivity,
     * and System.exit then ends this process.
     */
    public void restartApp(Context ctx) {
//创建启动MainActivity的Intent
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
        System.exit(0);
    }

    /**
     * When the engine config disables network checking, it returns true without looking. Otherwise
     * it needs an active network that is both available and connected; with no active network it
     * returns false.
     */
    public boolean isOpenNetwork(Context p_pContext) {
        if (!config.GetInstance().m_bCheckNetwork) {
            return true;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) p_pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    private InitBeforeBean.DataDTO.Permissions mPermissions;

    /**
     * The context must be an Activity, because both buttons cast it. "Yes" opens wireless settings
     * through startActivityForResult with p_nType as the request code, and the result arrives in
     * onActivityResult, which forwards it to the SDK. "No" closes the dialog and finishes the
     * activity. Touching outside the dialog does not dismiss it.
     */
    public void settingNetwork(final Context p_pContext, final int p_nType) {

        AlertDialog.Builder builder = new AlertDialog.Builder(p_pContext);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface p_pDialog,
                                int which) {
                try {
                    String sdkVersion = android.os.Build.VERSION.SDK;
                    Intent intent;
                    // Parses the SDK level from its string form: levels above 10 use the settings
                    // action, while older ones name the wireless settings screen directly. Any
                    // exception is printed, and the dialog closes without opening anything.
                    if (Integer.valueOf(sdkVersion) > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity) p_pContext).startActivityForResult(intent, p_nType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
                ((Activity) p_pContext).finish();
                return;
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Permission results go to the SDK after the framework has handled them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NofAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
