/*
 * Sends requests asynchronously on one shared OkHttp client and gives each outcome to the
 * request's DisposeDataHandle. The client has 30-second connect, read and write timeouts and a
 * LogFileInterceptor. get and post differ only in name, since the HTTP method comes from the
 * Request itself. downloadFile sets the handle's download flag before sending, so the response
 * body is handed over as a stream.
 */
package com.galtenix.network.okhttp;

import com.galtenix.network.okhttp.interceptor.LogFileInterceptor;
import com.galtenix.network.okhttp.listener.DisposeDataHandle;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 发送请求, 结果交给 DisposeDataHandle
 */
public class CommonOkHttpClient {

    private static final int TIME_OUT = 30;
    private static final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .addInterceptor(new LogFileInterceptor())
            .build();

    public static Call get(Request request, DisposeDataHandle handle) {
        return send(request, handle);
    }

    public static Call post(Request request, DisposeDataHandle handle) {
        return send(request, handle);
    }

    /**
     * 响应体作为 InputStream 交给 listener
     */
    public static Call downloadFile(Request request, DisposeDataHandle handle) {
        handle.mDownload = true;
        return send(request, handle);
    }

    private static Call send(Request request, DisposeDataHandle handle) {
        Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once, and the handle's callbacks run later on an OkHttp worker
        // thread.
        call.enqueue(handle);
        return call;
    }
}
