/*
 * Runs payment follow-up work on its own looper thread. Scheduled messages use an order ID's hash
 * as their message code and carry the pay parameters as JSON. Each one asks the payment repository
 * for the order's status, retrying every five seconds up to a fixed limit, and counts attempts per
 * order in a map. When an order is finally settled, the result is reported and the stored order is
 * deleted. Deletion then chains to the earliest remaining failed order, so stored orders are
 * worked through one at a time. The public scheduling methods do nothing until the looper is
 * prepared.
 */
package com.teldetro.gamesdk.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.data.source.payment.Contract;
import com.teldetro.gamesdk.data.source.payment.PaymentRepository;
import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.net.model.QueryOrderResultBean;
import com.teldetro.gamesdk.sql.dao.Order;
import com.teldetro.gamesdk.sql.utils.OrderDbUtils;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.sdk.NofSDK;
import com.teldetro.sdk.connect.NofConnectSDK;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public final class NofWorker extends HandlerThread implements Handler.Callback {

    private final int MSG_REMOVE_COUNTER = 1;
    private final int MSG_MEDIA_REPORT = 2;
    /**
     * Highest attempt count per order: attempts are numbered 1 to 5, and attempt 5 is the one that
     * gives up.
     */
    private final int LIMIT_CHECK_ORDER_TIME = 5;
    /**
     * Delay in milliseconds between one status query and the next, because it is passed to
     * sendMessageDelayed.
     */
    public static final long LIMIT_CHECK_ORDER_UNIT_TIME = 5000;

    /**
     * Attempt counters keyed by the decimal text of an order ID's hashCode. They are read and
     * written only inside handleMessage, so all access happens on this thread.
     */
    private HashMap<String, AtomicInteger> checkCounter;
    private Handler worker;

    /**
     * Volatile so that isStarted can be read from other threads after start sets it.
     */
    private volatile boolean started = false;

    public NofWorker(String name) {
        super(name);
    }

    @Override
    public synchronized void start() {
        // A second call makes Thread.start throw IllegalThreadStateException; the catch swallows
        // it, and started keeps the value from the first successful start.
        try {
            super.start();
            started = true;
            LogUtil.e("TwWorker start");
        } catch (Exception e) {
        }
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // The handler and map are made here, after the looper exists. Until then worker is null,
        // so checkOrderResult, removeCounter and sendUpdateReportMessage silently drop their
        // requests.
        if (worker == null) {
            worker = new Handler(getLooper(), this);
        }
        if (checkCounter == null) {
            checkCounter = new HashMap<>();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REMOVE_COUNTER:
                // arg1 holds the order key that removeCounter stored there.
                String key1 = String.valueOf(msg.arg1);
                checkCounter.remove(key1);
                break;
            case MSG_MEDIA_REPORT:
                try {
                    // The channel is read from the raw JSON because it is passed on separately
                    // from the parsed NofPayParams; a parse failure is only printed.
                    JSONObject rootObj = new JSONObject(msg.obj.toString());
                    String paymentChannel = rootObj.optString("paymentChannel");
                    NofPayParams nofPayParams = JsonUtils.fromJson(msg.obj.toString(), NofPayParams.class);
                    if (nofPayParams == null) break;
                    setCheckout(nofPayParams, paymentChannel, true);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                // Any other code is treated as an order key produced by orderId.hashCode().
                if (msg.obj == null) break;
                String key2 = String.valueOf(msg.what);
                String payParams = msg.obj.toString();
                AtomicInteger counter = checkCounter.get(key2);
                // Trace: the first message creates counter 1 and queries with count 1. Later
                // messages raise it to 2, 3, 4 and 5, and each of those queries. A sixth message
                // would raise it to 6, which exceeds the limit, so the counter is dropped instead.
                if (counter == null) {
                    checkCounter.put(key2, new AtomicInteger(1));
                    checkOrderResult(payParams, 1);
                } else {
                    if (counter.incrementAndGet() > LIMIT_CHECK_ORDER_TIME) {
                        removeCounter(msg.what);
                    } else {
                        checkOrderResult(payParams, counter.get());
                    }
                }
                break;
        }
        return true;
    }

    public void queryFailReportOrderInfo() {
        LogUtil.e("查询... (媒体失败订单)");
        Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByReportFail(NofConnectSDK.getInstance().getActivity());
        if(order != null){
            LogUtil.e("查到有媒体失败订单，发起上报");
            // Re-sends the media report five seconds later, keyed by the order ID's hash in arg1.
            sendUpdateReportMessage(order.getOrderId().hashCode(), order.getPayParams(), LIMIT_CHECK_ORDER_UNIT_TIME);
        }
    }

    private void sendUpdateReportMessage(int what, String payParams, long delay) {
        if (worker != null) {
            worker.removeMessages(what);
            Message msg = Message.obtain(worker);
            // The message type is always MSG_MEDIA_REPORT, and the order key travels in arg1
            // instead of what.
            msg.what = MSG_MEDIA_REPORT;
            msg.arg1 = what;
            msg.obj = payParams;
            worker.sendMessageDelayed(msg, delay);
        }
    }

    public void checkOrderResult(int what, String payParams, long delay) {
        if (worker != null) {
            // Cancelling pending messages with the same code first leaves at most one scheduled
            // check per order, and it restarts that order's delay.
            worker.removeMessages(what);
            Message msg = Message.obtain(worker);
            msg.what = what;
            msg.obj = payParams;
            worker.sendMessageDelayed(msg, delay);
        }
    }

    private void removeCounter(int what) {
        if (worker != null) {
            worker.removeMessages(what);
            Message msg = Message.obtain(worker);
            // Posting the removal, instead of removing directly, keeps checkCounter changes on the
            // worker thread even when this is called from a repository callback.
            msg.what = MSG_REMOVE_COUNTER;
            msg.arg1 = what;
            msg.sendToTarget();
        }
    }

    private void checkOrderResult(String payParams, int count) {
        JSONObject rootObj = null;
        try {
            rootObj = new JSONObject(payParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (rootObj == null) return;
        final NofPayParams nofPayParams = (NofPayParams) JsonUtils.fromJson(payParams, NofPayParams.class);
        if (nofPayParams == null) return;
        final String paymentChannel = rootObj.optString("paymentChannel");
        // The logged number is count + 1, so attempt 1 is printed as the second query.
        LogUtil.e("第" + (count + 1) + " 次失败查询, 订单id: " + nofPayParams.getOrderID());
        PaymentRepository.provide().query(nofPayParams.getOrderID(), new Contract.QueryCallback() {
            @Override
            public void onResultLoaded(QueryOrderResultBean data) {
                // On a paid order the worker toasts the server message, signals result code 10 to
                // the SDK and reports success. It then clears the counter and pending checks, and
                // deletes the stored order, which moves on to the next failed one.
                if (data.getData().isSuccess() == true) {
                    ToastUtils.toastShow(NofSDK.getInstance().getApplication(), data.getErrorMessage());
                    Constants.ISPAYCALLBACK = false;
                    NofSDK.getInstance().onResult(10, "pay success");
                    setCheckout(nofPayParams, paymentChannel, true);
                    removeCounter(nofPayParams.getOrderID().hashCode());
                    delDbOrderInfo(nofPayParams);
                } else if (count == LIMIT_CHECK_ORDER_TIME) {
                    setCheckout(nofPayParams, paymentChannel, false);
                    delDbOrderInfo(nofPayParams);
                } else {
                    // The retry goes back through the handler so that handleMessage increments the
                    // counter before the next query.
                    checkOrderResult(nofPayParams.getOrderID().hashCode(), payParams, LIMIT_CHECK_ORDER_UNIT_TIME);
                }
            }

            @Override
            public void onDataNotAvailable(int ret, String message) {
                if (count == LIMIT_CHECK_ORDER_TIME) {
                    setCheckout(nofPayParams, paymentChannel, false);
                    delDbOrderInfo(nofPayParams);
                } else {
                    checkOrderResult(nofPayParams.getOrderID().hashCode(), payParams, LIMIT_CHECK_ORDER_UNIT_TIME);
                }
            }
        });
    }

    public void delDbOrderInfo(NofPayParams nofPayParams) {
        LogUtil.e("OrderDbUtils---删除订单信息:" + nofPayParams.getOrderID());
        // Deleting first ensures the query below cannot return the order that was just settled.
        OrderDbUtils.getDefault().delOrderInfo(NofSDK.getInstance().getApplication(), nofPayParams.getOrderID());
        // 取出最早的支付失败订单信息进行查询
        Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(NofSDK.getInstance().getApplication());
        if (order != null) {
            checkOrderResult(order.getOrderId().hashCode(), order.getPayParams(), LIMIT_CHECK_ORDER_UNIT_TIME);
        }
    }

    private void setCheckout(NofPayParams nofPayParams, String paymentChannel, boolean is_success) {
        // Payment reports are sent only while a user is logged in; otherwise the result is only
        // logged.
        if (NofSDK.getInstance().getUser() != null) {
            LogReportUtils.getDefault().onPayReport(nofPayParams, paymentChannel, is_success);
            LogUtil.e("setCheckout is " + is_success);
        } else {
            LogUtil.e("TWSDK.getInstance().getUser() == null not onPayReport");
        }
    }

    @Override
    public boolean quit() {
        return false;
    }

    @Override
    public boolean quitSafely() {
        return false;
    }

    public boolean isStarted() {
        return started;
    }
}
