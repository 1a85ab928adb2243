/*
 * Implements each BusinessDataSource request as a POST form built through NofHttpUtils' V2
 * builder, with encryption switched on, a fixed endpoint and fields taken from the arguments.
 * Every method except roleReport passes a BaseCallback that parses the response into the bean
 * class given to its constructor. In onNext an error code of 0 counts as success, and the bean
 * goes to that method's own success callback. A nonzero code, and any onError, both go to
 * onDataNotAvailable with a code and message. The class holds no state, so calls do not depend on
 * each other or on their order, and results come back only through the callbacks since every
 * method returns void.
 */
package com.teldetro.gamesdk.source.business;

import android.text.TextUtils;

import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.gamesdk.data.source.business.Contract;
import com.teldetro.gamesdk.net.http.BaseCallback;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.http.PostFormV2Builder;
import com.teldetro.gamesdk.net.model.AnnouncementBean;
import com.teldetro.gamesdk.net.model.AnnouncementListBean;
import com.teldetro.gamesdk.net.model.BackupDomainUrlBean;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.net.model.BoxSymbolBean;
import com.teldetro.gamesdk.net.model.CheckBindPhoneBean;
import com.teldetro.gamesdk.net.model.InitBean;
import com.teldetro.gamesdk.net.model.InitBeforeBean;
import com.teldetro.gamesdk.net.model.PayRecordBean;
import com.teldetro.gamesdk.net.model.PersonalCenterConfig;
import com.teldetro.gamesdk.net.model.SwitchPlatformBean;
import com.teldetro.gamesdk.net.model.VersionUpdateBean;
import com.teldetro.gamesdk.net.model.VipInfoBean;
import com.teldetro.gamesdk.net.model.VipRightsBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 *     描述：获取程序各种数据模型的类
 * </p>
 */

public class BusinessService implements BusinessDataSource {

    /**
     * No fields and an empty constructor: each method builds its request from its arguments alone,
     * so one instance can serve any number of calls.
     */
    public BusinessService() {

    }

    /**
     * Requests the backup-domain list with no request fields. It obtains the builder with
     * postV2(false), a form used only here and in loadInitBeforeData.
     */
    @Override
    public void loadDomainData(final Contract.GetDomainDataCallBack callBack) {
        // setEncrypt(true) is set on every request in this class. build() produces the request
        // that execute() sends with the given callback.
        NofHttpUtils.getInstance().postV2(false)
                .url("https://sdkapi.gamevendor.example/v2022/backup_domain")
                .setEncrypt(true)
                .build()
                .execute(new BaseCallback<BackupDomainUrlBean>(BackupDomainUrlBean.class) {
                    // Failures that BaseCallback reports through onError arrive here. Only ret and
                    // msg are passed on, so the url and params never reach callers.
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(BackupDomainUrlBean backupDomainUrlBean) {
                        // A parsed response still carries a server error code. Only 0 counts as
                        // success. Any other value goes with the server's message to the same
                        // onDataNotAvailable used by onError, so callers see both kinds of failure
                        // through one method. For example, a body with error code 1003 leads to
                        // onDataNotAvailable(1003, message).
                        if (backupDomainUrlBean.getErrorCode() == 0) {
                            callBack.onLoadDomainDataSuccess(backupDomainUrlBean);
                        } else {
                            callBack.onDataNotAvailable(backupDomainUrlBean.getErrorCode(), backupDomainUrlBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Same empty-form, postV2(false) request shape as loadDomainData. A zero error code hands the
     * InitBeforeBean to onInitBeforeDataLoad.
     */
    @Override
    public void loadInitBeforeData(final Contract.GetInitBeforeDataCallBack callBack) {
        NofHttpUtils.getInstance().postV2(false)
                .url("https://sdkapi.gamevendor.example/v2022/init_before")
                .setEncrypt(true)
                .build()
                .execute(new BaseCallback<InitBeforeBean>(InitBeforeBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(InitBeforeBean initBeforeBean) {
                        if (initBeforeBean.getErrorCode() == 0) {
                            callBack.onInitBeforeDataLoad(initBeforeBean);
                        } else {
                            callBack.onDataNotAvailable(initBeforeBean.getErrorCode(), initBeforeBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Report with no fields of its own. It goes to a different base host from the API calls, a
     * host that reportInstall and roleReport also use. Success returns the generic BaseDataV2
     * through onReportSuccess.
     */
    @Override
    public void reportSimulator(final Contract.GetSimulatorCallBack callBack) {
        NofHttpUtils.getInstance().postV2()
                .url("https://sdklog.gamevendor.example/v2022/simulator")
                .setEncrypt(true)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(BaseDataV2 dataV2) {
                        if (dataV2.getErrorCode() == 0) {
                            callBack.onReportSuccess(dataV2);
                        } else {
                            callBack.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Same shape and host as reportSimulator. onInstallSuccess receives the BaseDataV2.
     */
    @Override
    public void reportInstall(final Contract.GetInstallCallBack callBack) {
        NofHttpUtils.getInstance().postV2()
                .url("https://sdklog.gamevendor.example/v2022/install")
                .setEncrypt(true)
                .build()
                .execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(BaseDataV2 dataV2) {
                        if (dataV2.getErrorCode() == 0) {
                            callBack.onInstallSuccess(dataV2);
                        } else {
                            callBack.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * No request fields. The VersionUpdateBean reaches onUpdateDataSuccess only when its error
     * code is 0.
     */
    @Override
    public void loadUpdateData(final Contract.GetUpdateDataCallBack callBack) {
        NofHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gamevendor.example/v2022/force_update")
                .setEncrypt(true)
                .build()
                .execute(new BaseCallback<VersionUpdateBean>(VersionUpdateBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(VersionUpdateBean bean) {
                        if (bean.getErrorCode() == 0) {
                            callBack.onUpdateDataSuccess(bean);
                        } else {
                            callBack.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * No request fields. The InitBean goes to onInitSuccess on a zero error code, otherwise to
     * onDataNotAvailable.
     */
    @Override
    public void loadInitData(final Contract.GetInitCallBack callBack) {
        NofHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gamevendor.example/v2022/init")
                .setEncrypt(true)
                .build()
                .execute(new BaseCallback<InitBean>(InitBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(InitBean initBean) {
                        if (initBean.getErrorCode() == 0) {
                            callBack.onInitSuccess(initBean);
                        } else {
                            callBack.onDataNotAvailable(initBean.getErrorCode(), initBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Builds the form in two steps because the extra entries are optional: username and type
     * first, then the entries of paramsMap.
     */
    @Override
    public void sendVerifyCode(String username, String type, HashMap<String, String> paramsMap, final Contract.GetDataCommonCallBack callBack) {
        PostFormV2Builder postFormV2Builder = NofHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gamevendor.example/v2022/get_sms_code")
                .setEncrypt(true)
                .addParams("username", username)
                .addParams("type", type);
        // A null paramsMap is skipped, and an empty map has the same effect, so only username and
        // type are sent. Entries are added after the fixed fields in the map's iteration order,
        // which HashMap does not define.
        if(paramsMap != null)
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                postFormV2Builder.addParams(entry.getKey(), entry.getValue());
            }
        // The request is built and sent only after all optional fields are in place. Success hands
        // the BaseDataV2 to onSuccess.
        postFormV2Builder.build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg);
            }

            @Override
            protected void onNext(BaseDataV2 dataV2) {
                if (dataV2.getErrorCode() == 0) {
                    callBack.onSuccess(dataV2);
                } else {
                    callBack.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                }
            }
        });
    }

    /**
     * Mirrors sendVerifyCode with code in place of username and posts to the check endpoint. The
     * same null rule applies to paramsMap.
     */
    @Override
    public void checkVerifyCode(String code, String type, HashMap<String, String> paramsMap, final Contract.GetDataCommonCallBack callBack) {
        PostFormV2Builder postFormV2Builder = NofHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gamevendor.example/v2022/check_sms_code")
                .setEncrypt(true)
                .addParams("code", code)
                .addParams("type", type);
        if(paramsMap != null)
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                postFormV2Builder.addParams(entry.getKey(), entry.getValue());
            }
        postFormV2Builder.build().execute(new BaseCallback<BaseDataV2>(BaseDataV2.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callBack.onDataNotAvailable(ret, msg);
            }

            @Override
            protected void onNext(BaseDataV2 dataV2) {
                if (dataV2.getErrorCode() == 0) {
                    callBack.onSuccess(dataV2);
                } else {
                    callBack.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                }
            }
        });
    }

    /**
     * Sends five fields under server-side names that differ from the parameter names, for example
     * username as user_name and appId as game_ids. Values pass through unchanged, with no null or
     * format check.
     */
    @Override
    public void loadRechargeRecord(String username, String uid, String appId, String startTime, String endTime, final Contract.GetRechargeRecordCallBack callBack) {
        NofHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gamevendor.example/v2022/order/get_user_record")
                .setEncrypt(true)
                .addParams("user_name", username)
                .addParams("uid", uid)
                .addParams("game_ids", appId)
                .addParams("start_time", startTime)
                .addParams("end_time", endTime)
                .build()
                .execute(new BaseCallback<PayRecordBean>(PayRecordBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(PayRecordBean payRecordBean) {
                        // A zero error code hands the PayRecordBean to onRechargeRecordLoad. Any
                        // other code reaches onDataNotAvailable with the server's message.
                        if (payRecordBean.getErrorCode() == 0) {
                            callBack.onRechargeRecordLoad(payRecordBean);
                        } else {
                            callBack.onDataNotAvailable(payRecordBean.getErrorCode(), payRecordBean.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public void loadAnnouncement(int page, int pageSize, final Contract.GetAnnouncementListCallback callback) {

        // page and pageSize are turned into text by string concatenation: page 2 and pageSize 10
        // go out as "2" and "10". Zero or negative values are sent as they are.
        NofHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gamevendor.example/v2022/game_notice")
                .setEncrypt(true)
                .addParams("page", "" + page)
                .addParams("page_size", "" + pageSize)
                .build()
                .execute(new BaseCallback<AnnouncementListBean>(AnnouncementListBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(AnnouncementListBean bean) {
                        if (bean.getErrorCode() == 0) {
                            callback.onAnnouncementListLoad(bean);
                        } else {
                            callback.onDataNotAvailable(bean.getErrorCode(), bean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Announcement popup request in which the user fields are optional.
     */
    @Override
    public void loadAnnouncementDialog(String uname, String sessionId, final Contract.GetAnnouncementDialogCallback callback) {

        PostFormV2Builder builder = NofHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gamevendor.example/v2022/popup_before")
                .setEncrypt(true);
        // TextUtils.isEmpty is true for null or zero length, so uname and sessionId are sent only
        // when both are non-empty. If either is missing, neither is added and the request goes out
        // with no user fields. The session value goes under the key phpsessid.
        if (!TextUtils.isEmpty(uname) && !TextUtils.isEmpty(sessionId)) {
            builder.addParams("uname", uname)
                    .addParams("phpsessid", sessionId);
        }
        builder.build().execute(new BaseCallback<AnnouncementBean>(AnnouncementBean.class) {
            @Override
            protected void onError(int ret, String msg, String url, String params) {
                callback.onDataNotAvailable(ret, msg);
            }

            @Override
            protected void onNext(AnnouncementBean announcementBean) {
                if (announcementBean.getErrorCode() == 0) {
                    callback.onAnnouncementDialogSuccess(announcementBean);
                } else {
                    callback.onDataNotAvailable(announcementBean.getErrorCode(), announcementBean.getErrorMessage());
                }
            }
        });
    }

    /**
     * Unlike loadAnnouncementDialog, this adds uname and sessionId with no emptiness check, and
     * the session value goes under the key sessionid rather than phpsessid. Both methods report
     * through onAnnouncementDialogSuccess.
     */
    @Override
    public void loadAnnouncementDialogAfterLogin(String uname, String sessionId, final Contract.GetAnnouncementDialogCallback callback) {

        NofHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gamevendor.example/v2022/popup_after")
                .setEncrypt(true)
                .addParams("uname", uname)
                .addParams("sessionid", sessionId)
                .build()
                .execute(new BaseCallback<AnnouncementBean>(AnnouncementBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(AnnouncementBean announcementBean) {
                        if (announcementBean.getErrorCode() == 0) {
                            callback.onAnnouncementDialogSuccess(announcementBean);
                        } else {
                            callback.onDataNotAvailable(announcementBean.getErrorCode(), announcementBean.getErrorMessage());
                        }
                    }
                });
    }


    /**
     * No request fields. A zero error code hands the PersonalCenterConfig to
     * onPersonalCenterConfigSuccess.
     */
    @Override
    public void loadPersonalCenterConfig(final Contract.GetPersonalCenterConfigCallback callback) {
        NofHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gamevendor.example/v2022/navigation_config")
                .setEncrypt(true)
                .build()
                .execute(new BaseCallback<PersonalCenterConfig>(PersonalCenterConfig.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callback.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(PersonalCenterConfig config) {
                        if (config.getErrorCode() == 0) {
                            callback.onPersonalCenterConfigSuccess(config);
                        } else {
                            callback.onDataNotAvailable(config.getErrorCode(), config.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Sends one role snapshot built from extraData plus the user's id and name. extraData must be
     * non-null because its getters are read unconditionally.
     */
    @Override
    public void roleReport(String userid, String username, NofUserExtraData extraData, final Contract.GetDataCommonCallBack callBack) {
        // Values written as "" + value are converted to text first, so a value of 1 is sent as
        // "1". The others are passed as they are. getProfession is sent as role_career and
        // getPower as fight.
        PostFormV2Builder formV2Builder = NofHttpUtils.getInstance().postV2()
                .url("https://sdklog.gamevendor.example/v2022/user_game_log")
                .setEncrypt(true)
                .addParams("data_type", "" + extraData.getDataType())
                .addParams("server_id", extraData.getServerID())
                .addParams("server_name", extraData.getServerName())
                .addParams("role_id", extraData.getRoleID())
                .addParams("role_name", extraData.getRoleName())
                .addParams("role_career", extraData.getProfession())
                .addParams("role_sex", "" + extraData.getRoleGender())
                .addParams("role_level", extraData.getRoleLevel())
                .addParams("role_create_time", "" + extraData.getRoleCreateTime())
                .addParams("fight", "" + extraData.getPower())
                .addParams("vip_level", "" + extraData.getVip())
                .addParams("money_num", extraData.getMoneyNum())
                .addParams("user_id", userid)
                .addParams("user_name", username);
        // additional_parameters is sent only when the caller gave a non-empty string that parses
        // as a JSON object.
        if (!TextUtils.isEmpty(extraData.getAdditionalParameters())) {
            try{
                // JSONObject rejects text that is not a JSON object, such as a JSON array or
                // malformed input. The exception is caught and printed, the field is left out, and
                // the report is still sent. A valid value is re-serialized, so spacing may change:
                // { "a" : 1 } goes out as {"a":1}.
                JSONObject jo = new JSONObject(extraData.getAdditionalParameters());
                formV2Builder.addParams("additional_parameters", jo.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // execute() is called with no BaseCallback, so this method passes neither success nor
        // failure to callBack.
        formV2Builder.build().execute();
    }

    /**
     * No request fields. A zero error code hands the VipInfoBean to onVipInfoSuccess.
     */
    @Override
    public void loadVipInfo(final Contract.GetVipInfoCallBack callBack) {
        NofHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gamevendor.example/v2022/vip_info")
                .setEncrypt(true)
                .build()
                .execute(new BaseCallback<VipInfoBean>(VipInfoBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(VipInfoBean vipInfoBean) {
                        if (vipInfoBean.getErrorCode() == 0) {
                            callBack.onVipInfoSuccess(vipInfoBean);
                        } else {
                            callBack.onDataNotAvailable(vipInfoBean.getErrorCode(), vipInfoBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * No request fields. A zero error code hands the VipRightsBean to onVipRights.
     */
    @Override
    public void loadVipRights(final Contract.GetVipRightsCallBack callBack) {
        NofHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gamevendor.example/v2022/vip_desc")
                .setEncrypt(true)
                .build()
                .execute(new BaseCallback<VipRightsBean>(VipRightsBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(VipRightsBean vipRightsBean) {
                        if (vipRightsBean.getErrorCode() == 0) {
                            callBack.onVipRights(vipRightsBean);
                        } else {
                            callBack.onDataNotAvailable(vipRightsBean.getErrorCode(), vipRightsBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Sends money and orderId as given, under the keys money and orderId. A zero error code hands
     * the CheckBindPhoneBean to onBindPhoneData.
     */
    @Override
    public void checkRequestBindPhone(String money, String orderId, final Contract.GetBindPhoneCallBack callBack) {
        NofHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gamevendor.example/v2022/pop_bind_phone")
                .setEncrypt(true)
                .addParams("money", money)
                .addParams("orderId", orderId)
                .build()
                .execute(new BaseCallback<CheckBindPhoneBean>(CheckBindPhoneBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(CheckBindPhoneBean checkBindPhoneBean) {
                        if (checkBindPhoneBean.getErrorCode() == 0) {
                            callBack.onBindPhoneData(checkBindPhoneBean);
                        } else {
                            callBack.onDataNotAvailable(checkBindPhoneBean.getErrorCode(), checkBindPhoneBean.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Sends the symbol under the key cl_data. The response is parsed as a BoxSymbolBean, which
     * onNext names dataV2.
     */
    @Override
    public void uploadCloudBoxSymbol(String symbol, final Contract.CloudBoxSymbolBack callBack) {
        NofHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gamevendor.example/v2022/cloud/init")
                .setEncrypt(true)
                .addParams("cl_data", symbol)
                .build()
                .execute(new BaseCallback<BoxSymbolBean>(BoxSymbolBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(BoxSymbolBean dataV2) {
                        // This onSuccess belongs to CloudBoxSymbolBack and takes the
                        // BoxSymbolBean, not the GetDataCommonCallBack method of the same name.
                        if (dataV2.getErrorCode() == 0) {
                            callBack.onSuccess(dataV2);
                        } else {
                            callBack.onDataNotAvailable(dataV2.getErrorCode(), dataV2.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Sends channelId and siteId as channel_id and site_id, with no emptiness check.
     */
    @Override
    public void loadLoginSwitch(String channelId, String siteId, final Contract.GetLoginSwitchCallBack callBack) {
        NofHttpUtils.getInstance().postV2()
                .url("https://sdkapi.gamevendor.example/v2022/ly/login_switch")
                .setEncrypt(true)
                .addParams("channel_id", channelId)
                .addParams("site_id", siteId)
                .build()
                .execute(new BaseCallback<SwitchPlatformBean>(SwitchPlatformBean.class) {
                    @Override
                    protected void onError(int ret, String msg, String url, String params) {
                        callBack.onDataNotAvailable(ret, msg);
                    }

                    @Override
                    protected void onNext(SwitchPlatformBean switchPlatformBean) {
                        // A zero error code hands the SwitchPlatformBean to onLoginSwitch. Any
                        // other code reaches onDataNotAvailable with the server's message.
                        if (switchPlatformBean.getErrorCode() == 0) {
                            callBack.onLoginSwitch(switchPlatformBean);
                        } else {
                            callBack.onDataNotAvailable(switchPlatformBean.getErrorCode(), switchPlatformBean.getErrorMessage());
                        }
                    }
                });
    }
}
