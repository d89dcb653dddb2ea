package com.galtenix.l1.hiprint.main.ui.print

import android.graphics.Bitmap
import com.galtenix.l1.common.share.bitmapUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.views.LimitFrameImageView

class OnCreateCuttingEdge2Block(
    val activity: SizeSettingActivity,
    val bitmap: Bitmap,
    val time1: Long
): () ->Unit {
    override fun invoke() {
        // Stores the result in cuttingEdgeBmp2, kept apart from cuttingEdgeBmp.
        activity.viewModel.cuttingEdgeBmp2 = bitmapUtil.cuttingEdge(bitmap, 240)

        activity.runOnUiThread {
            // Logs the time from time1 to the UI callback, so it includes the cutting work.
            activity.myLog("time2-time2:" + (TimeUtils.getTimeStamp() - time1),"cuttingEdge2")
            activity.myLog("it:" + bitmap.width + "," + bitmap.height,"cuttingEdge2")
            activity.myLog("tmpBmp:" + activity.viewModel.cuttingEdgeBmp2!!.width + "," + activity.viewModel.cuttingEdgeBmp2!!.height,"cuttingEdge2")
            activity.viewModel.whCoefficient = activity.viewModel.cuttingEdgeBmp2!!.width.toDouble() /
                    activity.viewModel.cuttingEdgeBmp2!!.height
            activity.findViewById<LimitFrameImageView>(R.id.mImageView).setImageBitmap(activity.viewModel.cuttingEdgeBmp2)
        }
    }
}
