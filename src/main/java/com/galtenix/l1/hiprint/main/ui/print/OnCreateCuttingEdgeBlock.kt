package com.galtenix.l1.hiprint.main.ui.print

import android.graphics.Bitmap
import com.galtenix.l1.common.share.bitmapUtil
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.views.LimitFrameImageView

class OnCreateCuttingEdgeBlock(val activity: SizeSettingActivity, val bitmap: Bitmap): () ->Unit {
    override fun invoke() {
        // Done off the UI thread; the ratio and the view use the result only inside the UI
        // callback.
        activity.viewModel.cuttingEdgeBmp = bitmapUtil.cuttingEdge(bitmap, 240)
        activity.runOnUiThread {
            // The cut result must be non-null. The division is floating, for example 240 by 480
            // gives 0.5.
            activity.viewModel.whCoefficient = activity.viewModel.cuttingEdgeBmp!!.width.toDouble() /
                    activity.viewModel.cuttingEdgeBmp!!.height
            activity.findViewById<LimitFrameImageView>(R.id.mImageView).setImageBitmap(activity.viewModel.cuttingEdgeBmp)
            activity.myLog("it:" + bitmap.width + "," + bitmap.height,"cuttingEdge")
            activity.myLog("tmpBmp:" + activity.viewModel.cuttingEdgeBmp!!.width + "," + activity.viewModel.cuttingEdgeBmp!!.height,"cuttingEdge")
        }
    }
}
