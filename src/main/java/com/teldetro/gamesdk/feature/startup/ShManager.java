/*
 * Sends two one-time reports over HTTP, each guarded by a flag stored through NofUtils so that a
 * report that has succeeded is not sent again. activateGame posts an install action, adding the
 * device environment JSON without its "virtual" entry, encrypted and then URL-encoded.
 * seekSimulator posts the prepared NofBaseInfo.gDes value as is. Each flag is written only in
 * onNext, so being offline or a failed request leaves it unset and the next call tries again.
 */
package com.teldetro.gamesdk.feature.startup;

import android.content.Context;
import android.text.TextUtils;

import com.teldetro.gamesdk.logreport.LogReportUtils;
import com.teldetro.gamesdk.net.http.Callback;
import com.teldetro.gamesdk.net.http.NofHttpUtils;
import com.teldetro.gamesdk.net.http.PostFormBuilder;
import com.teldetro.gamesdk.net.model.BaseData;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.NofRSAUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.utils.SafeLibUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Singleton created on the first getInstance call, with no locking around the null check.
 */
public class ShManager {

    private ShManager() {
    }

    public static ShManager getInstance() {
        if (mInstance == null) {
            mInstance = new ShManager();
        }
        return mInstance;
    }

    private static ShManager mInstance;

    public void activateGame(final Context context) {
        // The flag key includes NofBaseInfo.gAppId, so each app id keeps its own install mark;
        // appending "" turns whatever NofUtils.get returns into a String before the "yes" test.
        String nof_install = NofUtils.get(context, "tanwanflag" + NofBaseInfo.gAppId, "no") + "";
        if ("yes".equals(nof_install)) {
            return;
        }
        if (!Util.isNetworkConnected(context)) {
            return;
        }
        String desData = null;
        final JSONObject enviroment = SafeLibUtil.env(context);
        // When the environment is null, desData stays null and the install request goes out with
        // no des_data parameter.
        if (enviroment != null) {
            enviroment.remove("virtual");
            desData = NofRSAUtils.encryptWithDefault(enviroment.toString());
        }
        PostFormBuilder builder = NofHttpUtils.getInstance().post().url("http://msdk.gamesdk.example/androidLog.php").addDo("install").addParams("action", "install");
        if (!TextUtils.isEmpty(desData)) {
            try {
                // If encoding throws, the trace is printed and the request is still sent, without
                // des_data.
                builder.addParams("des_data", URLEncoder.encode(desData, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        builder.build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData o) {
                        NofUtils.put(context, "tanwanflag" + NofBaseInfo.gAppId, "yes");
                    }

                    @Override
                    protected void onError(int errorCode, String message) {

                    }

                    @Override
                    public void onErrorData(int code, String msg, String url, String requestParams) {
                        super.onErrorData(code, msg, url, requestParams);
                        // Failures are reported with type 101 along with the URL and parameters;
                        // the install flag stays unset, so a later call sends the install again.
                        LogReportUtils.getDefault().onLoginErrorReport(101, code, msg, url, requestParams);

                    }
                });
    }

    public void seekSimulator(final Context context) {
        // With no gDes there is nothing to send, so nothing is posted and no flag is written.
        if (TextUtils.isEmpty(NofBaseInfo.gDes)) {
            return;
        }
        String nof_simulator = NofUtils.get(context, "SIMULATOR", "") + "";
        if (nof_simulator.equals("SIMULATOR")) {
            return;
        }
        if (!Util.isNetworkConnected(context)) {
            return;
        }

        NofHttpUtils.getInstance().post().url("https://log.gamesdk.example/sdk/simulator").addParams("des_data", NofBaseInfo.gDes).build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData o) {
                        NofUtils.put(context, "SIMULATOR", "SIMULATOR");
                    }

                    @Override
                    protected void onError(int errorCode, String message) {

                    }

                });
    }

}
