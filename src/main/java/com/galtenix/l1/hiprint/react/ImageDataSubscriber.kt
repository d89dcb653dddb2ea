/*
 * Receives decoded bitmaps from the image pipeline and hands each caller a mutable copy, or null
 * when there is no image or loading failed.
 */
package com.galtenix.l1.hiprint.react

import android.graphics.Bitmap
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage

class ImageDataSubscriber(private val imageCallback: (Bitmap?) -> Unit) :
    BaseBitmapDataSubscriber() {

    override fun onNewResultImpl(bitmap: Bitmap?) {
        if (bitmap != null) {
            //配置参数与bitmap相同
            if (bitmap.config != null) {
                // A copy is needed because the pipeline may release its bitmap once this method
                // returns; the caller gets its own editable bitmap with the original config.
                val mutableBitmap = bitmap.copy(bitmap.config!!, true)
                imageCallback.invoke(mutableBitmap)
            } else {
                //没有配置时使用ARGB_8888
                val mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                imageCallback.invoke(mutableBitmap)
            }
        } else {
            imageCallback.invoke(null)
        }
    }

    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
        imageCallback.invoke(null)
    }
}
