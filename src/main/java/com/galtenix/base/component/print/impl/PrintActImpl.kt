/*
 * Opens print screens for size settings, print state and history by forwarding each call to a
 * PrintActService. ARouter finds that service by path once, on the object's first use. Every call
 * does nothing if that lookup gave null.
 */
package com.galtenix.base.component.print.impl

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.galtenix.base.component.print.PrintActService
import com.galtenix.base.datas.SettingDataFormOther

object PrintActImpl {
    @Autowired(name = "/print/actServer")
    @JvmField
    var mPrintActService: PrintActService? = null

    init {
        // Fills mPrintActService through ARouter's injection, once, when the object is created.
        ARouter.getInstance().inject(this)
    }

    /**
     * data goes to the service unchanged, as it does for startSizeSettingMainAct.
     */
    fun startSizeSettingAct(context: Context,data: SettingDataFormOther) {
        mPrintActService?.startSizeSettingAct(context,data)
    }

    fun startSizeSettingMainAct(context: Context, data: SettingDataFormOther){
        mPrintActService?.startSizeSettingMainAct(context,data)
    }
    /**
     * The flag is passed on as it is; this object does not read it.
     */
    fun startPrintStateActivity(context: Context,fromBlueScanAct: Boolean) {
        mPrintActService?.startPrintStateActivity(context,fromBlueScanAct)
    }

    fun startHistoryAct(context: Context) {
        mPrintActService?.startHistoryAct(context)
    }
}
