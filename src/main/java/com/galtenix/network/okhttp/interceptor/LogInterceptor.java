/*
 * Logs each request and response as one text block under a single tag when logging is enabled;
 * otherwise it passes the call through untouched. The request block holds the method, URL, headers
 * and any text body. The response block holds the status, URL, elapsed time, headers and up to
 * MAX_BODY bytes of a text body. Both print methods are public, so a subclass can send the text
 * elsewhere.
 */
package com.galtenix.network.okhttp.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * 网络请求日志: 请求和响应各拼成一段文字, 交给 printRequestLog / printResponseLog
 */
public class LogInterceptor implements Interceptor {

    private static final String TAG = "LogInterceptor";
    private static final long MAX_BODY = 1024 * 1024;

    /**
     * Logging is off by default, so nothing is logged until setEnable(true) is called.
     */
    private boolean enable = false;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!enable) {
            return chain.proceed(request);
        }
        StringBuilder requestLog = new StringBuilder();
        requestLog.append("--> ").append(request.method()).append(' ').append(request.url()).append('\n');
        requestLog.append(request.headers());
        RequestBody body = request.body();
        // Binary bodies are skipped; only types that isText accepts are read, and they are read as
        // UTF-8.
        if (body != null && isText(body.contentType())) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            requestLog.append(buffer.readUtf8()).append('\n');
        }
        printRequestLog(requestLog);

        long start = System.currentTimeMillis();
        // The elapsed time covers the rest of the chain, including the network round trip.
        Response response = chain.proceed(request);
        StringBuilder responseLog = new StringBuilder();
        responseLog.append("<-- ").append(response.code()).append(' ').append(request.url())
                .append(" (").append(System.currentTimeMillis() - start).append("ms)").append('\n');
        responseLog.append(response.headers());
        if (response.body() != null && isText(response.body().contentType())) {
            // peekBody reads at most MAX_BODY bytes into a copy, so the body the caller receives
            // is still unread.
            responseLog.append(response.peekBody(MAX_BODY).string()).append('\n');
        }
        printResponseLog(responseLog);
        return response;
    }

    private static boolean isText(MediaType type) {
        return type != null && ("text".equals(type.type()) || type.subtype().contains("json")
                || type.subtype().contains("x-www-form-urlencoded"));
    }

    public void printRequestLog(StringBuilder builder) {
        Log.i(TAG, builder.toString());
    }

    public void printResponseLog(StringBuilder builder) {
        Log.i(TAG, builder.toString());
    }
}
