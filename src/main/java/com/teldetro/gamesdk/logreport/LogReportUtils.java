/*
 * Collects the SDK's reports and hands each one to every reporter in mReporters, a list filled
 * once in the constructor with a single BusReporter. Every public method wraps its reporter call
 * in a Call and runs it through each, which holds the one try/catch. The event helpers (register,
 * retained, login and pay errors, purchase, role) build a JSONObject with json and send it through
 * onReport under a fixed event id. The lifecycle hooks pass their arguments through unchanged.
 * There is one shared instance, made lazily by getDefault.
 */
package com.teldetro.gamesdk.logreport;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.gamesdk.logreport.impl.AbstractReporter;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.logreport.sdk.BusReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * What the SDK reports (start, login, register, pay, errors, steps, lifecycle), handed to every
 * reporter. A reporter that throws is logged and skipped; reporting never stops the caller.
 */
public class LogReportUtils {
    private static final String TAG = "LogReportUtils";
    /**
     * Volatile so that a thread passing the first null check in getDefault sees a fully built
     * instance.
     */
    private static volatile LogReportUtils sDefault;

    /**
     * Filled only in the constructor and only read afterwards, so every report goes to the same
     * reporters in the same order.
     */
    private final List<AbstractReporter> mReporters = new ArrayList<AbstractReporter>();

    private LogReportUtils() {
        mReporters.add(new BusReporter());
    }

    public static LogReportUtils getDefault() {
        if (sDefault == null) {
            synchronized (LogReportUtils.class) {
                if (sDefault == null) {
                    sDefault = new LogReportUtils();
                }
            }
        }
        return sDefault;
    }

    /**
     * One hook call as an object, so the loop and its catch are written once in each rather than
     * in every method.
     */
    private abstract static class Call {
        abstract void on(AbstractReporter reporter);
    }

    /**
     * Catches Exception, not Error, so a failing reporter does not keep the later ones from
     * receiving the same report.
     */
    private void each(Call call) {
        for (AbstractReporter reporter : mReporters) {
            try {
                call.on(reporter);
            } catch (Exception e) {
                LogUtil.e(TAG, reporter.getClass().getSimpleName() + ": " + e.getMessage());
            }
        }
    }

    /**
     * Takes alternating keys and values. The loop needs i + 1 < length, so a trailing key with no
     * value is dropped: with 5 arguments, pairs (0,1) and (2,3) are put and index 4 is ignored.
     */
    private static JSONObject json(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // A null value is stored as "" so the key is still present in the report. A key
                // that is not a String throws ClassCastException, which the catch logs, keeping
                // the pairs put before it.
                json.put((String) keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return json;
    }

    public void onCreateReport(final Activity activity, final Bundle savedInstanceState) {
        each(new Call() {
            void on(AbstractReporter r) {
                r.onCreateReport(activity, savedInstanceState);
            }
        });
    }

    public void onLoginResult(final String name, final String uid) {
        each(new Call() {
            void on(AbstractReporter r) {
                r.onLoginResult(name, uid);
            }
        });
    }

    public void onLogoutResult() {
        each(new Call() {
            void on(AbstractReporter r) {
                r.onLogoutResult();
            }
        });
    }

    public void onReport(final String eventId, final JSONObject json) {
        each(new Call() {
            void on(AbstractReporter r) {
                r.onReport(eventId, json);
            }
        });
    }

    public void onIntervalReport(final String eventId) {
        each(new Call() {
            void on(AbstractReporter r) {
                // Interval reports carry no extra data, so the reporter's extend argument is
                // always null here.
                r.onIntervalReport(eventId, null);
            }
        });
    }

    public void onRegisterReport(String name, String uid) {
        onReport("register", json("uname", name, "uid", uid));
    }

    public void onRetainedReport(String name, String uid) {
        onReport("retained", json("uname", name, "uid", uid));
    }

    public void onLoginErrorReport(int type, int code, String msg, String url, String params) {
        onReport("login_error", json("type", type, "code", code, "msg", msg, "url", url, "params", params));
    }

    public void doPayErrorReport(String type, String orderId, String msg) {
        onReport("pay_error", json("type", type, "order_id", orderId, "msg", msg));
    }

    public void onPayReport(NofPayParams params, String paymentChannel, boolean success) {
        // params is read before any reporter is called and outside each's catch, so it must not be
        // null. success is sent as 1 or 0, not as a boolean.
        onReport("SDK_PURCHASE", json("SDK_PURCHASE_ID", params.getOrderID(), "money", params.getPrice(),
                "product_id", params.getProductId(), "product_name", params.getProductName(),
                "payment_channel", paymentChannel, "success", success ? 1 : 0));
    }

    public void submitExtendData(Activity activity, NofUserExtraData data) {
        onReport("role", json("data_type", data.getDataType(), "server_id", data.getServerID(),
                "server_name", data.getServerName(), "role_id", data.getRoleID(),
                "role_name", data.getRoleName(), "role_level", data.getRoleLevel()));
    }

    public void onPauseReport() {
        each(new Call() {
            void on(AbstractReporter r) {
                r.onPause();
            }
        });
    }

    public void onResumeReport() {
        each(new Call() {
            void on(AbstractReporter r) {
                r.onResume();
            }
        });
    }

    public void onStopReport() {
        each(new Call() {
            void on(AbstractReporter r) {
                r.onStop();
            }
        });
    }

    public void onDestroyReport() {
        each(new Call() {
            void on(AbstractReporter r) {
                r.onDestroy();
            }
        });
    }

    public void onRestartReport() {
        each(new Call() {
            void on(AbstractReporter r) {
                r.onRestart();
            }
        });
    }

    public void onNewIntentReport(final Intent intent) {
        each(new Call() {
            void on(AbstractReporter r) {
                r.onNewIntent(intent);
            }
        });
    }

    public void onSaveInstanceStateReport(final Bundle outState) {
        each(new Call() {
            void on(AbstractReporter r) {
                r.onSaveInstanceState(outState);
            }
        });
    }

    public void onConfigurationChangedReport(final Configuration newConfig) {
        each(new Call() {
            void on(AbstractReporter r) {
                r.onConfigurationChanged(newConfig);
            }
        });
    }

    public void onRequestPermissionsResultReport(final int requestCode, final String[] permissions, final int[] grantResults) {
        each(new Call() {
            void on(AbstractReporter r) {
                r.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }
}
