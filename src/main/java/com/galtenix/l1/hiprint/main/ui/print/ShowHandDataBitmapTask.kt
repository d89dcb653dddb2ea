package com.galtenix.l1.hiprint.main.ui.print

import android.graphics.Point
import com.galtenix.base.datas.DrawHandTransferData
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.views.CoordinateDataUtil
import com.galtenix.l1.hiprint.main.ui.preview.DrawGridImageView

/**
 * Builds a bitmap from hand-drawn coordinates, shows it scaled, and stores its start point for
 * sharing.
 */
class ShowHandDataBitmapTask(private val handTransferData: DrawHandTransferData,private val activity: PreviewActivity, private val point: Point) : () -> Unit {
    override fun invoke() {

        Thread.sleep(100)
        // The range of the points is found first so they can be shifted to a zero origin before
        // drawing.
        val lists = CoordinateDataUtil.getRangByCoordinateList(handTransferData.handData)
        val fitCoordinateList = CoordinateDataUtil.getCoordinateToZeroPoint(handTransferData.handData,lists)
        val bitmap = CoordinateDataUtil.getBitmapByCoordinate(fitCoordinateList)
        activity.runOnUiThread {
            val bmpScaleByPoint = DrawGridImageView.getBmpScale(point.x, DrawGridImageView.maxW)
            activity.mDrawGridImageView!!.setBmpScale(bmpScaleByPoint)
            activity.mDrawGridImageView!!.setBitmap(bitmap)
            // Read after setBitmap, since the start point depends on the scale and bitmap just
            // set.
            AppShareData.xCoordinate = activity.mDrawGridImageView!!.startPointByScale.x
            AppShareData.yCoordinate = activity.mDrawGridImageView!!.startPointByScale.y
        }
    }
}
