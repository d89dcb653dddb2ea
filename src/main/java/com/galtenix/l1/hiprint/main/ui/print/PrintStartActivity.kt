/*
 * Shows the print settings screen for one piece of engraving data and carries it from preview to
 * the start of engraving. actionStart posts a DataGoToStartPrintData as a sticky LiveEventBus
 * event and opens the activity. dataEventBus receives that event, keeps it in
 * dataGoToStartPrintData and fills the preview by its dataType: 1 picture, 2 G-code, 3 hand
 * drawing, 4 history. Pressing start can pass through the height popup, the safety dialog and the
 * print-times popup before gotoStartPrint reads the parameter view and builds the order. When a
 * PrintDataOrder event arrives, gotoStateAct hands the data to the application-wide DeviceModel
 * and opens PrintStateActivity, with much state shared through AppShareData and SpUserInfo.
 */
package com.galtenix.l1.hiprint.main.ui.print

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.angcyo.core.coreApp
import com.angcyo.library.app
import com.angcyo.library.ex.file
import com.angcyo.library.ex.readText
import com.galtenix.base.base.FullscreenActivity
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.datas.DataGoToStartPrintData
import com.galtenix.base.datas.PrintParameter
import com.galtenix.base.datas.PrintStartToStateData
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.PrintDataOrder
import com.galtenix.commonui.bar.BarViewTwo
import com.galtenix.core.model.DeviceModel
import com.galtenix.core.parseGCodeDrawable
import com.galtenix.l1.common.json.GsonUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.GlideUtils
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.datas.GuidePrintParameterViewData
import com.galtenix.l1.hiprint.main.models.PrintStartActViewModel
import com.galtenix.l1.hiprint.utils.LogUtil
import com.galtenix.l1.hiprint.utils.PrintMode
import com.galtenix.l1.hiprint.views.PrintParameterView
import com.jeremyliao.liveeventbus.LiveEventBus

import java.util.Timer
import java.util.TimerTask

/**
 * 应用级 ViewModelProvider
 */
private fun ViewModelStoreOwner.getAppViewModelProvider(): ViewModelProvider =
    ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(app() as Application))

/**
 *
 * 打印开始页
 */
class PrintStartActivity : FullscreenActivity() {
    // Created with ViewModelProvider(this), so it belongs to this activity and keeps bitmap,
    // onclickTime and isFirstClick across configuration changes. DeviceModel instead comes from
    // the application-level provider on coreApp(), so every caller using that store gets the same
    // instance.
    private val viewModel: PrintStartActViewModel by lazy {
        ViewModelProvider(this)[PrintStartActViewModel::class.java]
    }
    private var barViewTwo: BarViewTwo? = null
    private var textView: TextView? = null
    private var tvBmpName: TextView? = null
    private var tvPrintStart: TextView? = null
    private var frameContent: FrameLayout? = null
    private var tvPrintBack: TextView? = null
    private var printParameterView: PrintParameterView? = null
    private var mRg: RadioGroup? = null
    private var mRb1: RadioButton? = null
    private var mRb2: RadioButton? = null
    private var imageView: ImageView? = null
    private var tvResolvingPower: TextView? = null
    // Read once when the activity is constructed. While it is true, back does nothing, the start
    // button always goes through the height popup, and gotoStateAct leaves the first-print tag
    // unchanged.
    private val mGuideUtil: Boolean = GuideUtil.getGuideViewState()
    // Set only by the sticky observer in dataEventBus. While it is null, gotoStartPrint shows an
    // error and finishes, and gotoStateAct does nothing.
    private var dataGoToStartPrintData: DataGoToStartPrintData? = null

    companion object {
        /**
         *
         * 发送数据并跳转到本页面
         */
        fun actionStart(
            context: Context,
            data: DataGoToStartPrintData
        ) {
            // The event is posted before the activity exists; the receiver uses observeSticky, so
            // it still gets the latest posted value once the new instance starts observing.
            LiveEventBus.get<DataGoToStartPrintData>("DataGoToStartPrintData").post(data)
           context.startActivity(Intent(context, PrintStartActivity::class.java))
        }

        const val MATERIAL_DEFAULT_ICON_PATH = "agagahgahgaagneoxg.jpg"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_print_act_start)
        barViewTwo = findViewById(R.id.barViewTwo)
        textView = findViewById(R.id.textView)
        tvBmpName = findViewById(R.id.tv_bmp_name)
        tvPrintStart = findViewById(R.id.tv_print_start)
        frameContent = findViewById(R.id.frame_content)
        tvPrintBack = findViewById(R.id.tv_print_back)
        printParameterView = findViewById(R.id.printParameterView)
        mRg = findViewById(R.id.mRg)
        mRb1 = findViewById(R.id.mRb1)
        mRb2 = findViewById(R.id.mRb2)
        imageView = findViewById(R.id.imageView)
        tvResolvingPower = findViewById(R.id.tvResolvingPower)
        initView()
        // Registers three bus observers. The sticky one delivers the data posted by actionStart,
        // and the other two react to events posted while this activity is at least started.
        dataEventBus()
    }

    private fun initView() {
        barViewTwo?.uiBarBack2?.setOnClickListener {
            // Back is ignored while the guide state read at construction is active.
            if (mGuideUtil) return@setOnClickListener
            finish()
        }
        barViewTwo?.uiBarTitle2?.setText(R.string.print_setting)
        // Hides the frame content. When more than one pass is saved, the print-times popup asks
        // for confirmation first; with one pass or fewer it goes straight to gotoStartPrint.
        textView?.setOnClickListener {
            frameContent?.visibility = View.GONE
            val printTimes = SpUserInfo.getPrintTimes(this@PrintStartActivity)
            if (printTimes > 1) {
                mTimesPopWindow()
            } else {
                gotoStartPrint()
            }
        }

        // An empty print-mode name hides the file name label; otherwise the label shows the prefix
        // followed by the name.
        val printModeJpg = PrintMode.getPrintMode(this@PrintStartActivity)
        myLog("mode :$printModeJpg ", "mode")
        if (printModeJpg.isEmpty()) {
            tvBmpName?.visibility = View.GONE
        } else {
            tvBmpName?.text =
                "${resources.getString(R.string.print_file_name)}：$printModeJpg"
        }

        tvPrintStart?.setOnClickListener {
            // Click throttle: a press within 1000 ms of the last accepted press is only logged.
            // For example, a press accepted at t=5000 followed by one at t=5600 gives 600 < 1000,
            // so the second is ignored; a press at t=6100 passes. isFirstClick lets the very first
            // press through whatever onclickTime holds.
            if ((TimeUtils.getTimeStamp() - (viewModel.onclickTime) < 1000) && !viewModel.isFirstClick) {
                getString(R.string.no_quick_click).let {
                    myLog(it)
                }
                return@setOnClickListener
            }
            viewModel.isFirstClick = false
            viewModel.onclickTime = TimeUtils.getTimeStamp()
            val firstPrintTag: Boolean = SpUserInfo.getFirstPrintTag(this@PrintStartActivity)
            // The height popup comes first on a first print, while the guide is active, or on any
            // non-C1 device, and its confirm button then opens safetyTips. A C1 device that has
            // printed before goes straight to the safety dialog.
            if (firstPrintTag || mGuideUtil || !DeviceVersionUtil.isC1Device()) {
                mHeightPopWindow()
            } else {
                safetyTips()
            }
        }
        tvPrintBack?.setOnClickListener {
            // The visibility of this button is switched by GuidePrintParameterViewData events
            // registered in dataEventBus.
            printParameterView?.showGuideView3()
        }
        // The radio group is visible only on L4 devices, but the saved laser type below is still
        // loaded on every device.
        if (DeviceVersionUtil.isL4Device()) {
            mRg?.setVisibility(View.VISIBLE)
        } else {
            mRg?.setVisibility(View.GONE)
        }
        // The saved type is loaded and its button checked before the change listener is attached,
        // so this initial check is not saved a second time. A value other than 0 or 1 leaves both
        // buttons unchecked.
        AppShareData.laserType = SpUserInfo.getLaserType(this@PrintStartActivity)
        when (AppShareData.laserType) {
            0 -> {
                mRb1?.setChecked(true)
            }
            1 -> {
                mRb2?.setChecked(true)
            }
        }
        // Maps the checked button to laserType 0 or 1 and persists it. An id that matches neither
        // button keeps the previous type but still saves it.
        mRg?.setOnCheckedChangeListener { group, i ->
            val result = group.findViewById<RadioButton>(i)
            if (result == mRb1){
                AppShareData.laserType = 0
            }else if (result == mRb2){
                AppShareData.laserType = 1
            }
            myLog("laserType:${AppShareData.laserType} ")
            SpUserInfo.setLaserType(this@PrintStartActivity, AppShareData.laserType)
        }
    }

    /**
     * 安全提示
     */
    private fun safetyTips() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.size_safety_tips))
        builder.setIcon(R.drawable.safe_tips)
        // Confirming continues to the print-times popup when more than one pass is saved, and
        // otherwise goes straight to gotoStartPrint. The neutral button only closes the dialog.
        builder.setPositiveButton(getString(R.string.size_safety_tips_yes)) { dialog, which ->
            val printTimes = SpUserInfo.getPrintTimes(this@PrintStartActivity)
            if (printTimes > 1) {
                mTimesPopWindow()
            } else {
                gotoStartPrint()
            }
        }
        builder.setNeutralButton(getString(R.string.size_safety_tips_no)) { dialog, which ->
        }
        builder.show()
    }

    private fun safetyTips2(mPowerValue: Int, mSpeedValue: Int, value: Int) {
        // value fills the caving_tip format, and gotoStartPrint passes 90. Confirm builds the
        // order with the unchanged power and speed; cancel drops it.
        val string = String.format(getString(R.string.caving_tip), value)
        val builder = AlertDialog.Builder(this)
        builder.setIcon(R.drawable.safe_tips2)
        builder.setTitle(R.string.insufficient_power_supply_title)
        builder.setMessage(string)
        builder.setPositiveButton(getString(R.string.ui_confirm)) { dialog, which ->
            mPrintOrder(mPowerValue, mSpeedValue)
        }
        builder.setNeutralButton(getString(R.string.ui_cancel)) { dialog, which -> }
        builder.show()
    }

    private fun dataEventBus() {
        // observeSticky delivers the last posted DataGoToStartPrintData, including one posted
        // before this activity existed. It delivers again if a newer one is posted while this
        // screen observes.
        LiveEventBus.get("DataGoToStartPrintData", DataGoToStartPrintData::class.java)
            .observeSticky(this@PrintStartActivity, Observer { event ->
                myLog("DataGoToStartPrintData:$event ")
                dataGoToStartPrintData = event
                viewModel.bitmapName = event.fileName
                // The parameter view is adapted to the data type before the preview is chosen.
                printParameterView?.setViewGone(event.dataType)
                when (event.dataType){
                    1 -> {
                        //图片数据
                        if (event.bmpData != null) {
                                // viewModel.bitmap always takes bmpData.bitmap, which gotoStateAct
                                // later passes to readyEngrave. The preview shows the dithered
                                // bitmap from AppShareData only in mode "5", and is left unchanged
                                // when that bitmap is null. Every other mode shows nativeBmp.
                                viewModel.bitmap = event.bmpData!!.bitmap
                                if (AppShareData.bmpPrintDataMode == "5") {
                                    val ditheringBitmapDisplay2 = AppShareData.ditheringBitmapDisplay2
                                    if (ditheringBitmapDisplay2 != null) {
                                        //展示压缩之后的。预览。
                                        imageView?.setImageBitmap(ditheringBitmapDisplay2)
                                    }
                                } else {
                                    imageView?.setImageBitmap(event.bmpData?.nativeBmp)
                                }
                            var mResolvingPower = getString(R.string.tv_01)
                            // Sets resolutionRatio on the shared DeviceModel only for exact float
                            // matches: 10 gives 1K, 13.33 gives 1.3K, 20 gives 2K and 40 gives 4K.
                            // Any other resolvingPower leaves the previous ratio in place.
                            coreApp().getAppViewModelProvider()[DeviceModel::class.java].updateEngraveParams {
                                when (AppShareData.resolvingPower) {
                                    10.0f -> {
                                        mResolvingPower = "$mResolvingPower:1K"
                                        resolutionRatio = "1K"
                                    }
                                    13.33f -> {
                                        mResolvingPower = "$mResolvingPower:1.3K"
                                        resolutionRatio = "1.3K"
                                    }
                                    20.0f -> {
                                        mResolvingPower = "$mResolvingPower:2K"
                                        resolutionRatio = "2K"
                                    }
                                    40.0f -> {
                                        mResolvingPower = "$mResolvingPower:4K"
                                        resolutionRatio = "4K"
                                    }

                                }

                            }
                            // The resolution label stays hidden unless selectResolvingPower has
                            // text, and it shows that text, not the ratio mapped above.
                            if (AppShareData.selectResolvingPower.isNotEmpty()) {

                                tvResolvingPower?.setVisibility(View.VISIBLE)
                                val content =
                                    getString(R.string.tv_01) + ":" + AppShareData.selectResolvingPower

                                tvResolvingPower?.setText(content)

                            }

                        } else {
                            // A picture event without bmpData has nothing to preview or engrave,
                            // so the screen shows an error and closes.
                            getString(R.string.data_error_and_reset).let {
                                myToast(it)
                            }
                            finish()
                        }
                    }
                    3 -> {
                        //手写
                        if (event.drawHand != null) {
                            viewModel.bitmap = event.drawHand!!.bitmap
                            imageView?.setImageBitmap(viewModel.bitmap)
                        } else {
                            getString(R.string.data_error_and_reset).let {
                                myToast(it)
                            }
                            finish()
                        }
                    }
                    2 -> {
                        //GCODE数据
                        val filePath = event.gCodeData?.filePath
                        // text is null when gCodeData or its path is missing. Whenever parsing
                        // yields no drawable, the generic G-code icon is shown instead.
                        val text: String? = filePath?.file()?.readText()
                        val gCodeDrawable =
                            text.parseGCodeDrawable()
                        if (gCodeDrawable == null) {
                            imageView?.setImageResource(R.drawable.v3_g_code_icon)
                        } else {
                            imageView?.setImageDrawable(gCodeDrawable)
                        }
                    }
                    4 -> {
                        //历史数据
                        if (event.historyData2 != null) {
                            val dataName = event.historyData2!!.dataName
                            // The history name goes into shared state; gotoStartPrint saves it as
                            // the device data name, and mPrintOrder puts it into the order.
                            AppShareData.printDataName = dataName
                            myLog("event.historyData2:${GsonUtil.anyToJson(event.historyData2!!)}")
                            val fileType = event.historyData2?.fileType
                            // fileType 2 marks G-code history; every other type is loaded as an
                            // image from filePath with Glide.
                            if (fileType != null && fileType.toInt() == 2) {
                                val filePath = event.historyData2!!.gCodeFilePath
                                val text: String? = filePath.file().readText()
                                val gCodeDrawable =
                                    text.parseGCodeDrawable()
                                // When parsing succeeds, cavingSize becomes the bound's right and
                                // bottom divided by 10 and truncated. For example, right 455.8 and
                                // bottom 300.0 give (45, 30). gotoStateAct later copies these into
                                // the engrave width and height.
                                if (gCodeDrawable == null) {
                                    imageView?.setImageResource(R.drawable.v3_g_code_icon)
                                } else {
                                    //compute return cavingSize * 10
                                    AppShareData.cavingSize.set(
                                        (gCodeDrawable.gCodeBound.right/10).toInt(),
                                        (gCodeDrawable.gCodeBound.bottom/10).toInt()
                                    )
                                    myLog(
                                        "start AppShareData.cavingSize:${AppShareData.cavingSize}",
                                        "雕刻数据"
                                    )
                                    imageView?.setImageDrawable(gCodeDrawable)
                                }
                            } else {
                                val fileUrl = event.historyData2!!.filePath
                                GlideUtils.loadImage(fileUrl, imageView!!)

                            }
                        } else {
                            // A history event without historyData2 closes the screen after the
                            // error toast.
                            getString(R.string.ui_data_error).let {
                                myToast(it)
                            }
                            finish()
                        }
                    }
                    else -> LogUtil.e(TAG, "数据出错")
                }
            })
        //打印订单
        LiveEventBus.get<PrintDataOrder>("PrintDataOrder", PrintDataOrder::class.java)
            .observe(this@PrintStartActivity, Observer { event ->
                gotoStateAct()
            })
        // showView 1 hides the guide back button; any other value shows it.
        LiveEventBus.get<GuidePrintParameterViewData>("GuidePrintParameterViewData", GuidePrintParameterViewData::class.java)
            .observe(this@PrintStartActivity, Observer { event ->
                if (event.showView == 1 ){
                    tvPrintBack?.visibility = View.GONE
                }else{
                    tvPrintBack?.visibility = View.VISIBLE
                }
            })
    }

    private fun gotoStartPrint() {
        // Without received data there is nothing to print, so the user gets an error and the
        // screen closes.
        if (null == dataGoToStartPrintData) {
            getString(R.string.ui_data_error).let {
                myToast(it)
            }
            finish()
        } else {
            val mMaterialValue = printParameterView?.materialByView
            // The defaults of power 100 and depth 1 apply only when the parameter view is missing.
            // The saved string joins material, power and depth, and gotoStateAct reads it back
            // into PrintParameter.
            val mPowerValue = printParameterView?.powerByView ?: 100
            val mDepthValue = printParameterView?.depthByView ?: 1
            val printStateDisplay = "$mMaterialValue, $mPowerValue, $mDepthValue"
            SpUserInfo.setPrintStateDisplay(this, printStateDisplay)
            //这里要求传0~100
            val mSpeedValue = if (100 - mDepthValue == 99) 100 else 100 - mDepthValue
            myLog(
                "开始打印 mMaterialValue:$mMaterialValue " +
                        "--mPowerValue:$mPowerValue " +
                        "--mSpeedValue:$mSpeedValue","雕刻数据"
            )
            // Power and speed are saved through the view model before any device-specific prompt,
            // so they stay stored even if the user cancels safetyTips2.
            viewModel.savePrintData(mPowerValue, mSpeedValue)
            SpUserInfo.setDeviceStoreDataName(this@PrintStartActivity, AppShareData.printDataName)
            // Only versions 100–149, 200–249, 1000–1099 and 2000–2049 check depth, and above 90
            // they show safetyTips2 first. For example, version 120 with depth 95 prompts, while
            // version 120 with depth 90 or version 320 with any depth builds the order at once.
            // The remaining two branches do the same thing.
            when (AppShareData.deviceVersion) {
                in
                100 until 150,
                in
                1000 until 1100,
                in
                200 until 250,
                in 2000 until 2050
                -> {
                    if (mDepthValue > 90) {
                        safetyTips2(mPowerValue, mSpeedValue, 90)
                    } else {
                        mPrintOrder(mPowerValue, mSpeedValue)
                    }
                }
                in
                300 until 400,
                in 150 until 200,
                in 3000 until 3100,
                in 3500 until 3600,
                in 1500 until 1600,
                in 250 until 300,
                in 2500 until 2600
                -> {
                    mPrintOrder(mPowerValue, mSpeedValue)
                }
                else -> {
                    mPrintOrder(mPowerValue, mSpeedValue)
                }
            }
        }
    }

    private fun mPrintOrder(mPowerValue: Int, mSpeedValue: Int) {
        // Builds the order from the saved pass count, the saved engraving accuracy flag and the
        // shared data name. The result is written to the log together with the shared coordinates.
        val printTimes = SpUserInfo.getPrintTimes(this@PrintStartActivity)
        val isCut = SpUserInfo.getEngravingAccuracy(this@PrintStartActivity)
        val order = BlueToothHelp.getOrder().printOrder(
            1, mPowerValue, mSpeedValue,
            AppShareData.printDataName, printTimes, isCut, "1A"
        )
        myLog("x:${AppShareData.xCoordinate}--y:${AppShareData.yCoordinate}--order:$order ","历史数据")
    }


    /**
     * 打印次数提示弹窗
     */
    private fun mTimesPopWindow() {
        val context = this@PrintStartActivity
        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.pop_print_times_tip, null, false)
        // Both sides are derived from the window width. With a window 1080 pixels wide, the popup
        // is 880 by 820.
        val windowSize = ScreenUtil.getWindowSize(context)
        //获取PopupWindow实例
        val popWindow = PopupWindow(
            contentView,
            windowSize.x - 200,
            windowSize.x - 260, true
        )
        popWindow.setBackgroundDrawable(ColorDrawable(0))
        // Focus, requested as true in the constructor, is turned back off, so key events such as
        // back still go to the activity.
        popWindow.setFocusable(false)
        popWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow.softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        // Showing is skipped while the activity is finishing. The anchor view supplies only the
        // window token, and the popup is centered.
        if (!popWindow.isShowing && !isFinishing) {
            popWindow.showAtLocation(imageView, Gravity.CENTER, 0, 0)
        }
        val tvTimesTip = contentView.findViewById<TextView>(R.id.tv_times_tip)
        // Pressing the tip is the way forward: it runs gotoStartPrint and then closes the popup.
        tvTimesTip.setOnClickListener {
            gotoStartPrint()
            popWindow.dismiss()
        }
    }

    // Dims the whole activity window, where 1.0 is fully opaque; the height popup uses 0.4 and
    // restores 1.0 on dismiss.
    private fun backgroundAlpha(bgAlpha: Float) {
        val lp = this@PrintStartActivity.window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        this@PrintStartActivity.window.attributes = lp
    }


    private fun mHeightPopWindow() {
        // The dim is undone by the dismiss listener set below, so each button that closes the
        // popup restores full opacity.
        backgroundAlpha(0.4f)
        val context = this@PrintStartActivity
        val from = LayoutInflater.from(context)
        val contentView: View =
            from.inflate(R.layout.pop_print_height_tip, null, false)
        val windowSize = ScreenUtil.getWindowSize(context)
        //获取PopupWindow实例
        val popWindow = PopupWindow(
            contentView,
            windowSize.x - 100,
            windowSize.x, true
        )
        popWindow.setBackgroundDrawable(ColorDrawable(0))
        popWindow.setFocusable(false)
        popWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow.softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popWindow.setOnDismissListener { backgroundAlpha(1f) }
        // Unlike the print-times popup, this one also requires actHasFocus to be true.
        if (!popWindow.isShowing && !isFinishing && actHasFocus) {
            popWindow.showAtLocation(imageView, Gravity.CENTER, 0, 0)
        }
        val ivPrintHeight = contentView.findViewById<AppCompatImageView>(R.id.ivPrintHeight)
        val tvSureTip = contentView.findViewById<TextView>(R.id.tvSureTip)
        val tvCancelTip = contentView.findViewById<TextView>(R.id.tvCancelTip)
        // Ranges are tested from the top and the first match wins. For example, 250 gives
        // gv_distance_l1, 350 gives l2, 560 gives l3_2, 5550 gives l3, 6550 gives l4, and an
        // unmatched value such as 4000 falls back to l2.
        when (AppShareData.deviceVersion) {
            in
            100 until 300,
            in 1000 until 2100
            -> {
                ivPrintHeight.setImageResource(R.drawable.gv_distance_l1)
            }
            in 300 until 400,
            in 3000 until 3100
            -> {
                ivPrintHeight.setImageResource(R.drawable.gv_distance_l2)
            }
            in 5500 until 5600 -> {
                ivPrintHeight.setImageResource(R.drawable.gv_distance_l3)
            }
            in 550 until 600 -> {
                ivPrintHeight.setImageResource(R.drawable.gv_distance_l3_2)
            }

            in 650 until 700,
            in  6500 until 6600-> {
                ivPrintHeight.setImageResource(R.drawable.gv_distance_l4)
            }
            else -> {
                ivPrintHeight.setImageResource(R.drawable.gv_distance_l2)
            }
        }
        // Countdown on the confirm label: the task first runs after 100 ms and then every second
        // on the UI thread. It shows "5 s", "4 s" … "1 s", then the confirm text at zero, and
        // cancels the timer. The confirm click listener is attached at once, not after the
        // countdown.
        var second = 5
        val timer: Timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    var time: String = "$second s"
                    if (second <= 0) {
                        time = getString(R.string.ui_confirm)
                        timer.cancel()
                    }
                    if (tvSureTip != null) {
                        tvSureTip.text = time
                    }
                    second--
                }
            }
        }, 100, 1000)
        // Cancel only closes the popup, and the dismiss listener restores the window alpha.
        tvCancelTip.setOnClickListener {
            popWindow.dismiss()
        }
        // Confirm closes the popup and moves on to the safety dialog.
        tvSureTip.setOnClickListener {
            popWindow.dismiss()
            safetyTips()
        }
    }

    // Runs when a PrintDataOrder event arrives; with no received data nothing happens.
    private fun gotoStateAct() {
        /**
         * 打印订单发送之后. 根据类型跳转页面，在雕刻准备阶段。
         */
        dataGoToStartPrintData?.let { event ->
            val dataType = event.dataType
            val fileName = event.fileName
            val dataName = event.dataName
            val dataSize = event.dataSize
            val bmpData = event.bmpData
            val gCodeData =event.gCodeData
            val drawHand = event.drawHand
            val historyData2 = event.historyData2
            // The third field is the material, power and depth string saved by gotoStartPrint,
            // while power and speed come straight from the parameter view.
            val parameter = PrintParameter(
                printParameterView!!.printMaterialText,
                printParameterView!!.powerValue.toString(),
                SpUserInfo.getPrintStateDisplay(this@PrintStartActivity),
                printParameterView!!.speedValue.toString()
            )
            // Bundles the received data with these parameters; it is posted on the bus near the
            // end of this method.
            val printStartToStateData =
                PrintStartToStateData(
                    dataType, fileName, dataName, dataSize,
                    bmpData, gCodeData, drawHand, historyData2, parameter
                )
            myLog("it.dataType:${event.dataType}","雕刻数据")
            // Chooses what DeviceModel prepares: the view-model bitmap for picture and hand
            // drawing (skipped when null), and AppShareData.gCodeFile for G-code. For history it
            // uses the file at filePath, or gCodeFilePath when fileType is 2 and that path is not
            // empty. History fileType values other than 1, 2 and 3 prepare nothing.
            when (event.dataType){
                1,
                3 -> {
                    val bitmap = viewModel.bitmap
                    if (bitmap != null) {
                        coreApp().getAppViewModelProvider()[DeviceModel::class.java].readyEngrave(bitmap)
                    }
                }
                2 -> {
                    coreApp().getAppViewModelProvider()[DeviceModel::class.java].readyEngrave(
                        AppShareData.gCodeFile)
                }
                4 ->
                    event.historyData2?.let { it1 ->
                        myLog("it1.dataType:${it1.dataType}", "雕刻数据")
                        when (it1.fileType.toInt()) {
                            1,
                            3 -> {
                                val mStateModel = coreApp().getAppViewModelProvider()[DeviceModel::class.java]
                                mStateModel.readyEngrave( it1.filePath.file())

                            }
                            2 -> {
                                myLog("it1.gCodeFilePath:${it1.gCodeFilePath}", "雕刻数据")
                                if (it1.gCodeFilePath.isNotEmpty()) {
                                    coreApp().getAppViewModelProvider()[DeviceModel::class.java].readyEngrave(
                                        it1.gCodeFilePath)
                                }
                            }
                        }
                    }
                else -> {}
            }

            //重新赋值功率、精度参数
            val mPowerValue = printParameterView?.powerByView ?: 100
            // The defaults here are power 100 and depth 0. The depth value goes into engraveSpeed
            // as it is, not the 100-minus-depth speed from gotoStartPrint. Width and height take
            // cavingSize as last set in AppShareData.
            val mDepthValue = printParameterView?.depthByView ?: 0
            coreApp().getAppViewModelProvider()[DeviceModel::class.java].updateEngraveParams {
                width = AppShareData.cavingSize.x
                height = AppShareData.cavingSize.y
                laserIntensity = mPowerValue
                engraveSpeed = mDepthValue
            }
            myLog("AppShareData.cavingSize2:${AppShareData.cavingSize}--mPowerValue:$mPowerValue " +
                    "--mDepthValue:$mDepthValue ","雕刻数据")
            // The state data is posted and the start time saved before the next screen is opened.
            LiveEventBus.get<PrintStartToStateData>("PrintStartToStateData")
                .post(printStartToStateData)
            SpUserInfo.setPrintStartTime(this@PrintStartActivity, TimeUtils.getTimeStamp())
            // This activity is added to PrintStateActivity.mutableList before that screen is
            // started.
            PrintStateActivity.mutableList.add(this@PrintStartActivity)
            // The first-print tag is cleared only outside the guide, so after a guided run the
            // next start on a C1 device still shows the height popup.
            if (!mGuideUtil) {
                SpUserInfo.setFirstPrintTag(this@PrintStartActivity, false)
            }
            PrintStateActivity.actionStart(this@PrintStartActivity)
        }
    }
}
