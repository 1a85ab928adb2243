package com.landebex.boomhttp.utils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HashParamUtils {

    /**
     * The top-level members of a JSON object, in the object's key order; empty for text that is
     * not a JSON object.
     */
    public static Map<String, Object> toMap(String json) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
