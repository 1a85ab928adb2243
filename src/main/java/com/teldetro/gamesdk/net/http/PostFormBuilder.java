package com.teldetro.gamesdk.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form request of the older "do" style interface. A key added twice keeps its last value.
 */
public class PostFormBuilder {
    private String mUrl;
    private final Map<String, String> mParams;

    PostFormBuilder(String url, Map<String, String> commonParams) {
        mUrl = url;
        mParams = new LinkedHashMap<String, String>(commonParams);
    }

    public PostFormBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public PostFormBuilder addDo(String action) {
        mParams.put("do", action);
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public NofHttpRequest build() {
        return new NofHttpRequest(mUrl, mParams);
    }
}
