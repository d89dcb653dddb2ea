/*
 * ARouter provider contract for opening print screens: print state, history and two size setting
 * screens, the latter both taking SettingDataFormOther.
 */
package com.galtenix.base.component.print

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.galtenix.base.datas.SettingDataFormOther

interface PrintActService : IProvider {
    /**
     * fromBlueScanAct tells the print state screen whether it was opened from BlueScanAct.
     */
    fun startPrintStateActivity(context: Context, fromBlueScanAct: Boolean)
    fun startHistoryAct(context: Context)
    fun startSizeSettingAct(context: Context,data: SettingDataFormOther)
    fun startSizeSettingMainAct(context: Context, data: SettingDataFormOther)
}
