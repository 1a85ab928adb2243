/*
 * Decides whether to show the bind-phone dialog at login, before the first payment or after the
 * first recharge. A single lazily created instance caches the server's switch values.
 * initBindPhoneSwitch posts the session id and, on success, stores the response and calls
 * showdialog with the caller's tag. showdialog can also be called directly against the cached
 * values. A nonzero switch for the tag makes SDKPlugin show the dialog; a zero switch, or no
 * cached data yet, does nothing.
 */
package com.teldetro.gamesdk.internal.user;

import android.app.Activity;
import android.util.Log;

import com.teldetro.gamesdk.net.http.Callback;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.model.BindPhoneSwitchBean;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.sdk.plugin.SDKPlugin;

public class BindPhoneSwitchManager {

    private BindPhoneSwitchBean mBindPhoneSwitchBean;
    private static BindPhoneSwitchManager defaultInstance;

    /**
     * Tag values; BINDPHONESUCC matches no case in showdialog and is used only to clear the cached
     * switches.
     */
    public  static final int LOGIN =1;
    public  static final int BEFORE_FIRST_PAY =2;
    public  static final int AFTER_FIRST_RECHARGE = 3;
    public  static final int BINDPHONESUCC = 4;

    /**
     * Creates the instance on first use under a class lock, so later calls share one cache.
     */
    public static BindPhoneSwitchManager getDefault() {
        if (defaultInstance == null) {
            synchronized (BindPhoneSwitchManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new BindPhoneSwitchManager();
                }
            }
        }
        return defaultInstance;
    }

    public void initBindPhoneSwitch(Activity activity,int tag){
        if(activity == null){
            return;
        }
        // Zeroes all three cached switches so that showdialog calls made before the refetch
        // returns show nothing.
        if (tag == BINDPHONESUCC && mBindPhoneSwitchBean!=null){
            mBindPhoneSwitchBean.getData().setAfter_login(0);
            mBindPhoneSwitchBean.getData().setBefore_recharge(0);
            mBindPhoneSwitchBean.getData().setAfter_recharge(0);
        }
        String phpsessid = NofBaseInfo.gSessionObj.getSessionid();
        NofHttpUtils.getInstance()
                .post().url("https://api.sdkhost.example/bindPhoneSwitch.php").addDo("bindPhoneSwitch")
                .addParams("phpsessid", phpsessid)
                .build().execute(new Callback<BindPhoneSwitchBean>(BindPhoneSwitchBean.class) {


            @Override
            protected void onError(int code, String msg) {
                Log.e("nof", "initBindPhoneSwitch---"+msg);
            }

            @Override
            protected void onNext(BindPhoneSwitchBean bindPhoneSwitchBean) {
                // Each successful response replaces the whole cache, including any switches zeroed
                // above.
                mBindPhoneSwitchBean = bindPhoneSwitchBean;
                showdialog(activity,tag);
            }
        });
    }

    public int showdialog(Activity activity,int tag){
        if (mBindPhoneSwitchBean == null){
            // Before the first response arrives, this reports 0 and shows nothing.
            return 0;
        }
        int switchMode = 0;
        // Any tag other than the three listed, BINDPHONESUCC included, leaves switchMode at 0.
        switch (tag){
            case LOGIN:
                switchMode = mBindPhoneSwitchBean.getData().getAfter_login();
                break;
            case BEFORE_FIRST_PAY:
                switchMode = mBindPhoneSwitchBean.getData().getBefore_recharge();
                break;
            case AFTER_FIRST_RECHARGE:
                switchMode = mBindPhoneSwitchBean.getData().getAfter_recharge();
                break;
        }
        initBindPhoneDialog(activity,switchMode);
        // Returns the switch value, so a caller can see that 0 means no dialog was shown.
        return  switchMode;
    }

    private void initBindPhoneDialog( Activity activity, int switchTag) {
        if (switchTag == 0){
            return;
        }
        SDKPlugin.getInstance().showBindPhoneDialog(activity);
    }

    public BindPhoneSwitchBean getmBindPhoneSwitchBean(){
        return mBindPhoneSwitchBean;
    }

}
