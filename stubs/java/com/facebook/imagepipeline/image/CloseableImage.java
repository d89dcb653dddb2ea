// Stand-in for Fresco (the image pipeline that React Native ships): a decoded image.
package com.facebook.imagepipeline.image;

import android.graphics.Bitmap;

public class CloseableImage {
    public final Bitmap bitmap;

    public CloseableImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
