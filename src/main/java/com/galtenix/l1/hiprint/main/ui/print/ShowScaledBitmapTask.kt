package com.galtenix.l1.hiprint.main.ui.print

import android.graphics.Point
import com.galtenix.base.datas.BmpTransferData
import com.galtenix.l1.hiprint.main.ui.preview.DrawGridImageView

/**
 * Shows a transferred bitmap in the grid view, scaled from the x of the given point.
 */
class ShowScaledBitmapTask(private val activity: PreviewActivity, val point: Point, private val data: BmpTransferData) : () -> Unit {
    override fun invoke() {

        // Blocks the calling thread briefly before touching the view, so it must not run on the UI
        // thread.
        Thread.sleep(120)
        // View calls must run on the UI thread; mDrawGridImageView must be set by then or this
        // throws.
        activity.runOnUiThread {
            val bmpScaleByPoint = DrawGridImageView.getBmpScale(point.x, DrawGridImageView.maxW)
            activity.mDrawGridImageView!!.setBmpScale(bmpScaleByPoint)
            activity.mDrawGridImageView!!.setBitmap(data.bitmap)
        }
    }
}
