/*
 * Gives other modules, through an ARouter service, the print-related screens: size setting, print
 * state and history. Each method launches its activity through that activity's actionStart. Both
 * size-setting entry points first reset the shared size state in AppShareData.
 */
package com.galtenix.l1.hiprint.service

import com.alibaba.android.arouter.facade.annotation.Route
import com.galtenix.base.constants.RouterPath
import android.content.Context
import com.galtenix.base.component.print.PrintActService
import com.galtenix.base.datas.SettingDataFormOther
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.hiprint.main.ui.print.HistoryFileListDataActivity
import com.galtenix.l1.hiprint.main.ui.print.PrintStateActivity
import com.galtenix.l1.hiprint.main.ui.sizesetting.SizeSettingMainActivity

/**
 * ARouter finds this implementation through the route path in
 * RouterPath.PRINT_PART_ACT_SERVER_PATH.
 */
@Route(path = RouterPath.PRINT_PART_ACT_SERVER_PATH)
class PrintActServiceImpl : PrintActService {
    override fun init(context: Context) {
        LogUtil.i("PrintActServiceImpl init","PrintActServiceImpl")
    }

    override fun startSizeSettingAct(context: Context, data: SettingDataFormOther) {
        // Resets the shared carving size to 0 by 0 and clears the stored size setting, so the
        // size-setting screen does not start from an earlier selection.
        AppShareData.cavingSize.set(0,0)
        AppShareData.mSizeSetting = null
        SizeSettingMainActivity.actionStart(context, data)
    }

    /**
     * Does the same as startSizeSettingAct: resets the shared size state and opens the same
     * activity with the same data.
     */
    override fun startSizeSettingMainAct(context: Context, data: SettingDataFormOther) {
        AppShareData.cavingSize.set(0,0)
        AppShareData.mSizeSetting = null
        SizeSettingMainActivity.actionStart(context, data)
    }

    /**
     * fromBlueScanAct is passed to the print-state screen unchanged.
     */
    override fun startPrintStateActivity(context: Context, fromBlueScanAct: Boolean) {
        PrintStateActivity.actionStart(context, fromBlueScanAct)
    }

    override fun startHistoryAct(context: Context) {
        HistoryFileListDataActivity.actionStart(context)
    }

}
