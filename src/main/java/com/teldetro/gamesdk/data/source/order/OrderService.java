/*
 * Sends order and payment-switch requests through NofHttpUtils as encrypted POSTs and turns each
 * reply into calls on the given callback. The two order methods build the same parameter set from
 * NofPayParams and differ in the endpoint, in what goes into openid, and in an extra radio value
 * read from app metadata. Replies with error code 0 count as success; other codes and error
 * replies are routed to the failure callbacks.
 */
package com.teldetro.gamesdk.data.source.order;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.net.http.BaseCallback;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.model.GetOrderResult;
import com.teldetro.gamesdk.net.model.SwitchPlatformBean;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.FromMateDataUtils;
import com.teldetro.gamesdk.utils.LogUtil;

final class OrderService implements OrderDataSource {

	@Override
	public void loadOrder(String userid, String username, NofPayParams payParams,final Contract.LoadOrderCallback callback) {
		try {
			// Both openid and user_id carry the same userid here. Any exception thrown while
			// building or dispatching the request is caught below instead of reaching the caller.
			NofHttpUtils.getInstance()
					.postV2()
					.url("https://sdkapi.example/v2022/pay/create")
					.setEncrypt(true)
					.addParams("openid",userid)
					.addParams("user_id", userid)
					.addParams("user_name",username)
					.addParams("server_id", payParams.getServerId())
					.addParams("server_name", payParams.getServerName())
					.addParams("role_id", payParams.getRoleId())
					.addParams("role_name", payParams.getRoleName())
					.addParams("money", "" + payParams.getPrice())
					.addParams("pay_gold", "" + payParams.getCoinNum())
					.addParams("product_id", payParams.getProductId())
					.addParams("product_name", payParams.getProductName())
					.addParams("product_desc", payParams.getProductDesc())
					.addParams("cp_order_id", payParams.getOrderID())
					.addParams("ext", payParams.getExtension())
					.build()
					.execute(new BaseCallback<GetOrderResult>(GetOrderResult.class) {
						// BaseCallback's error path: only ret and msg are forwarded, and where and
						// data are dropped.
						@Override
						protected void onError(int ret, String msg, String where, String data) {
							callback.onDataNotAvailable(ret, msg);
						}

						@Override
						protected void onNext(GetOrderResult getOrderResult) {
							// A parsed reply with a non-zero error code is still a failure, but
							// the whole result object goes to onGetOrderFailData so the caller can
							// read its details.
							if (getOrderResult.getErrorCode()==0){
                                callback.onGetOrderSuccess(getOrderResult);
							}else {
								callback.onGetOrderFailData(getOrderResult);
							}
						}
					});
		} catch (Exception e) {
			// Synchronous failures map to code -1; a null exception message becomes the text
			// "null" through the string concatenation.
			LogUtil.e("getOrder::" + e.getMessage());
			callback.onDataNotAvailable(-1, "" + e.getMessage());
		}
	}

	@Override
	public void loadOrderByChannel(String userid, String username, String sdkUserId, NofPayParams payParams, final Contract.LoadOrderCallback callback) {
		// Read outside the try from metadata key NOF_RADIO, with "0" passed as the fallback
		// argument, and turned into a string by concatenation; an exception thrown here reaches
		// the caller rather than onDataNotAvailable.
		String radio = "" + FromMateDataUtils.getObjectFromMateData(NofBaseInfo.gContext, "NOF_RADIO", "0");
		try {
			// Unlike loadOrder, openid here is sdkUserId rather than userid.
			NofHttpUtils.getInstance()
					.postV2()
					.url("https://sdkapi.example/v2022/ly/sy_make_order")
					.setEncrypt(true)
					.addParams("user_id", userid)
					.addParams("user_name",username)
					.addParams("openid",sdkUserId)
					.addParams("server_id", payParams.getServerId())
					.addParams("server_name", payParams.getServerName())
					.addParams("role_id", payParams.getRoleId())
					.addParams("role_name", payParams.getRoleName())
					.addParams("money", "" + payParams.getPrice())
					.addParams("pay_gold", "" + payParams.getCoinNum())
					.addParams("product_id", payParams.getProductId())
					.addParams("product_name", payParams.getProductName())
					.addParams("product_desc", payParams.getProductDesc())
					.addParams("radio", radio)
					.addParams("cp_order_id", payParams.getOrderID())
					.addParams("ext", payParams.getExtension())
					.build()
					.execute(new BaseCallback<GetOrderResult>(GetOrderResult.class) {
						@Override
						protected void onError(int ret, String msg, String where, String data) {
							callback.onDataNotAvailable(ret, msg);
						}

						@Override
						protected void onNext(GetOrderResult getOrderResult) {
							if (getOrderResult.getErrorCode()==0){
								callback.onGetOrderSuccess(getOrderResult);
							}else {
								callback.onGetOrderFailData(getOrderResult);
							}
						}
					});
		} catch (Exception e) {
			LogUtil.e("getOrder::" + e.getMessage());
			callback.onDataNotAvailable(-1, "" + e.getMessage());
		}
	}

	/**
	 * There is no try block here, so an exception while building the request reaches the caller. A
	 * non-zero error code goes to onDataNotAvailable with the reply's code and message, not to a
	 * separate fail-data callback.
	 */
	@Override
	public void loadPaySwitch(String channelid, String siteid, String userName, final Contract.loadPaySwitchCallBack callBack) {
		NofHttpUtils.getInstance().postV2()
				.url("https://sdkapi.example/v2022/ly/pay_switch")
				.setEncrypt(true)
				.addParams("channel_id",channelid)
				.addParams("site_id",siteid)
				.addParams("user_name",userName)
				.build().execute(new BaseCallback<SwitchPlatformBean>(SwitchPlatformBean.class) {
			@Override
			protected void onError(int ret, String msg, String where, String data) {
				callBack.onDataNotAvailable(ret,msg);
			}

			@Override
			protected void onNext(SwitchPlatformBean switchPlatformBean) {
				if (switchPlatformBean.getErrorCode()==0){
					callBack.onPaySwitch(switchPlatformBean);
				}else {
					callBack.onDataNotAvailable(switchPlatformBean.getErrorCode(),switchPlatformBean.getErrorMessage());
				}
			}
		});
	}

}
