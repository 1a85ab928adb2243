/*
 * Both order methods report through LoadOrderCallback; loadOrderByChannel also takes an sdkUserId.
 * The pay-switch result comes through loadPaySwitchCallBack.
 */
package com.teldetro.gamesdk.data.source.order;

import com.teldetro.game.sdk.NofPayParams;

/**
 * Order creation and the pay switch.
 */
public interface OrderDataSource {

    void loadOrder(String userID, String userName, NofPayParams payParams, Contract.LoadOrderCallback callback);

    void loadOrderByChannel(String userid, String username, String sdkUserId, NofPayParams payParams, Contract.LoadOrderCallback callback);

    void loadPaySwitch(String channelid, String siteid, String userName, Contract.loadPaySwitchCallBack callBack);
}
