/*
 * Holds request parameters in insertion order and silently drops any pair whose key or value is
 * null.
 */
package com.galtenix.network.okhttp.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数, 空的键或值不带上
 */
public class RequestParams {

    public final Map<String, String> urlParams = new LinkedHashMap<>();

    public RequestParams() {
    }

    public RequestParams(Map<String, String> source) {
        if (source != null) {
            for (Map.Entry<String, String> entry : source.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            // A repeated key replaces the earlier value but keeps its first position.
            urlParams.put(key, value);
        }
    }
}
