/*
 * Runs a manual firmware update over Bluetooth. It downloads an update binary, then trades orders
 * with the device through event-bus callbacks until the device reports that the update is
 * complete. onCreate binds the views and starts the download. The DownloadBinData callback fills
 * resultBytes (and, for blueModule 1, splits it into orderDataList), then sends an exit order. The
 * ExitDataOrder reply starts the transfer, and UpdateCommandDataOrder replies drive initialisation
 * and completion. Progress comes back as UpdateDataOrder packet acknowledgements for module 1, or
 * as TransmissionDataProcess percentages for module 2. These callbacks all share resultBytes,
 * orderDataList and scale, so they rely on the download callback having run first.
 */
package com.galtenix.update.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.galtenix.api.update.RequestUpdate
import com.galtenix.api.update.data.DownloadBinData
import com.galtenix.base.base.FullscreenActivity
import com.galtenix.base.component.bluetooth.impl.BluetoothImpl
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.ExitDataOrder
import com.galtenix.bluetooth.datas.UpdateCommandDataOrder
import com.galtenix.bluetooth.datas.UpdateDataOrder
import com.galtenix.commonui.bar.BarViewTwo
import com.galtenix.coredata.app.CoreDataHandleHelper
import com.galtenix.l1.common.dataconvert.ConvertByteAndInputStream
import com.galtenix.l1.common.datas.TransmissionDataProcess
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.update.R
import com.galtenix.update.cache.DataBinUpdateInfoCache
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlin.concurrent.thread

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class UpdateByHandActivity : FullscreenActivity() {
    companion object {
        /**
         * Starts the screen with no extras. Everything it needs comes from DataBinUpdateInfoCache
         * and the Bluetooth helpers.
         */
        fun actionStart(context: Context) {
            val intent = Intent(context, UpdateByHandActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var barViewTwo: BarViewTwo? = null
    private var ll_load: LinearLayout? = null
    private var ll_complete: LinearLayout? = null
    private var progressBarPrint: ProgressBar? = null
    private var tv_progress: TextView? = null
    private var tv_progress2: TextView? = null
    /**
     * Raw update binary. It is written on the background thread of the DownloadBinData callback
     * and read later by the exit and command callbacks, and it stays null until the download has
     * been read.
     */
    var resultBytes: ByteArray? = null
    /**
     * Packets sent one at a time in blueModule 1. Index 0 goes out on initialisation, and each
     * UpdateDataOrder acknowledgement selects the next one.
     */
    var orderDataList: List<String> = ArrayList()
    /**
     * Percent per packet, set to 100 / orderDataList.size before the update starts; for example,
     * 250 packets give 0.4. It stays 1.0 in blueModule 2, which never reads it.
     */
    var scale = 1.0f


    // 是否允许返回，同时控制返回按钮的显示
    private var canBack = true
    /**
     * Blocks the hardware back key through onBackPressed and also hides the bar's back view, so
     * the user cannot leave while a transfer is running.
     */
    private fun setCanBack(canBack: Boolean) {
        this.canBack = canBack
        findViewById<View>(R.id.ui_bar_back2)?.visibility = if (canBack) View.VISIBLE else View.GONE
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.update_activity_update_by_hand)
        ll_load = findViewById(R.id.ll_load)
        ll_complete = findViewById(R.id.ll_complete)
        progressBarPrint = findViewById(R.id.progressBarPrint)
        tv_progress = findViewById(R.id.tv_progress)
        tv_progress2 = findViewById(R.id.tv_progress2)
        barViewTwo = findViewById(R.id.barViewTwo)
        initView()
        // Observers are registered after initView, which has already fired the download request
        // whose stream arrives as the DownloadBinData event.
        dataEvenBus()


    }

    // 返回键是否退出
    public override fun onBackPressed() {
        if (canBack) {
            super.onBackPressed()
        }
    }

    /**
     * Every observer uses this activity as its lifecycle owner, so the protocol steps only run
     * while this screen is alive.
     */
    private fun dataEvenBus() {
        LiveEventBus.get("ExitDataOrder", ExitDataOrder::class.java).observe(this) {
            myLog("退出工作模式指令的回调 it:$it")
            // Only the reply to the "1A" order sent by mQuitWorkMode starts the update; any other
            // exit reply is ignored.
            if (it.custom == "1A") {
                when (BlueToothHelp.getBlueOperate().blueModule) {
                    1 -> {
                        // The transfer service gets the full packet list before the start order
                        // announces how many packets there are.
                        BlueToothHelp.getBlueCacheData().blueL1Service.let { _bluePrintService ->
                            _bluePrintService?.initTransferData(orderDataList)
                        }
                        val size = orderDataList.size
                        BlueToothHelp.getOrder().updateDeviceSwOrder(size, "70")
                    }
                    2 -> {
                        resultBytes?.let { bytes ->
                            val binNewVersion = DataBinUpdateInfoCache.getBinNewVersion()
                            myLog("it.size:${bytes.size}", this.javaClass.simpleName)
                            // The cached version string becomes an integer by scaling it by 100,
                            // so "2.5" gives 250. If the string does not parse as a number, no
                            // start order is sent and the screen keeps waiting.
                            binNewVersion.toDoubleOrNull()?.let { version ->
                                val progress = (version * 100).toInt()
                                BlueToothHelp.getOrder().updateOrderByL2(0, bytes.size, progress, "71")
                            }
                        }
                    }
                }
            }

        }
        // 更新指令的回调
        LiveEventBus.get("UpdateCommandDataOrder", UpdateCommandDataOrder::class.java).observe(this) {
            myLog("更新指令的回调 it:$it")
            when (BlueToothHelp.getBlueOperate().blueModule) {
                1 -> {
                    // func "00" is the device's answer to the start order. rev "00" means it was
                    // accepted and the first packet is sent; the later packets go out from the
                    // UpdateDataOrder callback. Any other rev shows the error dialog.
                    when (it.func) {
                        "00" -> { // 初始化
                            if (it.rev == "00") {
                                BlueToothHelp.getBlueCacheData().blueL1Service?.commonOrder(orderDataList[0], "26")
                            } else { mTipsDialog()}

                        }
                        "01" -> { // 更新完成
                            if (it.rev == "00"){
                                ll_load?.visibility = View.GONE
                                ll_complete?.visibility = View.VISIBLE
                                // The disconnect and the pause run off the main thread. The
                                // one-second wait gives the disconnect time before the scan screen
                                // opens and a FinishACt event is posted.
                                thread {
                                    BlueToothHelp.getBlueOperate().blueDisconnect(AppShareData.deviceAddress)
                                    Thread.sleep(1000)
                                    runOnUiThread {
                                        BluetoothImpl.startBlueScanAct(this)
                                        LiveEventBus.get<FinishACt>("FinishACt").post(FinishACt(true))
                                    }
                                }


                                onComplete()
                            } else{ mTipsDialog() }
                        }
                    }

                }
                2 -> {
                    when (it.func) {
                        "00" -> { // 初始化
                            // In blueModule 2 the whole binary is handed to sendBytesData in one
                            // call, and progress then comes back as TransmissionDataProcess
                            // events.
                            if (it.rev == "00") {
                                resultBytes?.let { bytes ->
                                    myLog("it.size:${bytes.size}")
                                    BlueToothHelp.getBlueOperate().sendBytesData(bytes)
                                }
                            } else { mTipsDialog() }
                        }
                        "01" -> { // 更新完成
                            if (it.rev == "00") {
                                ll_load?.visibility = View.GONE
                                ll_complete?.visibility = View.VISIBLE
                                // Same teardown as in blueModule 1, but with a shorter pause, and
                                // this screen finishes itself instead of opening the scan screen.
                                thread {
                                    BlueToothHelp.getBlueOperate().blueDisconnect(AppShareData.deviceAddress)
                                    Thread.sleep(500)
                                    runOnUiThread {
                                        LiveEventBus.get<FinishACt>("FinishACt").post(FinishACt(true))
                                        finish()
                                    }
                                }
                                onComplete()
                            } else { mTipsDialog() }
                        }
                    }
                }
            }


        }

        // L2更新数据的回调
        LiveEventBus.get("TransmissionDataProcess", TransmissionDataProcess::class.java).observe(this) {
            myLog("L2更新数据的回调 it:$it")
            progressBarPrint?.progress = it.percentage
            // Back stays disabled while the percentage is below 100. The text labels keep the last
            // value under 100, while the bar itself shows whatever value was reported.
            setCanBack(it.percentage >= 100)
            if (it.percentage < 100) {
                tv_progress?.text = "${it.percentage}%"
                tv_progress2?.text = "${it.percentage}/100"
            }
            if (it.percentage >= 100) {

            }

        }
        // L1更新数据的回调
        LiveEventBus.get("UpdateDataOrder", UpdateDataOrder::class.java).observe(this) {
            // index and len arrive as hex strings. A non-zero len means the packet at index was
            // acknowledged, so the next index is chosen. For example, index "0A" with len "20"
            // gives 11, and with scale 0.4 the progress is 4 (4.4 truncated). A zero len sends the
            // same index again.
            var downloadIndex = it.index.toInt(16)
            val downloadLen = it.len.toInt(16)
            if (downloadLen > 0) downloadIndex++
            // 数据索引对应的进度百分比
            val progressIndex: Int = (scale * downloadIndex).toInt()
            if (downloadIndex < orderDataList.size) {
                val downloadData = orderDataList[downloadIndex]
                progressBarPrint?.progress = progressIndex
                tv_progress?.text = "$progressIndex%"
                tv_progress2?.text = "$progressIndex/100"
                BlueToothHelp.getBlueCacheData().blueL1Service?.commonOrder(downloadData, "26")
            } else { // 下载完成
                progressBarPrint?.progress = 100
                tv_progress?.text = "100%"
                tv_progress2?.text = "100/100"
                val binNewVersion = DataBinUpdateInfoCache.getBinNewVersion()
                binNewVersion.toFloatOrNull()?.let { version ->
                    val progress = (version * 100).toInt()
                    BlueToothHelp.getOrder().updateDeviceSwCompleteOrder(progress, "70")
                }
            }
        }


        LiveEventBus.get("DownloadBinData", DownloadBinData::class.java)
                .observe(this) {
                    // s and the later e measure how long reading and splitting the binary took.
                    // The time is logged only for blueModule 1.
                    val s = TimeUtils.getTimeStamp()
                    doAsync {
                        // Reading the stream and splitting it into packets runs inside doAsync, so
                        // the main thread is not blocked; only the uiThread block touches views or
                        // sends orders.
                        resultBytes = ConvertByteAndInputStream.inputStream2byte(it.mInputStream)
                        if (BlueToothHelp.getBlueOperate().blueModule == 1) {
                            resultBytes?.let { it1 ->
                                myLog("resultBytes.size:${it1.size}")
                                orderDataList = CoreDataHandleHelper.getDeviceUpdateData(it1)
                            }
                        }
                        uiThread {
                            // 具体升级流程
                            when (BlueToothHelp.getBlueOperate().blueModule) {
                                1 -> {
                                    // An empty packet list means the binary gave no packets, so a
                                    // toast is shown and no exit order is sent.
                                    if (orderDataList.isNotEmpty()) { // 计算一下index和百分比的比例
                                        scale = 100f / orderDataList.size
                                        // 退出指令
                                        mQuitWorkMode()
                                    } else {
                                        myToast(this@UpdateByHandActivity.getString(R.string.ui_data_error))
                                    }
                                    val e = TimeUtils.getTimeStamp()
                                    myLog("time:${e - s}")
                                }
                                2 -> {
                                    if (resultBytes != null) {
                                        mQuitWorkMode()
                                    } else {
                                        myToast(this@UpdateByHandActivity.getString(R.string.ui_data_error))
                                    }
                                }
                            }
                        }
                    }
                }
    }


    private fun initView() {
        barViewTwo?.uiBarBack2?.setOnClickListener {
            finish()
        }
        barViewTwo?.uiBarTitle2?.text = getString(R.string.update_hand_update)
        ll_load?.visibility = View.VISIBLE
        ll_complete?.visibility = View.GONE
        // The download starts here, so initView must run only after onCreate has bound the views.
        initNetWork()
    }


    /**
     *  初始化网络请求
     */
    private fun initNetWork() {
        val binFilePath = DataBinUpdateInfoCache.getBinFilePath()
        myLog("urlPath:$binFilePath")
        // No query parameters are passed; the file path comes from DataBinUpdateInfoCache.
        RequestUpdate.requestDownloadData(HashMap(), binFilePath)
    }


    // 退出工作模式
    fun mQuitWorkMode() {
        val order = BlueToothHelp.getOrder()
        order.exitOrder("1A")
    }

    /**
     * Shown when the device rejects a step. Back is re-enabled so the user can leave: confirm
     * closes the screen, and cancel only dismisses the dialog.
     */
    private fun mTipsDialog() {
        setCanBack(true)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.update_device_update))
        builder.setMessage(getString(R.string.update_error))
        builder.setPositiveButton(getString(R.string.ui_confirm)) { _, _ ->
            finish()
        }
        builder.setNegativeButton(getString(R.string.ui_cancel)) { _, _ ->

        }
        builder.show()
    }

    private fun onComplete(){
    }

}
