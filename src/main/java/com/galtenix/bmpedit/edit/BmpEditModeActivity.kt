/*
 * Converts a bitmap into one of five print styles and hands the result to the next screen. The
 * source bitmaps arrive through a sticky "BmpEditData" LiveEventBus event. The grid adapter sets
 * the mode in mPosition, and handleBmp runs the matching native conversion on a background thread
 * while a progress popup blocks further input. The slider, the checkboxes and the grey-mode
 * sliders all feed into shared state: bmpThreshold, barAction and the AppShareData invert,
 * contrast and brightness values. Each of them then re-runs handleBmp for the current mode. On
 * confirm, saveBitmap either sends G-code coordinates to the size-setting screen or posts aBitmap
 * stickily for EditMainActivity.
 */
package com.galtenix.bmpedit.edit

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galtenix.base.base.AlbumActivity
import com.galtenix.base.component.bmpedit.data.BmpEditData
import com.galtenix.base.component.ftnative.data.CoordinateData
import com.galtenix.base.component.ftnative.impl.NativeImpl
import com.galtenix.base.component.homepage.impl.HomePageImpl
import com.galtenix.base.component.print.impl.PrintActImpl
import com.galtenix.base.datas.DrawHandTransferData
import com.galtenix.base.datas.SettingDataFormOther
import com.galtenix.base.react.ReactHelper
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.bmpedit.R
import com.galtenix.bmpedit.adapter.BmpEditModeActivityAdapter
import com.galtenix.bmpedit.edit.data.EditBmpDataFinish
import com.galtenix.bmpedit.util.EditLogUtil
import com.galtenix.commonui.coordinate.DisplayCoordinateDataToView
import com.galtenix.l1.common.bitmap.Bitmap2Negation
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.getBitmapUtil
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.LangUtil
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.umeng.umengEventValue
import com.jeremyliao.liveeventbus.LiveEventBus

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

/**
 * Bmp编辑模式页面
 */
class BmpEditModeActivity : AlbumActivity(), SeekBar.OnSeekBarChangeListener {
    private var contrastLl: LinearLayout? = null
    private var brightnessLl: LinearLayout? = null
    private var llRg: LinearLayout? = null
    /**
     * Invert checkbox. It writes AppShareData.mInvert, which mDithering reads on the grey-mode
     * dithering path. onCreate sets its starting state from the device version before its listener
     * is attached.
     */
    private var mCb: CheckBox? = null
    /**
     * Second invert checkbox, shown only in mode 2. It writes AppShareData.mInvert2, which is
     * passed to cppBmpToBlackAndWhite.
     */
    private var mCb2: CheckBox? = null
    /**
     * Raw progress of the `brightness` slider. initProgress adds a per-mode offset to it; for
     * example, progress 120 in mode 2 gives bmpThreshold 150.
     */
    private var mProgress: Int = 0
    /**
     * Preview of aBitmap in every mode except 1. Mode 1 hides it and shows mDisplayDataToView
     * instead.
     */
    internal var mainImg: ImageView? = null
    private var v3Back: ImageView? = null
    private var tvAlbum: TextView? = null
    private var ivTips2: ImageView? = null
    private var v3Title: TextView? = null
    private var commonBtnCancel: ImageButton? = null
    private var commonBtnSure: ImageButton? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Single threshold slider. handleBmp resets its max and progress to per-mode defaults unless
     * barAction is true.
     */
    private var brightness: SeekBar? = null
    /**
     * Contrast and brightness sliders for dithering. They are visible only in mode 3 on devices
     * whose version falls outside the greyType 1 ranges.
     */
    private var contrastSeekBar: SeekBar? = null
    private var brightnessSeekBar: SeekBar? = null
    /**
     * Draws G-code coordinate data in mode 1. It is hidden whenever a mode is picked or a new
     * source arrives.
     */
    internal var mDisplayDataToView: DisplayCoordinateDataToView? = null
    /**
     * Progress popup from mPopWindow. While it is non-null and showing, mode clicks, slider
     * changes and the confirm button return early, so only one conversion is triggered at a time.
     */
    internal var popWindow: PopupWindow? = null
    /**
     * Last result of cppBmpToCoordinate. handData is replaced from it only when it is non-null, so
     * a run that yields null leaves the earlier data in place.
     */
    private var mCoordinateData: CoordinateData? = null
    internal var handData: ArrayList<ArrayList<Point>> = arrayListOf()
    /**
     * Set by the progress popup's cancel button and reset at the start of each bmp2GCode run. Only
     * bmp2GCode reads it, to skip showing the coordinates.
     */
    internal var cancelOperator = false
    /**
     * Chooses the mode 3 path: 1 runs cppBmpToGrey, 0 runs mDithering. It is fixed in onCreate
     * from AppShareData.deviceVersion.
     */
    internal var greyType = 0
    /**
     * mPosition 版画：0
     *           G代码：1
     *           黑白画：2
     *           灰度图：3
     *           印章：4
     */
    companion object {

        /**
         * Current converted image. saveBitmap checks it and passes it on. It starts as the
         * received source bitmap, so confirming before any conversion forwards the unconverted
         * image.
         */
        internal var aBitmap: Bitmap? = null
        /**
         * Received source bitmap, shown as-is when it arrives.
         */
        private var bitmap: Bitmap? = null
        /**
         * Input to every conversion in handleBmp and bmp2GCode.
         */
        private var nBitmap: Bitmap? = null
        /**G代码用的缩放后的bitmap*/
        private var gCodeBitmap: Bitmap? = null
        /**
         * Side length in pixels, used both for the preview box size and as the long-side target
         * when scaling.
         */
        private const val gCodeRang = 1000
        /**
         * Window size, set in onCreate. The preview box is gCodeRang square only when both
         * dimensions exceed 1000; otherwise it is mScreenWidth square.
         */
        internal var mScreenWidth: Int = 0
        internal var mScreenHeight: Int = 0
        /**
         * Threshold passed to the native converters and saved through setBmpPrintDepth. It keeps
         * 240 until initProgress recomputes it.
         */
        internal var bmpThreshold = 240
        /**
         * True once initProgress has run. handleBmp then keeps the slider's current range instead
         * of applying the mode defaults, and a mode click sets it back to false.
         */
        private var barAction = false
        /**选择的版画类型*/
        private var mPosition = 0

        /**
         * Posts the data before starting the activity. Because the post is sticky, the
         * observeSticky call in liveEventBus still receives it even though it registers
         * afterwards.
         */
        fun startAction(context: Context, bmpEditData: BmpEditData) {
            LiveEventBus.get<BmpEditData>("BmpEditData").post(bmpEditData)
            context.startActivity<BmpEditModeActivity>()
        }

    }

    /**
     * Mode click handler. It is ignored while the progress popup shows. Clearing barAction makes
     * handleBmp apply the new mode's default slider range. The box size follows the screen: for
     * example, 1080×2340 gives 1000×1000, while 720×1280 gives 720×720.
     */
    private val mAdapter = BmpEditModeActivityAdapter { position, adapter ->
        if (popWindow != null && popWindow!!.isShowing) return@BmpEditModeActivityAdapter
        mPosition = position
        barAction = false
        adapter.setData(position)
        mDisplayDataToView?.visibility = View.GONE
        mainImg?.visibility = View.VISIBLE
        val layoutParams = mainImg!!.layoutParams
        if (mScreenWidth > gCodeRang && mScreenHeight > gCodeRang) {
            layoutParams.width = gCodeRang
            layoutParams.height = gCodeRang
        } else {
            layoutParams.width = mScreenWidth
            layoutParams.height = mScreenWidth
        }
        handleBmp(position)
    }

    /**
     * Lifecycle-bound sticky observer that resets the screen to mode 2 for each new source. It
     * shows the unconverted bitmap and does not call handleBmp. Setting the slider to max 215 and
     * progress 120 fires onProgressChanged if the value changes, and initProgress(2) then yields
     * threshold 150. mCb2 is cleared last; if it was checked, its listener re-runs handleBmp(2).
     */
    private fun liveEventBus() {
        LiveEventBus.get("BmpEditData", BmpEditData::class.java)
                .observeSticky(this) {
                    myLog("BmpEditData:${it.nBitmap.width},${it.nBitmap.height},", "BmpEditData")
                    bitmap = it.bitmap
                    nBitmap = it.nBitmap
                    aBitmap = it.bitmap
                    if (null != bitmap) {
                        mainImg?.visibility = View.VISIBLE
                        mDisplayDataToView?.visibility = View.GONE
                        val layoutParams1 = mainImg!!.layoutParams
                        if (mScreenWidth > gCodeRang && mScreenHeight > gCodeRang) {
                            layoutParams1.width = gCodeRang

                            layoutParams1.height = gCodeRang
                        } else {
                            layoutParams1.width = mScreenWidth
                            layoutParams1.height = mScreenWidth
                        }
                        mainImg?.setImageBitmap(bitmap)
                        mPosition=2
                        brightness?.max = 215
                        brightness?.progress = 120
                        SpUserInfo.setBmpMode(this, "2")
                        mAdapter.setData(mPosition)
                        initProgress(mPosition)
                        mCb2?.isChecked = false//初始化0
                        mDitheringView(mPosition,1)
                    }

                }

    }

    /**
     * View lookups must come before initView and liveEventBus. Both dereference these fields with
     * safe calls, so an unbound field would silently skip its listener or update.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bmp_edit_activity_bmp_edit_mode)
        mScreenWidth = ScreenUtil.getWindowSize(this).x
        mScreenHeight = ScreenUtil.getWindowSize(this).y
        mDisplayDataToView = findViewById(R.id.mDisplayDataToView)
        mainImg = findViewById(R.id.main_img)
        ivTips2 = findViewById(R.id.ivTips2)
        contrastLl = findViewById(R.id.contrastLl)
        brightnessLl = findViewById(R.id.brightnessLl)
        llRg = findViewById(R.id.llRg)
        contrastSeekBar = findViewById(R.id.contrastSeekBar)
        brightnessSeekBar = findViewById(R.id.brightnessSeekBar)
        mCb = findViewById(R.id.mCb)
        mCb2 = findViewById(R.id.mCb2)
        brightness = findViewById(R.id.brightness)
        v3Back = findViewById(R.id.v3_back)
        tvAlbum = findViewById(R.id.tv_album)
        v3Title = findViewById(R.id.v3_title)
        commonBtnCancel = findViewById(R.id.common_btn_cancel)
        commonBtnSure = findViewById(R.id.common_btn_sure)
        recyclerView = findViewById(R.id.recyclerView)
        initView()
        myLog("mScreenWidth:$mScreenWidth --mScreenHeight:$mScreenHeight")
        liveEventBus()
        // The extra panels stay hidden until mDitheringView shows them for mode 3.
        contrastLl?.visibility = View.GONE
        brightnessLl?.visibility = View.GONE
        llRg?.visibility = View.GONE
        // Maps progress linearly around 50: 0 gives -1.0, 50 gives 0.0 and 75 gives 0.5. The value
        // is stored on every move, but handleBmp re-runs only when the thumb is released.
        contrastSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // progress会随着我们拖动的位置实时改变
                AppShareData.mDitheringContrastValue = (progress.toDouble() / 50 - 1)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                handleBmp(mPosition)
            }
        })
        // Same mapping as the contrast slider. The value feeds the brightness argument of
        // ditheringAlgorithm.
        brightnessSeekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // progress会随着我们拖动的位置实时改变
                AppShareData.mDitheringBrightnessValue = (progress.toDouble() / 50 - 1)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                handleBmp(mPosition)
            }
        })
        // The version ranges that select grey conversion (greyType 1) leave the invert checkbox as
        // it is. The other two branches force it checked or unchecked. This runs before mCb's
        // listener is attached at 234, so it does not start a conversion.
        greyType = if ((AppShareData.deviceVersion in 0..149) || (AppShareData.deviceVersion in 200..249) ||
                (AppShareData.deviceVersion in 300..307) || (AppShareData.deviceVersion in 350..351)) {
            1
        } else if ((AppShareData.deviceVersion in 308..349) || (AppShareData.deviceVersion in 352..399)) {
            mCb?.isChecked = true
            AppShareData.mInvert = 1
            0
        } else {
            mCb?.isChecked = false
            AppShareData.mInvert = 0
            0
        }
        // Each toggle writes the flag and re-runs the current mode. Only mode 2 reads mInvert2.
        mCb2?.setOnCheckedChangeListener { _, isChecked ->
            AppShareData.mInvert2 =if (isChecked) 1 else 0
            handleBmp(mPosition)
        }
        // mInvert is read only by mDithering, but the toggle re-runs whichever mode is current.
        mCb?.setOnCheckedChangeListener { _, isChecked ->
            AppShareData.mInvert = if (isChecked) 1 else 0
            handleBmp(mPosition)
        }
        // INVISIBLE rather than GONE keeps the icon's layout space on other devices.
        if (DeviceVersionUtil.isL3Device() || DeviceVersionUtil.isL4Device() || DeviceVersionUtil.isL1ZDevice() || DeviceVersionUtil.isL1ZProDevice()
                || DeviceVersionUtil.isL2DeviceHk() || DeviceVersionUtil.isL2DeviceN()) {
            ivTips2?.visibility = View.VISIBLE
        } else {
            ivTips2?.visibility = View.INVISIBLE
        }
        ivTips2?.setOnClickListener {
            mPopWindow3()
        }
    }

    /**
     * Back goes to the home page only outside the React application. Confirm in mode 3 asks first
     * through mPopWindow2, and the other modes save directly. The grid has five columns, one per
     * mode. The activity itself listens to `brightness`, through onProgressChanged and
     * onStopTrackingTouch.
     */
    private fun initView() {
        v3Back?.setOnClickListener {
            if (!ReactHelper.isInReactApplication()) HomePageImpl.startHomePageMainAct(this)
            finish()
        }
        tvAlbum?.setOnClickListener {
             openAlbum()
        }
        v3Title?.text = getString(R.string.bmp_edit_mode_title)
        commonBtnCancel?.setOnClickListener {
            finish()
        }
        commonBtnSure?.setOnClickListener {
            if (popWindow != null && popWindow!!.isShowing) return@setOnClickListener
            if (mPosition == 3) {
                mPopWindow2()
            } else {
                saveBitmap()
            }
        }
        SpUserInfo.setOperateDataType(this, 3)
        val layoutManager = GridLayoutManager(this, 5)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = mAdapter
        cancelOperator = false
        brightness?.setOnSeekBarChangeListener(this)
    }

    /**
     * Dispatches one conversion per mode. Each branch sets the operate-data type and, unless
     * barAction is set, resets the slider defaults before mPopWindow. Setting progress fires
     * onProgressChanged, which recomputes bmpThreshold; after the popup shows, that callback
     * returns early. For example, mode 0 with progress 40 gives threshold 240. The conversion then
     * runs in doAsync, and uiThread shows aBitmap and dismisses the popup.
     */
    private fun handleBmp(position: Int) {
        myLog("handleBmp -->position:$position ")
        brightness?.visibility = View.VISIBLE
        mDitheringView(position)
        when (position) {
            0 -> {//版画

                umengEventValue("canvas_image_print")
                /**设置操作的类型*/
                SpUserInfo.setOperateDataType(this, 1)
                // Defaults for mode 0: max 50 and progress 40. Offset 200 puts the threshold in
                // the range 200 to 250.
                if (barAction == false) {
                    brightness?.max = 50
                    brightness?.progress = 40
                }

                // Mode 0 opens the progress popup and dismisses popWindow when finished.
                nBitmap?.let {
                    mPopWindow()
                    doAsync {
                        val imagePath = AppFileUtils.getImagePath(this@BmpEditModeActivity)

                        // The native call also receives an image path. A null result leaves the
                        // preview unchanged.
                        aBitmap = NativeImpl.cppBmpToPrint(imagePath, it, bmpThreshold)

                        EditLogUtil.log("版画1 v:$aBitmap --bmpThreshold:$bmpThreshold")
                        uiThread {
                            SpUserInfo.setBmpMode(this@BmpEditModeActivity, "1")

                            if (null != aBitmap) {
                                mainImg?.setImageBitmap(aBitmap)
                            }
                            popWindow?.dismiss()
                        }
                    }
                }

            }
            // Mode 1 resets the slider to progress 0 (threshold 0) and hands off entirely to
            // bmp2GCode, which uses its own display view.
            1 -> {//G代码
                umengEventValue("canvas_image_gcode")
                SpUserInfo.setOperateDataType(this, 8)
                EditLogUtil.log("barAction:$barAction")
                if (barAction == false) {
                    brightness?.max = 100
                    brightness?.progress = 0
                }

                bmp2GCode()
            }
            // Defaults for mode 2: max 215 and progress 120, so threshold 150. mInvert2 controls
            // inversion.
            2 -> {//黑白画

                umengEventValue("canvas_image_bw")
                /**设置操作的类型*/
                SpUserInfo.setOperateDataType(this, 3)
                if (barAction == false) {
                    brightness?.max = 215
                    brightness?.progress = 120
                }
                nBitmap?.let {
                    mPopWindow()
                    doAsync {
                        aBitmap = NativeImpl.cppBmpToBlackAndWhite(it, bmpThreshold, AppShareData.mInvert2)
                        uiThread {
                            SpUserInfo.setBmpMode(this@BmpEditModeActivity, "2")
                            myLog("黑白画")
                            if (null != aBitmap) {

                                mainImg?.setImageBitmap(aBitmap)
                            }
                            popWindow?.dismiss()
                        }
                    }
                }

            }
            // Grey mode has no threshold slider. It saves a fixed print depth of 120. The source
            // goes into ditheringBitmap and the shown result into ditheringBitmapDisplay, and the
            // bmp mode is stored as "5" for dithering or "4" for plain grey.
            3 -> {//灰度图
                umengEventValue("canvas_image_grey")
                SpUserInfo.setOperateDataType(this, 4)
                brightness?.visibility = View.INVISIBLE
                if (barAction == false) {
                    SpUserInfo.setBmpPrintDepth(this, 120)
                }
                nBitmap?.let {
                    mPopWindow()
                    doAsync {

                        AppShareData.ditheringBitmap = it
                        aBitmap = if (greyType == 0) {
                            SpUserInfo.setBmpMode(this@BmpEditModeActivity, "5")
                            mDithering(it)
                        } else {
                            SpUserInfo.setBmpMode(this@BmpEditModeActivity, "4")
                            AppShareData.grayscaleBmp = NativeImpl.cppBmpToGrey(it)
                            AppShareData.grayscaleBmp
                        }
                        AppShareData.ditheringBitmapDisplay = aBitmap
                        uiThread {
                            if (null != aBitmap) {
                                mainImg?.setImageBitmap(aBitmap)
                            }
                            popWindow?.dismiss()
                        }
                    }
                }
            }
            // Seal mode first converts to black and white with invert forced to 0, then passes
            // that result to cppBmpToSeal using the same threshold. Unlike the other modes, the
            // popup opens before the null check on nBitmap.
            4 -> {//印章
                umengEventValue("canvas_image_seal")
                SpUserInfo.setOperateDataType(this, 5)
                if (barAction == false) {
                    brightness?.max = 215
                    brightness?.progress = 120
                }
                mPopWindow()

                doAsync {
                    nBitmap?.let {
                        val blackWhiteBitmap = NativeImpl.cppBmpToBlackAndWhite(it, bmpThreshold, 0)
                        // If the black-and-white step returns null, aBitmap keeps its previous
                        // value.
                        if (blackWhiteBitmap != null) {
                            val imagePath = AppFileUtils.getImagePath(this@BmpEditModeActivity)
                            aBitmap = NativeImpl.cppBmpToSeal(imagePath, blackWhiteBitmap, bmpThreshold)
                        }
                    }
                    uiThread {
                        SpUserInfo.setBmpMode(this@BmpEditModeActivity, "2")
                        myLog("aBitmap:$aBitmap ")
                        if (null != aBitmap) {
                            mainImg?.setImageBitmap(aBitmap)
                        }
                        popWindow?.dismiss()
                    }

                }
            }
        }
    }

    /**
     * Sets panel visibility per mode. The ranges checked in mode 3 are the same ones that give
     * greyType 1, so the contrast and brightness panels appear only when mode 3 uses the dithering
     * path.
     */
    private fun mDitheringView(position: Int,tag:Int=0) {
        when (position) {
            3 -> {
                mCb2?.visibility = View.GONE
                llRg?.visibility = View.VISIBLE
                if (((AppShareData.deviceVersion in 0..149) || (AppShareData.deviceVersion in 200..249) ||
                                (AppShareData.deviceVersion in 300..307) || (AppShareData.deviceVersion in 350..351))){
                    contrastLl?.visibility = View.GONE
                    brightnessLl?.visibility = View.GONE
                    llRg?.visibility = View.GONE
                }else{
                    llRg?.visibility = View.VISIBLE
                    contrastLl?.visibility = View.VISIBLE
                    brightnessLl?.visibility = View.VISIBLE
                }
            }
            else -> {
                // The mInvert2 checkbox belongs only to mode 2. Every mode except 3 shows the
                // threshold slider and hides the dithering panels.
                if (position == 2) {
                    mCb2?.visibility = View.VISIBLE
                } else {
                    mCb2?.visibility = View.GONE
                }
                brightness?.visibility = View.VISIBLE
                contrastLl?.visibility = View.GONE
                brightnessLl?.visibility = View.GONE
                llRg?.visibility = View.GONE
            }
        }
    }


    private fun mGreyImgByFloyd(bitmap: Bitmap): Bitmap {
        val bitmap1 = Bitmap2Negation.bitmap2Negation(bitmap)
        val bitmap2 = NativeImpl.cppBmpToGrey(bitmap1)
        return NativeImpl.cppBmpToGreyImgByFloyd(bitmap2!!)
    }

    /**
     * Writes a normalized copy to a temp file, dithers it into a second file, loads the result and
     * deletes both files. An image with both sides at least 1000 is saved unscaled. Otherwise the
     * long side is scaled to 1000, for example 800×600 to 1000×750, or 1200×800 to 1000×666. The
     * result is assigned to aBitmap and also returned. This runs on the doAsync thread.
     */
    internal fun mDithering(bitmap:Bitmap): Bitmap? {
        val width = bitmap.width
        val height = bitmap.height
        val imagePath = AppFileUtils.getImagePath(this)
        // The timestamp offsets give the output and compression paths different file names.
        val imagePath1 = AppFileUtils.getImagePath(this,
                (TimeUtils.getTimeStamp() - 20).toString() + ".jpg")
        val imagePath2 = AppFileUtils.getImagePath(this,
                (TimeUtils.getTimeStamp() - 100).toString() + ".jpg")
        if (width >= gCodeRang && height >= gCodeRang) {
            getBitmapUtil().saveBitmapToFile(bitmap, imagePath)
        } else {
            // 按比例压缩，长边为 gCodeRang
            val compressed = if (width >= height) {
                NativeImpl.cppBmpToCompress(imagePath2, bitmap, gCodeRang, height * gCodeRang / width)
            } else {
                NativeImpl.cppBmpToCompress(imagePath2, bitmap, width * gCodeRang / height, gCodeRang)
            }
            // If compression returns null, the unscaled bitmap is dithered instead.
            if (compressed != null) getBitmapUtil().saveBitmapToFile(compressed, imagePath) else getBitmapUtil().saveBitmapToFile(bitmap, imagePath)
        }
        // Reads the current invert, contrast and brightness values from AppShareData at call time,
        // which is why the checkbox and slider listeners re-run handleBmp.
        NativeImpl.ditheringAlgorithm(imagePath, imagePath1,
                AppShareData.mInvert, AppShareData.mDitheringContrastValue,
                AppShareData.mDitheringBrightnessValue, 0, 800, 800)
        aBitmap = getBitmapUtil().getBitmapFromFile(imagePath1)
        getBitmapUtil().deleteSingleFile(imagePath)
        getBitmapUtil().deleteSingleFile(imagePath1)
        return aBitmap
    }

    /**
     * Builds G-code coordinates from a cached, downscaled copy of nBitmap, then draws them in
     * mDisplayDataToView unless the popup was cancelled. The first run after a resume scales the
     * image; later runs reuse gCodeBitmap with the current threshold.
     */
    private fun bmp2GCode() {
        nBitmap?.let {
            mPopWindow()
            cancelOperator = false
            doAsync {
                var srcBitmap = nBitmap
                if (srcBitmap != null) {
                    if (gCodeBitmap == null) {
                        // Scales the long side to 1000 and keeps the aspect ratio. For example,
                        // 3000×2000 gives scale 1.5 and 1000×666, while 2000×4000 gives 500×1000.
                        // A square goes to the else branch and becomes 1000×1000.
                        if (srcBitmap.width > gCodeRang || srcBitmap.height > gCodeRang) {
                            val scale = srcBitmap.width.toFloat() / srcBitmap.height.toFloat()
                            val mW:Int
                            val mH: Int
                            if (srcBitmap.width > srcBitmap.height) {
                                mW =gCodeRang
                                mH = (gCodeRang / scale).toInt()
                            } else {
                                mH =gCodeRang
                                mW = (gCodeRang * scale).toInt()
                            }
                            myLog("scale:$scale --mW:$mW --mH:$mH", "DisplayCoordinateDataToView")
                            val imagePath = AppFileUtils.getImagePath(this@BmpEditModeActivity,
                                    (TimeUtils.getTimeStamp() - 100).toString() + ".jpg")
                            val cmpBitmp = NativeImpl.cppBmpToCompress(imagePath, srcBitmap, mW, mH)
                            srcBitmap = cmpBitmp
                        }
                        // If compression returned null, the cache stays null and no coordinates
                        // are produced; the next run tries again.
                        gCodeBitmap = srcBitmap//图片缩放
                    }
                    val gBitmap = gCodeBitmap
                    if (gBitmap != null) {
                        myLog("原图宽高2 gCodeBitmap.width:${gBitmap.width} --gCodeBitmap.height:${gBitmap.height}")
                        val imagePath = AppFileUtils.getImagePath(this@BmpEditModeActivity,
                                (TimeUtils.getTimeStamp()).toString() + ".jpg")
                        val coordinatePath = AppFileUtils.getCoordinatePath(this@BmpEditModeActivity, "0123465.cte")
                        // The threshold is passed as a float. The coordinates are written to a
                        // fixed file name, so each run uses the same file.
                        mCoordinateData = NativeImpl.cppBmpToCoordinate(imagePath, coordinatePath, gBitmap, bmpThreshold.toFloat())
                    }
                }
                if (mCoordinateData != null) {
                    handData = mCoordinateData!!.data
                }
                uiThread {
                    // The view box and the size passed to setCoordinateData follow the same screen
                    // rule as the preview. The popup is dismissed whether or not the run was
                    // cancelled.
                    if (cancelOperator == false) {
                        mDisplayDataToView?.visibility = View.VISIBLE
                        mainImg?.visibility = View.GONE
                        val layoutParams = mDisplayDataToView!!.layoutParams
                        if (mScreenWidth > gCodeRang && mScreenHeight > gCodeRang) {
                            layoutParams.width = gCodeRang
                            layoutParams.height = gCodeRang
                            Thread.sleep(100)
                            mDisplayDataToView?.setCoordinateData(handData, gCodeRang)
                        } else {
                            layoutParams.width = mScreenWidth
                            layoutParams.height = mScreenWidth
                            Thread.sleep(100)
                            mDisplayDataToView?.setCoordinateData(handData, mScreenWidth)
                        }
                    }
                    if (popWindow != null && popWindow!!.isShowing) {
                        popWindow?.dismiss()
                    }
                }
            }
        }
    }


    /**
     * 根据选择的类型，由进度计算 bmpThreshold
     * @param position Int 选择的类型
     */
    private fun initProgress(position: Int) {
        // Offsets by mode: 0 adds 200, 1 uses progress as-is, 2 and 4 add 30, and 3 ignores the
        // slider and uses 120. For example, progress 40 in mode 0 gives 240.
        when (position) {
            0 -> {//版画
                bmpThreshold = mProgress + 200
            }
            1 -> {//G代码
                bmpThreshold = mProgress
            }
            2 -> {//黑白画
                bmpThreshold = mProgress + 30
            }
            3 -> {//灰度
                bmpThreshold = 120
            }
            4 -> {//印章
                bmpThreshold = mProgress + 30
            }
        }
        // Setting barAction here means that, after the first run of a mode, later slider-driven
        // handleBmp calls keep the user's range.
        barAction = true
        SpUserInfo.setBmpPrintDepth(this, bmpThreshold)
    }

    /**
     * Updates only the threshold value. The image is re-converted on release in
     * onStopTrackingTouch.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (popWindow != null && popWindow!!.isShowing) return
        mProgress = progress
        initProgress(mPosition)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        if (popWindow != null && popWindow!!.isShowing) return
        // Only the `brightness` slider re-converts here; the dithering sliders have their own
        // listeners.
        if (seekBar.id == R.id.brightness) {

            barAction = true
            handleBmp(mPosition)
        }
    }

    /**
     * Does nothing while aBitmap is null. In mode 1, bmp2GCode never updates aBitmap, so the check
     * depends on an earlier value; the data sent instead comes from mDisplayDataToView, and its
     * width and height are end minus start.
     */
    private fun saveBitmap() {
        val editedBitmap = aBitmap
        if (null != editedBitmap) {
            if (mPosition == 1) {
                /** G代码数据的传值 */
                val drawHandTransferData = DrawHandTransferData(mDisplayDataToView!!.getBitmapByView(),
                        mDisplayDataToView!!.getCoordinateData(),
                        mDisplayDataToView!!.mEndX - mDisplayDataToView!!.mStartX,
                        mDisplayDataToView!!.mEndY - mDisplayDataToView!!.mStartY,
                        mDisplayDataToView?.mStartX?:0,
                        mDisplayDataToView?.mStartY?:0,
                        mDisplayDataToView?.mEndX?:0,
                        mDisplayDataToView?.mEndY?:0)
                val data = SettingDataFormOther(3, "my_g_code.cte", drawHand = drawHandTransferData)

                PrintActImpl.startSizeSettingAct(this@BmpEditModeActivity,data)

            } else {

                if(mPosition==3)  myLog("编辑后的图片saveBitmap:$editedBitmap" ,"mDithering")
                myLog("","抖动图")
                myLog("AppShareData.mInvert1:${AppShareData.mInvert}","抖动图")
                // Posted sticky so EditMainActivity can receive it after it starts.
                EventBus.getDefault().postSticky(EditBmpDataFinish(editedBitmap))
                startActivity<EditMainActivity>()
            }
        }
    }

    /**
     * Clearing the cache makes the next G-code run rescale from the current nBitmap.
     */
    override fun onPause() {
        super.onPause()
        gCodeBitmap = null
    }


    /** 设置窗口 */
    private fun mPopWindow() {
        // Builds a new popup on every call and replaces the field. Its size derives from screen
        // width: 1080 gives 880×820. It shows only if the activity is not finishing and
        // actHasFocus is true. When it is not shown, the busy guards do not block. Outside touches
        // do not dismiss it; only the cancel text does.
        val view: View = LayoutInflater.from(this).inflate(R.layout.bmp_edit_pop_bmp_edit_mode, null, false)
        val mSize = ScreenUtil.getWindowSize(this)
        popWindow = PopupWindow(view, (mSize.x - (100 * 2)), (mSize.x - (130 * 2)), true)
        popWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popWindow?.isOutsideTouchable = false
        popWindow?.isTouchable = true
        popWindow?.isFocusable = false
        popWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        if (!popWindow!!.isShowing && !this@BmpEditModeActivity.isFinishing && this@BmpEditModeActivity.actHasFocus == true) {
            popWindow?.showAtLocation(recyclerView, Gravity.CENTER, 0, 0)
        }
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel_1)
        tvCancel.setOnClickListener {
            popWindow?.dismiss()
            cancelOperator = true
        }
    }

    /**
     * Confirmation dialog for grey mode, square at two thirds of the screen width (1080 gives
     * 720). Continue saves and then dismisses. Because it is local, the busy guards ignore it, and
     * tapping outside closes it.
     */
    private fun mPopWindow2() {
        val view: View = LayoutInflater.from(this).inflate(R.layout.bmp_edit_pop_bmp_edit_mode_g_code, null, false)
        val mSize = ScreenUtil.getWindowSize(this)
        val mWH = (mSize.x / 3 * 2)
        val popWindow2 = PopupWindow(view, (mWH), (mWH), true)
        popWindow2.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popWindow2.isOutsideTouchable = true
        popWindow2.isTouchable = true
        popWindow2.isFocusable = false
        popWindow2.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow2.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        if (!popWindow2.isShowing && !this@BmpEditModeActivity.isFinishing && this@BmpEditModeActivity.actHasFocus == true) {
            popWindow2.showAtLocation(recyclerView, Gravity.CENTER, 0, 0)
        }
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_continue)
        tvCancel.setOnClickListener {
            popWindow2.dismiss()
        }

        tvConfirm.setOnClickListener {
            saveBitmap()
            popWindow2.dismiss()
        }
    }

    /**
     * Help popup sized from screen width: 1080 gives 980×1230. The image is chosen by whether the
     * language is Chinese and whether the device is L3 or L4.
     */
    private fun mPopWindow3() {
        val view: View = LayoutInflater.from(this).inflate(R.layout.bmp_edit_pop_bmp_edit2, null, false)
        val mSize = ScreenUtil.getWindowSize(this)
        val popWindow3 = PopupWindow(view, (mSize.x - 100), (mSize.x + 150), true)

        popWindow3.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popWindow3.isOutsideTouchable = true
        popWindow3.isTouchable = true
        popWindow3.isFocusable = false
        popWindow3.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popWindow3.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        if (!popWindow3.isShowing && !this@BmpEditModeActivity.isFinishing && this@BmpEditModeActivity.actHasFocus == true) {
            popWindow3.showAtLocation(recyclerView, Gravity.CENTER, 0, 0)
        }

        if (LangUtil().isZh(this)) {
            if (DeviceVersionUtil.isL3Device() || DeviceVersionUtil.isL4Device()) {
                view.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.reverse_color_cn_l3)
            } else {
                view.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.reverse_color_cn_l2)
            }
        } else {
            if (DeviceVersionUtil.isL3Device() || DeviceVersionUtil.isL4Device()) {
                view.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.reverse_color_en_l3)
            } else {
                view.findViewById<ImageView>(R.id.image).setImageResource(R.drawable.reverse_color_en_l2)
            }
        }

    }
}
