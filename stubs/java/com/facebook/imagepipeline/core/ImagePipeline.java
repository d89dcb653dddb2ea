// Stand-in for Fresco (the image pipeline that React Native ships): fetches an image (http(s) through OkHttp, or a file/content URI), decodes
// it (down to the resize options) on a background thread and hands it to the subscriber's executor.
package com.facebook.imagepipeline.core;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.InputStream;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each subscription loads and decodes the image again, with no cache, unlike Fresco, which keeps
 * decoded images in a memory cache.
 */
public class ImagePipeline {
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Unlike Fresco, which passes callerContext to its request listeners, this stub ignores it.
     */
    public DataSource<CloseableReference<CloseableImage>> fetchDecodedImage(ImageRequest request, Object callerContext) {
        return new Fetch(request);
    }

    private byte[] load(ImageRequest request) throws Exception {
        String scheme = request.sourceUri.getScheme();
        if (scheme != null && scheme.startsWith("http")) {
            try (Response response = client.newCall(new Request.Builder().url(request.sourceUri.toString()).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                return response.body().bytes();
            }
        }
        Application app = (Application) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
        try (InputStream in = app.getContentResolver().openInputStream(request.sourceUri)) {
            return in.readAllBytes();
        }
    }

    private Bitmap decode(ImageRequest request, byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (request.resizeOptions != null) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= request.resizeOptions.width
                    && options.outHeight / (sample * 2) >= request.resizeOptions.height) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    private class Fetch implements DataSource<CloseableReference<CloseableImage>> {
        private final ImageRequest request;
        private volatile CloseableReference<CloseableImage> result;
        private volatile Throwable failure;

        Fetch(ImageRequest request) {
            this.request = request;
        }

        @Override public CloseableReference<CloseableImage> getResult() { return result; }
        @Override public Throwable getFailureCause() { return failure; }

        @Override
        public void subscribe(DataSubscriber<CloseableReference<CloseableImage>> subscriber, Executor executor) {
            // Each call starts its own thread and fetch, so two subscribers mean two downloads; in
            // Fresco, one fetch per data source notifies every subscriber.
            new Thread(() -> {
                try {
                    Bitmap bitmap = decode(request, load(request));
                    if (bitmap == null) {
                        throw new IllegalArgumentException("not an image: " + request.sourceUri);
                    }
                    result = new CloseableReference<>(new CloseableImage(bitmap));
                    executor.execute(() -> subscriber.onNewResult(this));
                } catch (Throwable e) {
                    failure = e;
                    executor.execute(() -> subscriber.onFailure(this));
                }
            }, "image-pipeline").start();
        }
    }
}
