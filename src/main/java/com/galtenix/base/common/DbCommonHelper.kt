/*
 * Saves a chosen file path as a GcodeData record, tagged with the device address and print data
 * name currently held in AppShareData.
 */
package com.galtenix.base.common

import com.galtenix.db.app.DbHelper
import com.galtenix.db.greendao.entity.GcodeData
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData

/**
 *   Description: 本地保存用户选择的路径
 */
object DbCommonHelper {

    /**
     * Reads AppShareData at call time, so both values must be set before calling. Each call issues
     * one insert.
     */
    fun insertGcodeDataIntoDb(filePath: String) {
        val tag = "DbCommonHelper"
        LogUtil.i("insertGcodeDataIntoDb filePath:$filePath ", tag)
        val temp = GcodeData()
        temp.address = AppShareData.deviceAddress
        temp.dataName = AppShareData.printDataName

        temp.filePath = filePath
        DbHelper.accountGcodeDataHelper.insert(temp)
    }

}
