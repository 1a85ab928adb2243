/*
 * Adapts OkHttp's background-thread callbacks to main-thread ones. Each outcome becomes a Message:
 * arg1 holds a code (1 success, 0 transport failure, 301 missing or unsuccessful body, 303 error
 * while reading, otherwise the HTTP status) and obj holds the text. A main-looper Handler then
 * dispatches it to the abstract hooks.
 */
package com.teldetro.gamesdk.okhttp3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import com.teldetro.gamesdk.utils.LogUtil;

import java.io.IOException;

public abstract class NofCallBack implements Callback {
    /**
     * 同原生OkHttp的Callback，需要自己去实现，请注意 两个错误回调方法是在主线程回调的
     */
    @MainThread
    public abstract void onResponse(String data);

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        Message message = Message.obtain();
        message.obj = e.getMessage();
        
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    @MainThread
    public abstract void onFail(Exception e);

    @MainThread
    public abstract void onFail(Exception e, int code);

    @MainThread
    protected abstract void onFailShowOnUi(Exception e, int code);


    /**
     * Built on the main looper, so it can be created on any thread and still deliver there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                onResponse((String) msg.obj);
            } else {
                // Both onFail overloads run for every failure, before the UI hook; 301 and 303
                // skip onFailShowOnUi, while 0 and HTTP statuses reach it.
                onFail(new Exception((String) msg.obj));
                onFail(new Exception((String) msg.obj), msg.arg1);
                if (msg.arg1 != 301 && msg.arg1 != 303) {//网络错误信息直接显示
                    onFailShowOnUi(new Exception((String) msg.obj),msg.arg1);
                }
            }
        }
    };

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        Message message = Message.obtain();
        try {
            if (response.code() == 200) {
                if (response.body() != null && response.isSuccessful()) {
                    // string() reads the whole body here on the OkHttp thread, so the main thread
                    // only receives text.
                    message.obj = response.body().string();
                    message.arg1 = 1;
                } else {

                    message.arg1 = 301;
                    message.obj = "response.body 异常";  //英文：response.body exception
                }
            } else {
                // HostAddress is the header that the network interceptor in OkHttpEncryptManger
                // adds with the server IP.
                String hostAddress = response.header("HostAddress", "HostAddress is null");
                if (response != null && response.body() != null) {
                    message.obj = "HostAddress:" + hostAddress + "\n" + (("Message:" + response.message()));
                    response.body().close();
                } else {
                    message.obj = "网络异常";    //英文：Network Exception
                }
                message.arg1 = response.code();
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(e.getMessage());
            message.obj = e.getMessage();
            message.arg1 = 303;
        }
        handler.sendMessage(message);
    }
}
