package com.galtenix.l1.hiprint.main.ui.print

import com.galtenix.l1.common.share.bitmapUtil
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.views.LimitFrameImageView

class InitViewCuttingEdgeBlock(val activity: SizeSettingActivity): () ->Unit {
    override fun invoke() {
        // With a null bitmap the previous cuttingEdgeBmp is kept and is still shown below.
        activity.viewModel.bitmap?.let {
            activity.viewModel.cuttingEdgeBmp = bitmapUtil.cuttingEdge(it, 240)
        }
        // The cut is done on the calling thread; only the view update goes to the UI thread.
        activity.runOnUiThread {
            activity.findViewById<LimitFrameImageView>(R.id.mImageView).setImageBitmap(activity.viewModel.cuttingEdgeBmp)
        }
    }
}
