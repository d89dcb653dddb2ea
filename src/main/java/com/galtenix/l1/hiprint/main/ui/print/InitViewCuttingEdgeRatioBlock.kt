package com.galtenix.l1.hiprint.main.ui.print

import android.graphics.Bitmap
import com.galtenix.l1.common.share.bitmapUtil

class InitViewCuttingEdgeRatioBlock(val activity: SizeSettingActivity, val bitmap: Bitmap): () ->Unit {
    override fun invoke() {
        // The cut runs on the calling thread, and the ratio is set on the UI thread.
        activity.viewModel.cuttingEdgeBmp = bitmapUtil.cuttingEdge(bitmap, 240)

        activity.runOnUiThread {
            activity.viewModel.cuttingEdgeBmp?.let{
                // The ratio is width over height, for example 300 by 200 gives 1.5.
                activity.viewModel.whCoefficient = it.width.toDouble() / it.height.toDouble()
            }
        }
    }
}
