package com.galtenix.l1.hiprint.main.ui.print

import android.graphics.Bitmap
import android.graphics.Point
import com.galtenix.base.datas.DrawHandTransferData
import com.galtenix.base.datas.SettingToPreviewData
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.hiprint.main.cache.GCodeDataCache
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class DataEventBusTransferBlock(
    val mBitmap: Bitmap?,
    val mCoordinateData: Ref.ObjectRef<ArrayList<ArrayList<Point>>?>,
    val activity: SizeSettingActivity,
    val needToTransferData: Ref.BooleanRef
): (SizeSettingActivity) ->Unit {
    override fun invoke(it: SizeSettingActivity) {
        // mBitmap must be non-null here, or the forced unwrap throws on the UI thread. Size and
        // start/end coordinates are read from GCodeDataCache at this moment.
        val data = DrawHandTransferData(
            mBitmap!!, mCoordinateData.element,
            GCodeDataCache.dWight,
            GCodeDataCache.dHigh,
            GCodeDataCache.getStartX(),
            GCodeDataCache.getStartY(),
            GCodeDataCache.getEndX(),
            GCodeDataCache.getEndY())
        // settingDataFormOther must already be set. The cache flag is the inverse of
        // needToTransferData, so data that needs no transfer is marked as cached.
        val sendData = SettingToPreviewData(
            activity.viewModel.settingDataFormOther!!.dataType,
            activity.viewModel.settingDataFormOther!!.fileName,
            AppShareData.printDataName,
            dHandTransferData = data,
            isCacheData = !needToTransferData.element)
        activity.myLog("手绘跳转去预览的数据，sendData = $sendData","坐标数据")
        // The second argument 1 is passed unchanged to gotoPreView.
        activity.gotoPreView(sendData, 1)

    }
}
