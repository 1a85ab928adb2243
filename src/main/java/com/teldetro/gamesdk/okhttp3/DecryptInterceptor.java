/*
 * Undoes response encryption for status 200 only. The body text is split into a leading
 * 16-character IV, a skipped 32-character block and the ciphertext, then decrypted with a fixed
 * key; the result is kept only if it parses as JSON. Any other status passes through untouched.
 */
package com.teldetro.gamesdk.okhttp3;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.mrljdx.security.SecurityUtils;
import com.teldetro.gamesdk.utils.LogUtil;

import java.io.IOException;

import org.json.JSONObject;

public class DecryptInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (response.code() == 200) {
            ResponseBody responseBody = response.body();
            MediaType mediaType = responseBody.contentType();
            // Reading the bytes consumes the body, so every 200 path below must return a rebuilt
            // body.
            byte [] bytes = responseBody.bytes();
            String dataOrgin = new String(bytes);
            LogUtil.e("拦截结果字符串 = " + dataOrgin);
            try {
                String ivKey = dataOrgin.substring(0, 16);
                // Example: a 20-character body makes this substring throw, and the outer catch
                // returns the original text.
                dataOrgin = dataOrgin.substring(48);
                LogUtil.e("待解密字符串 = " + dataOrgin);
                dataOrgin = SecurityUtils.nativeAesStandard(dataOrgin, "YOUR_AES_KEY_16B", ivKey, 1);
                LogUtil.e("拦截结果解密后数据 = " + dataOrgin);

                try {
                    // The parsed object is thrown away; the parse only decides whether the
                    // plaintext or the raw body is returned.
                    JSONObject jsonObject = new JSONObject(dataOrgin);
                } catch (Exception e) {
                    e.printStackTrace();
                    dataOrgin = new String(bytes);
                }
                return response.newBuilder()
                        .body(ResponseBody.create(mediaType, dataOrgin))
                        .build();
            } catch (Exception e) {
                return response.newBuilder()
                        .body(ResponseBody.create(mediaType, new String(bytes)))
                        .build();
            }
        }
        return response;
    }
}
