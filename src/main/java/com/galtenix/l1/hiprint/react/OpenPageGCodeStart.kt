/*
 * Builds GCode transfer data from the fetched bean's file path and opens the print size-setting
 * main screen with it.
 */
package com.galtenix.l1.hiprint.react

import android.content.Context
import com.angcyo.library.ex.getFileAttachmentName
import com.galtenix.base.component.print.impl.PrintActImpl
import com.galtenix.base.datas.GCodeTransferData
import com.galtenix.base.datas.SettingDataFormOther
import com.galtenix.core.bean.GCodeDataBean

/** 启动GCode文件打印界面 */
class OpenPageGCodeStart(
    private val gCodeDataBean: GCodeDataBean?,
    private val act: Context
) : () -> Unit {
    override fun invoke() {
        // The attachment name taken from filePath serves as both uniqueName and fileName. A null
        // bean, path or name throws here before any screen opens.
        val fileAttachName = gCodeDataBean!!.filePath!!.getFileAttachmentName()!!
        val sendData = SettingDataFormOther(
            dataType = 2,
            gCodeData = GCodeTransferData(
                filePath = gCodeDataBean.filePath!!,
                uniqueName = fileAttachName,
                dataName = "00000000",
                fileName = fileAttachName
            )
        )
        // 完成后进入打印
        PrintActImpl.startSizeSettingMainAct(act, sendData)
    }
}
