/*
 * Drives sending a calibration table over Bluetooth as a handshake of orders. transmitTableData
 * stores the bytes and sends exit order 1E. The ExitDataOrder observer answers 1E with a file-data
 * order of that length tagged 2B. The FileTransmissionDataOrder observer sends the bytes on state
 * 01, and on state 02 sends exit 1C on success or 1D on failure. An ExitDataOrder of 1C then
 * triggers the L2 finish order with printDataName and 3A. Both observers are registered in init,
 * when the object is first accessed.
 */
package com.galtenix.base.component.ftcalibration

import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.ExitDataOrder
import com.galtenix.bluetooth.datas.FileTransmissionDataOrder
import com.galtenix.l1.common.datas.TransmissionDataProcess
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlin.concurrent.thread

/**
 * 点阵校准数据传输逻辑处理
 *      收到发送数据反馈后开始发送数据
 *      监听发送结束指令 反馈成功或失败
 */
object CalibrationTransmitData {

    private const val TAG = "CalibrationTransmitData"

    /**
     * Shared between transmitTableData and both observers; only the latest table is held, so a
     * second call before sending replaces the first.
     */
    private var mFinalDataBean = ByteArray(0)

    fun transmitTableData(tableData: ByteArray) {
        mFinalDataBean = tableData
        // 设置成可传输数据
        BlueToothHelp.getOrder().exitOrder("1E")
    }

    private fun myLog(content: String, tag: String = TAG) {
        LogUtil.i(content, tag)
    }

    init {
        // observeForever has no lifecycle owner, so these observers stay registered for as long as
        // the object lives.
        LiveEventBus.get("ExitDataOrder", ExitDataOrder::class.java).observeForever {
            // Pauses 100 ms before handling every ExitDataOrder, whatever its custom value.
            Thread.sleep(100)
            myLog("开始传输数据")
            when (it.custom) {
                "1E" -> {
                    // 开始传数据
                    if (mFinalDataBean.isNotEmpty()) {
                        // 发送文件传数据指令
                        BlueToothHelp.getOrder().fileDataOrder(
                            mFinalDataBean.size,
                            "2B"
                        )
                    } else {
                        // An empty table stops the flow here, because no file-data order is sent.
                        myLog("传输数据出错，数据为空")
                    }
                }

                "1C" -> {
                    //  发送结束传输指令
                    BlueToothHelp.getOrder().settingFactoryOrderL2Finish(
                        AppShareData.printDataName,
                        "3A"
                    )
                }
            }
        }




        LiveEventBus.get("FileTransmissionDataOrder", FileTransmissionDataOrder::class.java)
            .observeForever {
                myLog("FileTransmissionDataOrder it:$it")
                // Replies with any other custom value are ignored.
                if (it.custom == "2B") {
                    when (it.state) {
                        "01" -> {
                            // 可以开始发数据了
                            myLog("校准数据开始发送数据 ")
                            // 更新传输进度条
                            val transmissionDataProcess =
                                TransmissionDataProcess(2, 0, 0)
                            // Posts a progress event built with 2, 0, 0 before the bytes go out.
                            LiveEventBus.get<TransmissionDataProcess>("TransmissionDataProcess")
                                .post(transmissionDataProcess)

                            // 发数据
                            BlueToothHelp.getBlueOperate().sendBytesData(mFinalDataBean)
                        }

                        "02" -> {
                            // 数据传输结束
                            if (it.rev == "01") {
                                myLog("数据传输成功")
                                // 如果发送完成，发送退出指令
                                thread {
                                    // Waits 1500 ms on a new thread, so the observer returns at
                                    // once before exit order 1C is sent.
                                    Thread.sleep(1500)
                                    BlueToothHelp.getOrder().exitOrder("1C")
                                }
                            } else {
                                myLog("数据传输失败")
                                // Any rev other than 01 is treated as failure.
                                BlueToothHelp.getOrder().exitOrder("1D")
                            }
                        }
                    }
                }
            }
    }

}
