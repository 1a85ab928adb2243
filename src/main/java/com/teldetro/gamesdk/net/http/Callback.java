/*
 * Base for BaseData responses whose ret field marks success. onSucceed parses the JSON into the
 * construction Type. A ret of 1 goes to onNext; any other ret goes to onError and both onErrorData
 * hooks. An error value of -7 first starts a background re-login with the stored account. That
 * re-login posts the saved credentials and, on success, stores the session and requests a token
 * with an extension JSON and an MD5 sign. Exceptions during handling and onFailure calls also emit
 * a net_analysis_error event.
 */
package com.teldetro.gamesdk.net.http;

import com.landebex.boom.Boom;
import com.teldetro.gamesdk.net.model.BaseData;
import com.teldetro.gamesdk.net.model.GetTokenResult;
import com.teldetro.gamesdk.net.model.LoginInfoBean;
import com.teldetro.gamesdk.statistics.util.ToastUtils;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.CommonFunctionUtils;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShEncryptUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;

import org.json.JSONObject;

public abstract class Callback<T extends BaseData> extends CommomCallBack {

    private final Type mType;

    public Callback(Type type) {
        this.mType = type;
    }

    @Override
    public void onSucceed(String json, String url, NofHttpRequest request) {
        try {
            T rlt = (T) JsonUtils.fromJson(json, mType);
            Temp.cancelDialogForLoading();
            if (rlt == null) {
                // A null parse result is reported as -306 without an analysis event, unlike the
                // exception path below.
                onError(-306, "数据解析失败, url = " + url);
            } else {
                if (rlt.getRet() == 1) {
                    onNext(rlt);
                } else {
                    // Re-login starts before onError and runs asynchronously. The current request
                    // is not retried and still reports its error.
                    if (rlt.getError() == -7) {
                        //重新登录
                        loginBack();
                    }
                    onError(rlt.getRet(), rlt.getMsg());
                    onErrorData(rlt.getRet(), rlt.getMsg(), url, request.mParameters);
                    onErrorData(rlt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This also catches exceptions from onNext or onError overrides. The message appends
            // the request's "do" parameter when present, as in "...;login", to show which call
            // failed.
            onError(-306, "请求数据失败:" + e.getMessage() + ";" +
                    (request.params.containsKey("do") ? request.params.get("do") : ""));
            onErrorData(-306, "请求数据失败:" + e.getMessage(), url, request.mParameters);
            Boom.create("net_analysis_error")
                    .message(getExceptionText(e))
                    .put("parameters", request.mParameters)
                    .put("data", json)
                    .status(false)
                    .put("url", url)
                    .endEvent();
        }
    }

    public static String getExceptionText(Exception e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    private void loginBack() {
        // Both values come from saved storage with "" as default, so an empty account still
        // triggers a login post.
        final String uname = (String) NofUtils.get(NofBaseInfo.gContext, "nof_account", "");
        final String psd = (String) NofUtils.get(NofBaseInfo.gContext, "nof_password", "");
        int passWordType;
        if (psd.length() == 32) {
            //32位长度的密码按类型2提交
            passWordType = 2;
        } else {
            passWordType = 1;
        }
        NofHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("login")
                .addParams("uname", uname)
                .addParams("pwd", psd)
                .addParams("type", "" + passWordType)
                .build()
                .execute(new BaseCallback<LoginInfoBean>(LoginInfoBean.class) {
                    // Only errorCode 0 updates the session and goes on to the token request; other
                    // codes and errors are dropped without notice.
                    @Override
                    protected void onNext(LoginInfoBean r) {
                        if (r.getErrorCode() == 0) {
                            ToastUtils.toastShow(NofBaseInfo.gContext, "已重新登录链接");
                            NofBaseInfo.gSessionObj.setInfoBean(NofBaseInfo.gContext, r);
                            onLoginResult(r);
                        }

                    }

                    @Override
                    protected void onError(int ret, String msg, String url, String params) {

                    }
                });
    }

    /**
     * Reads the session values that setInfoBean has just stored.
     */
    private void onLoginResult(LoginInfoBean results) {
        String agentId = CommonFunctionUtils.getAgentId(NofBaseInfo.gContext);
        String siteId = CommonFunctionUtils.getSiteId(NofBaseInfo.gContext);
        String deviceId = Util.getDeviceParams(NofBaseInfo.gContext);
        //生成公用的extension参数
        String extension = getTanwanLoginParam(NofBaseInfo.gSessionObj.getUname(), NofBaseInfo.gSessionObj.getSessionid(), deviceId, agentId, siteId);
        //sign生成规则，固定拼接APPID、渠道ID、extension和APPKEY，进行md5加密，然后将结果转为小写，得到sign。
        String channelId = NofBaseInfo.gChannelId;
        String appid = NofBaseInfo.gAppId + "";
        // Parts are joined with no separators. For appID 100, channelID "7" and key "K", the input
        // is "appID=100channelID=7extension={...}K", which is then hashed with MD5 and lowercased.
        // The same extension string is sent as a parameter, so both must stay identical.
        String s = "appID=" + appid + "channelID=" + channelId + "extension=" + extension + NofBaseInfo.gAppKey;
        String sign = ShEncryptUtils.md5(s).toLowerCase();
        NofHttpUtils.getInstance()
                .postURL_GETTOKEN()
                .addParams("appID", NofBaseInfo.gAppId + "")
                .addParams("channelID", channelId)
                .addParams("extension", extension)
                .addParams("sign", sign)
                .build()
                .execute(new BaseCallback<GetTokenResult>(GetTokenResult.class) {
                    @Override
                    protected void onNext(GetTokenResult getTokenResult) {
                        getTokenResult.getErrorCode();
                    }

                    @Override
                    protected void onError(int ret, String msg, String url, String params) {

                    }
                });
    }

    /**
     * 生成登录的extension参数
     */
    private String getTanwanLoginParam(String userName, String sessionId, String deviceid, String agentId, String siteId) {
        // On an exception the partly filled object is still returned. platflag is always "1".
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("openid", userName);
            jsonObj.put("sessionid", sessionId);
            jsonObj.put("uuid", deviceid);
            jsonObj.put("agent_id", agentId);
            jsonObj.put("site_id", siteId);
            jsonObj.put("platflag", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    @Override
    public void onFailure(int ret, String msg) {
        // onError runs before the analysis event, which records only ret and message.
        onError(ret, msg);
        Boom.create("net_analysis_error")
                .message(msg)
                .put("ret", ret)
                .status(false)
                .endEvent();
    }

    protected abstract void onError(int ret, String msg);


    /**
     * Hooks with empty defaults. This one runs for a parsed ret other than 1 and on the exception
     * path; the overload below runs only for a parsed ret other than 1.
     */
    public void onErrorData(int ret, String msg, String url, String params) {

    }

    public void onErrorData(T rlt) {

    }


    protected abstract void onNext(T t);

    public Type getType() {
        return mType;
    }
}
