package com.galtenix.l1.hiprint.main.ui.print

import android.graphics.Bitmap
import android.graphics.Point
import com.galtenix.base.component.ftnative.impl.NativeImpl
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.hiprint.main.cache.GCodeDataCache
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class DataEventBusAsyncBlock(
    val activity: SizeSettingActivity,
    val mCoordinateData: Ref.ObjectRef<ArrayList<ArrayList<Point>>?>,
    val needToTransferData: Ref.BooleanRef
): (AnkoAsyncContext<SizeSettingActivity>) ->Unit {
    /**
     * Runs off the UI thread; the compression may take time, and its result is handed to the UI
     * thread afterwards.
     */
    override fun invoke(asyncContext: AnkoAsyncContext<SizeSettingActivity>) {
        val mBitmap: Bitmap? = AppFileUtils.getImagePath(activity).let {
            // viewModel.bitmap must be non-null, and it is compressed to the cached width and
            // height.
            NativeImpl.cppBmpToCompress(it, activity.viewModel.bitmap!!, GCodeDataCache.dWight, GCodeDataCache.dHigh)
        }
        // The transfer block starts the activity navigation, so it is posted to the UI thread.
        asyncContext.uiThread(DataEventBusTransferBlock(mBitmap, mCoordinateData, activity, needToTransferData))
    }
}
