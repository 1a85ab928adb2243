/*
 * Builds the fixed device, app and channel identifiers that ReportBus attaches to its logs. The
 * map is filled from SDK settings, manifest metadata, signing certificates and stored preferences
 * on the first call, and then reused.
 */
package com.teldetro.logreport.sdk;

import android.content.Context;

import com.teldetro.gamesdk.NofVersion;
import com.teldetro.gamesdk.internal.MD5;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.CommonFunctionUtils;
import com.teldetro.gamesdk.utils.GetSingInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.ShHttpUtils;
import com.teldetro.reportbus.DeviceParam;
import com.teldetro.reportbus.IGameParam;
import com.teldetro.reportbus.Inspector;

import java.util.HashMap;
import java.util.Random;

/**
 * BUS 上报参数信息
 */
public class GameParam implements IGameParam {

    private HashMap<String, String> gameParams;

    @Override
    public HashMap<String, String> getGameParams() {
        // Cached after the first build, so request_id and trace_id keep their first-call values
        // for as long as this object lives.
        if (gameParams != null) {
            return gameParams;
        }
        // The application context comes from the ReportBus inspector, so the bus must be
        // initialized before the first call.
        Context context = Inspector.getInspector().getApplication();
        gameParams = new HashMap<>();
        //sdk appid,appkey
        gameParams.put("appid", NofBaseInfo.gAppId);
        gameParams.put("app_key", NofBaseInfo.gAppKey);
        //sdk 版本号
        gameParams.put("kdVersion", NofVersion.getVersionName());
        // The SDK version name goes under two keys, as the app version name does below.
        gameParams.put("sdk_version", NofVersion.getVersionName());
        gameParams.put("sdk_version_code", String.valueOf(NofVersion.getVersionCode()));
        //渠道号
        gameParams.put("mtype", String.valueOf(ShHttpUtils.getIntFromMateData(context, "NOF_CHANNELID")));
        gameParams.put("agent_id", CommonFunctionUtils.getAgentId(context));
        gameParams.put("placeid", CommonFunctionUtils.getSiteId(context));
        //获取素材渠道号与站点
        gameParams.put("assets_agent_id", CommonFunctionUtils.getAssetsAgentId(context));
        gameParams.put("assets_placeid", CommonFunctionUtils.getAssetsSiteId(context));
        //游戏签名
        gameParams.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));
        gameParams.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));
        gameParams.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));
        //系统类型
        gameParams.put("os", DeviceParam.getOs());
        //应用程序版本名字
        String version = DeviceParam.getAppVersionName();
        gameParams.put("version", version);
        gameParams.put("app_version", version);
        //应用程序版本号
        gameParams.put("app_version_code", DeviceParam.getAppVersionCode());
        // request_id is the MD5 of the app key, the current milliseconds and a random number from
        // 0 to 65534.
        gameParams.put("request_id", MD5.getMD5String(NofBaseInfo.gAppKey + System.currentTimeMillis() + new Random().nextInt(65535)));
        //初始化APP 里面的请求和bus 的log 可以进行关联
        gameParams.put("trace_id",NofHttpUtils.getInstance().getTraceId());
        // Uses the media site ID saved in preferences, or an empty string when none was saved.
        gameParams.put("media_site_id", (String) NofUtils.get(context, NofUtils.MEDIA_SITE_ID, ""));
        return gameParams;
    }

}
