/*
 * Callback that either shows a popup when the size is out of range, or stores the bitmap on the
 * view model and calls cutSizeOver with the tag.
 */
package com.galtenix.l1.hiprint.main.ui.print

import android.graphics.Bitmap
import com.galtenix.l1.hiprint.R
import kotlin.jvm.internal.Ref

class CompressBitmapBySizeBlock(
    val outOfRange: Ref.BooleanRef,
    val activity: SizeSettingActivity,
    val mBitmap: Ref.ObjectRef<Bitmap?>,
    val tag: Int
): (SizeSettingActivity) ->Unit {
    override fun invoke(it: SizeSettingActivity) {
        // The flag and bitmap come from Ref holders and are read when invoked, so values set after
        // construction apply.
        if(outOfRange.element) {
            activity!!.mPopWindow3()
        }else{
            activity.myLog("mBitmap.width:" + mBitmap.element?.width + " --mBitmap.height:" + mBitmap.element?.height,"预览")
            activity.viewModel.bitmap1 = mBitmap.element
            // A null bitmap is stored before this check, and the return then skips cutSizeOver.
            if (activity.viewModel.bitmap1 == null) {
                val msg = activity.getString(R.string.bitmap_not_existent)
                activity.myToast(msg)
                return
            }
            activity.myLog("width:${activity.viewModel.bitmap1?.width} --height:${activity.viewModel.bitmap1?.height}","预览")
            activity!!.cutSizeOver(tag)
        }
    }
}
