/*
 * Builds OkHttp requests from a URL and parameters. It can make a GET with the parameters as query
 * pairs, a form-encoded POST, or a POST whose body is the map as a JSON object. Only the Request
 * is built here; sending it is up to the caller.
 */
package com.galtenix.network.okhttp.request;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 生成 GET / 表单 POST / JSON POST 请求
 */
public class CommonRequest {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * GET: 参数拼在 url 的 query 上
     */
    public static Request createGetRequest(String url, RequestParams params) {
        // HttpUrl.get throws IllegalArgumentException on a malformed URL; addQueryParameter
        // encodes each pair and keeps any query already in the URL.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return new Request.Builder().url(builder.build()).get().build();
    }

    /**
     * POST: 参数作为表单
     */
    public static Request createFormBodyRequest(String url, RequestParams params) {
        // With null params, an empty form is sent.
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }

    /**
     * POST: 参数作为 JSON 请求体
     */
    public static Request createRequestBodyRequest(String url, Map<String, String> map) {
        // For example, the map {a=1} becomes {"a":"1"}, and a null map becomes the JSON literal
        // null.
        RequestBody body = RequestBody.create(new Gson().toJson(map), JSON);
        return new Request.Builder().url(url).post(body).build();
    }
}
