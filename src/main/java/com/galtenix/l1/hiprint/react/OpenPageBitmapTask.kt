/*
 * Turns the loaded bitmap into black-and-white bitmap data, opens the size-setting screen with it,
 * then reports success through loadEnd. A null bitmap reports failure through
 * OpenPageBitmapPathError instead.
 */
package com.galtenix.l1.hiprint.react

import android.app.Activity
import android.graphics.Bitmap
import com.angcyo.library.ex.elseNull
import com.galtenix.base.component.ftnative.impl.NativeImpl
import com.galtenix.base.component.print.impl.PrintActImpl
import com.galtenix.base.datas.BmpTransferData
import com.galtenix.base.datas.SettingDataFormOther
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.share.bitmapUtil

/** 在子线程中执行的任务, 通知app层, 加载bitmap页面完成 */
class OpenPageBitmapTask(
    private val bitmap: Bitmap?,
    private val act: Activity,
    private val loadEnd: (Any?, Throwable?) -> Unit
) : () -> Unit {
    override fun invoke() {
        bitmap?.let {
            val removeAlphaBmp = bitmapUtil.removeBitmapAlpha(act, it)
            val cppBmpToBlackAndWhite =
                NativeImpl.cppBmpToBlackAndWhite(removeAlphaBmp, 120, 0)
            // Stores the bitmap mode and operate-data type in user preferences before the screen
            // is started.
            SpUserInfo.setBmpMode(act, "2")
            SpUserInfo.setOperateDataType(act, 3)
            // dataType 1 marks bitmap data here; the GCode path uses 2.
            val sendData = SettingDataFormOther(
                dataType = 1,
                bmpData = BmpTransferData(bitmap = cppBmpToBlackAndWhite!!)
            )
            LogUtil.i("openPage sendData:$sendData ")
            PrintActImpl.startSizeSettingAct(act, sendData)
            // Reports success with no result and no error.
            loadEnd(null, null)
        }.elseNull(OpenPageBitmapPathError(loadEnd))
    }
}
