package com.teldetro.gamesdk.net.http;

import com.teldetro.gamesdk.okhttp3.NofCallBack;
import com.teldetro.gamesdk.okhttp3.OkHttpEncryptManger;
import com.teldetro.gamesdk.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One built form request. It is posted through {@link OkHttpEncryptManger}, whose interceptors
 * encrypt the form and decrypt the answer; the answer reaches the callback on the main thread.
 */
public class NofHttpRequest {
    private static final String TAG = "NofHttpRequest";

    /**
     * The parameters as added, "do" and request_id included.
     */
    public final Map<String, String> params;
    /**
     * The url-encoded form text that is sent.
     */
    public final String mParameters;
    private final String mUrl;

    NofHttpRequest(String url, Map<String, String> params) {
        this.mUrl = NofHttpUtils.toServer(url);
        this.params = params;
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        this.mParameters = form.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public void execute(final CommomCallBack callBack) {
        LogUtil.i(TAG, "post " + mUrl + " " + mParameters);
        OkHttpEncryptManger.getInstance().postAsynBackString(mUrl, OkHttpEncryptManger.PostMethod, mParameters, new NofCallBack() {
            @Override
            public void onResponse(String data) {
                callBack.onSucceed(data, mUrl, NofHttpRequest.this);
            }

            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void onFail(Exception e, int code) {
                LogUtil.e(TAG, mUrl + " failed, code = " + code + ", " + e.getMessage());
                callBack.onFailure(code, e.getMessage());
            }

            @Override
            protected void onFailShowOnUi(Exception e, int code) {
            }
        });
    }

    /**
     * Sends without waiting for the answer; a failure is only logged.
     */
    public void execute() {
        execute(new CommomCallBack() {
            @Override
            public void onSucceed(String json, String url, NofHttpRequest request) {
            }

            @Override
            public void onFailure(int ret, String msg) {
            }
        });
    }
}
