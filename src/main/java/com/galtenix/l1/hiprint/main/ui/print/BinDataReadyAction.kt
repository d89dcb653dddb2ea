package com.galtenix.l1.hiprint.main.ui.print

import com.galtenix.bluetooth.app.BlueToothHelp

/**
 * Sends the file order for converted bin data, with its byte count.
 */
class BinDataReadyAction(private val activity: PreviewActivity) : (PreviewActivity) -> Unit {
    override fun invoke(it: PreviewActivity) {
        activity.myLog("数据转换完成 viewModel.dataBin:${activity.viewModel.dataBin.size}","BlueServiceL")
        BlueToothHelp.getOrder().fileDataOrder(activity.viewModel.dataBin.size, "25")
    }
}
