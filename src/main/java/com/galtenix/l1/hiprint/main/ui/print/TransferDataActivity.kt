/*
 * Runs one data transfer to the printer over Bluetooth, shows its progress and then opens the
 * print screen. actionStart posts a sticky SettingToTransferData and starts the activity. onCreate
 * shows the preview, sends the "20" command after 200 ms, and dataEventBus reacts to
 * ExitDataOrder, FileTransmissionDataOrder and TransmissionDataProcess events. An ExitDataOrder
 * "20" runs handleData, which converts the data on a background thread, stores the result in the
 * view model and requests the file transfer. FileTransmissionDataOrder "01" sends the bytes, and a
 * successful "02" check sends exitOrder("19"), whose ExitDataOrder "19" calls startPrintAct.
 */
package com.galtenix.l1.hiprint.main.ui.print

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.angcyo.library.ex.file
import com.angcyo.library.ex.readText
import com.galtenix.base.base.FullscreenActivity
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.component.guideview.ShowGuideView
import com.galtenix.base.datas.DataGoToStartPrintData
import com.galtenix.base.datas.SettingToTransferData
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.ExitDataOrder
import com.galtenix.bluetooth.datas.FileTransmissionDataOrder
import com.galtenix.core.parseGCodeDrawable
import com.galtenix.coredata.app.CoreDataHandleHelper
import com.galtenix.coredata.code.DataHandle
import com.galtenix.l1.common.datas.TransmissionDataProcess
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.base.bitmapUtils
import com.galtenix.l1.hiprint.convert.ConvertCoreDataBean
import com.galtenix.l1.hiprint.main.bean.TransferDataBean
import com.galtenix.l1.hiprint.main.models.TransferDataActViewModel
import com.galtenix.l1.hiprint.utils.LogUtil
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlin.concurrent.thread

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 数据传输页
 * */
class TransferDataActivity : FullscreenActivity() {

    /**
     * Created on first use and shared by the bus observers and the worker threads. It holds the
     * input (settingToTransferData), the converted output (orderDataList, dataBin), the timing
     * stamps and the click debounce time.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(TransferDataActViewModel::class.java) }
    private var imageView: ImageView? = null
    private var v2Back: ImageView? = null
    private var tvTime: TextView? = null
    private var tvTips: TextView? = null
    private var v2Title: TextView? = null
    private var progressBarPrint: ProgressBar? = null
    private var tvStop: TextView? = null
    private var tvProgress: TextView? = null
    private var transferStop: TextView? = null
    /**
     * popWindow is the normal "converting" popup and popWindow2 is its guide-mode counterpart.
     * onPause dismisses both and onDestroy clears both.
     */
    private var popWindow: PopupWindow? = null
    private var popWindow2: PopupWindow? = null
    /**
     * The current progress animation. fromProgress is the last value it drew, so the next
     * animation starts from there instead of from zero.
     */
    var progressAnimator: Animator? = null
    var fromProgress: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.common_data_transfer_act)
        // initLocalData runs before any observer is registered, so local state exists before the
        // sticky SettingToTransferData is delivered.
        viewModel.initLocalData()
        initView()
        // The command is posted to the main thread from a background thread, so it cannot run
        // until onCreate returns. By then dataEventBus below has registered the ExitDataOrder
        // observer that reacts to "20".
        timeoutHandler()
        dataEventBus()

    }

    override fun onResume() {
        super.onResume()
        // isResume is true only between onResume and onPause.
        viewModel.isResume = true
    }

    /**
     * 事件总线数据处理
     * */
    private fun dataEventBus() {
        // Sticky observation delivers the SettingToTransferData that actionStart posted before
        // this activity existed. handleData later reads it from viewModel.settingToTransferData
        // and stops with an error toast if it is still null.
        LiveEventBus
            .get("SettingToTransferData", SettingToTransferData::class.java)
            .observeSticky(this) {
                viewModel.settingToTransferData = it
                viewModel.saveFileName = it.fileName
                when (it.dataType) {
                    1 -> { // 本地图片
                        if (it.bmpData != null) { // bitmap 不为空, 显示图片
                            viewModel.bitmap = it.bmpData?.bitmap
                            // The preview is a square that fills the window width minus 80 px. For
                            // example, a 1080 px wide window gives a 1000 × 1000 preview.
                            val widthData = ScreenUtil.getWindowSize(this).x
                            val mParams = imageView!!.layoutParams
                            mParams.width = widthData - 80
                            mParams.height = widthData - 80
                            // In print mode "5" the preview shows the dithered bitmap from
                            // AppShareData rather than the source bitmap. viewModel.bitmap still
                            // holds the source bitmap in both cases.
                            if (AppShareData.bmpPrintDataMode == "5") {
                                val ditheringBitmapDisplay2 = AppShareData.ditheringBitmapDisplay2
                                ditheringBitmapDisplay2?.let { bitmap ->
                                    myLog("设置控件图片")
                                    imageView?.setImageBitmap(bitmap)
                                }
                            } else {
                                imageView?.setImageBitmap(it.bmpData?.bitmap)
                            }
                            myLog("设置控件图片 it.bmpData?.bitmap:" + it.bmpData?.bitmap, "mDithering")
                        } else { // bitmap 为空, 提示用户重新退出
                            // Image data without a bitmap cannot be converted, so the screen
                            // closes before any transfer command is handled.
                            myToast(getString(R.string.data_error_and_reset))
                            finish()
                        }
                    }
                    2 -> { // G 代码
                        viewModel.bitmap = bitmapUtils.getBitmapFromResource(this, R.drawable.v3_g_code_icon)
                        // For G-code the name from gCodeData replaces the saveFileName set above.
                        // The non-null assertion throws if gCodeData is missing.
                        viewModel.saveFileName = it.gCodeData!!.fileName
                        // readText is null when gCodeData, its path or the file lookup yields
                        // null. The stored icon bitmap is kept either way, and only the on-screen
                        // preview depends on the parse.
                        val readText = it.gCodeData?.filePath?.file()?.readText()
                        val drawable = readText.parseGCodeDrawable()
                        if (drawable == null) { // 画 G 代码出错了
                            imageView?.setImageResource(R.drawable.v3_g_code_icon)
                        } else {
                            imageView?.setImageDrawable(drawable)
                        }
                    }
                    3 -> { // 手绘数据
                        if (it.drawHand != null) {
                            viewModel.bitmap = it.drawHand?.bitmap
                            imageView?.setImageBitmap(viewModel.bitmap)
                        } else {
                            myToast(getString(R.string.data_error_and_reset))
                            finish()
                        }
                    }
                    else -> {
                        // Unknown data types only log here. They still reach handleData, which
                        // passes them to the converter unchanged.
                        LogUtil.e(TAG, "数据出错")
                    }
                }
            }

        // State "01" tells the activity to start sending the converted bytes. State "02" carries
        // the device's check result in rev, where "01" means success.
        LiveEventBus
            .get("FileTransmissionDataOrder", FileTransmissionDataOrder::class.java)
            .observe(this) {
                myLog("FileTransmissionDataOrder it:$it", "TransferDataActivity")
                // 01-有此指令就开始发送数据,02-数据校验结果回调
                when (it.state) {
                    "01" -> {
                        // time1 marks the start of the byte transfer and is paired with time2 in
                        // the ExitDataOrder "19" case. Posting state 2 makes this activity's own
                        // TransmissionDataProcess observer dismiss popWindow.
                        viewModel.time1 = TimeUtils.getTimeStamp()
                        val data = TransmissionDataProcess(2, 0, 0)
                        myLog("viewModel.dataBin.size:" + viewModel.dataBin.size)
                        LiveEventBus.get<TransmissionDataProcess>("TransmissionDataProcess").post(data)
                        viewModel.inProcessing.value = false
                        // Sends dataBin, which only the module-2 branch of handleData fills.
                        BlueToothHelp.blueOperate.sendBytesData(viewModel.dataBin)
                    }
                    "02" -> {
                        if (it.rev == "01") {
                            myLogE("数据传输成功", "BlueServiceL2")
                            // 开始跳转打印
                            BlueToothHelp.order.exitOrder("19")
                        } else {
                            myLogE("数据传输失败", "BlueServiceL2")
                            // A failed check stops sending but leaves the screen open. The user
                            // can then press back or stop.
                            stopWork()
                        }
                    }
                }
            }

        // Progress events from the transfer side and from this activity itself. Every event resets
        // the view model's timeOut counter.
        LiveEventBus
            .get("TransmissionDataProcess", TransmissionDataProcess::class.java)
            .observe(this) {
                viewModel.timeOut = 0
                myLog("TransmissionDataProcess:$it")
                when (it.transferState) {
                    // 开始发送数据
                    2 -> {
                        // popWindow is nulled only when it was showing, so a popup that is built
                        // but never shown (no focus) stays referenced.
                        popWindow?.let { popUp ->
                            if (popUp.isShowing) {
                                popUp.dismiss()
                                popWindow = null
                            }
                        }
                    }
                    // 数据传输回调
                    3 -> {
                        myLog("传输数据回调中:" + it.percentage)
                        viewModel.timeOut = 0
                        // State 3 switches the footer from the percentage text to the
                        // remaining-time text, which timeText computes from the packet index.
                        progressBarPrint?.visibility = View.VISIBLE
                        // 隐藏进度文本
                        tvProgress?.visibility = View.GONE

                        // 显示剩余打印时间
                        tvTime?.visibility = View.VISIBLE
                        // 根据进度显示剩余时间
                        tvTips?.setText(R.string.print_v2_package_transfer)
                        timeText(it.index)


                    }
                    // 数据传输完成
                    4 -> {
                        myLog("数据传输完成")
                    }
                    // 数据传输失败
                    5 -> {
                        // State 5 closes the screen with the same reset message used for bad
                        // input.
                        myToast(getString(R.string.data_error_and_reset))
                        finish()
                    }
                    6 -> {
                        // State 6 hides the whole progress area without closing the screen.
                        progressBarPrint?.visibility = View.GONE
                        tvProgress?.visibility = View.GONE
                        tvTime?.visibility = View.GONE
                    }
                }
            }

        // Exit codes from the device side: "15" leaves the transfer, "19" moves on to printing,
        // and "20" starts conversion (the code timeoutHandler sends).
        LiveEventBus
            .get("ExitDataOrder", ExitDataOrder::class.java)
            .observe(this) {
                myLog("退出指令回调 it.custom:${it.custom}", "BlueServiceL")
                when (it.custom) {
                    "15" -> {
                        // 退出指令
                        // 退出数据传输
                        if(GuideUtil.getGuideViewState()){
                            // Ends guide mode before closing, so the guide does not point at a
                            // finished screen.
                            GuideUtil.guideViewFinish()
                        }
                        finish()
                    }
                    "19" -> {
                        myLog("跳转下个页面")
                        progressBarPrint?.visibility = View.GONE
                        tvTime?.visibility = View.GONE
                        // time2 − time1 is logged as the byte-transfer duration in milliseconds.
                        viewModel.time2 = TimeUtils.getTimeStamp()
                        myLog("发送完成2 time=${viewModel.time2 - viewModel.time1}", "BlueServiceL")
                        startPrintAct()
                    }
                    "20" -> {
                        handleData()
                    }
                }
            }

    }

    // 进度动画
    private fun updateProgress(sum:Int) {
        // Cancelling first stops two animators from writing the bar at once. The new one starts
        // from wherever the cancelled one stopped.
        progressAnimator?.cancel()

        // 创建ValueAnimator对象
        progressAnimator = ValueAnimator.ofInt(fromProgress , sum).apply {
            // 添加动画更新监听
            addUpdateListener { animation ->
                // 获取当前动画的值（进度）
                val progress = animation.animatedValue as Int
                // 更新进度条
                progressBarPrint?.progress = progress
                // 更新进度文本
                tvProgress?.text = "$progress%"
                fromProgress = progress
            }
            // 设置插值器，这里使用减速插值器
            interpolator = DecelerateInterpolator()
            // 设置动画时长
            duration = 3000
        }

        // 开始动画
        progressAnimator?.start()
    }

    override fun onPause() {
        super.onPause()
        // Both popups are dismissed here because PopupWindow needs a live window. The data-length
        // popup is a local and is not dismissed here.
        popWindow?.dismiss()
        popWindow2?.dismiss()
        viewModel.isResume = false
        if(GuideUtil.getGuideViewState()){
            // Leaving the screen during the guide asks the guide to show again, with step 1.
            LiveEventBus.get(ShowGuideView::class.java).post(ShowGuideView(true, 1 ))
        }
    }

    /**
     * 初始化
     * */
    private fun initView() {
        imageView = findViewById(R.id.imageView)
        v2Back = findViewById(R.id.v2_back)
        tvTime =  findViewById(R.id.tv_time)
        tvTips = findViewById(R.id.tv_tips)
        v2Title =  findViewById(R.id.v2_title)
        tvStop =  findViewById(R.id.tvStop)
        transferStop = findViewById(R.id.transfer_stop)
        progressBarPrint = findViewById(R.id.progressBarPrint)
        tvProgress = findViewById(R.id.tvProgress)
        // The back image stops sending but does not close the screen. Closing comes from the
        // device's "15" exit or from the back key.
        v2Back?.setOnClickListener {
            stopWork()
        }
        tvStop?.visibility = View.GONE
        v2Title?.setText(R.string.print_v2_package_data_transfer)
        transferStop?.setOnClickListener {
            // In guide mode the stop text does nothing. The guide popup's own quit button stops
            // the transfer instead.
            if(GuideUtil.getGuideViewState()){
                return@setOnClickListener
            }
            // Debounce: a second press within 1000 ms of the last accepted one only shows a toast.
            // For example, presses at t = 0, 600 and 1200 ms stop at 0, warn at 600 and stop again
            // at 1200, because mTime is updated only on an accepted press.
            if (TimeUtils.getTimeStamp() - viewModel.mTime > 1000) {
                tvStop?.visibility = View.VISIBLE
                stopWork()
                viewModel.mTime = TimeUtils.getTimeStamp()
            } else {
                myToast(getString(R.string.no_quick_click))
            }
        }
    }

    // 延时 200ms 后发送传输指令
    private fun timeoutHandler() {
        thread {
            Thread.sleep(200)
            runOnUiThread {
                BlueToothHelp.order.exitOrder(customTransfer1)
            }
        }
    }

    /**
     * 处理 bitmap 数据
     * */
    private fun handleData() {
        // Converts the chosen data into printer data on a worker thread, then asks the printer to
        // accept a file of that size. The method that converts and the command code that is sent
        // depend on the Bluetooth module.
        myLog("handleData()")
        // 获取打印数据
        if (viewModel.settingToTransferData == null) {
            // 错误退出
            myToast(getString(R.string.data_error_and_reset))
            finish()
            return
        }

        // inProcessing is true while conversion runs and goes back to false when the converted
        // data is ready (module 1) or the printer answers "01".
        viewModel.inProcessing.value = true
        if(GuideUtil.getGuideViewState()){
            mPopWindow2()
        }else{
            mPopWindow()
        }
        // State 1 marks the start of conversion. No branch of this activity's observer handles it.
        val data = TransmissionDataProcess(1, 0, 0)
        LiveEventBus.get<TransmissionDataProcess>("TransmissionDataProcess").post(data)
        // Module 1 sends a list of order strings through the L1 service. Module 2 sends one byte
        // array through sendBytesData once the printer answers "01".
        when (BlueToothHelp.blueOperate.blueModule) {
            1 -> {
                doAsync {
                    val data = TransferDataBean(viewModel.settingToTransferData!!.dataType, viewModel.settingToTransferData!!.bmpData,
                        viewModel.settingToTransferData!!.gCodeData, viewModel.settingToTransferData!!.drawHand)
                    val resources = ConvertCoreDataBean.resources(data)
                    // The list is built off the main thread and stored before uiThread runs, so
                    // the size read below is the final one.
                    viewModel.orderDataList = CoreDataHandleHelper.getL1Data(this@TransferDataActivity, resources, 1).toMutableList()
                    uiThread {
                        myLog("数据转换完成 orderDataList.size:${viewModel.orderDataList.size} --orderDataList[0].length:${viewModel.orderDataList.firstOrNull()?.length}" )

                        val data1 = TransmissionDataProcess(2, 0, 0)
                        LiveEventBus.get<TransmissionDataProcess>("TransmissionDataProcess").post(data1)
                        viewModel.inProcessing.value = false
                        // Above the limit nothing is sent and the progress views stay as they
                        // were. The popup is the only outcome.
                        if(viewModel.orderDataList.size > 4850){  // 大于4850提示用户 只更新部分图片
                            dataLengthPopWindow()
                        } else {
                            tvTips?.setText(R.string.print_v2_package_transfer)
                            progressBarPrint?.visibility = View.VISIBLE
                            tvProgress?.visibility = View.GONE
                            tvTime?.visibility = View.VISIBLE
                            if (viewModel.orderDataList.isNotEmpty()) {
                                // The service must receive the list before fileDataOrder announces
                                // its size under code "20". A list of 4850 entries is still sent.
                                BlueToothHelp.blueCacheData.blueL1Service?.initTransferData(viewModel.orderDataList)
                                BlueToothHelp.order.fileDataOrder(viewModel.orderDataList.size, customTransfer1)
                            } else {
                                // An empty conversion result is treated as bad input.
                                finish()
                                myToast(getString(R.string.data_error_and_reset))
                            }
                        }

                    }
                }
            }
            2 -> {
                thread {
                    val data = TransferDataBean(viewModel.settingToTransferData!!.dataType, viewModel.settingToTransferData!!.bmpData,
                        viewModel.settingToTransferData!!.gCodeData, viewModel.settingToTransferData!!.drawHand)
                    val resources = ConvertCoreDataBean.resources(data)
                    val mTime1 = TimeUtils.getTimeStamp()
                    // Compressed colour-scale data is used only when the device supports it, the
                    // input is an image and the print mode is "5". Every other case uses getL2Data
                    // with mode 2.
                    if (DeviceVersionUtil.supportCompressData() && viewModel.settingToTransferData!!.dataType == 1 && AppShareData.bmpPrintDataMode == "5") {
                        viewModel.dataBin = DataHandle.bitmapToColorScale2(resources.bmpData!!.bitmap)
                    } else if (viewModel.settingToTransferData!!.dataType == 2) {
                        viewModel.dataBin = CoreDataHandleHelper.getL2Data(this, resources, 2)
                    } else {
                        viewModel.dataBin = CoreDataHandleHelper.getL2Data(this, resources, 2)
                    }
                    val mTime2 = TimeUtils.getTimeStamp()
                    myLog("mTime2-mTime1:" + (mTime2 - mTime1))
                    runOnUiThread {
                        // The file command for module 2 is sent from inside the log string
                        // template, and only while the activity has focus. Without focus the
                        // conversion result stays in dataBin and no command goes out.
                        if (actHasFocus) {
                            AppShareData.tmpBmp = viewModel.settingToTransferData!!.bmpData?.bitmap
                            myLog("数据转换完成 viewModel.dataBin:${viewModel.dataBin.size}")
                            // Module 2 announces the byte count with code "25", while module 1
                            // uses customTransfer1 ("20").
                            myLog("mOrder:${BlueToothHelp.order.fileDataOrder(viewModel.dataBin.size, "25")}")
                        }
                    }
                }
            }
        }


    }


    private fun backgroundAlpha(bgAlpha: Float) {
        // Sets the opacity of the whole window. mPopWindow2 uses 0.4 to dim the screen behind it
        // and restores 1.0 when the popup is dismissed.
        val lp = window.attributes
        lp.alpha = bgAlpha
        window.attributes = lp
    }

    /**
     * 引导模式下显示的传输弹窗
     * */
    private fun mPopWindow2() {
        val view: View = LayoutInflater.from(this).inflate(
            R.layout.tips_layout_thirteen,
            null,
            false
        )
        val widthData = ScreenUtil.getWindowSize(this).x
        val heightData = ScreenUtil.getWindowSize(this).y
        // The guide popup fills the window minus 200 px in width and 100 px in height, with a
        // transparent background.
        popWindow2 = PopupWindow(view, widthData - 200, heightData - 100, true).apply {
            setBackgroundDrawable(ColorDrawable(0))
        }
        popWindow2?.isOutsideTouchable = false
        popWindow2?.isTouchable = true
        popWindow2?.isFocusable = false
        popWindow2?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow2?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE // 设置软键盘调整模式

        // The popup is shown only when it is not already showing, the activity is not finishing,
        // and the activity has focus.
        if (!popWindow2!!.isShowing && !isFinishing && actHasFocus) {
            // The window is dimmed only when the popup is really shown, and the dismiss listener
            // below undoes it.
            backgroundAlpha(0.4f)
            popWindow2?.showAtLocation(transferStop, Gravity.CENTER, 0, 0)
        }

        popWindow2?.setOnDismissListener {
            backgroundAlpha(1.0f)
        }

        // Quitting the guide popup also stops the transfer, because the stop text is disabled in
        // guide mode.
        view.findViewById<TextView>(R.id.guide_view_quit2).setOnClickListener {
            popWindow2?.dismiss()
            stopWork()
        }
    }

    /**
     * The normal "converting" popup. Its size is taken from the window width only: for a 1080 px
     * width it is 880 × 820.
     */
    private fun mPopWindow(){
        val view: View = LayoutInflater.from(this).inflate(
            R.layout.common_pop_transfer_act,
            null,
            false
        )
        val widthData = ScreenUtil.getWindowSize(this).x
        popWindow = PopupWindow(view, widthData - 200, widthData - 260, true).apply {
            setBackgroundDrawable(ColorDrawable(0))
        }

        popWindow?.isOutsideTouchable = false
        popWindow?.isTouchable = true
        popWindow?.isFocusable = false
        popWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE // 设置软键盘调整模式

        // The popup is built every time but shown only under these conditions. The reference is
        // kept even when it is not shown.
        if (!popWindow!!.isShowing && !isFinishing && actHasFocus) {
            popWindow?.showAtLocation(transferStop, Gravity.CENTER, 0, 0)
        }
        // Cancel only hides the popup. Conversion and the transfer go on.
        view.findViewById<TextView>(R.id.tv_cancel_1).setOnClickListener {
            popWindow?.dismiss()
            popWindow = null
        }
    }

    /**
     * Shown when the module-1 order list is longer than 4850. The popup is held in a local
     * variable, so only its own button or the window's end removes it.
     */
    private fun dataLengthPopWindow(){
        val view: View = LayoutInflater.from(this@TransferDataActivity).inflate(
            R.layout.common_pop_data_lenght_tips,
            null,
            false
        )
        val widthData = ScreenUtil.getWindowSize(this@TransferDataActivity).x
        val data = PopupWindow(view, widthData - 200, widthData - 260, true).apply {
            setBackgroundDrawable(ColorDrawable(0))
        }
        data.isOutsideTouchable = false
        data.isTouchable = true
        data.isFocusable = false
        data.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        data.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE // 设置软键盘调整模式

        // Unlike the other popups there is no focus check, because this runs on the UI thread
        // after the background conversion.
        if (!data.isShowing && !isFinishing) {
            data.showAtLocation(transferStop, Gravity.CENTER, 0, 0)
        }
        view.findViewById<TextView>(R.id.tv_data_length).setOnClickListener {
            data.dismiss()
        }
    }


    /**
     * 跳转打印页面
     * */
    private fun startPrintAct() {
        // The bar is set straight to 100%, and a running progressAnimator may still overwrite it
        // until the screen finishes.
        progressBarPrint?.progress = 100
        tvProgress?.text = "100%"
        popWindow2?.let { popUp ->
            if (popUp.isShowing) {
                popUp.dismiss()
            }
        }
        // Needs settingToTransferData to be set; the non-null assertions throw otherwise.
        // transferFrom = true marks this hand-off as coming from the transfer screen.
        val data = DataGoToStartPrintData(viewModel.settingToTransferData!!.dataType, viewModel.settingToTransferData!!.fileName , viewModel.settingToTransferData!!.dataName, viewModel.settingToTransferData!!.bmpData,
            viewModel.settingToTransferData!!.gCodeData,
            viewModel.settingToTransferData!!.drawHand, dataSize = viewModel.settingToTransferData!!.dataSize, transferFrom = true)
        // finish comes before starting PrintStartActivity, and the Context passed to actionStart
        // is still valid for starting the next screen.
        finish()
        PrintStartActivity.actionStart(this, data)
    }

    /**
     * 预估剩余打印时间
     * */
    private fun timeText(index: Int) {
        myLog("viewModel.orderDataList.size:${viewModel.orderDataList.size} --index:$index")
        // Index 0 means no packet has been counted yet, so the estimate is hidden rather than
        // showing the full time.
        if (index == 0) {
            tvTime?.visibility = View.GONE
            return
        }
        // The estimate assumes 11 packets per second. For example, size 1000 at index 340 leaves
        // 660 packets = 60 s, shown as "01" minutes "00" seconds. Indexes at or past the end leave
        // the last text in place.
        if (index >= viewModel.orderDataList.size) return
        // 剩余包数
        val remainder: Int = viewModel.orderDataList.size - index
        // 剩余秒数
        val second = remainder / 11 //每秒11包数据
        // 剩余分钟数
        var minute: String = (second / 60).toString()
        if (minute.length == 1) minute = "0$minute"
        // 剩余秒
        var second2: String = (second % 60).toString()
        if (second2.length == 1) second2 = "0$second2"
        tvTime?.text =
            getString(R.string.estimated_remaining_time) + minute + getString(R.string.minute) + second2 + getString(
                R.string.second
            )
    }

    // 物理返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key stops sending and then still passes the event to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopWork()
        }
        return super.onKeyDown(keyCode, event)
    }

    // 停止发送数据
    private fun stopWork() {
        // Stops both command and data sending in the Bluetooth layer. Callers leave the screen
        // open, and any further handling comes through the bus events.
        BlueToothHelp.blueOperate.stopToSendOrderOrData()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancels the view model's timer together with the activity, then drops the popup
        // references.
        viewModel.mTimer.cancel()
        popWindow = null
        popWindow2 = null
    }

    companion object {

        /**
         * Command code for starting the data transfer. It is sent by timeoutHandler and, for
         * module 1, as the fileDataOrder code.
         */
        private const val customTransfer1 = "20" // 传输数据指令

        /**
         * 活动跳转
         */
        fun actionStart(context: Context, data: SettingToTransferData) {
            // The data must be posted before the activity starts, because the activity reads it
            // through observeSticky rather than from Intent extras.
            LiveEventBus.get<SettingToTransferData>("SettingToTransferData").post(data)
            context.startActivity(Intent(context, TransferDataActivity::class.java))
        }
    }

}
