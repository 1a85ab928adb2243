/*
 * Retries a request on backup hosts until the JSON reply echoes the request's own id. The id comes
 * from the form body under request_id, or from the query under requestid when the URL contains
 * that word. A missing or different reply value moves on to the next entry that
 * BaseService.getUrlList gives for the URL. As the client's first application interceptor, it sees
 * the plaintext request and the decrypted reply. A 405 returns at once, and URLs matching the ip
 * prefixes skip the id check.
 */
package com.teldetro.gamesdk.okhttp3;

import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import com.teldetro.gamesdk.net.service.BaseService;
import com.teldetro.gamesdk.utils.JsonUtils;
import com.teldetro.gamesdk.utils.LogUtil;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DomainInterceptor implements Interceptor {
    private final String logTag = "DomainInterceptor";

    List<String> SERVERS = new ArrayList<String>();

    private int RetryCount = 0;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // doRequest turns an IOException into null, so a failed first attempt still leads into the
        // retries.
        Response response = doRequest(chain, request);
        //405 直接返回，不切换备用域名
        if (response != null && response.code() == 405) {
            return response;
        }

        //从url中获取当前请求的request_id的key
        String request_id_key = "request_id";
        String url = request.url().toString();
        LogUtil.e(logTag, "当前请求的URL = " + url);
        if (url.contains("requestid"))
            request_id_key = "requestid";

        //获取服务备用域名大小
        int retryCount = BaseService.getUrlList(url).size();
        LogUtil.e(logTag, "备用域名大小 = " + retryCount);
        int i = 0;
        //获取请求request_id
        String request_id = getRequestRequestId(request, request_id_key);
        //初始化返回数据request_id
        String return_request_id = "";

        LogUtil.e(logTag, "request Id key 为 = " + request_id_key);
        LogUtil.e(logTag, "请求的" + request_id_key + " = " + request_id);


        if (response != null) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // The body reads only once, so its bytes are kept and rebuilt into a fresh body.
                byte[] bytes = responseBody.bytes();
                String json = new String(bytes);
                LogUtil.e(logTag, "normal request_id for json:" + json);
                return_request_id = JsonUtils.getValue(json, request_id_key);
                responseBody = ResponseBody.create(response.body().contentType(), bytes);
                response = response.newBuilder()
                        .body(responseBody)
                        .build();
            }
        }

        //判断当前域名是否为ip域名，如果是不校验request_id
        if(url.contains("https://ip") || url.contains("http://ip")
                || url.contains("https://ipv6") || url.contains("http://ipv6")){
            // This makes the loop's first check pass whenever a response arrived and the request
            // id is non-empty.
            return_request_id = request_id;
        }

        //循环备用域名发送请求
        while (i < retryCount) {
            // An empty request id can never match, so then every backup host is tried.
            if (response != null
                    && !TextUtils.isEmpty(return_request_id)
                    && request_id.equals(return_request_id))
                break;
            LogUtil.e(logTag, "DomainInterceptor:Request is not successful - " + i);
            Request.Builder requestBuilder = request.newBuilder();
            HttpUrl httpUrl = switchServer(request, i);
            // The index advances before the call, so a host that throws is not retried. Example:
            // three hosts that all mismatch are tried as entries 0, 1 and 2, and the last reply is
            // returned.
            i++;
            try {
                Response newResponse = chain.proceed(requestBuilder.url(httpUrl).build());

                byte[] bytes = newResponse.body().bytes();
                String json = new String(bytes);
                LogUtil.e(logTag, "httpUrl.toString() = :" + httpUrl.toString());
                LogUtil.e(logTag, "request_id for json:" + json);
                return_request_id = JsonUtils.getValue(json, request_id_key);

                //判断当前域名是否为ip域名，如果是不校验request_id
                if(url.contains("https://ip") || url.contains("http://ip")
                        || url.contains("https://ipv6") || url.contains("http://ipv6")){
                    return_request_id = request_id;
                }

                ResponseBody responseBody = ResponseBody.create(newResponse.body().contentType(), bytes);
                response = newResponse.newBuilder()
                        .body(responseBody)
                        .build();

            } catch (Exception e) {
                // A failed retry leaves response holding the previous reply.
                e.printStackTrace();
            }
        }

        // Null here means every attempt threw; this last call lets its exception reach the caller.
        if (response == null)
            return chain.proceed(request);//避免没有监听返回数据
        else
            return response;
    }

    private Response doRequest(Chain chain, Request request) {
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 获取请求中的request_id
     */
    private String getRequestRequestId(Request request, String request_id_key) {
        try {

            // The body is read through a buffer copy. Example: a=1&request_id=abc&b=2 gives
            // startIndex 4, the tail request_id=abc&b=2 and endIndex 14, hence abc; with no later
            // & the whole tail after the = is returned.
            if ("request_id".equals(request_id_key)) {
                RequestBody requestBody = request.body();
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);

                Charset charset = StandardCharsets.UTF_8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(StandardCharsets.UTF_8);
                }
                String str = "request_id=";
                String requestContent = buffer.readString(charset);
                int startIndex = requestContent.indexOf(str);
                // When request_id= is absent, indexOf gives -1, substring throws and the catch
                // returns an empty string.
                requestContent = requestContent.substring(startIndex);
                int endIndex = requestContent.indexOf("&");
                if (endIndex > str.length()) {
                    requestContent = requestContent.substring(str.length(), endIndex);
                } else {
                    requestContent = requestContent.substring(str.length());
                }
                return requestContent;
            } else {
                String urlStr;
                String[] urlData;

                urlStr = request.url().toString();
                urlData = urlStr.split("\\?");
                if (urlData.length > 1) {
                    // The first parameter containing requestid wins, e.g. ?requestid=42&x=1 gives
                    // 42; one without = throws and yields an empty string.
                    String[] params = urlData[1].split("&");
                    for (int i = 0; i < params.length; i++) {
                        if (params[i].contains("requestid"))
                            return params[i].split("=")[1];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 交换url中的域名
     */
    private HttpUrl switchServer(Request oldRequest, int serverNumber) {
        HttpUrl oldHttpUrl = oldRequest.url();
        String oldTag = (String) oldRequest.tag();
        LogUtil.e(logTag, logTag + ":默认的域名失效的链接为 - " + oldRequest.url().toString());
        HttpUrl httpUrl = null;
        try {
            // Only scheme and host come from the backup entry; the old path and query stay. Any
            // failure here returns the old URL, so that retry hits the same server again.
            String newUrl = BaseService.getUrlList(oldRequest.url().toString()).get(serverNumber);
            URL url = new URL(newUrl);
            URI uri = url.toURI();
            httpUrl = oldHttpUrl.newBuilder()
                    .scheme(uri.getScheme())
                    .host(uri.getHost())
                    .build();
            LogUtil.e(logTag, logTag + ":域名切换的链接为 - " + httpUrl.url().toString());
        } catch (Exception e) {
            e.printStackTrace();
            httpUrl = oldHttpUrl;
        }
        return httpUrl;
    }
}
