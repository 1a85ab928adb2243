/*
 * Each method starts one request and returns nothing; its outcome comes later through the callback
 * given, whose type, declared in Contract, fixes what the outcome carries. Methods that take only
 * a callback get their request data from the implementation, not from their arguments.
 */
package com.teldetro.gamesdk.source.business;

import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.gamesdk.data.source.business.Contract;

import java.util.HashMap;

/**
 * Init, configuration, report and user-centre requests. Each outcome arrives through the callback
 * passed in.
 */
public interface BusinessDataSource {

    void loadDomainData(Contract.GetDomainDataCallBack callBack);

    void loadInitBeforeData(Contract.GetInitBeforeDataCallBack callBack);

    void reportSimulator(Contract.GetSimulatorCallBack callBack);

    void reportInstall(Contract.GetInstallCallBack callBack);

    void loadUpdateData(Contract.GetUpdateDataCallBack callBack);

    void loadInitData(Contract.GetInitCallBack callBack);

    /**
     * type and paramsMap are passed the same way here and to checkVerifyCode; paramsMap carries
     * extra request fields beside the name or code.
     */
    void sendVerifyCode(String username, String type, HashMap<String, String> paramsMap, Contract.GetDataCommonCallBack callBack);

    void checkVerifyCode(String code, String type, HashMap<String, String> paramsMap, Contract.GetDataCommonCallBack callBack);

    /**
     * The time range is passed as text, not as numbers or dates.
     */
    void loadRechargeRecord(String username, String uid, String appId, String startTime, String endTime, Contract.GetRechargeRecordCallBack callBack);

    /**
     * page and pageSize select one slice of the announcement list.
     */
    void loadAnnouncement(int page, int pageSize, Contract.GetAnnouncementListCallback callback);

    /**
     * Shares its callback type with the after-login variant below, so both deliver the same kind
     * of result.
     */
    void loadAnnouncementDialog(String uname, String sessionId, Contract.GetAnnouncementDialogCallback callback);

    void loadAnnouncementDialogAfterLogin(String uname, String sessionId, Contract.GetAnnouncementDialogCallback callback);

    void loadPersonalCenterConfig(Contract.GetPersonalCenterConfigCallback callback);

    /**
     * The role data travels as NofUserExtraData next to the account's id and name.
     */
    void roleReport(String userid, String username, NofUserExtraData extraData, Contract.GetDataCommonCallBack callBack);

    void loadVipInfo(Contract.GetVipInfoCallBack callBack);

    void loadVipRights(Contract.GetVipRightsCallBack callBack);

    /**
     * The amount is passed as text together with the order it belongs to.
     */
    void checkRequestBindPhone(String money, String orderId, Contract.GetBindPhoneCallBack callBack);

    void uploadCloudBoxSymbol(String symbol, Contract.CloudBoxSymbolBack call);

    void loadLoginSwitch(String channelId, String siteId, Contract.GetLoginSwitchCallBack callBack);
}
