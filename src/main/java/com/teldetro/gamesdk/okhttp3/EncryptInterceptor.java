/*
 * Encrypts each request that has a body. The body text is encrypted with a fixed key and IV, then
 * resent as the IV, the MD5.getMD5String digest of the plaintext and the ciphertext, joined in
 * that order.
 */
package com.teldetro.gamesdk.okhttp3;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import com.mrljdx.security.SecurityUtils;
import com.teldetro.gamesdk.internal.MD5;
import com.teldetro.gamesdk.utils.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class EncryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
            RequestBody requestBody = request.body();
            // A GET has no body to encrypt; its query goes as it is.
            if (requestBody == null) {
                return chain.proceed(request);
            }
            Buffer buffer = new Buffer();
            try {
                // If writing fails the buffer may be empty, and whatever it holds is still
                // encrypted and sent.
                requestBody.writeTo(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Charset charset = StandardCharsets.UTF_8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(StandardCharsets.UTF_8);
            }
            //获取请求参数string
            String requestContent = buffer.readString(charset);
            LogUtil.e("拦截请求字符串 = " + requestContent);
            String ivKey = "abcdefghijklmnop";
            String encryptstr = SecurityUtils.nativeAesStandard(requestContent, "YOUR_AES_KEY_16B", ivKey, 0);
            // The IV literal is 16 characters, matching the 16-character prefix that
            // DecryptInterceptor cuts from replies.
            requestContent = ivKey + MD5.getMD5String(requestContent) + encryptstr;
            LogUtil.e("拦截处理后请求字符串 = " + requestContent);

            //修改拦截器请求
            request = request.newBuilder()
                    .post(RequestBody.create(contentType, requestContent))
                    .build();

        return chain.proceed(request);
    }
}
