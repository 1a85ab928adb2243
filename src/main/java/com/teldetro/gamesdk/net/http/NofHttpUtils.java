package com.teldetro.gamesdk.net.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.teldetro.gamesdk.NofVersion;
import com.teldetro.gamesdk.internal.MD5;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.CommonFunctionUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import okhttp3.HttpUrl;

/**
 * Entry point of the SDK's HTTP requests: each builder starts with the common parameters
 * (request_id first, which the server echoes), and every request leaves through
 * {@link NofHttpRequest}.
 */
public class NofHttpUtils {
    private static final String BASE_URL = "https://api.sdkhost.example/sdk.php";
    private static final String URL_GETTOKEN = "https://api.sdkhost.example/getToken.php";
    /**
     * System property naming the server that answers every request instead of the hosts written
     * in the code, for example http://127.0.0.1:18080.
     */
    private static final String SERVER_PROPERTY = "nof.server";

    private static volatile NofHttpUtils sInstance;

    private final String mTraceId = UUID.randomUUID().toString().replace("-", "");
    private final Random mRandom = new Random();
    private OnBusinessErrorCodeListener mOnBusinessErrorCodeListener;

    public interface OnBusinessErrorCodeListener {
        void onErrorCodeNotice(int code, String msg);
    }

    public static NofHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (NofHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new NofHttpUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * With the nof.server property set, the url's scheme, host and port are replaced by the
     * property's; path and query stay. Unset, the url is returned as it is.
     */
    public static String toServer(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        HttpUrl from = HttpUrl.parse(url);
        HttpUrl to = HttpUrl.parse(server);
        if (from == null || to == null) {
            return url;
        }
        return from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    /**
     * The same id for every request of this process; the report bus sends it too.
     */
    public String getTraceId() {
        return mTraceId;
    }

    public PostFormV2Builder postV2() {
        return postV2(true);
    }

    /**
     * @param withDevice false leaves out the device identifiers (uuid, oaid, model): used for the
     *                   requests sent before the user accepts the agreement
     */
    public PostFormV2Builder postV2(boolean withDevice) {
        return new PostFormV2Builder(commonParams(withDevice));
    }

    public PostFormBuilder post() {
        return new PostFormBuilder(null, commonParams(true));
    }

    public PostFormBuilder postBASE_URL() {
        return new PostFormBuilder(BASE_URL, commonParams(true));
    }

    public PostFormBuilder postURL_GETTOKEN() {
        return new PostFormBuilder(URL_GETTOKEN, commonParams(true));
    }

    public void setOnBusinessErrorCodeListener(OnBusinessErrorCodeListener listener) {
        mOnBusinessErrorCodeListener = listener;
    }

    public OnBusinessErrorCodeListener getOnBusinessErrorCodeListener() {
        return mOnBusinessErrorCodeListener;
    }

    private Map<String, String> commonParams(boolean withDevice) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("request_id", MD5.getMD5String(NofBaseInfo.gAppKey + System.currentTimeMillis() + mRandom.nextInt(65535)));
        params.put("trace_id", mTraceId);
        params.put("appid", NofBaseInfo.gAppId);
        params.put("sdk_version", NofVersion.getVersionName());
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        Context context = NofBaseInfo.gContext;
        if (context != null) {
            params.put("agent_id", CommonFunctionUtils.getAgentId(context));
            params.put("site_id", CommonFunctionUtils.getSiteId(context));
        }
        if (NofBaseInfo.gSessionObj != null && !TextUtils.isEmpty(NofBaseInfo.gSessionObj.getSessionid())) {
            params.put("sessionid", NofBaseInfo.gSessionObj.getSessionid());
        }
        if (withDevice) {
            if (context != null) {
                params.put("uuid", Util.getDeviceParams(context));
            }
            params.put("oaid", NofBaseInfo.gOAId);
            params.put("os", "android");
            params.put("os_version", Build.VERSION.RELEASE);
            params.put("model", Build.MODEL);
        }
        return params;
    }
}
