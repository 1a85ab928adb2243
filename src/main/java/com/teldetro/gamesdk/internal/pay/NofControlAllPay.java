/*
 * Starts an Alipay payment through ShMobileSecurePayer and passes its outcome on to the rest of
 * the SDK. Success, cancel and failure are sent with codes 10, 33 and 11 both to the SDKPlugin
 * result listener and as a PayResultEvent on the default EventBus. Cancel and failure also send an
 * error report with the payer's result info and message. Every path, including an exception while
 * starting the payer, calls IsFastClickUtils.setFastClickTrue with the same "AliPayTag" key.
 * alipayId is only stored and returned here.
 */
package com.teldetro.gamesdk.internal.pay;

import android.app.Activity;
import android.content.Context;

import com.teldetro.alipay.ShMobileSecurePayer;
import com.teldetro.alipay.callback.AlipayResultCallBack;
import com.teldetro.gamesdk.event.PayResultEvent;
import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.utils.IsFastClickUtils;
import com.teldetro.sdk.plugin.SDKPlugin;
import de.greenrobot.event.EventBus;

/**
 * <p>
 * 控制全部支付
 **/
public class NofControlAllPay {
    private static final String TAG = "TwControlAllPay";
    private final Context mContext;

    public NofControlAllPay(Context ctx) {
        mContext = ctx;
    }

    /**
     * Static, so calls to alipay on every instance enter the synchronized block one at a time.
     */
    private static final Object lock = new Object();

    /**
     * Held only for callers through the setter and getter; alipay does not read it.
     */
    private String alipayId = null;

    public void setAlipayId(String alipayId) {
        this.alipayId = alipayId;
    }

    //支付宝支付
    public void alipay(String payInfo) {
        synchronized (lock) {
            try {
                ShMobileSecurePayer msp = new ShMobileSecurePayer();
                // mContext must be an Activity. Any other Context throws ClassCastException here,
                // and the catch below reports a failed payment.
                msp.pay(payInfo, (Activity) mContext, new AlipayResultCallBack() {
                    @Override
                    public void paySuccess(int paycode, String resultInfo, String msg) {

                        SDKPlugin.getInstance().getPluginResultListener().onResult(10, "pay success");
                        EventBus.getDefault().post(new PayResultEvent(10, "pay success"));
                        IsFastClickUtils.setFastClickTrue("AliPayTag");
                    }

                    @Override
                    public void payCancel(int paycode, String resultInfo, String msg) {
                        SDKPlugin.getInstance().getPluginResultListener().onResult(33, "pay cancel");
                        EventBus.getDefault().post(new PayResultEvent(33, "pay cancel"));
                        // For resultInfo "A" and msg "B" the report text is "payInfo:A", a
                        // newline, then "payMsg:B".
                        String errorMessage = "payInfo:" + resultInfo + "\n" + "payMsg:" + msg;
                        // A cancel is reported with type 4 here, and a failure with type 5 in
                        // payFail.
                        LogReportUtils.getDefault().onLoginErrorReport(4, 0, errorMessage, "", "");
                        IsFastClickUtils.setFastClickTrue("AliPayTag");
                    }

                    @Override
                    public void payFail(int paycode, String resultInfo, String msg) {
                        SDKPlugin.getInstance().getPluginResultListener().onResult(11, "pay fail");
                        EventBus.getDefault().post(new PayResultEvent(11, "pay fail"));
                        String errorMessage = "payInfo:" + resultInfo + "\n" + "payMsg:" + msg;
                        LogReportUtils.getDefault().onLoginErrorReport(5, 0, errorMessage, "", "");
                        IsFastClickUtils.setFastClickTrue("AliPayTag");
                    }
                });


            } catch (Exception e) {
                // Unlike payFail, this path sends no error report, only the fail result and event.
                e.printStackTrace();
                // A payer that could not start reports a failed payment, like payFail.
                SDKPlugin.getInstance().getPluginResultListener().onResult(11, "pay fail");
                EventBus.getDefault().post(new PayResultEvent(11, "pay fail"));
                IsFastClickUtils.setFastClickTrue("AliPayTag");
            }
        }
    }

    public String getAlipayId() {
        return alipayId;
    }

}
