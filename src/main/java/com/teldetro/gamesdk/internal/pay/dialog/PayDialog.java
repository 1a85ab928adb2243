/*
 * Cashier dialog backed by PayDialogViewModel: taps call requestPay or queryOrderStatus on the
 * view model, and the public methods below handle the outcomes. While the dialog exists it sets
 * the global Constants.SHPAYDIALOGSHOWING flag, records the last order id and price in
 * NofPayContract, and listens on EventBus for PayResultEvent. mIsResultReported lets onDestroy
 * report a cancel, code 33, only when neither reportAndClose nor a PayResultEvent has come first.
 */
package com.teldetro.gamesdk.internal.pay.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.activity.NofCommonWebActivity;
import com.teldetro.gamesdk.base.AbsDialogFragmentViewController;
import com.teldetro.gamesdk.event.PayResultEvent;
import com.teldetro.gamesdk.internal.pay.NofControlAllPay;
import com.teldetro.gamesdk.internal.pay.NofPayContract;
import com.teldetro.gamesdk.internal.pay.model.PayDialogViewModel;
import com.teldetro.gamesdk.net.model.QueryOrderResultBean;
import com.teldetro.gamesdk.net.model.RechargeWebJavaBean;
import com.teldetro.gamesdk.sql.dao.Order;
import com.teldetro.gamesdk.sql.utils.OrderDbUtils;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.LogUtil;
import com.teldetro.gamesdk.utils.ShUtils;
import com.teldetro.sdk.plugin.SDKPlugin;

import de.greenrobot.event.EventBus;

/**
 * 支付收银台. Shows the order from the "TWPayParams" argument and pays it through the chosen
 * channel. Each dialog reports one result: the channel's own, 11 when the pay request fails, 10
 * when a query finds the order paid, or 33 when it is closed without one.
 */
public class PayDialog extends AbsDialogFragmentViewController<PayDialogViewModel> implements View.OnClickListener {
    private static final String TAG = "PayDialog";
    public static final String PAY_TYPE_ALIPAY = "alipay";

    private NofPayParams mPayParams;
    private View mViewClose;
    private View mButtonAlipay;
    private View mButtonPaid;
    private ImageView mImageViewQrCode;
    /**
     * Set before closing by reportAndClose and by a PayResultEvent; while it is false, onDestroy
     * reports code 33 to the plugin listener.
     */
    private boolean mIsResultReported;

    @Override
    public String getLayoutId() {
        return "nof_dialog_pay";
    }

    @Override
    protected PayDialogViewModel provide() {
        return new PayDialogViewModel(this);
    }

    @Override
    public void initView(View view) {
        // The arguments must carry a NofPayParams under "TWPayParams"; every later step reads the
        // order id, price and product from it.
        mPayParams = (NofPayParams) getArguments().getSerializable("TWPayParams");
        Constants.SHPAYDIALOGSHOWING = true;
        NofPayContract.lastPayOrderId = mPayParams.getOrderID();
        NofPayContract.lastPayMoney = mPayParams.getPrice();
        // Registered here and unregistered in onDestroy, so PayResultEvent reaches this dialog
        // only while it exists.
        EventBus.getDefault().register(this);

        mViewClose = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_iv_close"));
        mButtonAlipay = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_btn_alipay"));
        mButtonPaid = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_btn_paid"));
        mImageViewQrCode = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_iv_qr_code"));
        TextView textViewProduct = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_product"));
        TextView textViewMoney = view.findViewById(ShUtils.addRInfo(getActivity(), "id", "tanwan_tv_money"));
        textViewProduct.setText(mPayParams.getProductName());
        textViewMoney.setText("¥ " + mPayParams.getPrice());

        mViewClose.setOnClickListener(this);
        mButtonAlipay.setOnClickListener(this);
        mButtonPaid.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mViewClose) {
            // Closing here without a result makes onDestroy report 33.
            dismissAllowingStateLoss();
        } else if (v == mButtonAlipay) {
            // Takes uid and name from the global session, so a logged-in session must exist;
            // Alipay is the only channel this screen offers.
            viewModel.requestPay(NofBaseInfo.gSessionObj.getUid(), NofBaseInfo.gSessionObj.getUname(), PAY_TYPE_ALIPAY, mPayParams);
        } else if (v == mButtonPaid) {
            viewModel.queryOrderStatus(mPayParams.getOrderID(), true);
        }
    }

    /**
     * The order is kept as unfinished and polled until paid, then paid by what the server sent:
     * an Alipay order string goes to the Alipay app, else the H5 page or the QR code is shown and
     * "已完成支付" checks the order.
     */
    public void requestPaySuccess(String payType, RechargeWebJavaBean webBean) {
        // The stored params are the pay params as JSON plus a paymentChannel field, for example
        // "paymentChannel":"alipay" for the Alipay button.
        JsonObject payParamsObject = new Gson().toJsonTree(mPayParams).getAsJsonObject();
        payParamsObject.addProperty("paymentChannel", payType);
        String payParamsJson = payParamsObject.toString();
        Order order = new Order();
        order.setOrderId(mPayParams.getOrderID());
        order.setPayParams(payParamsJson);
        order.setType(payType);
        // The order is saved before the server data is checked, so a failed request below still
        // leaves a stored order.
        order.setIsReportFail(0);
        OrderDbUtils.getDefault().saveOrderInfo(getActivity(), order);
        // The order id's hashCode is the key for checkOrderResult, passed with the same JSON that
        // was saved above.
        SDKPlugin.getInstance().getPluginResultListener().checkOrderResult(mPayParams.getOrderID().hashCode(), payParamsJson);

        RechargeWebJavaBean.Data data = webBean.getData();
        // Channels are tried in order: Alipay order string, then H5 url, then QR code, and the
        // first non-empty one wins. Null data fails with the server's error; if all three are
        // empty it fails with "支付信息为空".
        if (data == null) {
            payFailDeal(webBean.getErrorCode(), webBean.getErrorMessage());
        } else if (!TextUtils.isEmpty(data.getPayInfo())) {
            new NofControlAllPay(getActivity()).alipay(data.getPayInfo());
        } else if (!TextUtils.isEmpty(data.getPayUrl())) {
            startActivity(new Intent(getActivity(), NofCommonWebActivity.class).putExtra("url", data.getPayUrl()));
            // The web page gives no result back here, so the paid button appears for the player to
            // confirm and have the order queried.
            mButtonPaid.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(data.getQrCodeUrl())) {
            Glide.with(getActivity()).load(data.getQrCodeUrl()).into(mImageViewQrCode);
            mImageViewQrCode.setVisibility(View.VISIBLE);
            mButtonPaid.setVisibility(View.VISIBLE);
        } else {
            payFailDeal(webBean.getErrorCode(), "支付信息为空");
        }
    }

    public void payFailDeal(int code, String msg) {
        LogUtil.e(TAG, "pay fail " + code + " " + msg);
        ToastUtils.toastShow(getActivity(), "支付失败，错误码：" + code + " " + msg);
        // Sends 11 to the plugin listener and closes; the flag set in reportAndClose makes
        // onDestroy skip the cancel report.
        reportAndClose(11, "pay fail");
    }

    public void queryOrderPaySuccess(QueryOrderResultBean bean) {
        // Drops the stored order for these params before reporting 10.
        SDKPlugin.getInstance().getPluginResultListener().deleteDatabaseOrder(mPayParams);
        reportAndClose(10, "pay success");
    }

    public void queryOrderPayFail(int code, String msg, String orderId) {
        // A failed query only shows the message, and the cashier stays open for another try.
        ToastUtils.toastShow(getActivity(), msg);
    }

    /**
     * The channel has reported the result itself; the cashier only closes.
     */
    public void onEventMainThread(PayResultEvent event) {
        // Setting the flag stops onDestroy from adding a 33 after the channel's own result.
        mIsResultReported = true;
        dismissAllowingStateLoss();
    }

    private void reportAndClose(int code, String msg) {
        mIsResultReported = true;
        SDKPlugin.getInstance().getPluginResultListener().onResult(code, msg);
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cleared here so the global flag is true only while a cashier dialog exists.
        Constants.SHPAYDIALOGSHOWING = false;
        if (!mIsResultReported) {
            SDKPlugin.getInstance().getPluginResultListener().onResult(33, "pay cancel");
        }
    }
}
