// Stand-in for Fresco (the image pipeline that React Native ships): hands the decoded bitmap of a result on.
package com.facebook.imagepipeline.datasource;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;

public abstract class BaseBitmapDataSubscriber implements DataSubscriber<CloseableReference<CloseableImage>> {
    @Override
    public void onNewResult(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Unlike Fresco, nothing is closed after the call, so the bitmap stays valid beyond it.
        CloseableReference<CloseableImage> result = dataSource.getResult();
        onNewResultImpl(result == null ? null : result.get().bitmap);
    }

    @Override
    public void onFailure(DataSource<CloseableReference<CloseableImage>> dataSource) {
        onFailureImpl(dataSource);
    }

    protected abstract void onNewResultImpl(Bitmap bitmap);

    protected abstract void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource);
}
