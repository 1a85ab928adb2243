/*
 * Builds one shared OkHttp client with fixed timeouts, a connection pool, the SSLSocketClient
 * socket factory and hostname verifier, and no proxy. Its interceptor chain routes to backup
 * hosts, encrypts bodies and decrypts replies. Form requests go through it asynchronously with a
 * caller's Callback or synchronously. A network interceptor tags each reply with the server IP as
 * a HostAddress header, which NofCallBack shows on errors. Default headers, including a
 * User-Agent, are gathered once in a builder and copied into each request.
 */
package com.teldetro.gamesdk.okhttp3;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.teldetro.gamesdk.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.LogUtil;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class OkHttpEncryptManger {
    /**
     * volatile lets the double-checked getInstance publish a fully built object.
     */
    private static volatile OkHttpEncryptManger instance;

    private final String url = "";//请求网址
    private final String encode = "utf-8";
    private String method = "POST";//POST或GET,默认POST

    private final int readTimeout = 10000;
    private final int connectTimeout = 8000;
    private final int writeTimeout = 10000;

    public static int PostMethod = 1;
    public static int GetMethod = 2;
    private final Headers.Builder headers;
    /**
     * Static and reassigned by every constructor call, so constructing another instance replaces
     * the client all instances use.
     */
    private static OkHttpClient okHttpClient;

    public OkHttpEncryptManger() {
        // Connect 8 s, read and write 10 s each; the pool keeps up to 10 idle connections for 10
        // s.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)//设置连接超时时间
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)//设置读取超时时间
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)//设置写的超时时间
                .connectionPool(new ConnectionPool(10, 10, TimeUnit.SECONDS));
        OkHttpClient.Builder sslBuilder = builder.sslSocketFactory(new SSLSocketClient().getSSLSocketFactory());
        // Application interceptors run in the order added. DomainInterceptor sees the plain
        // request and the decrypted reply, EncryptInterceptor encrypts below it, and
        // DecryptInterceptor decrypts the reply on its way back. The network interceptor runs
        // last, once per network call, retries included.
        OkHttpClient.Builder okBuilder = sslBuilder.hostnameVerifier(new SSLSocketClient().getHostnameVerifier())
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Response response = chain.proceed(request);
                        //在此处接取请求域名IP
                        try {
                            // Each step down to the socket is checked; the header is added only
                            // for a non-empty address, and any error leaves the reply untouched.
                            if (chain != null
                                    && chain.connection() != null
                                    && chain.connection().socket() != null
                                    && chain.connection().socket().getInetAddress() != null
                                    && !TextUtils.isEmpty(chain.connection().socket().getInetAddress().getHostAddress()))
                                response = response.newBuilder()
                                        .addHeader("HostAddress", chain.connection().socket().getInetAddress().getHostAddress())
                                        .build();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return response;
                    }
                })
                .addInterceptor(new DomainInterceptor())//处理备用域名
                .addInterceptor(new EncryptInterceptor())//请求加密拦截器
                .addInterceptor(new DecryptInterceptor())//返回解密拦截器
                .proxy(Proxy.NO_PROXY)  //禁用系统代理
                .followRedirects(true);
        okHttpClient = okBuilder.build();

        headers = new Headers.Builder()
                .add("Accept-Charset", "utf-8")
                .add("Accept-Encoding", "utf-8")
                .add("Accept", "utf-8")
                .add("Content-Type", "application/x-www-form-urlencoded")
                .add("HTTP-TRANSCODE-VERSION", "v3")

                .add("Cache-Control", "no-cache")
                .add("Pragma", "no-cache");//无缓存
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // Appends the suffix to the WebView default agent; if that throws, the http.agent
                // system property is used, as it is below API 17.
                headers.add("User-Agent", WebSettings.getDefaultUserAgent(NofBaseInfo.gContext) + "; JXSH");
            } catch (Exception e) {
                setSystemUserAgent();
            }
        } else {
            setSystemUserAgent();
        }
    }

    private void setSystemUserAgent() {
        if (headers != null) {
            try {
                // set rather than add, so any earlier User-Agent is replaced.
                headers.set("User-Agent", System.getProperty("http.agent") + "; JXSH");
            } catch (Exception e) {
            }
        }
    }

    public static OkHttpEncryptManger getInstance() {
        if (instance == null) {
            synchronized (OkHttpEncryptManger.class) {
                if (instance == null) {
                    instance = new OkHttpEncryptManger();

                }
            }
        }

        return instance;

    }

    /**
     * 异步post提交,自行解析JSON
     *
     * @param url        请求链接
     * @param callback   自定义回调
     * @param methodType GET 或POST
     */
    public String postAsynBackString(String url, int methodType, String parameters, Callback callback) {
        // Kept per call, so concurrent requests on this shared instance keep their own method.
        String method;
        // Any methodType other than PostMethod gives GET.
        if (PostMethod == methodType) {
            method = "POST";
        } else {
            method = "GET";
        }

        LogUtil.i("addRequestId:" + url);
        
        // A GET carries its parameters in the query, as it may have no body.
        Request.Builder requestBuild = new Request.Builder().url("GET".equals(method) ? url + "?" + parameters : url);
        // build() makes a fresh Headers copy for each request from the shared builder.
        requestBuild.headers(headers.build());

        RequestBody requestBody = "GET".equals(method) ? null : RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), parameters);
        if (requestBody != null) {
            requestBuild.method(method, requestBody);
        }
        Request request = requestBuild.build();
        okHttpClient.newCall(request).enqueue(callback);

        // Always null; the result reaches the caller only through callback.
        return null;
    }

    /**
     * Synchronous form of the same request; it blocks the calling thread, and the caller must
     * close the returned Response.
     */
    public Response execute(String url, int methodType, String parameters) throws IOException {
        // Kept per call, so concurrent requests on this shared instance keep their own method.
        String method;
        if (PostMethod == methodType) {
            method = "POST";
        } else {
            method = "GET";
        }

        Request.Builder requestBuild = new Request.Builder().url("GET".equals(method) ? url + "?" + parameters : url);
        requestBuild.headers(headers.build());

        RequestBody requestBody = "GET".equals(method) ? null : RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), parameters);
        // For GET this passes a null body, which OkHttp accepts for that method.
        requestBuild.method(method, requestBody);
        Request request = requestBuild.build();
        return okHttpClient.newCall(request).execute();
    }

    public String syncExecute(String url, int methodType, String parameters) throws IOException {
        // string() reads the whole body and closes it.
        return execute(url, methodType, parameters).body().string();
    }
}
