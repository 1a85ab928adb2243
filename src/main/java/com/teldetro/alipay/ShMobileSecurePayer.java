/*
 * Starts an Alipay payment on a new background thread, because payV2 blocks until the payment flow
 * ends, and reports the outcome through an AlipayResultCallBack. The thread wraps the payV2 result
 * in ShPayResult and maps resultStatus to one callback. A status of 9000 gives paySuccess with
 * code 10, and 6001 gives payCancel with code 33. Any other status, or an exception, gives payFail
 * with code 11. Callbacks run on that background thread, not the caller's.
 */
package com.teldetro.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.teldetro.alipay.callback.AlipayResultCallBack;

public class ShMobileSecurePayer {
	static String TAG = "MobileSecurePayer";
	private String resultInfo;
	private PayTask alipay;
	private Activity mActivity;
	/**
	 * The thread reads this field only when it finishes. A second pay on the same instance before
	 * the first completes therefore sends the first result to the newer callback.
	 */
	private AlipayResultCallBack mAlipayResultCallBack;
	public ShMobileSecurePayer() {

	}

	/**
	 * 在子线程中调用支付宝支付，并通过回调返回支付结果。
	 * 
	 * @param strOrderInfo
	 *            订单信息的内容，根据实际内容传入数据。
	 * @param activity
	 *            调用pay的Activity
	 * @return 始终返回true。
	 */
	public boolean pay(final String strOrderInfo, Activity activity, AlipayResultCallBack alipayResultCallBack) {
		mActivity = activity;
		alipay = new PayTask(mActivity);
		mAlipayResultCallBack = alipayResultCallBack;
		Thread payThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					PayTask alipay = new PayTask(activity);
					ShPayResult result = new ShPayResult(alipay
							.payV2(strOrderInfo, true));
					String resultStatus = result.getResultStatus();

					// 判断resultStatus 为“9000”则代表支付成功
					resultInfo = result.getResult()+", resultStatus: " +resultStatus+", memo: "+result.getMemo();
					if (TextUtils.equals(resultStatus, "9000")) {
						if(mAlipayResultCallBack !=null)
							mAlipayResultCallBack.paySuccess(10, resultInfo, "pay success");
					} else {
						if (TextUtils.equals(resultStatus, "6001")) {
							// "6001"代表用户中途取消
							if(mAlipayResultCallBack !=null)
								mAlipayResultCallBack.payCancel(33, resultInfo, "pay cancel");
						} else {
							// 其他值都按支付失败处理
							if(mAlipayResultCallBack !=null)
								mAlipayResultCallBack.payFail(11, resultInfo, "pay fail");
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					// If payV2 itself throws, resultInfo still holds the text from an earlier call
					// on this instance, or null.
					if(mAlipayResultCallBack !=null)
						mAlipayResultCallBack.payFail(11, resultInfo, e.getMessage());
				}
			}
		});
		payThread.start();

		return true;
	}
}
