/*
 * Shows the print data passed in through the sticky "SettingToPreviewData" event (a bitmap,
 * G-code, a hand drawing or a history record) and drives the device's preview over Bluetooth.
 * actionStart posts the data and then starts the activity. onCreate registers LiveEventBus
 * observers and schedules a one-shot timer, which starts the first preview only while
 * viewModel.timeOut is -1. After that, device replies move control along. Work-state replies
 * schedule the next state poll, transfer replies send data and request exit code "19", and exit
 * replies start, resume or end the preview. Most state lives in PreviewActViewModel and
 * AppShareData, and observers, timers and worker threads share it. stopWork sets isStopWork, which
 * halts polling until gotoPreview clears it.
 */
package com.galtenix.l1.hiprint.main.ui.print

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.galtenix.base.base.FullscreenActivity
import com.galtenix.base.component.devicesetting.impl.DeviceSettingImpl
import com.galtenix.base.component.factory.impl.FactoryFocusingImpl
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.component.guideview.ShowGuideView
import com.galtenix.base.datas.SettingToPreviewData
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.CheckWorkStateOrder
import com.galtenix.bluetooth.datas.ContinuityToPreview
import com.galtenix.bluetooth.datas.ContinuityToPreviewByCoordinate2
import com.galtenix.bluetooth.datas.ExitDataOrder
import com.galtenix.bluetooth.datas.FileTransmissionDataOrder
import com.galtenix.bluetooth.datas.PreviewDataOrder
import com.galtenix.commonui.common.ColorUtil
import com.galtenix.coredata.app.CoreDataHandleHelper
import com.galtenix.devicesetting.data.SpDeviceSetting
import com.galtenix.l1.common.datas.TransmissionDataProcess
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.views.CoordinateDataUtil
import com.galtenix.l1.common.utils.GlideUtils
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.base.bitmapUtils
import com.galtenix.l1.hiprint.convert.ConvertCoreDataBean
import com.galtenix.l1.hiprint.datas.PreviewView2OperationData
import com.galtenix.l1.hiprint.enums.PreviewOperationType
import com.galtenix.l1.hiprint.main.bean.TransferDataBean
import com.galtenix.l1.hiprint.main.cache.GCodeDataCache
import com.galtenix.l1.hiprint.main.models.PreviewActViewModel
import com.galtenix.l1.hiprint.main.ui.preview.DrawGridImageView
import com.galtenix.l1.hiprint.utils.LogUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.thread
import android.view.ViewGroup
import android.widget.ProgressBar
import com.galtenix.l1.hiprint.views.DragImageView4
import com.galtenix.l1.hiprint.views.PreviewParameterView
import com.galtenix.l1.hiprint.views.PreviewParameterView2
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/*
* 预览页面
* */
class PreviewActivity : FullscreenActivity() {
    /**
     * Each of these getters calls findViewById on every access, so none may be read before
     * setContentView in onCreate, and every read repeats the lookup.
     */
    private val previewParameterView get() = findViewById<PreviewParameterView>(R.id.previewParameterView)
    private val previewParameterViewL1z get() = findViewById<View>(R.id.previewParameterViewL1z)
    private val previewParameterView2 get() = findViewById<PreviewParameterView2>(R.id.previewParameterView2)
    private val btnRang get() = findViewById<View>(R.id.btnRang)
    private val mLl get() = findViewById<ViewGroup>(R.id.mLl)
    private val imageView get() = findViewById<ImageView>(R.id.imageView)
    private val mDragImageView get() = findViewById<DragImageView4>(R.id.mDragImageView)
    private val mDragImageViewCoordinate get() = findViewById<View>(R.id.mDragImageViewCoordinate)
    private val preview_tips get() = findViewById<TextView>(R.id.preview_tips)
    private val modeThirdAxis get() = findViewById<TextView>(R.id.modeThirdAxis)
    private val tv_preview get() = findViewById<TextView>(R.id.tv_preview)
    private val progressBarPrint get() = findViewById<ProgressBar>(R.id.progressBarPrint)
    private val v2_back get() = findViewById<View>(R.id.v2_back)
    private val v2_title get() = findViewById<TextView>(R.id.v2_title)
    //是否预览
    private var btnRangPreView = false
    /**
     * Replaced with a new instance whenever C1 bitmap data or hand-drawn data arrives, and added
     * to mLl. The C1 branch of the ContinuityToPreview observer reads its startPointByScale and
     * sends nothing while it is null.
     */
    var mDrawGridImageView: DrawGridImageView? = null
    /**
     * Lazy, so the ViewModel is fetched on first use, which happens in onCreate after
     * super.onCreate. The timers, flags and settings data it holds are shared by every observer
     * and timer task below.
     */
    val viewModel: PreviewActViewModel by lazy {
        ViewModelProvider(this).get(PreviewActViewModel::class.java)
    }

    /**
     * 绑定值变化监听器用来监听文本框内容
     */
    private val etNumDataWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        // Limits the millimetre entry to previewParameterView.etNumDataMax. Spaces are stripped,
        // empty or non-numeric text is ignored, and a value over the limit is replaced by the
        // maximum. The setText call fires this watcher again, and the early return for text equal
        // to the maximum ends that second pass. etNumDataMax is parsed with toInt, so it has to be
        // a whole-number string.
        override fun afterTextChanged(s: Editable) {
            var etNumData = s.toString().replace(" ", "")
            if (etNumData != "") {
                if (etNumData == previewParameterView.etNumDataMax) {
                    return
                }
                // The value is compared in tenths after adding 0.55. With a maximum of "20":
                // "20.04" gives 200.4 + 0.55 = 200.95, truncated to 200, which is not above 200,
                // so it is kept. "20.1" gives 201.55, truncated to 201, so the text is reset to
                // "20".
                val d = ((etNumData.toDoubleOrNull() ?: return) * 10 + 0.55).toInt()
                val dm = previewParameterView.etNumDataMax.toInt()
                if (d > dm * 10) {
                    myToast(getString(R.string.ui_millimeter_max))
                    previewParameterView.mEtText?.setText(previewParameterView.etNumDataMax)
                }
            }
        }
    }

    /**
     * The order matters here. viewModel fields are filled before initLocalData, and views are
     * wired before dataEventBus registers the observers. startToPreview is scheduled last; its
     * task runs 500 ms later and skips the start if settingToPreviewData is still null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.v2_preview_act)
        // zFlag 1 turns on three things: the drag view's scope limitation, the Z-axis mode text,
        // and pinning AppShareData.yCoordinate to 441f before previews. zFlag 0 turns on the
        // vertical bounds check in ContinuityToPreview instead.
        viewModel.zFlag = AppShareData.zFlag
        viewModel.bracketTipCount = 0
        // The cached screen size sets the drag view's square size and the bitmap compression ratio
        // in the blueModule 2 branch.
        viewModel.mScreenWidth = ScreenUtil.getWindowSize(this).x
        viewModel.mScreenHeight = ScreenUtil.getWindowSize(this).y
        viewModel.initLocalData()
        initView()
        dataEventBus()
        startToPreview()
        previewParameterView.mEtText?.addTextChangedListener(etNumDataWatcher)
        // While the text box has focus, both continuity observers drop drag updates. onPause
        // clears the flag again.
        previewParameterView.mEtText?.setOnFocusChangeListener { v, hasFocus ->
            AppShareData.laserEtHasFocus = hasFocus
            myLog("previewParameterView laserEtHasFocus:$hasFocus")
        }
        // The device version picks the panel. Versions 250–299 or 2500–2599 show
        // previewParameterViewL1z; 300–399, 3000–3099, 550–599 and 5500–5599 show
        // previewParameterView; any other version hides both. previewParameterView2 is not changed
        // here.
        if ((AppShareData.deviceVersion in 250..299) || (AppShareData.deviceVersion in 2500..2599)) {
            previewParameterView.visibility = View.GONE
            previewParameterViewL1z.visibility = View.VISIBLE
        } else if ((AppShareData.deviceVersion in 300..399) || (AppShareData.deviceVersion in 3000..3099)) {
            previewParameterView.visibility = View.VISIBLE
            previewParameterViewL1z.visibility = View.GONE
        } else if ((AppShareData.deviceVersion in 550..599) || (AppShareData.deviceVersion in 5500..5599)) {
            previewParameterView.visibility = View.VISIBLE
            previewParameterViewL1z.visibility = View.GONE
        } else {
            previewParameterView.visibility = View.GONE
            previewParameterViewL1z.visibility = View.GONE
        }
        // Toggles range preview. On shows the theme colour and sends preview type 2; off shows
        // white and sends type 7. Each send carries the current bitmap's width and height and code
        // "60". With no bitmap in the settings data nothing is sent, but the toggle and the colour
        // still change.
        btnRang.setOnClickListener {
            btnRangPreView = !btnRangPreView
            var previewType = 2
            if (btnRangPreView) {
                btnRang.setBackgroundColor(ColorUtil.getColor(this, R.color.appTheme))
                previewType = 2
            } else {
                btnRang.setBackgroundColor(ColorUtil.getColor(this, R.color.white))
                previewType = 7
            }
            viewModel.settingToPreviewData?.bmpData?.bitmap?.let {
                BlueToothHelp.getOrder().previewAction(it.width, it.height, previewType, "60")
            }
        }
    }

    /**
     * Registers every observer against this activity as lifecycle owner. The observers communicate
     * only through viewModel fields, AppShareData and the orders they send.
     */
    private fun dataEventBus() {
        // observeSticky also delivers the value that actionStart posted before this activity
        // existed. dataType selects the display: 1 is a bitmap, 2 is G-code (shown as a fixed
        // icon), 3 is a hand drawing and 4 is a history record. Any other value is only logged.
        LiveEventBus.get("SettingToPreviewData", SettingToPreviewData::class.java).observeSticky(this, {
            myLog("SettingToPreviewData:${it.bmpData}")
            viewModel.settingToPreviewData = it
            when (it.dataType) {
                1 -> {
                    viewModel.settingToPreviewData!!.bmpData?.let { data ->
                        myLog("DeviceVersionUtil.isC1Device():${DeviceVersionUtil.isC1Device()}")
                        // C1 devices draw the bitmap into a DrawGridImageView inside mLl, with the
                        // range button shown, instead of using the plain or drag image views.
                        if (DeviceVersionUtil.isC1Device()) {
                            mLl.visibility = View.VISIBLE
                            btnRang.visibility = View.VISIBLE
                            imageView.visibility = View.GONE
                            mDragImageView.visibility = View.GONE

                            // mLl is sized to the grid's pixel size, derived from the window
                            // width, before the grid view is added to it.
                            val imageSizeFloatArray = mLl.layoutParams
                            val lw = ScreenUtil.getWindowSize(this).x
                            val imageSize = DrawGridImageView.initWidthAndHeightPixels(lw)
                            imageSizeFloatArray.width = imageSize.x
                            imageSizeFloatArray.height = imageSize.y
                            mDrawGridImageView = DrawGridImageView(this)
                            mDrawGridImageView?.invalidate()
                            // The worker stores the bitmap, posts it to the view, waits, then
                            // posts the scaling. The UI thread is still running this observer, so
                            // the posted blocks only run after the addView call below has attached
                            // the grid.
                            thread {
                                viewModel.bitmap = data.bitmap
                                runOnUiThread {
                                    mDrawGridImageView?.setImageBitmap(data.bitmap)
                                }
                                // Blocks this worker briefly so the grid view is laid out before
                                // the bitmap is scaled and placed in it.
                                Thread.sleep(120)
                                runOnUiThread {
                                    // The scale factor comes from the grid's pixel width and
                                    // DrawGridImageView.maxW, and it is applied before setBitmap
                                    // hands over the image.
                                    val bmpScaleByPoint = DrawGridImageView.getBmpScale(imageSize.x, DrawGridImageView.maxW)
                                    mDrawGridImageView!!.setBmpScale(bmpScaleByPoint)
                                    mDrawGridImageView!!.setBitmap(data.bitmap)
                                }
                            }
                            mLl.addView(mDrawGridImageView)
                        } else {
                            // blueModule 2 positions the image with the draggable view. Any other
                            // module shows the bitmap in the fixed imageView, with no dragging.
                            when (BlueToothHelp.getBlueOperate().blueModule) {
                                2 -> {
                                    preview_tips.setText(R.string.print_v2_package_dsr2)
                                    viewModel.bitmap = data.bitmap
                                    mDragImageView.setScopeLimitation(viewModel.zFlag == 1)
                                    imageView.setImageBitmap(viewModel.bitmap)
                                    imageView.visibility = View.GONE
                                    mDragImageView.visibility = View.VISIBLE
                                    mDragImageViewCoordinate.visibility = View.GONE

                                    // With zFlag 1 the Z-axis mode is shown. User option 0, 1 or 2
                                    // appends its own text to the base message; any other option
                                    // shows the base message alone.
                                    if (viewModel.zFlag == 1) {
                                        val mode = SpDeviceSetting.getUserSelectOption(this)
                                        myLog("mode:$mode")
                                        var msg = getString(R.string.device_setting_tips_fourteen_11)
                                        when (mode) {
                                            0 -> msg += getString(R.string.device_setting_tips_fourteen_8)
                                            1 -> msg += getString(R.string.device_setting_tips_fourteen_9)
                                            2 -> msg += getString(R.string.device_setting_tips_fourteen_10)
                                        }
                                        //                    Z轴俯视
                                        modeThirdAxis.visibility = View.VISIBLE
                                        modeThirdAxis.text = msg
                                    }
                                    //dsr2
                                    val drawImageSizeFloatArray = mDragImageView.layoutParams
                                    // The drag view is always square. It is 1000×1000 px when both
                                    // screen sides exceed 1000; otherwise both sides use the
                                    // screen width. A 1080×2340 screen gives 1000×1000, and a
                                    // 720×1280 screen gives 720×720.
                                    if (viewModel.mScreenWidth > 1000 && viewModel.mScreenHeight > 1000) {
                                        drawImageSizeFloatArray.width = 1000
                                        drawImageSizeFloatArray.height = 1000
                                    } else {
                                        drawImageSizeFloatArray.width = viewModel.mScreenWidth
                                        drawImageSizeFloatArray.height = viewModel.mScreenWidth
                                    }
                                    val mW = viewModel.bitmap?.width ?: 0
                                    val mH = viewModel.bitmap?.height ?: 0
                                    myLog("mW:$mW --mH:$mH")
                                    // On screens narrower than 1000 px, a bitmap wider than the
                                    // screen is shrunk by screenWidth / 1000, the same ratio as
                                    // the view to the 1000-unit work area. Example: a 720 px
                                    // screen and an 800×400 bitmap give mResolution 0.72 and a
                                    // 576×288 copy. The scaling runs off the UI thread and only
                                    // the displayed copy changes; viewModel.bitmap keeps its full
                                    // size. A bitmap no wider than the screen is shown unscaled,
                                    // and mResolution keeps its previous value.
                                    if (viewModel.mScreenWidth < 1000 && mW > viewModel.mScreenWidth) {
                                        viewModel.mResolution =
                                            viewModel.mScreenWidth.toFloat() / 1000
                                        val mCompressW = (mW * viewModel.mResolution).toInt()
                                        val mCompressH = (mH * viewModel.mResolution).toInt()
                                        myLog("mResolution:${viewModel.mResolution} --mCompressW:$mCompressW --mCompressH:$mCompressH")
                                        if (viewModel.bitmap != null) {
                                            thread {
                                                val compressBitmap = Bitmap.createScaledBitmap(
                                                    viewModel.bitmap!!,
                                                    mCompressW,
                                                    mCompressH,
                                                    true
                                                )
                                                runOnUiThread {
                                                    mDragImageView.setImageBitmap(compressBitmap)
                                                }
                                            }
                                        }
                                    } else {
                                        myLog("viewModel.bitmap:${viewModel.bitmap?.width},${viewModel.bitmap?.height}")
                                        mDragImageView.setImageBitmap(viewModel.bitmap)
                                    }
                                }
                                else -> {
                                    viewModel.bitmap = data.bitmap
                                    imageView.visibility = View.VISIBLE
                                    imageView.setImageBitmap(viewModel.bitmap)
                                    mDragImageView.visibility = View.GONE
                                    mDragImageViewCoordinate.visibility = View.GONE
                                }
                            }
                        }
                    }
                }
                // G-code has no picture of its own, so a fixed icon is shown and also stored as
                // viewModel.bitmap.
                2 -> {
                    viewModel.bitmap =
                        bitmapUtils.getBitmapFromResource(this, R.drawable.v3_g_code_icon)
                    imageView.setImageResource(R.drawable.v3_g_code_icon)
                }
                3 -> {
                    // Hand-drawn data uses the grid view without the range button. A null drawHand
                    // leaves the screen unchanged.
                    it.drawHand?.let { data ->
                        mLl.visibility = View.VISIBLE
                        btnRang.visibility = View.GONE
                        imageView.visibility = View.GONE
                        mDragImageView.visibility = View.GONE
                        viewModel.bitmap = data.bitmap

                        val imageSizeFloatArray = mLl.layoutParams
                        val lw = ScreenUtil.getWindowSize(this).x
                        val imageSize = DrawGridImageView.initWidthAndHeightPixels(lw)
                        imageSizeFloatArray.width = imageSize.x
                        imageSizeFloatArray.height = imageSize.y
                        mDrawGridImageView = DrawGridImageView(this)
                        mDrawGridImageView?.invalidate()
                        // The image is set after addView below has queued the grid view; the
                        // thread then draws the hand data into a bitmap and shows it scaled.
                        thread {
                            runOnUiThread {
                                mDrawGridImageView?.setImageBitmap(data.bitmap)
                            }
                            Thread.sleep(100)
                            // All three CoordinateDataUtil steps run on the worker thread. The
                            // range from the first call feeds the second, and only the bitmap from
                            // the third reaches the UI thread.
                            val lists = CoordinateDataUtil.getRangByCoordinateList(data.handData)
                            val fitCoordinateList = CoordinateDataUtil.getCoordinateToZeroPoint(data.handData, lists)
                            val bitmap = CoordinateDataUtil.getBitmapByCoordinate(fitCoordinateList)
                            runOnUiThread {
                                val bmpScaleByPoint = DrawGridImageView.getBmpScale(imageSize.x, DrawGridImageView.maxW)
                                mDrawGridImageView!!.setBmpScale(bmpScaleByPoint)
                                mDrawGridImageView!!.setBitmap(bitmap)
                                // The grid's scaled start point is copied into
                                // AppShareData.xCoordinate and yCoordinate. These are the same
                                // fields the C1 continuity branch updates on each drag.
                                AppShareData.xCoordinate = mDrawGridImageView!!.startPointByScale.x
                                AppShareData.yCoordinate = mDrawGridImageView!!.startPointByScale.y
                            }
                        }
                        mLl.addView(mDrawGridImageView)
                    }
                }
                // A history record restores the saved start point and resolving power into
                // AppShareData, then loads the stored image file with Glide. A missing record ends
                // the activity with an error toast.
                4 -> {
                    if (it.historyData2 != null) {
                        it.historyData2?.let { historyData2 ->
                            AppShareData.xCoordinate = historyData2.startX.toFloat()
                            AppShareData.yCoordinate = historyData2.startY.toFloat()

                            myLog("xCoordinate:${AppShareData.xCoordinate} --yCoordinate:${AppShareData.yCoordinate}", "历史数据")
                            AppShareData.previewStartPoint!!.set(
                                historyData2.startX.toInt(),
                                historyData2.startY.toInt()
                            )
                            // A stored resolving power of 0 falls back to 10f. Any other value is
                            // used as stored.
                            AppShareData.resolvingPower = historyData2.resolvingPower
                            if (AppShareData.resolvingPower == 0f) {
                                AppShareData.resolvingPower = 10f
                            }
                            val path = historyData2.filePath
                            GlideUtils.loadImage(path, imageView)
                        }
                    } else {
                        myToast(getString(R.string.ui_data_error))
                        finish()
                    }
                }
                else -> {
                    LogUtil.e(TAG, "数据出错")
                }
            }
        })
        // Handles continuous preview while the image is dragged. C1 devices send at most one order
        // per 100 ms, using the grid's scaled start point. Other devices first check bounds, text
        // focus and the warm-up counter, and then send at most one order per 40 ms.
        LiveEventBus.get("ContinuityToPreview", ContinuityToPreview::class.java).observe(this, {
            myLog("图片连续预览 it:$it", "previewAction")
            if (DeviceVersionUtil.isC1Device()) {
                if (AppShareData.laserEtHasFocus) {
                    return@observe
                }
                val timeStamp = TimeUtils.getTimeStamp()
                // Events are throttled by time since the last send. With a send at time 0, an
                // event at 60 ms is dropped and one at 130 ms is sent. The timestamp is only
                // updated when an order goes out.
                if (timeStamp - viewModel.previewIntervalTime > 100) {
                    val tempBitmap: Bitmap = viewModel.bitmap!!
                    mDrawGridImageView?.let { drawGrid ->
                        AppShareData.xCoordinate = drawGrid.startPointByScale.x
                        AppShareData.yCoordinate = drawGrid.startPointByScale.y

                        myLog("bitmap.width:${tempBitmap.width} --bitmap.height:${tempBitmap.height}", "previewAction")
                        myLog("AppShareData.xCoordinate:${AppShareData.xCoordinate} --AppShareData.yCoordinate:${AppShareData.yCoordinate}", "previewAction")
                        myLog("btnRangPreView:$btnRangPreView ", "DrawGridImageView")
                        var previewType = 2
                        if (btnRangPreView) {
                            // Dragging past rangDragDistanceMax turns range mode off and resets
                            // the button colour, but this order still uses type 2. Type 7 applies
                            // from the next event.
                            if (drawGrid.rangDragDistance > DrawGridImageView.rangDragDistanceMax) {
                                btnRangPreView = false
                                btnRang.setBackgroundColor(ColorUtil.getColor(this, R.color.white))
                            }
                            previewType = 2
                        } else {
                            previewType = 7
                        }
                        BlueToothHelp.getOrder().previewAction(tempBitmap.width, tempBitmap.height, previewType, "60")
                    }
                    viewModel.previewIntervalTime = TimeUtils.getTimeStamp()
                }
            } else {
                // Start points outside 0..1000 on either axis are rejected before anything else is
                // checked.
                if (it.bmpStartPoint.x < 0 || it.bmpStartPoint.y < 0) {
                    myLogE("数据越界--小于0--it.bmpStartPoint:${it.bmpStartPoint}")
                    return@observe
                }
                if (it.bmpStartPoint.x > 1000 || it.bmpStartPoint.y > 1000) {
                    myLogE("数据越界--大于1000--it.bmpStartPoint:${it.bmpStartPoint}")
                    return@observe
                }
                myLog("laserEtHasFocus:${AppShareData.laserEtHasFocus} ")
                if (AppShareData.laserEtHasFocus) {
                    return@observe
                }
                // freshUiTime is shared by both continuity observers. Events are dropped until it
                // reaches 5, so starting from 0 the first four events move nothing.
                viewModel.freshUiTime++
                if (viewModel.freshUiTime < 5) {//错开数据定位参数的刷新
                    myLog("先不刷新数据 viewModel.freshUiTime:${viewModel.freshUiTime}", "起始坐标")
                    return@observe
                }
                val timeStamp = TimeUtils.getTimeStamp()
                if (timeStamp - viewModel.previewIntervalTime > 40) {
                    // The settings data, its bmpData and the bitmap are asserted non-null here.
                    val data = viewModel.settingToPreviewData!!.bmpData!!
                    val tempBitmap: Bitmap = data.bitmap!!
                    AppShareData.previewStartPoint!!.set(it.bmpStartPoint.x, it.bmpStartPoint.y)
                    val mWidth = tempBitmap.width
                    val mHeight = tempBitmap.height
                    // The start point is stored and then tested. If the image would run past 1000,
                    // it is re-centred and no order is sent. Example: width 600 at x 500 gives
                    // endX 1100, so x becomes (1000 − 600) / 2 = 200. Y is checked the same way
                    // only when zFlag is 0.
                    if (AppShareData.previewStartPoint!!.x >= 0 && AppShareData.previewStartPoint!!.y >= 0) {
                        val endX = AppShareData.previewStartPoint!!.x + mWidth
                        val endY = AppShareData.previewStartPoint!!.y + mHeight
                        if (endX > 1000) {
                            val x = (1000 - mWidth) / 2
                            AppShareData.previewStartPoint!!.set(x, AppShareData.previewStartPoint!!.y)
                            myLogE("超出范围2 --$endX --mHeight:$endY --previewStartPoint:${AppShareData.previewStartPoint}")
                            return@observe
                        } else if (viewModel.zFlag == 0) {
                            if (endY > 1000) {
                                val y = (1000 - mHeight) / 2
                                AppShareData.previewStartPoint!!.set(AppShareData.previewStartPoint!!.x, y)
                                myLogE("超出范围3 --$endX --mHeight:$endY --previewStartPoint:${AppShareData.previewStartPoint}")
                                return@observe
                            }
                        }
                        myLog("开始预览 bitmapWidth:$mWidth bitmapHeight:$mHeight --viewModel.wState:${viewModel.wState}")
                        // With zFlag 1, the Y coordinate ends as 441f before the order is sent.
                        if (viewModel.zFlag == 1) {
                            if (AppShareData.yCoordinate < 250) {
                                AppShareData.yCoordinate = 441f
                            }
                            if (AppShareData.yCoordinate > 750) {
                                AppShareData.yCoordinate = 441f
                            }

                            AppShareData.yCoordinate = 441f
                        }
                        // wState holds the last work state the device reported. States 1–5 are
                        // passed on unchanged; anything else, such as 6, 7 or the value onPause
                        // sets, is sent as 2.
                        when (viewModel.wState) {
                            1, 2, 3, 4, 5 -> {
                                viewModel.previewAction(mWidth, mHeight, viewModel.wState)
                            }
                            else -> {
                                viewModel.previewAction(mWidth, mHeight, 2)
                            }
                        }
                        viewModel.previewIntervalTime = TimeUtils.getTimeStamp()
                    }
                }
            }
        })
        // Handles continuous preview for coordinate data, sized by GCodeDataCache.dWight and dHigh
        // instead of a bitmap. It shares the focus flag, the warm-up counter and the 40 ms
        // throttle with the bitmap observer.
        LiveEventBus.get("ContinuityToPreviewByCoordinate2", ContinuityToPreviewByCoordinate2::class.java).observe(this, {
            myLog("坐标数据连续预览 it:$it")
            if (it.startPoint.x < 0 || it.startPoint.y < 0) {
                return@observe
            }
            if (it.startPoint.x > 1000 || it.startPoint.y > 1000) {
                return@observe
            }
            myLog("laserEtHasFocus:${AppShareData.laserEtHasFocus} --viewModel.freshUiTime:${viewModel.freshUiTime}", "坐标数据")
            if (AppShareData.laserEtHasFocus) {
                return@observe
            }
            viewModel.freshUiTime++
            if (viewModel.freshUiTime < 5) {//错开数据定位参数的刷新
                myLog("先不刷新数据 viewModel.freshUiTime:${viewModel.freshUiTime}", "起始坐标")
                return@observe
            }
            val timeStamp = TimeUtils.getTimeStamp()
            if (timeStamp - viewModel.previewIntervalTime > 40) {
                // previewStartPoint2 is stored before the extent check, so a rejected point still
                // replaces it. Example: a start of (300, 200) with dWight 800 gives 1100, and no
                // order is sent. With dWight 600 it gives 900, and the order goes out.
                AppShareData.previewStartPoint2!!.set(it.startPoint.x, it.startPoint.y)
                val mWidth = it.startPoint.x + GCodeDataCache.dWight
                val mHeight = it.startPoint.y + GCodeDataCache.dHigh
                myLog("startPoint: ${it.startPoint} --dWight:${GCodeDataCache.dWight} --dHigh:${GCodeDataCache.dHigh}", "坐标数据")
                if (mWidth > 1000) {
                    myLogE("坐标数据越界 mWidth:$mWidth", "坐标数据")
                    return@observe
                } else if (mHeight > 1000) {
                    myLogE("坐标数据越界 mHeight:$mHeight", "坐标数据")
                    return@observe
                }
                when (viewModel.wState) {
                    1, 2, 3, 4, 5 -> {
                        viewModel.previewAction2(
                            GCodeDataCache.dWight,
                            GCodeDataCache.dHigh,
                            viewModel.wState
                        )
                    }
                    else -> {
                        viewModel.previewAction2(
                            GCodeDataCache.dWight,
                            GCodeDataCache.dHigh,
                            2
                        )
                    }
                }
                viewModel.previewIntervalTime = TimeUtils.getTimeStamp()
            }
        })
        // Work-state reply for code "60". It both keeps the polling loop going and reports device
        // errors. Every reply, whatever its code, resets timeOut, so the startup timer does not
        // start a preview once replies have arrived.
        LiveEventBus.get("CheckWorkStateOrder", CheckWorkStateOrder::class.java).observe(this, {
            viewModel.timeOut = 0
            if (it.custom != "60") {
                return@observe
            }
            // Replies are ignored after stopWork and once an error is latched. This observer never
            // clears error after setting it, because case 0 only runs while error is false.
            if (viewModel.isStopWork) {
                return@observe
            }
            if (viewModel.error) {
                myLog("previewState -- 发生异常 error:${viewModel.error}")
                return@observe
            }
            // Errors 2–6 each show a device-exception popup with their own text. Only error 2 uses
            // popup type 2, whose button opens factory focusing. Other codes leave error
            // unchanged.
            when (it.error) {
                0 -> {
                    viewModel.error = false
                }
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
                    mPopWindow(getString(R.string.device_exception), getString(R.string.ex_tips_three))
                }
                4 -> {
                    viewModel.error = true
                    mPopWindow(getString(R.string.device_exception), getString(R.string.ex_tips_four))
                }
                5 -> {
                    viewModel.error = true
                    mPopWindow(getString(R.string.device_exception), getString(R.string.ex_tips_five))
                }
                6 -> {
                    viewModel.error = true
                    mPopWindow(getString(R.string.device_exception), getString(R.string.ex_tips_six))
                }
            }
            if (viewModel.error) {
                myLog("previewState -- 发生异常 error:${viewModel.error}")
                return@observe
            }
            // In mode 2 the work state is saved for later orders, its text is shown, and
            // mDeviceRunState schedules the next poll 1.5 s later. Any other mode shows the
            // finished text and stops work, which ends the polling.
            if (it.mode == 2) {
                viewModel.wState = it.w_state
                tv_preview.visibility = View.VISIBLE
                when (it.w_state) {
                    1,
                    2 -> {
                        tv_preview.text =
                            getString(R.string.print_v2_package_previewing)
                    }
                    3 -> {
                        tv_preview.text =
                            getString(R.string.print_v2_package_preview_over)
                    }
                    4 -> {
                        tv_preview.text =
                            getString(R.string.preview_scroll_pause)
                    }
                    5 -> {
                        tv_preview.text =
                            getString(R.string.preview_scroll_continue)
                    }
                    6 -> {
                        tv_preview.text =
                            getString(R.string.bracket_connect_operate)
                    }
                    7 -> {
                        tv_preview.text =
                            getString(R.string.preview_center)
                    }
                }
                mDeviceRunState(1)
            } else {
                tv_preview.text =
                    getString(R.string.print_v2_package_preview_over)
                stopWork(tag = 1)
            }
        })
        // Reply to a preview order with code "60". States 1, 2, 4 and 5 start the state polling
        // loop, and state 3 stops work. State 6 with res 0 shows the bracket prompt until the user
        // has confirmed it once.
        LiveEventBus.get("PreviewDataOrder", PreviewDataOrder::class.java).observe(this, {
            myLog("预览指令回调参数 $it", "BlueServiceL2")
            if (it.custom != "60") {
                return@observe
            }
            when (it.state) {
                0x01, 0x02, 0x04, 0x05 -> {
                    mDeviceRunState(2)
                }
                0x03 -> {
                    stopWork(tag = 2)
                }
                0x06 -> {
                    // bracketTipCount only rises when the dialog is confirmed, so a cancelled
                    // prompt appears again on the next state 6 reply.
                    if (it.res == 0x00 && viewModel.bracketTipCount == 0) {
                        bracketTip()
                    }
                }
                else -> myLogE("预览指令回调状态出错")

            }
        })
        // L2 file-transfer replies, matched by code "25", the same code handleData passes to
        // fileDataOrder for module 2. State "01" posts transfer state 2 and sends dataBin. State
        // "02" with rev "01" sends exit order "19", whose reply starts the preview; any other rev
        // stops work.
        LiveEventBus.get("FileTransmissionDataOrder", FileTransmissionDataOrder::class.java).observe(this, {
            if (it.custom == "25") {
                when (it.state) {
                    "01" -> {
                        myLog("L2开始发送数据 ", "BlueServiceL2")
                        val process = TransmissionDataProcess(2, 0, 0)
                        LiveEventBus.get<TransmissionDataProcess>("TransmissionDataProcess").post(process)
                        BlueToothHelp.getBlueOperate().sendBytesData(viewModel.dataBin)
                    }
                    "02" -> {
                        if (it.rev == "01") {
                            myLogE("数据传输成功")
                            BlueToothHelp.getOrder().exitOrder("19")
                        } else {
                            myLogE("数据传输失败")
                            stopWork(tag = 3)
                        }
                    }
                }
            }
        })
        // Transfer progress. State 3 shows the bar and text, 4 fills and hides the bar, 5 closes
        // the activity with an error toast, and 6 hides the bar. States 1 and 2, which this
        // activity posts, change nothing here. Percentages outside 1..100, such as 0, leave the
        // bar where it was.
        LiveEventBus.get("TransmissionDataProcess", TransmissionDataProcess::class.java).observe(this, { it1 ->
            viewModel.timeOut = 0
            when (it1.transferState) {
                3 -> {
                    myLog("传输数据回调中:${it1.percentage}")
                    viewModel.timeOut = 0
                    progressBarPrint.visibility = View.VISIBLE
                    tv_preview.text = getString(R.string.print_v2_package_transfer)
                    if (it1.percentage in 1..100) {
                        progressBarPrint.progress = it1.percentage
                    }
                }
                4 -> {
                    progressBarPrint.progress = 100
                    progressBarPrint.visibility = View.GONE
                }
                5 -> {
                    myToast(getString(R.string.data_error_and_reset))
                    finish()
                }
                6 -> {
                    progressBarPrint.visibility = View.GONE
                }
            }
        })
        // Exit replies continue the flow begun by stopWork, whose from codes are the same strings.
        // "18" restarts the preview, and "19" (after a transfer) previews the sent data. "17" and
        // "20" set the light point for L1 and L2, and "15" closes the activity.
        LiveEventBus.get("ExitDataOrder", ExitDataOrder::class.java).observe(this, {
            myLog("退出指令回调:it:$it")
            when (it.custom) {
                "18" -> {
                    gotoPreview(1)
                }
                "19" -> {
                    myLog("传输完成后开始预览--手绘数据预览或者G_code数据预览...")
                    progressBarPrint.visibility = View.GONE
                    viewModel.previewByData()
                }
                "17" -> {//L1定光点
                    BlueToothHelp.getOrder().focusingOrder(1, 1, 0)
                }
                "20" -> {//L2定光点
                    viewModel.previewActionOther(7)
                }
                "15" -> {
                    // In guide mode, the guide is only finished when its quit button was used
                    // (gvBackOrQuit 1).
                    if (GuideUtil.getGuideViewState() && viewModel.gvBackOrQuit == 1) {
                        GuideUtil.guideViewFinish()
                    }
                    finish()
                }
            }
        })
        // Button actions from the preview panel; all are ignored in guide mode. The L1 resume and
        // centre actions and the L2 centre action stop work with a from code, and that code picks
        // the follow-up in the exit observer. L1 finish and L2 pause and finish use the default
        // "15". L2 start and resume call gotoPreview. The Z-axis pause and resume send
        // previewActionOther codes 4 and 5.
        LiveEventBus.get("PreviewView2OperationData", PreviewView2OperationData::class.java).observe(this, { previewView2OperationData ->
            myLog("PreviewView2OperationData:$previewView2OperationData", "PreviewView2OperationData")
            if (GuideUtil.getGuideViewState()) {
                myLog("新手模式")
                return@observe
            }
            when (previewView2OperationData.operationType) {
                PreviewOperationType.L1_CENTER -> {
                    tv_preview.text = resources.getString(R.string.preview_center)
                    stopWork(tag = 8, from = "17")
                }
                PreviewOperationType.L1_CONTINUE -> {//恢复
                    stopWork(tag = 10, from = "18")
                }
                PreviewOperationType.L1_FINISH -> {
                    stopWork(tag = 9)
                }
                PreviewOperationType.L2_START -> {//预览
                    gotoPreview(2)
                }
                PreviewOperationType.L2_CONTINUE -> {//恢复
                    gotoPreview(2)
                }
                PreviewOperationType.L2_CONTINUE_Z -> {//恢复
                    viewModel.previewActionOther(5)
                }
                PreviewOperationType.L2_SEEK_BAR -> {
                    // While the panel is in preview mode, the seek bar restarts the preview.
                    // Otherwise it sends code 7, the same code the "20" exit reply uses.
                    if (previewParameterView2.isPreviewOperator) {
                        gotoPreview(4)
                    } else {
                        viewModel.previewActionOther(7)
                    }
                }
                PreviewOperationType.L2_PAUSE -> {
                    stopWork(tag = 7)
                }
                PreviewOperationType.L2_PAUSE_Z -> {
                    viewModel.previewActionOther(4)
                }
                PreviewOperationType.L2_FINISH -> {//完成预览
                    stopWork(tag = 7)
                }
                PreviewOperationType.L2_CENTER -> {//定光点
                    tv_preview.text = resources.getString(R.string.preview_center)
                    stopWork(tag = 6, from = "20")
                }
                else -> {}
            }
        })
    }

    /**
     * Confirmation dialog for the bracket prompt. Only the positive button counts, and once it
     * has, PreviewDataOrder state 6 no longer shows the prompt.
     */
    private fun bracketTip() {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setMessage(getString(R.string.bracket_connect))
        alertDialog.setPositiveButton(getString(R.string.ui_confirm))
        { dialog, which ->
            viewModel.bracketTipCount++
        }
        alertDialog.setNegativeButton(getString(R.string.ui_cancel)) { dialog, which ->

        }
        alertDialog.show()
    }

    /**
     * For bitmap data, restores the shared resolving power from the ViewModel's cache, and in
     * guide mode posts the guide view to be shown again. It also resets wState to 2 and the
     * text-focus flag, so a later continuity event sends state 2 and is not blocked by stale
     * focus.
     */
    override fun onPause() {
        super.onPause()
        if (viewModel.settingToPreviewData?.dataType == 1) {
            AppShareData.resolvingPower = viewModel.cacheResolvingPower
        }
        //新手模式关闭View，预览页面新手二
        if (GuideUtil.getGuideViewState()) {
            LiveEventBus.get(ShowGuideView::class.java).post(
                ShowGuideView(true, 1)
            )
        }
        viewModel.wState = 2
        AppShareData.laserEtHasFocus = false
        myLog("AppShareData.previewStartPoint:${AppShareData.previewStartPoint}", "图片测试")
    }

    /**
     * Restores the resolving power again when the activity stops, for bitmap data only.
     */
    override fun onStop() {
        super.onStop()
        if (viewModel.settingToPreviewData?.dataType == 1) {
            AppShareData.resolvingPower = viewModel.cacheResolvingPower
        }
    }

    /**
     * The back arrow does nothing in guide mode. Otherwise it requests a stop on a background
     * thread, blocks the UI thread for 100 ms, then finishes without waiting for an exit reply.
     */
    private fun initView() {
        v2_back.setOnClickListener {
            if (GuideUtil.getGuideViewState()) {
                return@setOnClickListener
            }
            stopWork(tag = 4)
            Thread.sleep(100)
            finish()
        }
        v2_title.setText(R.string.print_v2_package_size_name)
    }

    /**
     * One-shot start, run 500 ms after onCreate on viewModel.mTimer, with its body on the UI
     * thread. Processing or a latched error resets timeOut to 0. A preview starts only if timeOut
     * is then -1, so an earlier device reply that reset it cancels the automatic start. C1 bitmaps
     * send preview type 7 directly; everything else goes through gotoPreview(5), after the guide
     * popup in guide mode. timeOut is incremented whether or not a start happened.
     */
    private fun startToPreview() {
        val task = object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    myLog("startToPreview ")
                    if (viewModel.inProcessing) {
                        viewModel.timeOut = 0
                        LogUtil.e(TAG, "数据处理中")
                    }
                    if (viewModel.error) {
                        viewModel.timeOut = 0
                    }
                    if (viewModel.timeOut == -1) {
                        myLog("AppShareData.deviceVersion:${AppShareData.deviceVersion}", "previewAction")
                        viewModel.settingToPreviewData?.let {
                            if (it.dataType == 1) {
                                if (DeviceVersionUtil.isC1Device()) {
                                    myLog("C1项目", "previewAction")
                                    val data = viewModel.settingToPreviewData!!.bmpData!!
                                    val tempBitmap: Bitmap = data.bitmap!!
                                    BlueToothHelp.getOrder().previewAction(
                                        tempBitmap.width,
                                        tempBitmap.height,
                                        7,
                                        "60"
                                    )

                                } else {
                                    if (GuideUtil.getGuideViewState()) {
                                        mPopWindow2()
                                    }
                                    gotoPreview(5)
                                }
                            } else {
                                if (GuideUtil.getGuideViewState()) {
                                    mPopWindow2()
                                }
                                gotoPreview(5)
                            }
                        }

                    }
                    viewModel.timeOut++
                }
            }
        }
        viewModel.mTimer.schedule(task, 500)
    }

    /**
     * Dims or restores the whole activity window through the alpha of its attributes: 0.4 while
     * the guide popup is open, 1 once it is dismissed.
     */
    private fun backgroundAlpha(bgAlpha: Float) {

        val lp = window.attributes

        lp.alpha = bgAlpha

        window.attributes = lp

    }

    /**
     * Guide popup, 200 px smaller than the window in each dimension, which touches outside it do
     * not close. Both buttons stop work with the default code "15". gvBackOrQuit records which
     * button was used, so the exit handler finishes the guide only after quit.
     */
    private fun mPopWindow2(layout: Int = R.layout.tips_layout_eleven) {
        backgroundAlpha(0.4f)
        val layoutInflater = LayoutInflater.from(this)
        val popView = layoutInflater.inflate(layout, null, false)
        val width = ScreenUtil.getWindowSize(this).x
        val height = ScreenUtil.getWindowSize(this).y
        val popWindow = PopupWindow(popView, width - 200, height - 200, true)
        popWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popWindow.isOutsideTouchable = false
        popWindow.isTouchable = true
        popWindow.isFocusable = false
        popWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // The popup is only shown while the activity is neither finishing nor destroyed. The image
        // and button listeners below are set up either way.
        if (!popWindow.isShowing && !this.isFinishing && !this.isDestroyed) {
            popWindow.showAtLocation(preview_tips, Gravity.CENTER, 0, 0)
        }
        // Versions 100–299 and 1000–2099 get the gv_preview image; every other version gets
        // gv_preview_l2.
        when (AppShareData.deviceVersion) {
            in 100..299, in 1000..2099 -> {
                popView.findViewById<ImageView>(R.id.ivPrintHeight).setImageResource(R.drawable.gv_preview)
            }
            in 300..399, in 3000..3099 -> {
                popView.findViewById<ImageView>(R.id.ivPrintHeight).setImageResource(R.drawable.gv_preview_l2)
            }
            in 550..599, in 5500..5599 -> {
                popView.findViewById<ImageView>(R.id.ivPrintHeight).setImageResource(R.drawable.gv_preview_l2)
            }
            else -> {
                popView.findViewById<ImageView>(R.id.ivPrintHeight).setImageResource(R.drawable.gv_preview_l2)
            }
        }
        popWindow.setOnDismissListener {
            backgroundAlpha(1f)
        }
        //预览页面继续按钮
        popView.findViewById<TextView>(R.id.tv_next11).setOnClickListener {
            popWindow.dismiss()
            viewModel.gvBackOrQuit = 0
            stopWork(tag = 11)
        }
        //预览页面返回按钮
        popView.findViewById<TextView>(R.id.guide_view_quit2).setOnClickListener {
            popWindow.dismiss()
            viewModel.gvBackOrQuit = 1
            stopWork(tag = 12)
        }
    }

    /**
     * Starts or resumes the preview for the current data type; tag is only logged. It clears
     * isStopWork so that state polling can resume, and closes the activity with a toast when no
     * settings data has arrived.
     */
    private fun gotoPreview(tag: Int = 0) {
        myLog("开始去预览 tag:$tag", "BlueServiceL2")
        viewModel.isStopWork = false
        if (viewModel.settingToPreviewData == null) {
            myToast(getString(R.string.data_error_and_reset))
            finish()
            return
        }
        when (viewModel.settingToPreviewData!!.dataType) {
            1 -> {
                if (viewModel.settingToPreviewData!!.bmpData != null) {
                    val data = viewModel.settingToPreviewData!!.bmpData!!
                    val tempBitmap: Bitmap = data.bitmap!!
                    myLog("bitmap:${tempBitmap.width}--${tempBitmap.height}--")
                    // With zFlag 1, a Y coordinate outside 250..750 is reset to 441f. For example,
                    // 200 and 800 both become 441f, while 500 stays as it is.
                    if (viewModel.zFlag == 1) {
                        if (AppShareData.yCoordinate < 250) {
                            AppShareData.yCoordinate = 441f
                        }
                        if (AppShareData.yCoordinate > 750) {
                            AppShareData.yCoordinate = 441f
                        }
                    }
                    // Bitmap previews use the print width and height from bitmapUtils rather than
                    // the raw pixel size, and always send state 2.
                    viewModel.previewAction(
                        bitmapUtils.getBmpPrintWidth(tempBitmap),
                        bitmapUtils.getBmpPrintHeight(tempBitmap),
                        2
                    )
                }
            }
            // When the data asks for a transfer, G-code is sent first, and the preview then starts
            // from the "19" exit reply. Otherwise previewByData is called directly.
            2 -> {
                if (viewModel.settingToPreviewData!!.transfer) {
                    //传输G_code数据
                    handleData()
                } else {
                    //直接开始预览
                    viewModel.previewByData()
                }
            }
            3 -> {
                startToTransferFileOrPreviewByLengthAndWidth()
            }
            4 -> {
                if (viewModel.settingToPreviewData!!.historyData2 == null) {
                    myToast(getString(R.string.data_error_and_reset))
                    finish()
                    return
                }
                // A history preview starts only when dataName has exactly 8 characters. Any other
                // length sends nothing and leaves the activity open.
                val type = viewModel.settingToPreviewData!!.historyData2!!.dataName.length
                if (type == 8) {
                    viewModel.previewByData()
                }
            }
            else -> {
                LogUtil.e(TAG, "数据出错")
            }
        }
    }

    /**
     * Hand-drawn data goes on only when getVectorGraphPreview allows it; otherwise this call does
     * nothing.
     */
    private fun startToTransferFileOrPreviewByLengthAndWidth() {
        //判断是否达到了手绘数据预览的条件
        if (BlueToothHelp.blueDeviceInfo().getVectorGraphPreview(this)) {
            startToDataPreviewOrStartToTransferFile()
        }
    }

    private fun startToDataPreviewOrStartToTransferFile() {
        if (viewModel.settingToPreviewData!!.transfer) {
            //传输手绘数据
            handleData()
        } else {
            viewModel.previewByData()
        }
    }

    /**
     * Converts the settings data on a background thread for the current Bluetooth module and
     * announces the file transfer, while a popup shows that processing is under way. Module 1
     * builds an order list for the L1 service and announces it with code "20". Module 2 builds one
     * byte array and announces it with code "25", and the FileTransmissionDataOrder observer then
     * sends it. Other module values only show the popup and post state 1.
     */
    private fun handleData() {
        myLog("handleData()")
        if (viewModel.settingToPreviewData == null) {
            myToast(getString(R.string.data_error_and_reset))
            finish()
            return
        }
        handleDataPopWindow()//弹窗处理数据
        //传输数据流
        val transmissionDataProcess =
            TransmissionDataProcess(1, 0, 0)
        // State 1 is posted at the start and state 2 after conversion. The progress observer
        // leaves both unchanged.
        LiveEventBus.get<TransmissionDataProcess>("TransmissionDataProcess").post(transmissionDataProcess)
        when (BlueToothHelp.getBlueOperate().blueModule) {
            1 -> {
                doAsync {
                    viewModel.orderDataList = CoreDataHandleHelper.getL1Data(
                        this@PreviewActivity,
                        ConvertCoreDataBean.resources(
                            TransferDataBean(
                                viewModel.settingToPreviewData!!.dataType,
                                viewModel.settingToPreviewData!!.bmpData,
                                viewModel.settingToPreviewData!!.gCodeData,
                                viewModel.settingToPreviewData!!.drawHand
                            )
                        ),
                        1
                    )
                    // Back on the UI thread, clearing inProcessing lets the popup's timer dismiss
                    // the popup at its next one-second check.
                    uiThread {
                        viewModel.inProcessing = false
                        myLog("数据转换完成 orderDataList.size:${viewModel.orderDataList.size} --orderDataList[0].length:${viewModel.orderDataList.firstOrNull()?.length}")

                        LiveEventBus.get<TransmissionDataProcess>("TransmissionDataProcess").post(TransmissionDataProcess(2, 0, 0))
                        // An empty order list closes the activity with an error toast instead of
                        // announcing zero orders to the device.
                        if (viewModel.orderDataList.isNotEmpty()) {
                            val service = BlueToothHelp.getBlueCacheData().blueL1Service

                            service?.initTransferData(viewModel.orderDataList)

                            BlueToothHelp.getOrder().fileDataOrder(viewModel.orderDataList.size, "20")
                        } else {
                            finish()
                            myToast(getString(R.string.data_error_and_reset))
                        }
                    }
                }
            }
            2 -> {
                doAsync {
                    viewModel.dataBin = CoreDataHandleHelper.getL2Data(
                        this@PreviewActivity,
                        ConvertCoreDataBean.resources(
                            TransferDataBean(
                                viewModel.settingToPreviewData!!.dataType,
                                viewModel.settingToPreviewData!!.bmpData,
                                viewModel.settingToPreviewData!!.gCodeData,
                                viewModel.settingToPreviewData!!.drawHand
                            )
                        ),
                        2
                    )
                    uiThread {
                        viewModel.inProcessing = false
                        myLog("数据转换完成 viewModel.dataBin:${viewModel.dataBin.size}","BlueServiceL")
                        // The announced size is the byte count of dataBin. When the device answers
                        // with state "01", the transfer observer sends the same array.
                        BlueToothHelp.getOrder().fileDataOrder(viewModel.dataBin.size, "25")
                    }
                }
            }
        }
    }

    /**
     * Schedules one work-state query 1.5 s later on viewModel.mTimerState. The mode 2 branch of
     * the reply handler calls this again, which forms the polling loop. While
     * mDragImageView.viewFocus is true nothing is scheduled, and the loop waits for the next
     * callback that calls this method.
     */
    private fun mDeviceRunState(tag: Int = 0) {
        if (mDragImageView.viewFocus) {
            myLog("不需要查询  tag:$tag", "BlueServiceL2")
            return
        }
        val task = object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    myLog("mDeviceRunState  tag:$tag", "BlueServiceL2")
                    if (!viewModel.isStopWork) {
                        // The query uses code "60", the only code the CheckWorkStateOrder observer
                        // accepts.
                        BlueToothHelp.getOrder().checkWorkStateOrder("60")
                    } else {
                        // Once work has stopped, the status timer is cancelled and replaced,
                        // since a cancelled java.util.Timer rejects any later schedule.
                        viewModel.mTimerState.cancel()
                        viewModel.mTimerState = Timer()
                    }
                }
            }
        }
        viewModel.mTimerState.schedule(task, 1500)
    }

    /**
     * Device-error popup, sized from the window width only. Its button first acts on type: 1 opens
     * device settings, 2 finishes and opens factory focusing, and 0 does nothing more. It then
     * resets timeOut, dismisses the popup and finishes.
     */
    private fun mPopWindow(
        title: String = getString(R.string.device_exception),
        content: String = getString(R.string.ex_tips_one),
        type: Int = 0
    ) {
        val layoutInflater = LayoutInflater.from(this)
        val popView = layoutInflater.inflate(R.layout.pop_print_state, null, false)
        val width = ScreenUtil.getWindowSize(this).x
        val popWindow = PopupWindow(popView, width - 200, width - 260, true)
        popWindow.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        popWindow.isTouchable = true
        popWindow.isFocusable = false
        popWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        if (!popWindow.isShowing && !this.isFinishing) {
            popWindow.showAtLocation(preview_tips, Gravity.CENTER, 0, 0)
        }
        popView.findViewById<TextView>(R.id.titleTv).text = title
        popView.findViewById<TextView>(R.id.tv_msg).text = content
        popView.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            when (type) {
                1 -> {
                    DeviceSettingImpl.startSettingAct(this)
                }
                2 -> {
                    finish()
                    FactoryFocusingImpl.startFactoryFocusingActSecond(this)
                }
            }
            viewModel.timeOut = 0
            popWindow.dismiss()
            finish()
        }
    }

    /**
     * Processing popup with its own Timer. After 300 ms the timer checks once a second and
     * dismisses the popup as soon as inProcessing is false, cancelling itself at the same time.
     * Cancel clears the flag, stops the timer and stops work with code "15".
     */
    private fun handleDataPopWindow() {
        val timer = Timer()
        val layoutInflater = LayoutInflater.from(this)
        val popView = layoutInflater.inflate(R.layout.common_preview_pop_handle_data, null, false)
        val width = ScreenUtil.getWindowSize(this).x
        val popWindow = PopupWindow(popView, width - 200, width - 260, true)
        popWindow.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT)
        )
        popWindow.isOutsideTouchable = false
        popWindow.isTouchable = true
        popWindow.isFocusable = false
        popWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        if (!popWindow.isShowing && !this.isFinishing) {
            popWindow.showAtLocation(preview_tips, Gravity.CENTER, 0, 0)
        }
        popView.findViewById<TextView>(R.id.tv_handle_data_cancel).setOnClickListener {
            viewModel.inProcessing = false
            timer.cancel()
            popWindow.dismiss()
            stopWork(tag = 13)
        }
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    // The check runs on the UI thread, the same thread that clears inProcessing
                    // after conversion, so it sees the latest value.
                    if (popWindow.isShowing && !viewModel.inProcessing) {
                        timer.cancel()
                        popWindow.dismiss()
                    }
                }
            }
        }, 300, 1000)
    }

    /**
     * Back is consumed rather than closing the activity at once. It stops work with code "15", and
     * the "15" case in the exit observer is where finish is called for that code.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopWork(tag = 15)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Runs on a background thread via doAsync. Setting isStopWork makes the state timer cancel
     * instead of querying, and makes work-state replies ignored. from selects the follow-up in the
     * exit observer and defaults to "15".
     */
    private fun stopWork(from: String = "15", tag: Int = 0) {
        doAsync {
            myLog("stopWork viewModel.isStopWork:${viewModel.isStopWork}--tag:$tag")
            viewModel.isStopWork = true
            BlueToothHelp.getBlueOperate().stopToSendOrderOrData(from)
        }
    }

    /**
     * Cancels the startup timer so it cannot fire after destruction, then sends a final stop
     * request.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.mTimer.cancel()
        stopWork(tag = 14)
    }

    companion object {

        /**
         * Posts the data before the activity starts. The sticky observer in dataEventBus receives
         * this last posted value once the new activity is running.
         */
        fun actionStart(context: Context, data: SettingToPreviewData) {
            LiveEventBus.get<SettingToPreviewData>("SettingToPreviewData").post(data)
            val intent = Intent(context, PreviewActivity::class.java)
            context.startActivity(intent)
        }
    }
}
