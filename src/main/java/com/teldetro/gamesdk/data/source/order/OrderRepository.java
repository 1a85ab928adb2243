/*
 * Shared entry point for order data: each method forwards its arguments and callback unchanged to
 * an OrderService built in the private constructor, so results and errors come straight from that
 * service. Instances come only from provide(), which returns what the Singleton helper's create()
 * yields from the of() factory.
 */
package com.teldetro.gamesdk.data.source.order;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.gamesdk.internal.Singleton;

/**
 * Concrete implementation to loadOrder and get order data from
 * {@link OrderService}.
 */
public final class OrderRepository implements OrderDataSource {

	/**
	 * Held as the interface type, so another implementation could be swapped in at this one place.
	 */
	private final OrderDataSource dataSource;

	private OrderRepository() {
		dataSource = new OrderService();
	}

	@Override
	public void loadOrder(String userID, String userName, NofPayParams payParams,Contract.LoadOrderCallback callback) {
		dataSource.loadOrder(userID,userName,payParams,callback);
	}

	@Override
	public void loadOrderByChannel(String userid, String username, String sdkUserId, NofPayParams payParams, Contract.LoadOrderCallback callback) {
		dataSource.loadOrderByChannel(userid,username,sdkUserId,payParams,callback);
	}

	@Override
	public void loadPaySwitch(String channelid, String siteid, String userName, Contract.loadPaySwitchCallBack callBack) {
		dataSource.loadPaySwitch(channelid,siteid,userName,callBack);
	}

	private static final Singleton<OrderRepository> singleton = new Singleton<OrderRepository>() {
		@Override
		public OrderRepository of() {
			return new OrderRepository();
		}
	};

	public static OrderRepository provide() {
		return singleton.create();
	}
}
