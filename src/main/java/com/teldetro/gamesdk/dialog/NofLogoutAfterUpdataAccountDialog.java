/*
 * Shows a dialog that reports a logout after a three-second countdown, or at once when its button
 * is tapped. initView starts a java.util.Timer whose task counts cnt down and posts each label
 * update to the UI thread. When the count passes zero, or on a tap, the optional LogOutListern and
 * the plugin's result listener are told of the logout and the dialog closes. The notify text must
 * be set before the view is built, because initView reads it only once. onDestroyView cancels the
 * timer.
 */
package com.teldetro.gamesdk.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.teldetro.gamesdk.base.dialog.BaseDialogFragment;
import com.teldetro.gamesdk.dialog.callback.LogOutListern;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.sdk.plugin.SDKPlugin;

import java.util.Timer;
import java.util.TimerTask;

public class NofLogoutAfterUpdataAccountDialog extends BaseDialogFragment {

    private TextView tanwan_tv_back_login,
            tanwan_tv_back_login_notify;
    private String backLoginNotifyText;

    public void setBackLoginNotifyText(String backLoginNotifyText) {
        this.backLoginNotifyText = backLoginNotifyText;
    }

    @Override
    public void initView(View view) {

        tanwan_tv_back_login = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_back_login"));
        tanwan_tv_back_login_notify = (TextView) view.findViewById(ShUtils.addRInfo("id", "tanwan_tv_back_login_notify"));

        // The label starts at 3s, so it reads correctly before the first tick.
        tanwan_tv_back_login.setText("返回登录(" + cnt + "s)");
        try {
            // A delay of 0 runs the first tick at once. The ticks show 3, 2, 1 and 0, and the tick
            // that shows 0 leaves cnt at -1, so the logout is posted about three seconds after the
            // dialog appears.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The label shows 3, 2, 1, 0 one second apart. cnt is read and decremented
                    // only here on the timer thread; the label gets the value read.
                    final int shown = cnt--;
                    tanwan_tv_back_login.post(new Runnable() {
                        @Override
                        public void run() {
                            tanwan_tv_back_login.setText("返回登录(" + shown + "s)");
                        }
                    });

                    if (cnt < 0) {
                        // Resetting cnt and cancelling the timer stops further ticks. The logout
                        // is posted to the UI thread because it dismisses the fragment.
                        cnt = 3;
                        timer.cancel();
                        tanwan_tv_back_login.post(new Runnable() {
                            @Override
                            public void run() {
                                if (logOutListern != null) {
                                    logOutListern.logOut();
                                }
                                SDKPlugin.getInstance().getPluginResultListener().onLogout();
                                dismissAllowingStateLoss();
                            }
                        });
                    }

                }
            }, 0, 1000);
        } catch (Exception e) {
            // If scheduling throws, for example an IllegalStateException on a cancelled Timer, the
            // dialog closes at once and no logout is reported.
            e.printStackTrace();
            dismissAllowingStateLoss();
        }
        // Back presses and outside taps cannot close the dialog, so only the button or the
        // countdown ends it.
        setCancelable(false);

        if (!TextUtils.isEmpty(backLoginNotifyText)) {
            tanwan_tv_back_login_notify.setText(backLoginNotifyText);
        }

        tanwan_tv_back_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logOutListern != null) {
                    logOutListern.logOut();
                }
                SDKPlugin.getInstance().getPluginResultListener().onLogout();
                dismissAllowingStateLoss();
                // Cancelling the timer after a tap keeps the countdown from reporting a second
                // logout.
                if (timer != null) {
                    timer.cancel();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getLayoutId() {
        return "nof_dialog_logout_afterupdataaccount";
    }

    private LogOutListern logOutListern;

    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    /**
     * The Timer is created with the fragment. A cancelled Timer cannot schedule again, and
     * onDestroyView also sets this field to null.
     */
    private Timer timer = new Timer();
    private int cnt = 3;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dmDisplayMetrics);
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                // Landscape sizes from the width and portrait from the height, both 45% wide by
                // 35% tall. For example, 1920x1080 in landscape gives 864x672.
                if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                    getDialog().getWindow().setLayout((int) (dmDisplayMetrics.widthPixels * 0.45),
                            (int) (dmDisplayMetrics.widthPixels * 0.35));
                } else {
                    getDialog().getWindow().setLayout((int) (dmDisplayMetrics.heightPixels * 0.45),
                            (int) (dmDisplayMetrics.heightPixels * 0.35));
                }
            }
        }
    }
}
