/*
 * Runs the screen shown while the laser device works through a job. It shows a preview of the data
 * being engraved, polls the device for its work state over Bluetooth, and turns each reply into
 * progress, pause or continue, error and finish handling. onCreate reads the launch flag, binds
 * the views, then calls recordDeviceType, initLocalData, dataEventBus, initView and timeoutHandler
 * in that order, so the observers are registered before the polling timer sends its first query.
 * State shared across callbacks lives in the view model (error, timeOut, onclickTime, mTime,
 * supplyTime, mPopWindowIsRun) and in isStopOrder and effective here. A work-state reply either
 * updates the UI, restarts the job for another app-counted pass, or sends the exit order, and the
 * device's exit reply leads through gotoNextAct to the finished screen.
 */
package com.galtenix.l1.hiprint.main.ui.print

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider

import com.angcyo.library.ex.file
import com.galtenix.base.base.FullscreenActivity
import com.galtenix.base.component.devicesetting.impl.DeviceSettingImpl
import com.galtenix.base.component.factory.impl.FactoryFocusingImpl
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.datas.PrintStartToStateData
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.CheckWorkStateOrder
import com.galtenix.bluetooth.datas.ExitDataOrder
import com.galtenix.bluetooth.datas.PrintDataOrder
import com.galtenix.core.parseGCodeDrawable
import com.galtenix.db.app.DbHelper
import com.galtenix.devicesetting.data.SpDeviceSetting
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.GlideUtils
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.base.getBitmapUtils
import com.galtenix.l1.hiprint.main.algorithm.DataModeUtil
import com.galtenix.l1.hiprint.main.models.PrintStateActViewModel
import com.galtenix.l1.hiprint.utils.LogUtil
import com.galtenix.l1.hiprint.utils.PrintMode
import com.jeremyliao.liveeventbus.LiveEventBus

import java.util.TimerTask

import kotlin.concurrent.thread

/**
 * 激光操作页面
 * */
class PrintStateActivity : FullscreenActivity() {

    /**
     * Views are looked up once in onCreate and are nullable, so most uses go through ?. calls. The
     * !! uses on imageView and ivGif depend on the layout containing those ids.
     */
    private var btnOne: TextView? = null
    private var btnTwo: TextView? = null
    private var imageView: ImageView? = null
    private var v2Back: ImageView? = null
    private var ivGif: ImageView? = null
    private var modeThirdAxis: TextView? = null
    private var tvBmpName: TextView? = null
    private var tvProgress: TextView? = null
    private var tvDeviceState: TextView? = null
    /**
     * The SeekBar serves as the percentage bar. initView consumes its touches so the user cannot
     * drag it. progressBarPrint2 is the bar shown instead for data whose rate is not displayed.
     */
    private var progressBarPrint: SeekBar? = null
    private var progressBarPrint2: ProgressBar? = null
    private var tvPrintState: TextView? = null
    private var v2Title: TextView? = null
    private var tvTimes: TextView? = null
    private var tvTime: TextView? = null
    private var tvTemp: TextView? = null
    private var tvResolvingPower: TextView? = null

    /**
     * Blocks printOver from starting another pass. It is set when the exit order is sent or the
     * activity stops. It is cleared in onCreate, on a pause or continue click, and in onDestroy.
     */
    private var isStopOrder = false
    private lateinit var viewModel: PrintStateActViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v4_print_act_state)
        viewModel = ViewModelProvider(this)[PrintStateActViewModel::class.java]
        intent.run {
            // The value is stored as fromMainActivity, whatever the local name says. That flag
            // switches initLocalData, handleView and printOver between the saved-parameters path
            // and the app-counted repeat path.
            val fromBlueScanAct = getBooleanExtra(FROM_MAIN_ACT, false)
            viewModel.fromMainActivity = fromBlueScanAct
        }
        imageView = findViewById(R.id.imageView)
        v2Back = findViewById(R.id.v2_back)
        ivGif = findViewById(R.id.ivGif)
        modeThirdAxis = findViewById(R.id.modeThirdAxis)
        tvResolvingPower = findViewById(R.id.tvResolvingPower)
        btnOne = findViewById(R.id.btn_one)
        tvBmpName = findViewById(R.id.tv_bmp_name)
        tvProgress = findViewById(R.id.tvProgress)
        tvDeviceState = findViewById(R.id.tv_device_state)
        progressBarPrint = findViewById(R.id.progressBarPrint)
        progressBarPrint2 = findViewById(R.id.progressBarPrint2)
        tvPrintState = findViewById(R.id.tv_print_state)
        v2Title = findViewById(R.id.v2_title)
        btnTwo = findViewById(R.id.btn_two)
        tvTimes = findViewById(R.id.tvTimes)
        tvTime = findViewById(R.id.tv_time)
        tvTemp = findViewById(R.id.tv_temp)
        // initData runs before the helpers below, which read view-model fields such as mVersion.
        viewModel.initData()
        isStopOrder = false
        recordDeviceType()
        initLocalData()
        dataEventBus()
        initView()
        // Called last because it records supplyTime, which the exit-reply observer uses as the
        // start of its three-second window.
        timeoutHandler()
    }

    /**根据固件版本号记录设备类型*/
    private fun recordDeviceType() {
        // Firmware version ranges map to a stored device type. For example, 150 gives L1 and 250
        // gives L1_Pro, while 300 and above, and any negative value, fall to L2.
        myLog("viewModel.mVersion:${viewModel.mVersion}")
        when (viewModel.mVersion) {
            in 0..199 -> SpUserInfo.setDeviceType(this, "L1")
            in 200..299 -> SpUserInfo.setDeviceType(this, "L1_Pro")
            else -> SpUserInfo.setDeviceType(this, "L2")
        }
    }

    /**
     * Registers the observers that drive this screen: the sticky print-data event, work-state
     * replies, print-data replies, exit replies, and the view model's power-supply flag.
     */
    private fun dataEventBus() {
        //数据 EventBus
        LiveEventBus.get("PrintStartToStateData", PrintStartToStateData::class.java)
            .observeSticky(this) {
                // The data type is saved before handleView because handleView reads it back from
                // preferences to choose which progress bar to show.
                SpUserInfo.setPrintDataType(this, it.dataType)
                viewModel.printStartToStateData = it
                handleView()
                when (it.dataType) {
                    //图片
                    1 -> {
                        // For images, the preview is made square and sized to the window width
                        // minus 80 px on each side. A 1080 px wide window gives a 1000 by 1000
                        // view.
                        it.bmpData?.run {
                            viewModel.bitmap = bitmap
                            val windowSize = ScreenUtil.getWindowSize(this@PrintStateActivity)
                            imageView!!.layoutParams.apply {
                                height = windowSize.x - 80
                                width = windowSize.x - 80
                            }
                            //模式5显示抖动处理后的图片
                            if (AppShareData.bmpPrintDataMode == "5") {
                                AppShareData.ditheringBitmapDisplay2?.let { bitmap ->
                                    imageView?.setImageBitmap(bitmap)
                                }
                            } else {
                                imageView?.setImageBitmap(viewModel.bitmap)
                            }
                            //第三轴模式提示
                            if (BlueToothHelp.getBlueOperate().blueModule == 2 && AppShareData.zFlag == 1) {
                                val mode = SpDeviceSetting.getUserSelectOption(this@PrintStateActivity)
                                myLog("mode:$mode")
                                var text = getString(R.string.device_setting_tips_fourteen_11)
                                text += when (mode) {
                                    0 -> {
                                        getString(R.string.device_setting_tips_fourteen_8)
                                    }
                                    1 -> {
                                        getString(R.string.device_setting_tips_fourteen_9)
                                    }
                                    2 -> {
                                        getString(R.string.device_setting_tips_fourteen_10)
                                    }
                                    else -> {
                                        ""
                                    }
                                }
                                modeThirdAxis?.apply {
                                    visibility = View.VISIBLE
                                    setText(text)
                                }
                            }
                            //设置分辨率
                            var resolutionPower =
                                getString(R.string.tv_01) + when (AppShareData.resolvingPower) {
                                    10.0f -> {
                                        ":" + "1K"
                                    }
                                    13.33f -> {
                                        ":" + "1.3K"
                                    }
                                    20.0f -> {
                                        ":" + "2K"
                                    }
                                    40.0f -> {
                                        ":" + "4K"
                                    }
                                    else -> {
                                        ""
                                    }
                                }
                            // When selectResolvingPower is non-empty, it replaces the mapped label
                            // and the view is made visible. Otherwise the view's text and
                            // visibility are left untouched here.
                            val selectResolvingPower = AppShareData.selectResolvingPower
                            if (selectResolvingPower.isNotEmpty()) {
                                tvResolvingPower?.visibility = View.VISIBLE
                                resolutionPower =
                                    getString(R.string.tv_01) + ":" + selectResolvingPower
                                tvResolvingPower?.text = resolutionPower
                            }
                        }
                    }
                    //获取g代码
                    2 -> {
                        // For g-code, the percentage bar is swapped for the other bar. A missing
                        // gCodeData or filePath leaves content null, and when parsing yields no
                        // drawable, the generic g-code icon is shown.
                        progressBarPrint?.visibility = View.GONE
                        progressBarPrint2?.visibility = View.VISIBLE
                        var content: String? = null
                        it?.run {
                            gCodeData?.run {
                                content = filePath?.let { path -> file(path) }?.readText()
                            }
                        }
                        val gCodeDrawable = parseGCodeDrawable(content)
                        if (gCodeDrawable == null) {
                            imageView?.setImageResource(R.drawable.v3_g_code_icon)
                        } else {
                            imageView?.setImageDrawable(gCodeDrawable)
                        }
                    }
                    //手绘
                    3 -> {
                        // Hand-drawn data without a drawing ends the screen with an error toast
                        // instead of showing an empty preview.
                        if (it.drawHand != null) {
                            viewModel.bitmap = it.drawHand!!.bitmap
                            imageView?.setImageBitmap(viewModel.bitmap)
                        } else {
                            myToast(getString(R.string.data_error_and_reset))
                            finish()
                        }
                    }
                    //我的作品
                    4 -> {
                        // History items parse fileType as an integer, so a non-numeric value
                        // throws. Type 2 reads the g-code file, and any other type loads filePath
                        // as an image.
                        if (it.historyData2 != null) {
                            when {
                                Integer.parseInt(it.historyData2!!.fileType) == 2 -> {
                                    val content = file(it.historyData2!!.gCodeFilePath).readText()
                                    val gCodeDrawable = parseGCodeDrawable(content)
                                    if (gCodeDrawable == null) {
                                        imageView?.setImageResource(R.drawable.v3_g_code_icon)
                                    } else {
                                        // The carving size is the g-code bound divided by 10 and
                                        // truncated. For example, right 523 and bottom 300 give 52
                                        // by 30.
                                        AppShareData.cavingSize.set(
                                            (gCodeDrawable.gCodeBound.right / 10f).toInt(),
                                            (gCodeDrawable.gCodeBound.bottom / 10f).toInt()
                                        )
                                        myLog("AppShareData.cavingSize:${AppShareData.cavingSize}", "雕刻数据")
                                        imageView?.setImageDrawable(gCodeDrawable)
                                    }
                                }
                                else -> {
                                    GlideUtils.loadImage(it.historyData2!!.filePath, imageView!!)
                                }
                            }
                            val dataMode = DataModeUtil.getDataMode(
                                this,
                                it.historyData2!!.dataType
                            )
                            // The label shows the data mode rather than the file name. initView
                            // sets a name label only for types other than 4.
                            tvBmpName?.setText(dataMode)
                        } else {
                            myToast(getString(R.string.ui_data_error))
                            finish()
                        }
                    }
                    else -> {
                        // An unknown data type is only logged, and the preview stays empty.
                        LogUtil.e(TAG, "数据出错")
                    }
                }
            }

        //CheckWorkStateOrder
        LiveEventBus.get("CheckWorkStateOrder", CheckWorkStateOrder::class.java)
            .observe(this) {
                // Any reply resets the retry counter, even one for another command. This keeps
                // timeoutHandler's countdown from reaching its retry and cancel steps while the
                // device keeps answering.
                myLog("工作状态查询结果：event:${it.toString()}")
                viewModel.timeOut = 0
                if (it.custom != "02") {
                    LogUtil.i(TAG, "不是当前指令")
                    return@observe
                }
                // The elapsed-time and temperature text is refreshed before the error check, so
                // the clock keeps updating during an error.
                timeText()
                //有异常时保持暂停状态
                if (viewModel.error) {
                    tvPrintState?.setText(R.string.print_v2_package_print_state)
                    handleView()
                    btnOne?.text = getString(R.string.print_v2_package_Laser_continue)
                    return@observe
                }

                //event.mode==1:任务 0：直接退出
                if (it.mode == 1) {
                    when (it.w_state) {
                        1, 2 -> {
                            tvPrintState?.setText(R.string.print_v2_package_printing)
                            progressBarPrint?.visibility = View.VISIBLE
                            btnOne?.text = getString(R.string.print_v2_package_Laser_pause)
                            handleView()
                            // A rate above 100 is ignored, and the bar keeps its previous value.
                            if (it.rate <= 100) {
                                progressBarPrint?.progress = it.rate
                                tvProgress?.text = "${it.rate}%"
                            }
                            // Queues the next query one second later. Together with this observer,
                            // this forms the polling loop: query, then reply, then query again.
                            mDeviceRunState()
                        }

                        //空闲中
                        3 -> {
                            printOver()
                        }

                        4 -> {
                            tvPrintState?.setText(R.string.print_v2_package_print_state)
                            progressBarPrint?.visibility = View.VISIBLE
                            btnOne?.text = getString(R.string.print_v2_package_Laser_continue)
                            handleView()
                            val dataType = SpUserInfo.getPrintDataType(applicationContext)
                            // While paused, only image data (type 1) shows the rate. Other types
                            // keep the percentage bar hidden.
                            if (dataType == 1 && it.rate <= 100) {
                                progressBarPrint?.progress = it.rate
                                tvProgress?.text = "${it.rate}%"
                            }
                            mDeviceRunState()
                        }
                    }
                } else {
                    // Any mode other than 1 is treated as the task having ended.
                    myLog("打印退出指令:event.mode:${it.mode}")
                    printOver()
                }

                // The error code is read even after printOver in the same reply. Codes 2 to 6 set
                // the error flag, and code 10 shows a notice without it. The third argument of
                // mPopWindow picks the sure-button action: 0 closes the screen, 2 closes it and
                // opens factory focusing, and 4 shows the paused state.
                when (it.error) {
                    2 -> {
                        viewModel.error = true
                        mPopWindow(
                            getString(R.string.device_exception),
                            getString(R.string.ex_tips_two),
                            2
                        )
                    }
                    3 -> {
                        viewModel.error = true
                        mPopWindow(
                            getString(R.string.device_exception),
                            getString(R.string.ex_tips_three),
                            0
                        )
                    }
                    4 -> {
                        viewModel.error = true
                        mPopWindow(
                            getString(R.string.device_exception),
                            getString(R.string.ex_tips_four),
                            4
                        )
                    }
                    5 -> {
                        viewModel.error = true
                        mPopWindow(
                            getString(R.string.device_exception),
                            getString(R.string.ex_tips_five),
                            0
                        )
                    }
                    6 -> {
                        viewModel.error = true
                        mPopWindow(
                            getString(R.string.device_exception),
                            getString(R.string.ex_tips_six),
                            0
                        )
                    }
                    10 -> {
                        mPopWindow(
                            getString(R.string.ex_tips_7),
                            getString(R.string.ex_tips_8),
                            0
                        )
                    }
                    0 -> {
                        viewModel.error = false
                        //没有任何异常情况,重置为false
                    }
                }
            }

        //打印数据指令回复后查询工作状态
        LiveEventBus.get("PrintDataOrder", PrintDataOrder::class.java)
            .observe(this) {
                // After the device acknowledges print data, the state is queried at once,
                // bypassing the one-second throttle in mDeviceRunState.
                BlueToothHelp.getOrder().checkWorkStateOrder("02")
            }

        // custom(结束指令) EventBus
        LiveEventBus.get("ExitDataOrder", ExitDataOrder::class.java)
            .observe(this) {
                // Only exit replies tagged "16" are handled, which is the default type sent by
                // orderStop.
                if (it.custom != "16") {
                    LogUtil.e(TAG, "it.custom:${it.custom}")
                    return@observe
                }

                //距开始的时间间隔
                var currentTime = TimeUtils.getTimeStamp() - viewModel.supplyTime

                // An exit more than 3 s after start goes to the finished screen. An earlier exit,
                // on Bluetooth module 1 with a saved data size above 5, counts as a possible power
                // problem.
                if (currentTime > 3000) {
                    gotoNextAct()
                } else {
                    //蓝牙模块为 1 的才检测，否则不检测
                    if (BlueToothHelp.getBlueOperate().blueModule == 1) {
                        val dataSize = SpUserInfo.getDataSize(this)
                        // For example, an exit after 2 s with size 8 shows the power dialog on
                        // firmware 250. On firmware 310 it is only logged, and the screen stays
                        // open.
                        if (dataSize.toInt() > 5) {
                            //v3.0不需要检测供电
                            if (viewModel.mVersion < 300) {
                                viewModel.supplyDialog.value = true
                            }
                            LogUtil.e("BlueL1Service", "小于3秒结束的判断为电源供电不足")
                        } else {
                            LogUtil.e(TAG, "尺寸小于5-->打印结束")
                            gotoNextAct()
                        }
                    } else {
                        gotoNextAct()
                    }
                }
            }

        // 供电不足提示
        viewModel.supplyDialog.observe(this) {
            if (it) {
                supplyDialog()
            }
        }

    }

    /**数据进行本地加载*/
    private fun initLocalData() {

        // When the screen was opened with the main flag, the preview comes from the saved bitmap
        // path. The status line comes from parameters stored for the connected device's address,
        // and nothing is shown when none are stored.
        if (viewModel.fromMainActivity) {
            SpUserInfo.getPrintBmpPath(this)?.run {
                getBitmapUtils().getBitmapFromFile(this)?.let {
                    imageView?.setImageBitmap(it)
                }
            }

            val deviceAddress = BlueToothHelp.blueDeviceInfo().getDeviceAddress(this)
            //  获取该蓝牙的所有参数
            val parameters = DbHelper.getPrintParametersHelper().findByAddress(deviceAddress)
            if (parameters != null) {
                parameters.printSpeedUi?.let {
                    deviceState(it)
                }
            } else {
                LogUtil.i(TAG, "findPO is null.")
            }
        } else {
            // Otherwise the saved status string is used. The !! throws if it was never stored. The
            // print record is then queued for the database.
            val printStateDisplay = SpUserInfo.getPrintStateDisplay(this)
            myLog("printPart:$printStateDisplay")
            deviceState(printStateDisplay!!)
            insertDataIntoDb()
        }
    }

    //延时后将打印数据插入数据库
    private fun insertDataIntoDb() {
        // Waits 1.5 s on a background thread, then runs the inserts on the UI thread. If the
        // activity lacks focus at that moment, none of the three inserts run.
        myLog("开始存数据1","insertDataIntoDb")
        thread {
            Thread.sleep(1500)
            runOnUiThread {
                myLog("开始存数据2","insertDataIntoDb")
                if (!actHasFocus) return@runOnUiThread
                viewModel.insertIntoDatabase()
                viewModel.insertDataIntoDb()
                viewModel.insertGcodeDataIntoDb()
            }
        }
    }

    /**
     * Shown only on firmware 300 and above. The text must be comma-separated material, power and
     * speed. For example, "Wood, 80, 50" gives material Wood, power 80 and speed 50, with percent
     * signs. An empty string leaves the view as it is, and fewer than three parts throws.
     */
    private fun deviceState(printPart: String) {
        if (viewModel.mVersion < 300) {
            tvDeviceState?.visibility = View.GONE
        } else {
            if (printPart.isNotEmpty()) {
                val printPartPO = printPart.split(",")
                val mMaterial = printPartPO[0].replace(" ", "")
                val mPower = printPartPO[1].replace(" ", "")
                val mSpeed = printPartPO[2].replace(" ", "")
                tvDeviceState?.text = buildString {
                    append(resources.getString(R.string.custom_material))
                    append(mMaterial, " ")
                    append(resources.getString(R.string.custom_power))
                    append(mPower, resources.getString(R.string.percentage))
                    append(resources.getString(R.string.custom_speed))
                    append(mSpeed, resources.getString(R.string.percentage))
                }
            }
        }
    }

    /**
     * The back arrow is made invisible, and onKeyDown swallows the back key. The user leaves
     * through the stop dialog, the popups, or the device's replies.
     */
    private fun initView() {
        //隐藏返回键
        v2Back?.visibility = View.INVISIBLE
        v2Back?.setOnClickListener {
            finish()
        }
        v2Title?.setText(R.string.print_v2_package_print_title)
        GlideUtils.loadImage(R.drawable.working_tips, ivGif!!)
        //暂停和继续
        btnOne?.setOnClickListener {
            // Clicks do nothing when viewModel.isDifferentPhone() is true.
            if (viewModel.isDifferentPhone()) return@setOnClickListener
            isStopOrder = false
            viewModel.error = false
            // Both buttons share onclickTime as a one-second guard. A click at t followed by one
            // at t+800 ms shows a toast, while one at t+1200 ms is accepted.
            if (TimeUtils.getTimeStamp() - viewModel.onclickTime > 1000) {
                // The order is chosen by comparing the shown text: pause text sends "04" and
                // continue text sends "02". The label itself only changes when the next work-state
                // reply arrives.
                val text = btnOne?.text.toString()
                if (text == getString(R.string.print_v2_package_Laser_pause)) {
                    LogUtil.d(TAG, "手动暂停")
                    //手动暂停指令
                    mPrintContinueOrder("04")
                } else if (text == getString(R.string.print_v2_package_Laser_continue)) {
                    LogUtil.d(TAG, "手动继续")
                    //手动继续指令
                    mPrintContinueOrder("02")
                }
                // The timestamp is updated even when the text matched neither label.
                viewModel.onclickTime = TimeUtils.getTimeStamp()
            } else {
                myToast(getString(R.string.no_quick_click))
            }

        }

        // During the new-user guide, the end button is restyled and its clicks are ignored.
        if (GuideUtil.getGuideViewState()) {
            btnTwo?.setTextColor(resources.getColor(R.color.black))
            btnTwo?.setBackgroundResource(R.drawable.app_btn_bg_around_corner)
        }

        //结束,提示是否要结束
        btnTwo?.setOnClickListener {
            //新手引导的时候禁止点击
            if (GuideUtil.getGuideViewState()) return@setOnClickListener
            if (viewModel.isDifferentPhone()) return@setOnClickListener
            viewModel.error = false
            myLog("手动结束")
            // The guard time is set before the dialog opens, so a second tap within a second
            // cannot open another dialog.
            if (TimeUtils.getTimeStamp() - viewModel.onclickTime > 1000) {
                viewModel.onclickTime = TimeUtils.getTimeStamp()
                mStopDialog()
            } else {
                myToast(getString(R.string.no_quick_click))
            }
        }
        // Returning true consumes every touch, so the bar only reflects device progress.
        progressBarPrint?.setOnTouchListener { v, event ->
            true
        }

        // The file-name label comes from the saved print mode, and an empty mode hides it.
        var mode = PrintMode.getPrintMode(this)
        if (mode.isEmpty()) {
            tvBmpName?.setVisibility(View.GONE)
        } else {
            tvBmpName?.setText(
                buildString {
                    append(resources.getString(R.string.print_file_name))
                    append("：", mode)
                })
        }

        // printStartToStateData is assigned only by the sticky observer, so this block is skipped
        // when that event has not been delivered yet.
        viewModel.printStartToStateData?.run {
            //根据类型，加载不同名称（目前只有作品有名称）
            if (dataType != 4) {
                mode = PrintMode.getPrintMode(this@PrintStateActivity)
                if (mode.isEmpty()) {
                    tvBmpName?.setVisibility(View.GONE)
                } else {
                    tvBmpName?.setText(
                        buildString {
                            append(resources.getString(R.string.print_file_name))
                            append("：", mode)
                        }
                    )
                }
            }
        }
    }

    /**
     * Refreshes the pass counter and chooses which progress bar to show. Module 2 takes the pass
     * number from the device's cached count, and other modules use the app's own count. For
     * example, pass 2 of 3 appears as the print_times text followed by 2/3.
     */
    private fun handleView() {
        if (viewModel.fromMainActivity) {
            tvTimes?.visibility = View.GONE
        } else {
            tvTimes?.visibility = View.VISIBLE
            val times = SpUserInfo.getPrintTimes(this)
            //设备进度
            if (BlueToothHelp.getBlueOperate().blueModule == 2) {
                val printTimes = BlueToothHelp.getBlueCacheData().devicePrintTime
                myLog("第几次雕刻 printTimes:$printTimes")
                tvTimes?.text = getString(R.string.print_times) + printTimes + "/" + times
            } else {
                //app端进度
                val printTimes = SpUserInfo.getPrintTimesByApp(this)
                tvTimes?.text = getString(R.string.print_times) + printTimes + "/" + times
            }
        }
        // Image data uses the percentage bar. G-code and hand drawing use the other bar, and
        // history items decide by fileType.
        when (SpUserInfo.getPrintDataType(this)) {
            //图片
            1 -> {
                tvProgress?.visibility = View.VISIBLE
                progressBarPrint?.visibility = View.VISIBLE
                progressBarPrint2?.visibility = View.GONE
            }
            //g代码
            2 -> {
                tvProgress?.visibility = View.GONE
                progressBarPrint?.visibility = View.GONE
                progressBarPrint2?.visibility = View.VISIBLE
            }
            //手绘
            3 -> {
                tvProgress?.visibility = View.GONE
                progressBarPrint?.visibility = View.GONE
                progressBarPrint2?.visibility = View.VISIBLE
            }
            //我的
            4 -> {
                // This assumes a present fileType is numeric. Otherwise it throws. Missing
                // history data falls to the indeterminate bar. fileType 1 uses the determinate
                // bar, and any other value uses the indeterminate one.
                when (viewModel.printStartToStateData?.historyData2?.fileType?.let { Integer.parseInt(it) }) {
                    1 -> {
                        tvProgress?.visibility = View.VISIBLE
                        progressBarPrint?.visibility = View.VISIBLE
                        progressBarPrint2?.visibility = View.GONE
                    }
                    else -> {
                        tvProgress?.visibility = View.GONE
                        progressBarPrint?.visibility = View.GONE
                        progressBarPrint2?.visibility = View.VISIBLE
                    }
                }
            }
            else -> {
                LogUtil.e(TAG, "数据出错")
            }
        }
    }

    /**
     * Confirming only sends the exit order. The screen stays until the device's "16" exit reply
     * reaches the ExitDataOrder observer.
     */
    private fun mStopDialog() {
        AlertDialog.Builder(this).apply {
            setMessage(getString(R.string.print_stop))
            setPositiveButton(getString(R.string.ui_confirm)) { _, _ ->
                myLog("手动停止")
                orderStop()
            }
            setNegativeButton(getString(R.string.ui_cancel)) { _, _ -> }
            setCancelable(false)
            show()
        }
    }

    /**
     * Shown when the view model's supply flag becomes true. Confirming closes the screen, and
     * cancelling only dismisses the dialog.
     */
    private fun supplyDialog() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.insufficient_power_supply_title)
            setMessage(getString(R.string.insufficient_power_supply_content))
            setPositiveButton(getString(R.string.ui_confirm)) { _, _ ->
                finish()
            }
            setNegativeButton(getString(R.string.ui_cancel)) { _, _ -> }
            setCancelable(false)
            show()
        }
    }

    /**定时查询工作状态，超时重试*/
    private fun timeoutHandler() {
        // This start time is what the exit observer measures its three-second window from.
        viewModel.supplyTime = TimeUtils.getTimeStamp()
        // First tick after 300 ms, then every second. Each tick is posted to the UI thread and
        // skipped entirely while the activity lacks focus, so timeOut does not advance then.
        viewModel.mTimer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    if (!actHasFocus) {
                        return@runOnUiThread
                    }
                    // At -1 a query is sent as the initial request.
                    if (viewModel.timeOut == -1) {
                        LogUtil.w(TAG, "初始化查询 -- timeOut:${viewModel.timeOut}")
                        mDeviceRunState()
                    }
                    // While an error is flagged, the counter stops advancing, so no retries or
                    // cancel happen.
                    if (viewModel.error) return@runOnUiThread
                    // Replies reset timeOut to 0, so these steps run only after ticks with no
                    // reply. Around 5 s of silence sends a retry, 6 sends another, and 7 cancels
                    // the timer for good.
                    if (viewModel.timeOut == 5) {
                        LogUtil.w(TAG, "超时重试 -- timeOut:${viewModel.timeOut}")
                        mDeviceRunState()
                    }
                    if (viewModel.timeOut == 6) {
                        LogUtil.e(TAG, "超时退出 -- timeOut:${viewModel.timeOut}")
                        mDeviceRunState()
                    }
                    if (viewModel.timeOut == 7) {
                        viewModel.mTimer.cancel()
                    }

                    viewModel.timeOut = viewModel.timeOut + 1
                }
            }
        }, 300, 1000)
    }

    /**
     * Schedules a single run 300 ms later. It hides the timer text, blanks the preview and offers
     * the disconnect or stop popup.
     */
    private fun otherPhone() {
        viewModel.mTimer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    if (!actHasFocus) return@runOnUiThread
                    tvTime?.visibility = View.INVISIBLE
                    imageView?.setImageResource(R.drawable.v4_white_bg)
                    mPopWindow2()
                }
            }
        }, 300)
    }

    /**
     * 发送打印控制指令
     * type:"01"・・・开始打印 "02"・・・继续 "04"・・・暂停*/
    private fun mPrintContinueOrder(type: String = "02") {
        // Every print order reuses the laser, speed, name, times and coordinates saved in
        // preferences. Pause, continue and repeat orders therefore resend the same job settings.
        val laser = SpUserInfo.getPrintLaser(this)
        val speed = SpUserInfo.getPrintSpeed(this)
        val dataName = SpUserInfo.getPrintDataName(this)
        val times = SpUserInfo.getPrintTimes(this)
        BlueToothHelp.getOrder().printOrderHex(
            type,
            laser,
            speed,
            dataName,
            times,
            AppShareData.xCoordinate.toInt(),
            AppShareData.yCoordinate.toInt(),
            "1B"
        )
    }

    /**
     * type: 0  主要处理确定操作，点击确定关闭当前页面
     * type: 1  去设置界面
     * type: 2  去工厂调焦
     * type: 4  出错提示
     * */
    private fun mPopWindow(
        title: String = getString(R.string.device_exception),
        content: String = getString(R.string.ex_tips_one),
        type: Int = 0
    ) {
        myLog("type:$type")
        // The popup is sized from the window width: a 1080 px window gives 880 by 820. It is only
        // shown while the activity is not finishing and has focus.
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.pop_print_state, null, false)
        val windowSize = ScreenUtil.getWindowSize(this)
        val mPopWindow =
            PopupWindow(contentView, windowSize.x - 200, windowSize.x - 260, true)
        mPopWindow.setBackgroundDrawable(ColorDrawable())
        mPopWindow.isTouchable = true
        mPopWindow.isFocusable = false

        mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED)
        mPopWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // This flag is set even if the popup is not shown. gotoNextAct checks it and does not
        // leave the screen while it is set. The sure button clears it on dismissal.
        viewModel.mPopWindowIsRun = true
        if (!mPopWindow.isShowing) {
            if (!isFinishing && actHasFocus) {
                mPopWindow.showAtLocation(btnOne, Gravity.CENTER, 0, 0)
            }
        }
        val titleTv = contentView.findViewById<TextView>(R.id.titleTv)
        val tvContent = contentView.findViewById<TextView>(R.id.tv_msg)
        val tv_sure = contentView.findViewById<TextView>(R.id.tv_sure)
        titleTv.text = title
        tvContent.text = content
        // Type 1 opens settings without closing this screen. Types not listed only dismiss the
        // popup. The flag is cleared after the action, which lets the next exit reply leave
        // through gotoNextAct.
        tv_sure.setOnClickListener {
            when (type) {
                0 -> {
                    finish()
                }
                1 -> {
                    DeviceSettingImpl.startSettingAct(this)
                }
                2 -> {
                    finish()
                    FactoryFocusingImpl.startFactoryFocusingActSecond(this)
                }
                4 -> {
                    tvPrintState?.setText(R.string.print_v2_package_print_state)
                    handleView()
                    btnOne?.text = getString(R.string.print_v2_package_Laser_continue)
                }
            }
            viewModel.mPopWindowIsRun = false
            mPopWindow.dismiss()

        }

    }


    @SuppressLint("InflateParams")
    private fun mPopWindow2() {
        // Uses the same sizing and show conditions as mPopWindow, but offers two choices instead
        // of a single sure button.
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.pop_print_state2, null, false)
        val windowSize = ScreenUtil.getWindowSize(this)
        val mPopWindow =
            PopupWindow(contentView, windowSize.x - 200, windowSize.x - 260, true)
        mPopWindow.setBackgroundDrawable(ColorDrawable())
        mPopWindow.isOutsideTouchable = false
        mPopWindow.isTouchable = true
        mPopWindow.isFocusable = false
        mPopWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        mPopWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        if (!mPopWindow.isShowing) {
            if (!isFinishing && actHasFocus) {
                mPopWindow.showAtLocation(btnOne, Gravity.CENTER, 0, 0)
            }
        }
        val tvDisconnect = contentView.findViewById<TextView>(R.id.tv_disconnect)
        val tvStop = contentView.findViewById<TextView>(R.id.tv_stop)
        // Disconnect stops polling, closes the screen and drops the Bluetooth link to the saved
        // device address, without sending an exit order.
        tvDisconnect.setOnClickListener {
            viewModel.mTimer.cancel()
            finish()
            //手机与设备断开连接
            val deviceAddress = BlueToothHelp.blueDeviceInfo().getDeviceAddress(this)
            BlueToothHelp.getBlueOperate().blueDisconnect(deviceAddress)
            mPopWindow.dismiss()
        }
        // Stop sends the "16" exit order before closing the screen.
        tvStop.setOnClickListener {
            orderStop()
            mPopWindow.dismiss()
            finish()
        }
    }

    private fun printOver() {
        // On module 2 the device counts its own passes, so an idle state ends the job at once.
        if (BlueToothHelp.getBlueOperate().blueModule == 2) {
            val times = SpUserInfo.getPrintTimes(this)
            //设备进度
            val printTimes = BlueToothHelp.getBlueCacheData().devicePrintTime
            myLog("times:$times --printTimes:$printTimes ")
            myLog("正常打印结束3")
            orderStop()
        } else {
            // When opened with the main flag, there are no app-counted repeats.
            if (viewModel.fromMainActivity) {
                orderStop()
            } else {
                //app端进度
                Thread.sleep(1000)
                val times = SpUserInfo.getPrintTimes(this)
                val printTimes = SpUserInfo.getPrintTimesByApp(this)
                myLog("times:$times --printTimes:$printTimes ")
                // The app counts passes itself. With times 3 and printTimes 1, the count becomes
                // 2, the timer text restarts from mTime, and "01" starts the next pass. At 3 of 3
                // the exit order is sent. The !! throws if either value is missing.
                if (printTimes!! >= times!!) {
                    myLog("正常打印结束2")
                    orderStop()
                } else {
                    // A user stop, or the screen having stopped, turns a would-be repeat into an
                    // exit.
                    if (!isStopOrder) {
                        myLog("打印结束，重新打印 printTimes:$printTimes -- times:$times")
                        SpUserInfo.setPrintTimesByApp(this, printTimes.plus(1))
                        viewModel.mTime = TimeUtils.getTimeStamp()
                        SpUserInfo.setPrintStartTime(this, TimeUtils.getTimeStamp())
                        //开始打印
                        mPrintContinueOrder("01")
                    } else {
                        orderStop()
                    }
                }
            }
        }
    }

    override fun onStop() {
        // Marking the stop here means a pass that ends while the screen is stopped sends the exit
        // order instead of starting another pass.
        super.onStop()
        isStopOrder = true
    }

    private fun orderStop(type: String = "16") {
        // Set before sending, so a later idle reply cannot restart the job.
        isStopOrder = true
        BlueToothHelp.getOrder().exitOrder(type)
    }

    /**
     * 跳转的下一个页面
     * */
    private fun gotoNextAct() {
        // While an error popup is flagged, an exit reply leaves the user on this screen with the
        // continue label.
        if (viewModel.mPopWindowIsRun) {
            btnOne?.text = getString(R.string.print_v2_package_Laser_continue)
            myLog("有错误提示对话框")
            return
        } else {
            viewModel.mPopWindowIsRun = false
        }
        // The bar is filled to 100% for the finished state. finish is called before the counter
        // text is read, and the views still exist at that point.
        tvPrintState?.setText(R.string.print_v2_package_print_over)
        progressBarPrint?.progress = 100
        tvProgress?.text = "100%"
        progressBarPrint?.visibility = View.INVISIBLE
        tvProgress?.visibility = View.INVISIBLE
        tvTime?.visibility = View.INVISIBLE
        finish()
        // The pass label is kept in the Bluetooth cache for the next screen to read.
        BlueToothHelp.getBlueCacheData().printTimes = tvTimes?.text.toString()
        //移除所有的页面
        for (activity in mutableList) {
            activity.finish()
        }

        PrintOverActivity.actionStart(this, viewModel.fromMainActivity)
    }

    private fun timeText() {
        // Elapsed seconds since mTime, shown as zero-padded minutes and seconds. For example, 125
        // s gives 02 and 05. Minutes are not capped, so 6000 s shows 100.
        val time = (TimeUtils.getTimeStamp() - viewModel.mTime) / 1000
        var minute = (time / 60).toString()
        if (minute.length == 1) minute = "0$minute"
        var seconds = (time % 60).toString()
        if (seconds.length == 1) seconds = "0$seconds"
        tvTime?.text = buildString {
            append(getString(R.string.tips_fourteen_12), " ")
            append(minute, getString(R.string.minute), seconds, getString(R.string.second))
        }
        myLog("--time2:$time --minute:$minute --tv_time.text:${tvTime?.text}")
        // The temperature view is made visible even when no positive reading exists, in which case
        // its text is not updated.
        tvTemp?.visibility = View.VISIBLE
        if (BlueToothHelp.getBlueCacheData().deviceTemp > 0) {
            tvTemp?.text = buildString {
                append(getString(R.string.tips_fourteen_13))
                append(" ", BlueToothHelp.getBlueCacheData().deviceTemp, "℃")
            }
        }
    }

    /**延时1000ms再执行查询指令，防止收到太多指令*/
    private var effective = true
    /**
     * While a delayed query is pending, further calls are dropped. If the activity lacks focus
     * when the second passes, the query is skipped, and polling then depends on the timer's
     * retries.
     */
    private fun mDeviceRunState() {
        if (!effective) {
            myLog("effective:$effective")
            return
        }
        thread {
            effective = false
            Thread.sleep(1000)
            runOnUiThread {
                effective = true
                if (!actHasFocus) return@runOnUiThread
                BlueToothHelp.getOrder().checkWorkStateOrder("02")
            }
        }
    }

    /**禁止返回键退出*/
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed so a running job cannot be left this way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the polling timer so no ticks post work after destruction.
        viewModel.mTimer.cancel()
        isStopOrder = false
    }


    companion object {

        /**
         * The new-task flag allows starting from a non-activity context. The boolean is read back
         * in onCreate under FROM_MAIN_ACT.
         */
        fun actionStart(context: Context, fromBlueScanAct: Boolean = false) {
            val intent = Intent()
            intent.setClass(context, PrintStateActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(FROM_MAIN_ACT, fromBlueScanAct)
            context.startActivity(intent)
        }

        const val FROM_MAIN_ACT = "fromMainActivity"

        /**
         * 打印结束跳转时需要一并关闭的页面
         */
        private val c_mutableList: MutableList<Activity> = mutableListOf()
        val mutableList: MutableList<Activity>
            get() = c_mutableList

    }

}
