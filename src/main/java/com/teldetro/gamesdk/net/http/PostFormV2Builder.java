package com.teldetro.gamesdk.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form request of the v2022 interface. A key added twice keeps its last value, so a caller's value
 * replaces a common parameter of the same name.
 */
public class PostFormV2Builder {
    private String mUrl;
    private final Map<String, String> mParams;

    PostFormV2Builder(Map<String, String> commonParams) {
        mParams = new LinkedHashMap<String, String>(commonParams);
    }

    public PostFormV2Builder url(String url) {
        mUrl = url;
        return this;
    }

    /**
     * The client encrypts every form it sends (EncryptInterceptor), so this needs no state.
     */
    public PostFormV2Builder setEncrypt(boolean encrypt) {
        return this;
    }

    public PostFormV2Builder addParams(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public NofHttpRequest build() {
        return new NofHttpRequest(mUrl, mParams);
    }
}
