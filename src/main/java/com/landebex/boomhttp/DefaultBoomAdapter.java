/*
 * Posts a form request to host plus action and reports the result through the given
 * BoomRequestCallBack. onRequest flattens the JSON parameters into a map and sends every entry as
 * a form field. It also signs a subset of those entries: an MD5 of the joined key=value pairs plus
 * a fixed salt, sent as the extra field "sign". The call is enqueued on the one shared
 * OkHttpClient, so results arrive on an OkHttp background thread, not on the caller's thread.
 */
package com.landebex.boomhttp;

import android.text.TextUtils;

import com.landebex.boom.BoomRequest;
import com.landebex.boomhttp.utils.HashParamUtils;
import com.landebex.boomhttp.utils.Md5Utils;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultBoomAdapter implements BoomRequest {

    private OkHttpClient okHttpClient;

    public DefaultBoomAdapter() {
        okHttpClient = new OkHttpClient.Builder().build();
    }

    @Override
    public void onRequest(String host, String action, JSONObject param, BoomRequestCallBack boomRequestCallBack) {

        Map<String, Object> paramsMap = HashParamUtils.toMap(param.toString());

        StringBuilder stringBuffer = new StringBuilder();

        FormBody.Builder build = new FormBody.Builder();
        Set<String> set = paramsMap.keySet();
        for (String key : set) {
            build.add(key, String.valueOf(paramsMap.get(key)));

            // Only entries other than boom_message and data whose text is non-empty go into the
            // signature; a null value becomes the text "null" and is signed. For a map yielding
            // a=1, b="", c=2 the signed text is "a=1&c=2" before the salt is added.
            if (!key.equals("boom_message") && !key.equals("data") && !TextUtils.isEmpty(String.valueOf(paramsMap.get(key)))) {
                stringBuffer.append(key).append("=").append(paramsMap.get(key)).append("&");
            }
        }

        // Drop the trailing "&" before appending the signing salt
        String signParams = stringBuffer.length() > 0 ? stringBuffer.substring(0, stringBuffer.length() - 1) : "";
        String finalString = signParams + "YOUR_SIGN_SALT";
        String md5String = Md5Utils.getMD5(finalString);
        build.add("sign", md5String);
        RequestBody requestBody = build.build();

        // The URL is plain concatenation with no separator inserted, so host and action must join
        // into a valid address on their own.
        Request request = new Request.Builder().post(requestBody).url(host + action).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                boomRequestCallBack.onError(201, e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = "";
                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        responseStr = responseBody.string();
                    } else {
                        boomRequestCallBack.onError(202, "body is null");
                    }
                    // Error codes: 201 for a transport failure, 203 for unparsable JSON, and 204
                    // for a non-200 HTTP status, sent with the raw body. optInt yields 0 when
                    // "code" is absent, so such a body counts as success. A nonzero server code is
                    // passed through together with the raw text.
                    if (response.code() == 200) {
                        JSONObject responseObject = new JSONObject(responseStr);
                        int code = responseObject.optInt("code");
                        if (code == 0) {
                            boomRequestCallBack.onResponse(responseObject);
                        } else {
                            boomRequestCallBack.onError(code, responseStr);
                        }
                    } else {
                        boomRequestCallBack.onError(204, responseStr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    boomRequestCallBack.onError(203, e.getLocalizedMessage());
                } catch (IOException e) {
                    // The connection broke while the body was read.
                    boomRequestCallBack.onError(201, e.getLocalizedMessage());
                }
            }
        });
    }
}
