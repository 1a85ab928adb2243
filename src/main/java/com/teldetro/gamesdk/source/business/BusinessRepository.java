/*
 * Routes each BusinessDataSource call to the BusinessService held in mDataSource, passing every
 * argument and callback through unchanged. All request building and response handling therefore
 * happens in the service. A static Singleton holder supplies a shared repository through
 * provide(), and its of() override constructs one on demand. Callers that use the public
 * constructor instead get a separate repository with its own service. The repository adds no state
 * or checks of its own, so null and empty handling for each request is whatever the service does.
 */
package com.teldetro.gamesdk.source.business;

import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.gamesdk.data.source.business.Contract;
import com.teldetro.gamesdk.internal.Singleton;

import java.util.HashMap;

/**
 * <p>
 *     描述：统筹管理程序所有数据的类
 * </p>
 */

public class BusinessRepository implements BusinessDataSource {

    /**
     * Declared as the interface, so only the constructor names the concrete class. It is final and
     * assigned once in the constructor.
     */
    private final BusinessDataSource mDataSource;
    /**
     * Holder whose of() tells it how to build the repository. provide() reads the instance through
     * create().
     */
    private static final Singleton<BusinessRepository> singleton = new Singleton<BusinessRepository>() {
      @Override
      public BusinessRepository of() {
          return new BusinessRepository();
      }
    };

    /**
     * Public, so instances can be made outside provide(). Each one builds its own BusinessService,
     * which has no fields, so separate instances send identical requests.
     */
    public BusinessRepository() {
        mDataSource = new BusinessService();
    }

    /**
     * 获取备用域名列表(GetDomainDataCallBack)
     */
    @Override
    public void loadDomainData(Contract.GetDomainDataCallBack callBack) {
        mDataSource.loadDomainData(callBack);
    }

    /**
     * 初始化接口(GetInitBeforeDataCallBack)
     */
    @Override
    public void loadInitBeforeData(Contract.GetInitBeforeDataCallBack callBack) {
        mDataSource.loadInitBeforeData(callBack);
    }

    /**
     * 模拟器上报(GetSimulatorCallBack)
     */
    @Override
    public void reportSimulator(Contract.GetSimulatorCallBack callBack) {
        mDataSource.reportSimulator(callBack);
    }

    /**
     * 首次安装激活上报(GetInstallCallBack)
     */
    @Override
    public void reportInstall(Contract.GetInstallCallBack callBack) {
        mDataSource.reportInstall(callBack);
    }

    /**
     * 更新接口(GetUpdateDataCallBack)
     */
    @Override
    public void loadUpdateData(Contract.GetUpdateDataCallBack callBack) {
        mDataSource.loadUpdateData(callBack);
    }

    /**
     * 初始化接口(GetInitCallBack)
     */
    @Override
    public void loadInitData(Contract.GetInitCallBack callBack) {
        mDataSource.loadInitData(callBack);
    }

    /**
     * 发送短信验证码(共用)(GetDataCommonCallBack)
     *
     * @param username  用户账号
     * @param type      短信验证码类型
     * @param paramsMap extraParams
     */
    @Override
    public void sendVerifyCode(String username, String type, HashMap<String, String> paramsMap, Contract.GetDataCommonCallBack callBack) {
        // paramsMap may be null. The service then sends only username and type.
        mDataSource.sendVerifyCode(username, type, paramsMap, callBack);
    }

    /**
     * 检查短信验证码(共用)(GetDataCommonCallBack)
     *
     * @param code      短信验证码
     * @param type      短信验证码类型
     * @param paramsMap extraParams
     */
    @Override
    public void checkVerifyCode(String code, String type, HashMap<String, String> paramsMap, Contract.GetDataCommonCallBack callBack) {
        // Same null rule for paramsMap as sendVerifyCode. Here code and type are the fixed fields.
        mDataSource.checkVerifyCode(code, type, paramsMap, callBack);
    }

    /**
     * 充值记录(GetRechargeRecordCallBack)
     */
    @Override
    public void loadRechargeRecord(String username, String uid, String appId, String startTime, String endTime, Contract.GetRechargeRecordCallBack callBack) {
        // All five strings are forwarded as they are. The service does not check them for null or
        // format, so startTime and endTime go out in whatever form the caller supplies.
        mDataSource.loadRechargeRecord(username, uid, appId, startTime, endTime, callBack);
    }

    /**
     * 公告接口(GetAnnouncementListCallback)
     */
    @Override
    public void loadAnnouncement(int page, int pageSize, Contract.GetAnnouncementListCallback callback) {
        // The service turns page and pageSize into text, so 2 becomes "2". Neither side checks the
        // range.
        mDataSource.loadAnnouncement(page, pageSize, callback);
    }

    /**
     * 弹窗公告(GetAnnouncementDialogCallback)
     */
    @Override
    public void loadAnnouncementDialog(String uname, String sessionId, Contract.GetAnnouncementDialogCallback callback) {
        // The service drops both uname and sessionId unless both are non-empty, so a caller
        // without a session may pass null for them.
        mDataSource.loadAnnouncementDialog(uname, sessionId, callback);
    }

    /**
     * 弹窗公告(登入后调用接口)(GetAnnouncementDialogCallback)
     */
    @Override
    public void loadAnnouncementDialogAfterLogin(String uname, String sessionId, Contract.GetAnnouncementDialogCallback callback) {
        mDataSource.loadAnnouncementDialogAfterLogin(uname, sessionId, callback);
    }

    /**
     * 个人中心配置
     *
     * @param callback GetPersonalCenterConfigCallback
     */
    @Override
    public void loadPersonalCenterConfig(Contract.GetPersonalCenterConfigCallback callback) {
        mDataSource.loadPersonalCenterConfig(callback);
    }

    /**
     * 角色上报(GetDataCommonCallBack)
     */
    @Override
    public void roleReport(String userid, String username, NofUserExtraData extraData, Contract.GetDataCommonCallBack callBack) {
        // extraData must not be null, because the service reads its getters unconditionally. The
        // service sends the report without a response handler.
        mDataSource.roleReport(userid, username, extraData, callBack);
    }

    /**
     * VIP信息(GetVipInfoCallBack)
     */
    @Override
    public void loadVipInfo(Contract.GetVipInfoCallBack callBack) {
        mDataSource.loadVipInfo(callBack);
    }

    /**
     * VIP特权(GetVipRightsCallBack)
     */
    @Override
    public void loadVipRights(Contract.GetVipRightsCallBack callBack) {
        mDataSource.loadVipRights(callBack);
    }

    /**
     * 绑定手机(GetBindPhoneCallBack)
     */
    @Override
    public void checkRequestBindPhone(String money, String orderId, Contract.GetBindPhoneCallBack callBack) {
        mDataSource.checkRequestBindPhone(money, orderId, callBack);
    }

    /**
     * 上传云盒标识
     */
    @Override
    public void uploadCloudBoxSymbol(String symbol, Contract.CloudBoxSymbolBack call) {
        mDataSource.uploadCloudBoxSymbol(symbol, call);
    }

    /**
     * 登录开关(GetLoginSwitchCallBack)
     */
    @Override
    public void loadLoginSwitch(String channelId, String siteId, Contract.GetLoginSwitchCallBack callBack) {
        mDataSource.loadLoginSwitch(channelId, siteId, callBack);
    }

    /**
     * Static access point that returns whatever the holder's create() yields, built by the of()
     * override above.
     */
    public static BusinessRepository provide() { return singleton.create(); }

}
