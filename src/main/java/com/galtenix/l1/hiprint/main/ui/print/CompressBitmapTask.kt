/*
 * Compresses the view model's bitmap to compressW by compressH via native code, then on the UI
 * thread stores the result and redisplays it.
 */
package com.galtenix.l1.hiprint.main.ui.print

import com.galtenix.base.component.ftnative.impl.NativeImpl
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.views.DragImageView

class CompressBitmapTask(private val activity: PreviewActivity,private val compressW: Int,private val compressH: Int): () -> Unit {
    override fun invoke() {
        // Throws if viewModel.bitmap is null.
        val bitmapCompressed = NativeImpl.cppBmpToCompress(AppFileUtils.getImagePath(activity), activity.viewModel.bitmap!!, compressW, compressH)
        activity.runOnUiThread {
            // A null result keeps and redisplays the old bitmap.
            if (bitmapCompressed != null) {
                activity.viewModel.bitmap = bitmapCompressed
            }
            activity.findViewById<DragImageView>(R.id.mDragImageView).setImageBitmap(activity.viewModel.bitmap)
        }
    }
}
