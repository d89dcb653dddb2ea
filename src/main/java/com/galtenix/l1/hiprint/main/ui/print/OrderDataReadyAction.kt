package com.galtenix.l1.hiprint.main.ui.print

import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.l1.common.datas.TransmissionDataProcess
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galtenix.l1.hiprint.R

/**
 * Runs once order data is converted: reports progress and starts the transfer, or quits on no
 * data.
 */
class OrderDataReadyAction(private val activity: PreviewActivity) : (PreviewActivity) -> Unit {
    override fun invoke(it: PreviewActivity) {
        activity.myLog("数据转换完成 orderDataList.size:${activity.viewModel.orderDataList.size} --orderDataList[0].length:${activity.viewModel.orderDataList.firstOrNull()?.length}")

        LiveEventBus.get<TransmissionDataProcess>("TransmissionDataProcess").post(TransmissionDataProcess(2, 0, 0))
        if (activity.viewModel.orderDataList.isNotEmpty()) {
            val service = BlueToothHelp.getBlueCacheData().blueL1Service

            // With no Bluetooth service the data is not loaded, yet the file order below is still
            // sent.
            service?.initTransferData(activity.viewModel.orderDataList)

            BlueToothHelp.getOrder().fileDataOrder(activity.viewModel.orderDataList.size, "20")
        } else {
            activity.finish()
            activity.myToast(activity.getString(R.string.data_error_and_reset))
        }
    }
}
