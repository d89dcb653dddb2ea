/*
 * Keeps the print-start screen's bitmap and click-timing state. savePrintData writes the print
 * image, laser power, speed and data name into SpUserInfo preferences.
 */
package com.galtenix.l1.hiprint.main.models

import android.graphics.Bitmap

import androidx.lifecycle.ViewModel

import com.galtenix.l1.common.dataconvert.ConvertDataUtil
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.hiprint.MyApp
import com.galtenix.l1.hiprint.base.getBitmapUtils

/**
 * 保存打印数据
 */
class PrintStartActViewModel : ViewModel() {
    var bitmap: Bitmap? = null
    var onclickTime = TimeUtils.getTimeStamp() //用来控制msend发送的时间间隔，不能大于0.5秒，如果大于0.5秒则按一般第一次点击处理
    var isFirstClick = true
    var bitmapName = ""

    fun savePrintData(powerValue: Int, speedValue: Int) {
        //保存打印图片
        if (bitmap != null) {
            // Runs only when bitmap is non-null; otherwise the stored image path is left as it
            // was. The file name is fixed, so every save uses the path built from that same name.
            val task = AppFileUtils.getImagePath(MyApp.mContext, "123465798654.jpg")
            val utils = getBitmapUtils()
            utils.saveBitmapToFile(bitmap!!, task)
            SpUserInfo.setPrintBmpPath(MyApp.mContext, task)
        }
        // Power and speed are stored as hex strings from ConvertDataUtil.intToHex with a width
        // argument of 1, while the data name is copied from AppShareData.printDataName.
        val laser = ConvertDataUtil.intToHex(powerValue, 1)
        val speed = ConvertDataUtil.intToHex(speedValue, 1)
        SpUserInfo.setPrintLaser(MyApp.mContext, laser)
        SpUserInfo.setPrintSpeed(MyApp.mContext, speed)
        SpUserInfo.setPrintDataName(MyApp.mContext, AppShareData.printDataName)
    }
}
