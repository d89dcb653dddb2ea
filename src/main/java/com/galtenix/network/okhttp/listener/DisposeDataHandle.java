/*
 * Acts as the OkHttp callback for one request and turns its outcome into onSuccess or onFailure on
 * the listener, posted to the main thread. In download mode it buffers the whole body in memory
 * and hands over a stream, reporting progress to a DisposeDownloadListener along the way.
 * Otherwise it reads the body as text and, when mClass is set, parses it with Gson. A non-2xx
 * status, a missing body, a null parse result or an exception while reading becomes onFailure.
 */
package com.galtenix.network.okhttp.listener;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 处理响应: 把 JSON 解析成 mClass(没有 mClass 时交出原字符串), 在主线程回调 mListener
 */
public class DisposeDataHandle implements Callback {

    /**
     * One main-thread handler, shared by every instance, delivers all callbacks.
     */
    private static final Handler mDeliveryHandler = new Handler(Looper.getMainLooper());
    private static final Gson mGson = new Gson();

    public DisposeDataListener mListener = null;
    /**
     * When no class is set, the raw body string is handed over.
     */
    public Class<?> mClass = null;
    /**
     * true: 响应体作为文件流交出(downloadFile)
     */
    public boolean mDownload = false;

    public DisposeDataHandle(DisposeDataListener listener) {
        this.mListener = listener;
    }

    public DisposeDataHandle(DisposeDataListener listener, Class<?> clazz) {
        this.mListener = listener;
        this.mClass = clazz;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        postFailure(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // try-with-resources closes the body on every path, after it has been read.
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                postFailure(new IOException("HTTP " + response.code() + " " + call.request().url()));
                return;
            }
            // This flag is set by CommonOkHttpClient.downloadFile.
            if (mDownload) {
                final InputStream stream = readAll(body);
                postSuccess(stream);
                return;
            }
            String json = body.string();
            // With mClass null the result is the string itself, so an empty body still succeeds;
            // when parsing, Gson returns null for an empty body, and that is reported as a
            // failure.
            final Object result = mClass == null ? json : mGson.fromJson(json, mClass);
            if (result == null) {
                postFailure(new IOException("empty response " + call.request().url()));
            } else {
                postSuccess(result);
            }
        } catch (Exception e) {
            postFailure(e);
        }
    }

    /**
     * 在后台线程读完整个文件, 过程中报告进度
     */
    private InputStream readAll(ResponseBody body) throws IOException {
        // contentLength is -1 when the length is unknown, and then no progress is reported.
        long total = body.contentLength();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = body.byteStream();
        byte[] buffer = new byte[8192];
        long sum = 0;
        int lastProgress = -1;
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
            sum += len;
            if (total > 0 && mListener instanceof DisposeDownloadListener) {
                // For example, 2,500 of 5,000 bytes gives 50; because progress only rises, each
                // whole percent is posted at most once.
                final int progress = (int) (sum * 100 / total);
                if (progress != lastProgress) {
                    lastProgress = progress;
                    mDeliveryHandler.post(() -> ((DisposeDownloadListener) mListener).onProgress(progress));
                }
            }
        }
        // The whole file is held in memory, so the stream returned here does not depend on the
        // response, which is closed afterwards.
        return new ByteArrayInputStream(out.toByteArray());
    }

    private void postSuccess(final Object result) {
        mDeliveryHandler.post(() -> {
            // mListener is a public field that is read when the post runs, so a listener cleared
            // before delivery gets nothing.
            if (mListener != null) {
                mListener.onSuccess(result);
            }
        });
    }

    private void postFailure(final Object reason) {
        mDeliveryHandler.post(() -> {
            if (mListener != null) {
                mListener.onFailure(reason);
            }
        });
    }
}
