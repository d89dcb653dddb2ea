/*
 * Lets the user set the print size of a bitmap, then sends the scaled bitmap on to the preview,
 * transfer or start-print screen. onViewCreated copies the incoming bitmap on a worker thread.
 * freshAndInit then binds listeners, event-bus observers and the optional dithering on the main
 * thread, so views must already be inflated by onCreateView. Cropping, rotating and dithering
 * replace bitmaps held in the companion object and the base classes (mBitmapMaster,
 * mBitmapEdgeCut, mBitmap, whCoefficient). handlePreview and handleNext turn the typed size into
 * pixels, rescale through NativeImpl only when needToCompress says so, and centre the result with
 * initStartCoordinate. A chain of tip popups and highlight guides drives the same steps while the
 * first-use guide is active.
 */
package com.galtenix.l1.hiprint.main.ui.sizesetting

import android.annotation.SuppressLint
import android.app.Application
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import com.angcyo.http.rx.doMain
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import com.angcyo.core.coreApp
import com.angcyo.library.app
import com.binioter.guideview.Component
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.galtenix.base.component.devicesetting.impl.DeviceSettingImpl
import com.galtenix.base.component.ftnative.impl.NativeImpl
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.component.guideview.ShowGuideView
import com.galtenix.base.datas.BmpTransferData
import com.galtenix.base.datas.DataGoToStartPrintData
import com.galtenix.base.datas.SettingToPreviewData
import com.galtenix.base.datas.SettingToTransferData
import com.galtenix.base.datas.UnitsSwitchViewEvent
import com.galtenix.base.util.DeviceVersionUtil.isChangJingDevice
import com.galtenix.base.util.DeviceVersionUtil.isSupportFlagR
import com.galtenix.base.util.DeviceVersionUtil.isSupportFlagZ
import com.galtenix.base.util.DeviceVersionUtil.openRollL4
import com.galtenix.bluetooth.app.BlueToothHelp.blueCacheData
import com.galtenix.bluetooth.datas.CheckFileListOrder
import com.galtenix.bluetooth.datas.CheckVersionOrder
import com.galtenix.commonui.userinfo.PasswordEvent2
import com.galtenix.commonui.userinfo.PasswordPop
import com.galtenix.core.model.AppModel
import com.galtenix.l1.common.bitmap.BitmapHelper
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.common.share.AppShareData.bmpPrintDataMode
import com.galtenix.l1.common.share.AppShareData.cavingSize
import com.galtenix.l1.common.share.AppShareData.deviceVersion
import com.galtenix.l1.common.share.AppShareData.ditheringBitmap
import com.galtenix.l1.common.share.AppShareData.ditheringBitmapDisplay
import com.galtenix.l1.common.share.AppShareData.ditheringBitmapDisplay2
import com.galtenix.l1.common.share.AppShareData.fileName
import com.galtenix.l1.common.share.AppShareData.mDataType
import com.galtenix.l1.common.share.AppShareData.mDitheringBrightnessValue
import com.galtenix.l1.common.share.AppShareData.mDitheringContrastValue
import com.galtenix.l1.common.share.AppShareData.mInvert
import com.galtenix.l1.common.share.AppShareData.mSizeSetting
import com.galtenix.l1.common.share.AppShareData.oBjDiameter
import com.galtenix.l1.common.share.AppShareData.printDataName
import com.galtenix.l1.common.share.AppShareData.resolvingPower
import com.galtenix.l1.common.share.AppShareData.unitConversion
import com.galtenix.l1.common.share.AppShareData.viewDataSizeLong
import com.galtenix.l1.common.share.AppShareData.viewDataSizeShort
import com.galtenix.l1.common.share.AppShareData.xCoordinate
import com.galtenix.l1.common.share.AppShareData.yCoordinate
import com.galtenix.l1.common.share.AppShareData.zFlag
import com.galtenix.l1.common.share.AppShareData.zFlagChange
import com.galtenix.l1.common.share.SizeSetting
import com.galtenix.l1.common.share.bitmapUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.DataNameUtil
import com.galtenix.l1.common.utils.ScreenUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.common.utils.UnitUtils.imperialUnits2MetricSystem
import com.galtenix.l1.common.utils.UnitUtils.metricSystem2ImperialUnits
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.main.ui.preview.PreviewFragActivity
import com.galtenix.l1.hiprint.main.ui.print.PrintStartActivity
import com.galtenix.l1.hiprint.main.ui.print.TransferDataActivity
import com.galtenix.l1.hiprint.views.DragLimitFrame
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlin.concurrent.thread

/**
 * 尺寸设置(位图)
 */
class SizeSettingFragBmp : SizeSettingFragBmpBase() {

    /**
     * Root of the inflated layout. Every view field below is looked up through it, so they all
     * stay null until onCreateView runs; later code unwraps several of them with !!, so it must
     * run after that point.
     */
    private var mainView: View? = null
    private var mRecyclerView: RecyclerView? = null // 数据列表
    private var mRadioGroup: RadioGroup? = null //选择长度单位
    /**
     * The seven radio buttons are always passed together to initRadioGroup, with mode 1 from
     * viewHandle, mode 2 from onResume and mode 3 from the CheckVersionOrder observer.
     */
    private var rb1: RadioButton? = null
    private var rb2: RadioButton? = null
    private var rb3: RadioButton? = null
    private var rb4: RadioButton? = null
    private var rb5: RadioButton? = null
    private var rb6: RadioButton? = null
    private var rb7: RadioButton? = null
    /**
     * A click rotates every held bitmap by 90 degrees and then resets the entered size through
     * changeViewInit(1).
     */
    private var ivRotate: ImageView? = null
    /**
     * When checked, the edge-cut bitmap is the source for display and for compressBmp.
     * ditheringBmpInit hides it when bmpPrintDataMode is "5".
     */
    private var cbBmp: CheckBox? = null
    /**
     * File name field, limited by etNameWatcher. gotoNextAct keeps only the part before the first
     * dot as fileName.
     */
    private var et_name: EditText? = null

    //图片宽高之比的显示部分控件
    private var tvUnitW: TextView? = null
    /**
     * Both unit labels show unitConversion. The unit-switch observer in viewHandle reads tvUnitW
     * before updating it, because that is the only record of the unit the typed numbers are in.
     */
    private var tvUnitH: TextView? = null
    /**
     * Visible only when zFlag is non-zero and the guide is not active; onResume and changeViewInit
     * apply the same rule.
     */
    private var llSizeTips: LinearLayout? = null
    /**
     * Thumbnail of the current working bitmap. changeViewInit and ditheringBmpInit set it.
     */
    private var ivBmpSize: ImageView? = null
    /**
     * tvWMax and tvHMax show the maximum size in the current unit. freshSize derives the height
     * shown from sizeMaxW and whCoefficient.
     */
    private var tvWMax: TextView? = null
    private var tvHMax: TextView? = null
    /**
     * etSizeW and etSizeH are only reached through etViewSizeW and etViewSizeH, which throw if the
     * fields are still null.
     */
    private var etSizeW: EditText? = null
    private var etSizeH: EditText? = null

    //雕刻圆柱直径
    private var etDiameter: EditText? = null
    /**
     * llDiameter and etDiameter are handed to the base class as llDiameterData and etDiameterData.
     * gotoNextAct stops when this row is visible and oBjDiameter is empty.
     */
    private var llDiameter: LinearLayout? = null

    //文件名去掉空格后最多20个字符
    private val etNameWatcher = object : TextWatcher {
        // Spaces are stripped before counting, so "a b c" counts as 3. Past 20 characters, the
        // field is replaced with the first 20 space-free characters and the cursor moves to the
        // end. That setText fires the watcher again, but the length is then 20, so it stops. Names
        // within the limit keep their spaces in the field.
        override fun afterTextChanged(s: Editable) {
            val name = s.toString().replace(" ", "")
            if (name.length > 20) {
                myToastSingle(getString(R.string.file_name_limit))
                val limitedName = name.substring(0, 20)
                et_name?.setText(limitedName)
                et_name?.setSelection(limitedName.length)
            }
        }

        // Not used; only afterTextChanged enforces the limit.
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Only inflates and binds views. Listeners and observers are attached later in freshAndInit,
     * after the bitmap copy has finished.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainView = inflater.inflate(R.layout.bmp_size_setting_frag, container, false)
        mRecyclerView = mainView?.findViewById(R.id.mRecyclerView)
        mRadioGroup = mainView?.findViewById(R.id.mRadioGroup)
        rb1 = mainView?.findViewById(R.id.rb1)
        rb2 = mainView?.findViewById(R.id.rb2)
        rb3 = mainView?.findViewById(R.id.rb3)
        rb4 = mainView?.findViewById(R.id.rb4)
        rb5 = mainView?.findViewById(R.id.rb5)
        rb6 = mainView?.findViewById(R.id.rb6)
        rb7 = mainView?.findViewById(R.id.rb7)

        ivRotate = mainView?.findViewById(R.id.ivRotate)
        cbBmp = mainView?.findViewById(R.id.cbBmp)
        et_name = mainView?.findViewById(R.id.et_name)

        tvUnitW = mainView?.findViewById(R.id.tvUnitW)
        tvUnitH = mainView?.findViewById(R.id.tvUnitH)
        llSizeTips = mainView?.findViewById(R.id.llSizeTips)
        ivBmpSize = mainView?.findViewById(R.id.ivBmpSize)
        tvWMax = mainView?.findViewById(R.id.tvWMax)
        tvHMax = mainView?.findViewById(R.id.tvHMax)
        etSizeW = mainView?.findViewById(R.id.etSizeW)
        etSizeH = mainView?.findViewById(R.id.etSizeH)

        etDiameter = mainView?.findViewById(R.id.etDiameter)
        llDiameter = mainView?.findViewById(R.id.llDiameter)
        return mainView
    }

    /**
     * Nothing further happens if the base-class mBitmap is null: no copy, no listeners and no
     * event observers. Otherwise the incoming bitmap becomes mBitmapMaster, the dithering sources
     * are taken from AppShareData, and the copy runs off the main thread.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBitmap?.run {
            mBitmapMaster = this
            mDitheringBitmap = ditheringBitmap
            mDitheringBitmapDisplay = ditheringBitmapDisplay
            thread {
                compressAndShow(this)
            }
        }
    }

    //獲取轉換基礎圖片
    private fun compressAndShow(obj: Bitmap) {
        // Draws the source into a new ARGB_8888 bitmap of the same size. mBitmap therefore becomes
        // a separate bitmap from mBitmapMaster, which still refers to obj.
        val bitmap = Bitmap.createBitmap(obj.width, obj.height, Bitmap.Config.ARGB_8888)
        val con = Canvas(bitmap)
        con.drawBitmap(obj, 0f, 0f, null)
        SizeSettingFragBase.mBitmap = bitmap
        // Drops any edge-cut bitmap left from an earlier image, so changeBmpCheck recomputes it
        // from the new master.
        SizeSettingFragBmpBase.mBitmapEdgeCut = null
        SizeSettingFragBmp.zDataIsPreView = false
        // Float division, so 800x600 gives 1.333 rather than 1. freshSize uses this ratio to
        // derive the maximum height.
        SizeSettingFragBmpBase.whCoefficient = obj.width / obj.height.toFloat()
        //原始的圖片的寬高比
        myLog("whCoefficient1:" + SizeSettingFragBmpBase.whCoefficient + " ", "尺寸")
        // freshAndInit touches views, so it is posted back to the main thread after the
        // worker-thread copy.
        doMain { freshAndInit() }
    }

    //刷新尺寸并初始化界面
    private fun freshAndInit() {
        // If the fragment is detached at this point, view setup is skipped, but mEventBus below is
        // still registered.
        activity?.let {
            freshMaxWAndH(1)
            initRy(mRecyclerView!!)
            //新手引导
            SizeSettingFragBase.mGuideView = GuideUtil.getGuideViewState(it)
            AppShareData.bmpPrintDataMode = SpUserInfo.getBmpMode(it)
            SizeSettingFragBmp.isChangSize = true
            // Resetting the last compressed size to 0 makes needToCompress return true on the
            // first preview or next step.
            SizeSettingFragBmp.etSizeOldW = 0
            SizeSettingFragBmp.etSizeOldH = 0
            // The start coordinates are cleared here and recomputed by initStartCoordinate after
            // the next compression.
            AppShareData.xCoordinate = 0f
            AppShareData.yCoordinate = 0f
            viewHandle()
            ditheringBmpInit()
        }
        mEventBus()
    }

    /**
     * Every observer is bound to this fragment's lifecycle, so events stop arriving once the
     * fragment is destroyed. Their order of registration has no effect on delivery.
     */
    internal fun mEventBus() {
        /*
        *设备类型配置
        */
        LiveEventBus.get("CheckVersionOrder", CheckVersionOrder::class.java)
            .observeSticky(this) { versionOrder: CheckVersionOrder ->
                initRadioGroup(
                    mRadioGroup!!,
                    rb1!!,
                    rb2!!,
                    rb3!!,
                    rb4!!,
                    rb5!!,
                    rb6!!,
                    rb7!!,
                    3
                )
            }
        // Handles the device's file-list reply. Only replies with custom "0F" while mDataType is 1
        // are acted on. When any listed name equals printDataName, the data is already on the
        // device and gotoNextAct(false) goes straight to start-print. Example: list ["a","b"] with
        // printDataName "b" gives gotoNextAct(false); any other name gives a transfer.
        LiveEventBus.get(
            "CheckFileListOrder", CheckFileListOrder::class.java
        ).observe(this) { order: CheckFileListOrder ->
            if ("0F" == order.custom) {
                if (mDataType == 1) {
                    //下一页 蓝牙监听
                    var needToTransferData = true
                    // The loop does not stop at the first match; only whether any entry matched
                    // affects the result.
                    for (i in order.nameList.indices) {
                        val fileName = order.nameList[i]
                        if (fileName == printDataName) {
                            needToTransferData = false
                        }
                    }
                    gotoNextAct(needToTransferData)
                }
            }
        }
        /*
        *预览或者传输页面数据退回来
        */
        LiveEventBus.get(ShowGuideView::class.java).observe(this) {
            // Raised when the preview or transfer screen returns. In guide mode it waits 200 ms on
            // a worker thread, then refills the guide sizes and highlights list item 1 on the UI
            // thread. Nothing happens if the fragment has lost its activity by then.
            myLog("预览或者传输页面数据退回来", "新手指导")
            if (mGuideView) {
                //延时初始化新手引导并显示
                thread {
                    Thread.sleep(200)
                    activity?.runOnUiThread {
                        guideViewInit()
                        showGuideView2()
                    }
                }
            }
        }
        /*
        *密码对话框
        */
        LiveEventBus.get("PasswordEvent2", PasswordEvent2::class.java).observe(this) { event: PasswordEvent2 ->
            myLog("密码对话框--新手指导需要", "新手指导")
            // Only a dismissed password dialog counts, and only in guide mode. After 200 ms the
            // current guide is closed and the highlight on list item 0 is shown again.
            if (event.dismiss) {
                if (mGuideView) {
                    //延时关闭当前引导并显示下一个引导
                    thread {
                        Thread.sleep(200)
                        activity?.runOnUiThread {
                            mGuide?.dismiss()
                            showGuideView()
                        }
                    }
                }
            }
        }
    }

    /**
     * Resyncs the unit labels, the maximum size and the radio group (mode 2) each time the screen
     * returns.
     */
    override fun onResume() {
        super.onResume()
        tvUnitW?.text = unitConversion
        tvUnitH?.text = unitConversion
        freshMaxWAndH(3)
        initRadioGroup(
            mRadioGroup!!,
            rb1!!,
            rb2!!,
            rb3!!,
            rb4!!,
            rb5!!,
            rb6!!,
            rb7!!,
            2
        )
        myLog("AppShareData.zFlag:$zFlag","尺寸")
        // In this branch freshSize runs twice, here and below. The second call is unconditional,
        // so the maximum labels are refreshed in both branches.
        if (zFlag != 0 && !mGuideView) {
            llSizeTips?.visibility = View.VISIBLE
            freshSize()
            myLog("onResume sizeMaxW:$sizeMaxW --sizeMaxH:$sizeMaxH --","尺寸")
        } else {
            llSizeTips?.visibility = View.GONE
            // After a zFlag change the typed size is cleared, so the user must enter it again.
            if (zFlagChange) {
                etViewSizeW?.setText("")
                etViewSizeH?.setText("")
            }
        }
        freshSize()
    }

    /**
     * Derives the maximum height from the maximum width and the aspect ratio. For example,
     * sizeMaxW 100 with whCoefficient 2 shows 50. Only devices that pass isSupportFlagZ store that
     * height in sizeMaxH; on other devices tvHMax shows the derived value while sizeMaxH, which
     * initStartCoordinate uses, stays unchanged.
     */
    private fun freshSize() {
        myLog("freshSize() sizeMaxW:$sizeMaxW --sizeMaxH:$sizeMaxH --","尺寸")
        tvWMax?.text = getSizeValue(sizeMaxW) + " " + unitConversion
        val height = sizeMaxW / whCoefficient
        if (isSupportFlagZ()) {
            sizeMaxH = height
        }
        tvHMax?.text = getSizeValue(height) + " " + unitConversion
    }

    /**
     * Called after a crop toggle (tag 0) or a rotation (tag 1); the tag is only logged. It sets
     * bitmapChange so that needToCompress forces a new scale. It recomputes whCoefficient from the
     * current bitmap: rotating 800x600 to 600x800 changes it from 1.333 to 0.75. Both size fields
     * are cleared at the end in every case.
     */
    internal fun changeViewInit(tag: Int = 0) {
        myLog("changeViewInit:$tag ,mBitmap:$mBitmap","尺寸")
        mBitmap?.let {
            isChangSize = true
            bitmapChange = true
            myLog("changeViewInit " + it.width + "," + it.height, "尺寸")
            ivBmpSize?.setImageBitmap(it)
            freshMaxWAndH(4)
            //此处使用图片真实宽高比
            whCoefficient = it.width.toFloat() / it.height
            myLog("whCoefficient3:$whCoefficient ", "尺寸")
            myLog("AppShareData.zFlag:$zFlag --mGuideView:$mGuideView","尺寸")
            // Same visibility rule as in onResume, now applied to the new image.
            if (zFlag != 0 && !mGuideView) {
                llSizeTips?.visibility = View.VISIBLE
            } else {
                llSizeTips?.visibility = View.GONE
                if (zFlagChange) {
                    etViewSizeW?.setText("")
                    etViewSizeH?.setText("")
                }
            }
            freshSize()
            etViewSizeW?.setText("")
            etViewSizeH?.setText("")
        }
    }

    //獲取轉換基礎圖片
    private fun changeBmpCheck() {
        // Runs on a worker thread started by the checkbox click. When checked, the cached edge-cut
        // bitmap is reused if present; otherwise it is cut from mBitmapMaster and cached.
        if (cbBmp != null && cbBmp!!.isChecked) { //勾选时使用去除边缘后的图片
            if (SizeSettingFragBmpBase.mBitmapEdgeCut != null) {
                SizeSettingFragBase.mBitmap =
                    SizeSettingFragBmpBase.mBitmapEdgeCut
            } else {
                if (SizeSettingFragBmp.mBitmapMaster != null) {
                    // The cut always starts from the full master, so the cached result matches
                    // whatever rotation the master has at this moment. ivRotate rotates the cache
                    // along with the master.
                    SizeSettingFragBmpBase.mBitmapEdgeCut = bitmapUtil.cuttingEdge(
                        SizeSettingFragBmp.mBitmapMaster!!,
                        220
                    ) //剪切图片
                    SizeSettingFragBase.mBitmap =
                        SizeSettingFragBmpBase.mBitmapEdgeCut
                } else {
                    // Without a master bitmap there is nothing to cut, so the user is told and the
                    // activity is closed.
                    val warn = getString(R.string.data_error_and_reset)
                    myToast(warn)
                    requireActivity().finish()
                }
            }
        } else {
            //显示原始的图片
            SizeSettingFragBase.mBitmap =
                SizeSettingFragBmp.mBitmapMaster
        }
        // View work is posted to the UI thread. printDataName is regenerated because the content
        // changed, so the later file-list comparison uses the new name.
        requireActivity().runOnUiThread {
            AppShareData.printDataName = DataNameUtil().getDataName()
            changeViewInit(0)
        }

    }

    @SuppressLint("SetTextI18n")
    internal fun guideViewInit() {
        etViewSizeW?.setText(guideSize)
        etViewSizeW?.inputType = InputType.TYPE_NULL
        etViewSizeH?.setText(guideSize)
        etViewSizeH?.inputType = InputType.TYPE_NULL
    }

    /**
     * Always false for bitmap data.
     */
    override fun gCodeTips(): Boolean {
        return false
    }

    /**
     * Called once per view from freshAndInit. It wires the checkbox, rotate and name listeners,
     * restores a saved size and registers the unit-switch observer.
     */
    internal fun viewHandle() {
        // The checkbox starts unchecked, so the working bitmap starts as the uncropped image.
        cbBmp?.isChecked = false
        // changeBmpCheck may cut a full-size bitmap, so the click runs it on a new thread; it
        // posts its view updates back itself.
        cbBmp?.setOnClickListener {
            thread {
                changeBmpCheck()
            }
        }
        // Every non-null bitmap is rotated in turn. mBitmap is first reset to the rotated master,
        // then to the rotated edge cut when the checkbox is checked. This discards any earlier
        // scaled result, and changeViewInit(1) then forces a rescale.
        ivRotate?.setOnClickListener {
            printDataName = DataNameUtil().dataName
            mBitmapMaster?.run {
                mBitmapMaster = BitmapHelper.bitmapToRotate(this, 90)
                myLog("旋转 mBitmapMaster:$mBitmapMaster ", "抖动图")
                mBitmap = mBitmapMaster
            }
            mBitmapEdgeCut?.run {
                mBitmapEdgeCut = BitmapHelper.bitmapToRotate(this, 90)
                if (cbBmp?.isChecked == true) {
                    mBitmap = mBitmapEdgeCut
                }
                myLog("旋转 mBitmapEdgeCut:$mBitmapEdgeCut ", "抖动图")
            }
            mDitheringBitmapDisplay?.run {
                mDitheringBitmapDisplay = BitmapHelper.bitmapToRotate(this, 90)
                myLog("旋转 mDitheringBitmapDisplay:$mDitheringBitmapDisplay ", "抖动图")
            }
            mDitheringBitmap?.run {
                mDitheringBitmap = BitmapHelper.bitmapToRotate(this, 90)
                myLog("旋转 mDitheringBitmap:$mDitheringBitmap ", "抖动图")
            }
            changeViewInit(1)
        }
        et_name?.addTextChangedListener(etNameWatcher)
        //设置文件名称
        et_name?.setText("fileName")
        // In guide mode the password popup counter is reset, the guide sizes are filled in, and
        // the first tip popup is scheduled.
        if (mGuideView) {
            blueCacheData.passwordPop = 0
            guideViewInit()
            viewHandler()
        }
        etViewSizeW?.setText("")
        etViewSizeH?.setText("")
        //更新尺寸数据
        if (mSizeSetting != null) {
            if (mSizeSetting!!.setting) {
                etViewSizeW?.setText(mSizeSetting!!.sizeW)
                etViewSizeH?.setText(mSizeSetting!!.sizeH)
            }
            mSizeSetting!!.setting = false
        }
        initRadioGroup(
            mRadioGroup!!,
            rb1!!,
            rb2!!,
            rb3!!,
            rb4!!,
            rb5!!,
            rb6!!,
            rb7!!,
            1
        )
        // The observer is added on each viewHandle call. tvUnitW still shows the old unit when the
        // event arrives, so comparing it with unitConversion tells whether the typed numbers need
        // converting. Fields that do not parse as numbers are left untouched. After converting,
        // the labels are updated, so a second event with the same unit converts nothing.
        LiveEventBus
            .get("UnitsSwitchViewEvent", UnitsSwitchViewEvent::class.java)
            .observe(this) { event: UnitsSwitchViewEvent? -> //单位切换后 刷新最大宽高及已输入的尺寸
                freshMaxWAndH(2)
                freshSize()
                val txtUnit: String = tvUnitW?.text
                    .toString().replace(" ", "")
                val txtW: String = etViewSizeW?.text
                    .toString().replace(" ", "")
                val txtH: String = etViewSizeH?.text
                    .toString().replace(" ", "")
                myLog("txtW:$txtW --txtH:$txtH --sizeMaxW:$sizeMaxW --sizeMaxH:$sizeMaxH ", "尺寸")
                if (txtUnit != unitConversion) {
                    if (unitConversion == "inch") {
                        if (txtW.toFloatOrNull() != null) {
                            etViewSizeW?.setText(metricSystem2ImperialUnits(txtW.toFloat()).toString())
                        }
                        if (txtH.toFloatOrNull() != null) {
                            etViewSizeH?.setText(metricSystem2ImperialUnits(txtH.toFloat()).toString())
                        }
                    } else {
                        if (txtW.toFloatOrNull() != null) {
                            etViewSizeW?.setText(imperialUnits2MetricSystem(txtW.toFloat()).toString())
                        }
                        if (txtH.toFloatOrNull() != null) {
                            etViewSizeH?.setText(imperialUnits2MetricSystem(txtH.toFloat()).toString())
                        }
                    }
                }
                tvUnitW?.text = unitConversion
                tvUnitH?.text = unitConversion
            }
    }

    /**
     * JvmName is needed because the property's default JVM getter, getEtViewSizeW, would clash
     * with the override below. Reading it throws if etSizeW has not been bound.
     */
    @get:JvmName("etViewSizeW")
    val etViewSizeW: EditText
        get() = etSizeW!!
    override fun getEtViewSizeW() = etViewSizeW

    /**
     * Same arrangement as etViewSizeW, for the height field.
     */
    @get:JvmName("etViewSizeH")
    val etViewSizeH: EditText
        get() = etSizeH!!
    override fun getEtViewSizeH() = etViewSizeH

    /**
     * llDiameterData and etDiameterData give the base class access to the diameter views. Both
     * unwrap with !!.
     */
    override val llDiameterData: LinearLayout
        get() = llDiameter!!

    override val etDiameterData: EditText
        get() = etDiameter!!

    /**
     * Opens the third tip page (tag 2).
     */
    override fun popWindow2() {
        mPopWindow2(2, R.layout.tips_layout_three)
    }

    /**
     * Waits 150 ms on a worker thread before showing the first tip page. The page appears only if
     * the fragment still has focus.
     */
    private fun viewHandler() {
        thread {
            Thread.sleep(150)
            activity?.runOnUiThread {
                if (fragHasFocus) {
                    mPopWindow2()
                }
            }
        }
    }

    /**
     * 新手指导提示对话框
     * @param tag 0/1/2 对应不同的提示页
     */
    fun mPopWindow2(
        tag: Int = 0,
        layout: Int = R.layout.tips_layout_eight
    ) {
        myLog("mPopWindow2()--tag:$tag")
        // The popup is sized from the current window less fixed margins. For example, a 1080x2340
        // window gives an 880x2240 popup.
        val contentView = LayoutInflater.from(requireActivity())
            .inflate(layout, null, false)
        val width = ScreenUtil.getWindowSize(requireActivity()).x
        val height = ScreenUtil.getWindowSize(
            requireActivity()
        ).y
        // 参1是 View,2是宽,3是高
        val popupWindow = PopupWindow(contentView, width - 200, height - 100, true)
        //设置透明背景
        popupWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        // Outside touches do not dismiss it. Because it is not focusable, the fragment keeps focus
        // while the popup is open.
        popupWindow.isOutsideTouchable = false
        popupWindow.isTouchable = true
        popupWindow.isFocusable = false
        popupWindow.inputMethodMode =
            PopupWindow.INPUT_METHOD_NEEDED
        popupWindow.softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // A fresh popup is never already showing. It is shown, with the window dimmed to 0.4, only
        // when the activity is not finishing and the fragment has focus. Otherwise the listeners
        // below are still bound, but nothing appears.
        if (!popupWindow.isShowing) {
            if (!requireActivity().isFinishing) {
                if (fragHasFocus) {
                    backgroundAlpha(0.4f)
                    popupWindow.showAtLocation(etSizeW, Gravity.CENTER, 0, 0)
                }
            }
        }
        // Restores full window brightness however the popup is closed.
        popupWindow.setOnDismissListener { backgroundAlpha(1f) }
        //绑定布局中的控件
        when (tag) {
            // Page 0: next opens page 1, back closes the whole activity, quit ends the guide.
            0 -> {
                val ivTipsEight =
                    contentView.findViewById<TextView>(R.id.tv_next8)
                val tvTipsNine =
                    contentView.findViewById<TextView>(R.id.tv_back8)
                val guideViewQuit =
                    contentView.findViewById<TextView>(R.id.guide_view_quit2)
                ivTipsEight.setOnClickListener {
                    popupWindow.dismiss()
                    mPopWindow2(1, R.layout.tips_layout_nine)
                }
                tvTipsNine.setOnClickListener {
                    popupWindow.dismiss()
                    requireActivity().finish()
                }
                guideViewQuit.setOnClickListener {
                    popupWindow.dismiss()
                    GuideUtil.guideViewFinish()
                }
            }
            // Page 1: "200" is the default value. Each listed deviceVersion range replaces both
            // the value and the image, and versions outside those ranges keep "200" and the
            // layout's own image. Next opens page 2, and back reopens page 0.
            1 -> {
                val ivTipsNine =
                    contentView.findViewById<ImageView>(R.id.ivTipNine)
                val tvTipsTemp =
                    contentView.findViewById<TextView>(R.id.tvDistance)
                val ivTipsTen =
                    contentView.findViewById<TextView>(R.id.tv_next9)
                val tvTipsEleven =
                    contentView.findViewById<TextView>(R.id.tv_back9)
                val guideViewQuit =
                    contentView.findViewById<TextView>(R.id.guide_view_quit2)
                val showTemp = getString(R.string.tips_twenty_two)
                var tips = String.format(showTemp, "200")
                // Example: deviceVersion 3050 matches the 3000..3099 range and shows "110" with
                // the gv_distance_l2 image.
                when (deviceVersion) {
                    in 300..399, in 3000..3099 -> {
                        tips = String.format(showTemp, "110")
                        ivTipsNine.setImageResource(R.drawable.gv_distance_l2)
                    }
                    in 5500..5599 -> {
                        tips = String.format(showTemp, "115")
                        ivTipsNine.setImageResource(R.drawable.gv_distance_l3)
                    }
                    in 550..599 -> {
                        tips = String.format(showTemp, "130")
                        ivTipsNine.setImageResource(R.drawable.gv_distance_l3_2)
                    }
                    in 650..699, in 6500..6599 -> {
                        tips = String.format(showTemp, "150")
                        ivTipsNine.setImageResource(R.drawable.gv_distance_l4)
                    }
                }
                tvTipsTemp.text = tips
                ivTipsTen.setOnClickListener {
                    popupWindow.dismiss()
                    mPopWindow2(2, R.layout.tips_layout_three)
                }
                tvTipsEleven.setOnClickListener {
                    popupWindow.dismiss()
                    mPopWindow2()
                }
                guideViewQuit.setOnClickListener {
                    popupWindow.dismiss()
                    GuideUtil.guideViewFinish()
                }
            }
            // Page 2: "5V2A" is the default, and the listed deviceVersion ranges switch both texts
            // to "12V5A". Back reopens page 1.
            2 -> {
                val tv_center_focus2 =
                    contentView.findViewById<TextView>(R.id.tvTipsThree)
                val tv_center_focus3 =
                    contentView.findViewById<TextView>(R.id.tvTipsThree2)
                val ivTipsTwelve =
                    contentView.findViewById<TextView>(R.id.tv_next3)
                val tvTipsThirteen =
                    contentView.findViewById<TextView>(R.id.tv_back3)
                val guideViewQuit =
                    contentView.findViewById<TextView>(R.id.guide_view_quit2)
                val tipsFour = getString(R.string.tips_thirty_seven)
                val tipsFive = getString(R.string.tips_six)
                var show = String.format(tipsFour, "5V2A")
                var show2 = String.format(tipsFive, "5V2A")
                when (deviceVersion) {
                    in 300..399, in 3000..3099 -> {
                        show = String.format(tipsFour, "12V5A")
                        show2 = String.format(tipsFive, "12V5A")
                    }
                    in 550..599, in 5500..5599 -> {
                        show = String.format(tipsFour, "12V5A")
                        show2 = String.format(tipsFive, "12V5A")
                    }
                    in 650..699, in 6500..6599 -> {
                        show = String.format(tipsFour, "12V5A")
                        show2 = String.format(tipsFive, "12V5A")
                    }
                    else -> {}
                }
                tv_center_focus2.text = show
                tv_center_focus3.text = show2
                ivTipsTwelve.setOnClickListener {
                    popupWindow.dismiss()
                    // Both lookups use the app-wide ViewModelStore from coreApp, so they get the
                    // same AppModel instance shared across screens.
                    val userPassword = ViewModelProvider(
                        coreApp() as ViewModelStoreOwner,
                        ViewModelProvider.AndroidViewModelFactory.getInstance(app() as Application)
                    ).get(AppModel::class.java).userPassword
                    if (ViewModelProvider(
                            coreApp() as ViewModelStoreOwner,
                            ViewModelProvider.AndroidViewModelFactory.getInstance(app() as Application)
                        ).get(AppModel::class.java).isRNUserLogin
                    ) {
                        // The password popup opens only when the user is logged in and a password
                        // is stored; otherwise next just closes this page. When the popup is
                        // dismissed, the PasswordEvent2 observer in mEventBus continues the guide.
                        if (userPassword != null) {
                            PasswordPop.mPasswordPopWindow(
                                requireActivity(),
                                mRy!!, userPassword, 0
                            )
                        }
                    }
                }
                tvTipsThirteen.setOnClickListener {
                    popupWindow.dismiss()
                    mPopWindow2(1, R.layout.tips_layout_nine)
                }
                guideViewQuit.setOnClickListener {
                    popupWindow.dismiss()
                    GuideUtil.guideViewFinish()
                }
            }
        }
    }

    /**
     * Changes the alpha of the whole activity window: 0.4 while a tip popup is open, 1 when it
     * closes.
     */
    private fun backgroundAlpha(bgAlpha: Float) {
        val lp = requireActivity().window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        requireActivity().window.attributes = lp
    }


    /**
     * Delegates to showGuideView.
     */
    override fun showGuideView1() {
        showGuideView()
    }

    /**
     * Highlights list item 0 from the adapter and returns without showing anything if the adapter
     * has no such view. Shown guides fill both sizes with guideSize. On dismiss, quit clears the
     * sizes and ends the guide, and back reopens tip page 2 after 300 ms.
     */
    fun showGuideView() {
        myLog("showGuideView()", "新手指导")
        val builder = GuideBuilder()
        val guideView = mAdapter.getGuideView(0) ?: return
        builder.setTargetView(guideView)
            .setAlpha(155)
            .setHighTargetCorner(20)
            .setHighTargetPadding(0)
            .setOutsideTouchable(true)
        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown(tag: Int) {
                etViewSizeW?.setText(guideSize)
                etViewSizeH?.setText(guideSize)
            }

            override fun onDismiss(tag: Int) {
                when (tag) {
                    dismissQuit -> {
                        etViewSizeW?.setText("")
                        etViewSizeH?.setText("")
                        GuideUtil.guideViewFinish()
                    }
                    dismissBack -> {
                        //提示框延时执行项
                        thread {
                            Thread.sleep(300)
                            activity?.runOnUiThread {
                                mPopWindow2(2, R.layout.tips_layout_three)
                            }
                        }
                    }
                    // A tap on the highlighted preview item goes on to the preview.
                    else -> handlePreview()
                }
            }
        })
        builder.addComponent(object : Component {
            override fun getView(inflater: LayoutInflater): View {
                val view =
                    inflater.inflate(R.layout.custom_layout_guide, null)
                val btnNext =
                    view.findViewById<TextView>(R.id.guide_view_next)
                val btnBack =
                    view.findViewById<TextView>(R.id.guide_view_back)
                val btnQuit =
                    view.findViewById<TextView>(R.id.guide_view_quit)
                // Next and back both dismiss with dismissBack, so either one leads back to tip
                // page 2.
                btnNext.setOnClickListener {
                    mGuide?.dismiss(dismissBack)
                }
                btnBack.setOnClickListener {
                    mGuide?.dismiss(dismissBack)
                }
                btnQuit.setOnClickListener {
                    mGuide?.dismiss(dismissQuit)
                }
                return view
            }

            override fun getAnchor(): Int {
                return Component.CENTER
            }

            override fun getFitPosition(): Int {
                return Component.FIT_CENTER
            }

            override fun getXOffset(): Int {
                return 0
            }

            override fun getYOffset(): Int {
                return 20
            }
        })
        // Kept in the companion so the PasswordEvent2 observer, gotoPreViewAct and gotoNextAct can
        // dismiss it later.
        mGuide = builder.createGuide()
        mGuide?.show(requireActivity())
    }

    @SuppressLint("SetTextI18n")
    internal fun showGuideView2() {
        myLog("showGuideView2()", "新手指导")
        val builder = GuideBuilder()
        val guideView = mAdapter.getGuideView(1) ?: return
        builder.setTargetView(guideView)
            .setAlpha(155)
            .setHighTargetCorner(20)
            .setHighTargetPadding(0)
            .setOutsideTouchable(true)
        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown(tag: Int) {
                etViewSizeW?.setText(guideSize)
                etViewSizeH?.setText(guideSize)
            }

            override fun onDismiss(tag: Int) {
                when (tag) {
                    dismissBack -> {
                        // The worker thread posts straight back to the UI thread, with no delay
                        // before showGuideView.
                        thread {
                            requireActivity().runOnUiThread {
                                showGuideView()
                            }
                        }
                    }
                    dismissQuit -> {
                        GuideUtil.guideViewFinish()
                    }
                    else -> {
                        etViewSizeW?.setText(guideSize)
                        etViewSizeH?.setText(guideSize)
                        handleNext()
                    }
                }
            }
        })
        builder.addComponent(object : Component {
            override fun getView(inflater: LayoutInflater): View {
                val view =
                    inflater.inflate(R.layout.custom_layout_guide, null)
                val btnNext =
                    view.findViewById<TextView>(R.id.guide_view_next)
                val btnBack =
                    view.findViewById<TextView>(R.id.guide_view_back)
                val btnQuit =
                    view.findViewById<TextView>(R.id.guide_view_quit)
                btnNext.setOnClickListener {
                    mGuide?.dismiss(dismissPreview)
                }
                btnBack.setOnClickListener {
                    mGuide?.dismiss(dismissBack)
                }
                btnQuit.setOnClickListener {
                    mGuide?.dismiss(dismissQuit)
                }
                return view
            }

            override fun getAnchor(): Int {
                return Component.CENTER
            }

            override fun getFitPosition(): Int {
                return Component.FIT_CENTER
            }

            override fun getXOffset(): Int {
                return 0
            }

            override fun getYOffset(): Int {
                return 20
            }
        })
        mGuide = builder.createGuide()
        mGuide?.show(requireActivity())
    }

    /**
     * Guide sizes are "25" in mm and "1" in any other unit.
     */
    private val guideSize: String
        get() = if (unitConversion == "mm") "25" else "1"

    @SuppressLint("SetTextI18n")
    override fun handlePreview() {
        myLog("handlePreview:", "新手指导")
        val mSize: Point = getEtSizeValue()
        if (mSize.x != 0 && mSize.y != 0) {
            if (mBitmap != null) { //图片尺寸改变 则重新生成一张
                if (needToCompress(mSize)) {
                    thread {
                        compressBmp(mSize)
                        activity?.runOnUiThread {
                            if (fragHasFocus) {
                                // The old size is recorded only after scaling and only while the
                                // fragment has focus. If focus was lost, the next call scales
                                // again.
                                etSizeOldW = mSize.x
                                etSizeOldH = mSize.y
                                initStartCoordinate()
                                gotoPreViewAct(0)
                            }
                        }
                    }
                } else {
                    isChangSize = false
                    gotoPreViewAct(1)
                }
                // Cleared at once in both paths, while a scale started above may still be running.
                zFlagChange = false
            }
        }
    }

    /**
     * 跳转预览页面
     * @param tag 哪里的点击
     */
    private fun gotoPreViewAct(tag:Int=0) {
        // Sets zDataIsPreView so that a following gotoNextAct skips the zFlag prompt. Clearing
        // resolvingPowerChange means a later needToCompress ignores the resolution change that
        // this preview already used.
        if (mGuideView) {
            mGuide?.dismiss(dismissPreview)
        }
        mBitmap?.let {
            resolvingPowerChange = false
            ditheringBitmapDisplay2 = mDitheringBitmapDisplay
            zDataIsPreView = true
            val data = SettingToPreviewData(
                mDataType,
                bmpData = BmpTransferData(it)
            )
            myLog("tag:$tag --width:${mBitmap?.width}--height:${mBitmap?.height} ","尺寸")
            requireActivity().let { it1 ->
                PreviewFragActivity.actionStart(it1, data)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun handleNext() {
        val mSize: Point = getEtSizeValue()
        if (mSize.x != 0 && mSize.y != 0) {
            if (mSize.x < 1 || mSize.y < 1) {
                myToastSingle(getSizeTipValueMin(1f))
                return
            }
            if (mBitmap != null) { //图片尺寸改变 则重新生成一张
                if (needToCompress(mSize)) {
                    thread {
                        compressBmp(mSize)
                        activity?.runOnUiThread {
                            if (fragHasFocus) {
                                etSizeOldW = mSize.x
                                etSizeOldH = mSize.y
                                initStartCoordinate()
                                gotoNextAct(true)
                            }
                        }
                    }
                } else if (tmpStartX == xCoordinate
                    && tmpStartY == yCoordinate
                ) {
                    checkHistoryDataByDevice()
                } else {
                    //需要传输数据
                    gotoNextAct(true)
                }
                zFlagChange = false
            }
        }
    }

    /**
     * 尺寸或数据状态未变化时 无需重新缩放
     */
    private fun needToCompress(mSize: Point): Boolean {
        // Returns false only when the size equals the last recorded one, both recorded values are
        // non-zero, and no change flag is set. Example: recorded 500x300 with 500x300 entered
        // gives false, while 501x300 gives true. A true result clears bitmapChange, so callers
        // must scale after getting true.
        if (mSize.x == etSizeOldW && mSize.y == etSizeOldH
            && etSizeOldW != 0 && etSizeOldH != 0
            && !bitmapChange && !zFlagChange && !resolvingPowerChange
        ) {
            return false
        }
        bitmapChange = false
        return true
    }

    @SuppressLint("SetTextI18n")
    private fun getEtSizeValue(): Point {
        var viewX = 0f
        var viewY = 0f
        val tvIw2 = etViewSizeW?.text.toString()
        val tvIh2 = etViewSizeH?.text.toString()
        // Both fields must hold a number, otherwise (0, 0) is returned. Callers treat x or y of 0
        // as "no valid size" and do nothing more.
        if (tvIw2.toFloatOrNull() != null && tvIh2.toFloatOrNull() != null) {
            // Devices that pass isSupportFlagR also need a diameter before any size is accepted.
            if (isSupportFlagR()) {
                if (etDiameterData.text.toString().isEmpty()){
                    myToast(getString(R.string.size_input))
                    return Point(0, 0)
                }
            }

            if (unitConversion == "inch") { //英制
                viewX = imperialUnits2MetricSystem(tvIw2.toFloat())
                viewY = imperialUnits2MetricSystem(tvIh2.toFloat())
            } else { //公制
                viewX = tvIw2.toFloat()
                viewY = tvIh2.toFloat()
            }
            viewX *= resolvingPower
            viewY *= resolvingPower

            // With no working bitmap the activity is closed, but the computed point is still
            // returned to the caller.
            if (mBitmap == null) {
                myToast(getString(R.string.data_error_and_reset))
                requireActivity().finish()
            }
        } else {
            myToast(getString(R.string.size_input))
            return Point(0, 0)
        }
        return Point(viewX.toInt(), viewY.toInt())
    }

    /**
     * Runs on worker threads from handlePreview and handleNext. It scales the edge-cut or master
     * bitmap natively to exactly mSize pixels. If the chosen source is null, mBitmap keeps its
     * previous value.
     */
    private fun compressBmp(mSize: Point) {
        myLog("尺寸缩放 mSize:$mSize ", "尺寸")
        isChangSize = true
        val imgFilePath = AppFileUtils.getImagePath(requireActivity())
        if (cbBmp?.isChecked == true) {
            mBitmapEdgeCut?.let { sourceBitmap ->
                mBitmap = NativeImpl.cppBmpToCompress(
                    imgFilePath,
                    sourceBitmap,
                    mSize.x,
                    mSize.y
                )
            }
        } else {
            mBitmapMaster?.let { sourceBitmap ->
                mBitmap = NativeImpl.cppBmpToCompress(
                    imgFilePath,
                    sourceBitmap,
                    mSize.x,
                    mSize.y
                )
            }
        }
        //抖动图  先缩放  后抖动
        if (bmpPrintDataMode == "5") {
            mDitheringBitmap?.let { sourceBitmap ->
                mBitmap = NativeImpl.cppBmpToCompress(
                    imgFilePath,
                    sourceBitmap,
                    mSize.x,
                    mSize.y
                )
            }
            mBitmap = mBitmap?.let { this.mDithering(it) }
        }
    }

    //抖动图处理
    private fun mDithering(bitmap: Bitmap): Bitmap? {
        // Round-trips through files: the bitmap is written to path1, the native algorithm reads it
        // and writes path2 using the invert, contrast and brightness settings, path2 is loaded,
        // and both files are deleted. The native result code is only logged. The return value is
        // whatever getBitmapFromFile yields for path2.
        val path1 = AppFileUtils.getImagePath(requireActivity())
        // path2 gets a timestamp-based name, so it is a different file from path1.
        val path2 = AppFileUtils.getImagePath(requireActivity(), "${TimeUtils.getTimeStamp() - 20}.jpg")
        bitmapUtil.saveBitmapToFile(bitmap, path1)
        val result = NativeImpl.ditheringAlgorithm(
            path1, path2, mInvert, mDitheringContrastValue, mDitheringBrightnessValue,
            0, 1000, 1000
        )
        myLog("AppShareData.mInvert:" + mInvert, "抖动图")
        myLog("mDitheringContrastValue:" + mDitheringContrastValue
                        + " --mDitheringBrightnessValue:" + mDitheringBrightnessValue +
                        "--result:" + result)
        val bitmap1 = bitmapUtil.getBitmapFromFile(path2)
        bitmapUtil.deleteSingleFile(path1)
        bitmapUtil.deleteSingleFile(path2)
        return bitmap1
    }

    /**
     * 初始化  定位跳转位置的坐标
     */
    private fun initStartCoordinate() {
        // Centres the bitmap in the work area in pixels: x = (max width in mm * resolvingPower -
        // bitmap width) / 2. For example, sizeMaxW 100, resolvingPower 10 and width 600 give 200.
        // The result is negative when the bitmap is larger than the area.
        mBitmap?.let {
            if (unitConversion == "inch") {
                xCoordinate =
                    (imperialUnits2MetricSystem(sizeMaxW) * resolvingPower - it.width) / 2f
                yCoordinate =
                    (imperialUnits2MetricSystem(sizeMaxH) * resolvingPower - it.height) / 2f
            } else {
                xCoordinate = (sizeMaxW * resolvingPower - it.width) / 2f
                yCoordinate = (sizeMaxH * resolvingPower - it.height) / 2f
            }
            // On devices where isChangJingDevice is true, the DragLimitFrame oval limits replace
            // the maximum size, overriding both values above.
            if (isChangJingDevice()) { //长景设备
                xCoordinate = (DragLimitFrame.LIMIT_OVAL_WIDTH * resolvingPower - it.width) / 2f
                yCoordinate = (DragLimitFrame.LIMIT_OVAL_HEIGHT * resolvingPower - it.height) / 2f
            }
            // When openRollL4 is true and the bitmap is taller than the oval limit, it is pinned
            // to the top instead of centred.
            if (openRollL4() && it.height > DragLimitFrame.LIMIT_OVAL_HEIGHT * resolvingPower) {
                yCoordinate = 0f
            }
        }
    }

    /**
     * 提示 发送数据到预览流程
     */
    private fun zFlagDataToPreviewTip() {
        // Confirm goes to preview, which sets zDataIsPreView, so a later gotoNextAct passes. The
        // other button opens device settings instead.
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.zflag_preview_tips_title))
        builder.setMessage(getString(R.string.zflag_preview_tips_content))
        builder.setPositiveButton(getString(R.string.ui_confirm)) { _: DialogInterface?, _: Int -> handlePreview() }
        builder.setNegativeButton(getString(R.string.zflag_colose_tips)) { _: DialogInterface?, _: Int ->
            DeviceSettingImpl.startSettingAct(requireActivity())
        }
        builder.show()
    }

    /**
     * 根据底部尺寸选项数据 跳转下一页面
     * @param needToTransferData 是否需要传输文件
     */
    @SuppressLint("SetTextI18n")
    private fun gotoNextAct(needToTransferData: Boolean) {
        // Transfers get a fresh data name. Start-print keeps the name that the device's file-list
        // reply matched.
        if (needToTransferData) {
            printDataName = DataNameUtil().dataName
        }
        // While zFlag is 1, data must go through preview once before the next step is allowed.
        if (zFlag == 1 && !zDataIsPreView) {
            zFlagDataToPreviewTip()
            return
        }
        // This local shadows the field and holds the text. "logo.v2.bmp" gives fileName "logo",
        // and an empty field gives "bitmap".
        var et_name = et_name?.text.toString()
        if (et_name.isEmpty()) {
            et_name = "bitmap.bmp"
        }
        fileName = et_name.split(".")[0]
        //圆柱直径非为空  且控件可见 才能进入下page
        if (llDiameterData.visibility == View.VISIBLE && oBjDiameter.isEmpty()){
            myToast("请先输入雕刻物体直径")
            return
        }
        if (mGuideView) {
            mGuide?.dismiss(dismissPreview)
        }
        //记录起始坐标
        tmpStartX = xCoordinate
        tmpStartY = yCoordinate
        //保存输入的长宽值
        viewDataSizeShort = etViewSizeW?.text.toString().replace(" ", "")
        viewDataSizeLong = etViewSizeH?.text.toString().replace(" ", "")
        if (unitConversion == "inch") {
            // cavingSize is keyed by the integer width and holds the integer height, both in the
            // entered unit: "12.7" by "8.9" stores 12 to 8. The saved view sizes are then
            // converted to millimetres and truncated.
            cavingSize[viewDataSizeShort.toFloat().toInt()] =
                viewDataSizeLong.toFloat().toInt()
            // 转换为公制单位
            viewDataSizeShort = imperialUnits2MetricSystem(
                viewDataSizeShort.toFloat()
            ).toInt().toString()
            viewDataSizeLong = imperialUnits2MetricSystem(
                viewDataSizeLong.toFloat()
            ).toInt().toString()
        } else {
            cavingSize[viewDataSizeShort.toFloat().toInt()] =
                viewDataSizeLong.toFloat().toInt()
        }
        //设置界面 更新保存的尺寸
        mSizeSetting = SizeSetting(viewDataSizeShort, viewDataSizeLong, false)
        myLog("viewDataSizeShort:$viewDataSizeShort --viewDataSizeLong:$viewDataSizeLong ","尺寸")
        ditheringBitmapDisplay2 = mDitheringBitmapDisplay
        resolvingPowerChange = false
        // Both paths pass the same bitmap twice to BmpTransferData and need mBitmap to be
        // non-null.
        if (needToTransferData) {
            val data = SettingToTransferData(mDataType,
                et_name,
                printDataName,
                bmpData = BmpTransferData(mBitmap!!, mBitmap)
            )
            TransferDataActivity.actionStart(requireActivity(), data)
        } else {
            val data = DataGoToStartPrintData(mDataType,
                bmpData = BmpTransferData(mBitmap!!, mBitmap)
            )
            PrintStartActivity.actionStart(requireActivity(), data)
        }
    }

    /**
     * Runs on a worker thread. In mode "5", when both dithering bitmaps exist, the dithered
     * full-size image replaces mBitmapMaster, and a same-size ARGB_8888 copy of it becomes
     * mBitmap. The UI step then hides the crop checkbox in that mode, shows it otherwise, and
     * always shows mBitmapMaster as the thumbnail.
     */
    internal fun ditheringBmpInit(){
        thread{
            if (bmpPrintDataMode == "5") {
                if (mDitheringBitmapDisplay!=null) {
                    myLog("ditheringBmpInit mDitheringBitmap:${mDitheringBitmap.toString()} ","抖动图")
                    mDitheringBitmap?.let {
                        //生成用于显示的位图
                        mBitmapMaster = mDithering(it)
                        myLog("ditheringBmpInit mBitmapMaster:${mBitmapMaster.toString()} ","抖动图")
                        mBitmapMaster?.let {src->
                            val bitmap = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
                            val canvas = Canvas(bitmap)
                            canvas.drawBitmap(src, 0f, 0f, null)
                            mBitmap = bitmap
                            myLog("抖动图1 mBitmap:$mBitmap ","抖动图")
                        }
                    }
                }
            }
            activity?.runOnUiThread{
                if (bmpPrintDataMode == "5"){
                    cbBmp?.visibility = View.GONE
                }else{
                    cbBmp?.visibility = View.VISIBLE
                }
                myLog("抖动图 mBitmap2:$mBitmap ","抖动图")
                ivBmpSize?.setImageBitmap(mBitmapMaster)
            }
        }
    }

    /**
     * Companion state is shared by every instance and outlives view recreation. The three dismiss
     * constants are the tags passed to Guide.dismiss and matched in the onDismiss handlers.
     */
    companion object {
        /**
         * Set by changeViewInit and cleared by needToCompress when it returns true.
         */
        private var bitmapChange = false
        private const val dismissBack = 1
        private const val dismissQuit = 2
        private const val dismissPreview = 3
        /**
         * Last pixel size actually scaled. A value of 0 means nothing has been scaled yet.
         */
        private var etSizeOldH = 0
        private var etSizeOldW = 0
        /**
         * Full-size source for scaling and cropping. Rotation replaces it, and in mode "5"
         * ditheringBmpInit replaces it with the dithered image.
         */
        private var mBitmapMaster: Bitmap? = null
        private var mDitheringBitmap: Bitmap? = null
        private var mDitheringBitmapDisplay: Bitmap? = null
        internal var mGuide: Guide? = null
        /**
         * Start coordinates recorded by the last gotoNextAct.
         */
        private var tmpStartX = 0f
        private var tmpStartY = 0f
        /**
         * Set true by gotoPreViewAct and false by compressAndShow. gotoNextAct reads it for the
         * zFlag prompt.
         */
        private var zDataIsPreView = false
        /**
         * Set true on image or size changes and false when preview reuses the existing bitmap.
         */
        var isChangSize = true

        /**
         * Returns a new fragment on every call.
         */
        fun getSizeSettingFragBmp(): SizeSettingFragBmp {
            return SizeSettingFragBmp()
        }
    }
}
