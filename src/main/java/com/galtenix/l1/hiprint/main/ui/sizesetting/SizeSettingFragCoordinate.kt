/*
 * Lets the user set the output width and height for coordinate drawing data, keeps the two fields
 * in the bitmap's aspect ratio, then rescales the data and opens preview, transfer or print. The
 * two TextWatchers are gated by the operationW flag that the focus listeners set, and turn an edit
 * in one field into a derived, clamped value in the other. handlePreview and handleNext both go
 * through checkZFlag to handleSize, which converts to millimetres, rescales mOriginalDataAll into
 * mDataAll when the size changed, writes centring offsets into AppShareData and ends in
 * gotoNextAct or checkHistoryDataByDevice. State lives in the companion object, so it outlives any
 * one fragment instance, and initData resets the size memory and offsets each time the view is
 * created.
 */
package com.galtenix.l1.hiprint.main.ui.sizesetting

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galtenix.base.datas.DataGoToStartPrintData
import com.galtenix.base.datas.DrawHandTransferData
import com.galtenix.base.datas.SettingToPreviewData
import com.galtenix.base.datas.SettingToTransferData
import com.galtenix.base.datas.UnitsSwitchViewEvent
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.CheckFileListOrder
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.BmpShareData
import com.galtenix.l1.common.share.SizeSetting
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.DataNameUtil
import com.galtenix.l1.common.utils.FormatUtils.format2f
import com.galtenix.l1.common.utils.UnitUtils
import com.galtenix.l1.common.views.CoordinateDataAll
import com.galtenix.l1.common.views.CoordinateDataAndRang
import com.galtenix.l1.common.views.CoordinateDataUtil
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.main.ui.preview.PreviewFragActivity
import com.galtenix.l1.hiprint.main.ui.print.PrintStartActivity
import com.galtenix.l1.hiprint.main.ui.print.TransferDataActivity
import com.galtenix.l1.hiprint.views.DragLimitFrame
import com.jeremyliao.liveeventbus.LiveEventBus

import java.math.BigDecimal

class SizeSettingFragCoordinate : SizeSettingFragBase() {
    private var mRecyclerView: RecyclerView? = null
    private var ivBmpSize: ImageView? = null
    private var tvFileName: TextView? = null
    private var etSizeW: EditText? = null
    private var etSizeH: EditText? = null
    private var tvUnitW: TextView? = null
    private var tvUnitH: TextView? = null
    private var etDiameter: EditText? = null
    private var llDiameter: LinearLayout? = null
    /**
     * Inflated root kept so onViewCreated can look up the child views; it is null until
     * onCreateView runs.
     */
    private var mainView: View? = null

    companion object {
        fun getFragment(): SizeSettingFragCoordinate
            = SizeSettingFragCoordinate()

        /**
         * Scaled data that is shown and handed on; handleSize replaces it by rescaling
         * mOriginalDataAll, which this class only reads, so if mOriginalDataAll is null no rescale
         * happens and the current mDataAll is passed on unchanged.
         */
        var mDataAll: CoordinateDataAll? = null
        var mOriginalDataAll: CoordinateDataAll? = null

        /**
         * Offsets recorded by the last gotoNextAct; handleSize compares them with AppShareData to
         * see whether the drawing was moved since then.
         */
        private var tmpStartX = 0F
        private var tmpStartY = 0F
        /**
         * Last millimetre size accepted by handleSize; 0 means none yet, which forces a rescale on
         * the next confirm.
         */
        private var etSizeOldW = 0
        private var etSizeOldH = 0
        /**
         * Selects which watcher may act: true lets only etSizeWWatcher run, false only
         * etSizeHWatcher, so a value one watcher writes into the other field does not bounce back.
         */
        private var operationW: Boolean = true
        /**
         * Bitmap width divided by height, e.g. 300x150 gives 2.0; it starts at 1 and keeps the
         * previous value when there is no bitmap.
         */
        private var whCoefficient = 1F
        var mFileName: String = ""

        /**
         * Set to false when handleSize finds the size unchanged and to true when it rescales;
         * public so other screens can read it.
         */
        var isChangSize: Boolean = true;
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainView = inflater.inflate(R.layout.size_setting_frag_coordinate, container, false)
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView = mainView?.findViewById(R.id.mRecyclerView)
        ivBmpSize = mainView?.findViewById(R.id.ivBmpSize)
        tvFileName = mainView?.findViewById(R.id.tvFileName)
        etSizeW = mainView?.findViewById(R.id.etSizeW)
        etSizeH = mainView?.findViewById(R.id.etSizeH)
        tvUnitW = mainView?.findViewById(R.id.tvUnitW)
        tvUnitH = mainView?.findViewById(R.id.tvUnitH)
        etDiameter = mainView?.findViewById(R.id.etDiameter)
        llDiameter = mainView?.findViewById(R.id.llDiameter)

        // initData attaches the watchers before mEventBus subscribes, so a unit-switch event
        // arriving later rewrites fields that already drive each other.
        initData()
        mEventBus()
    }

    /**
     * Prepares the screen from the shared companion data and resets the per-session state before
     * the watchers are attached.
     */
    private fun initData() {
        initRy(mRecyclerView!!)
        mBitmap = mDataAll?.bitmap
        mBitmap?.apply {
            whCoefficient = width.toFloat() / height.toFloat()
        }
        // Fixes the resolution for this flow; resolvingPower 10 matches the literal factor 10 used
        // by the centring arithmetic in handleSize.
        AppShareData.selectResolvingPower = "1K"
        AppShareData.resolvingPower = 10.0f
        AppShareData.deviceDpi = "254"
        ivBmpSize?.setImageBitmap(mDataAll?.bitmap)
        tvFileName?.text = mFileName
        // Zeroed so the first handleSize after creation cannot take the unchanged-size shortcut.
        etSizeOldW = 0
        etSizeOldH = 0
        isChangSize = true
        // Offsets are cleared here and recomputed by handleSize when the size changes.
        AppShareData.xCoordinate = 0F
        AppShareData.yCoordinate = 0F
        freshMaxWAndH(11);
        mViewHandle()
    }

    private fun mViewHandle() {
        // Both focus listeners set the flag whatever hasFocus is, so it follows whichever listener
        // fired last.
        etSizeW?.setOnFocusChangeListener() { _, hasFocus ->
            operationW = true
            myLog("宽度调整 hasFocus:$hasFocus")
        }
        etSizeH?.setOnFocusChangeListener() { _, hasFocus ->
            operationW = false
            myLog("高度调整 hasFocus:$hasFocus")
        }
        // Fields are cleared and optionally restored before the watchers are added at the end, so
        // these setText calls do not start the ratio logic.
        etSizeW?.setText("")
        etSizeH?.setText("")

        // Previously typed values are restored once: the setting flag is cleared right after, and
        // gotoNextAct stores new values with the flag false.
        AppShareData.mSizeSetting?.let {
            if (it.setting) {
                myLog("it.sizeW:${it.sizeW} --it.sizeH:${it.sizeH} ", "尺寸")
                etSizeW?.setText(it.sizeW)
                etSizeH?.setText(it.sizeH)
                it.setting = false
            }
        }

        etSizeW?.addTextChangedListener(etSizeWWatcher)
        etSizeH?.addTextChangedListener(etSizeHWatcher)
    }

    private fun mEventBus() {
        LiveEventBus.get("CheckFileListOrder", CheckFileListOrder::class.java)
            .observe(this) {
                // Only acts on custom "0F" with data type 3; flag stays true when the current
                // printDataName is absent from the device's list, e.g. list [a, b] and name c
                // gives true, so gotoNextAct treats the data as needing transfer.
                if (it.custom == "0F" && AppShareData.mDataType == 3) {
                    var flag = true
                    for (i in 0 until it.nameList.size) {
                        if (it.nameList[i] == AppShareData.printDataName) {
                            flag = false
                        }
                    }
                    gotoNextAct(flag)
                }
            }
        // Reacts to a unit switch: the limits are refreshed first, and then any typed numbers are
        // converted into the new unit.
        LiveEventBus.get("UnitsSwitchViewEvent", UnitsSwitchViewEvent::class.java).observe(this) {
            freshMaxWAndH(12);
            val tmpUnitW = tvUnitW?.text.toString().replace(" ", "")
            val tmpSizeW = etSizeW?.text.toString().replace(" ", "")
            val tmpSizeH = etSizeH?.text.toString().replace(" ", "")
            // The label still shows the old unit, so the field values are in it; each setText
            // below fires whichever watcher operationW allows, which clamps against the refreshed
            // limits.
            if (tmpUnitW != AppShareData.unitConversion) {
                //转换单位后，之前编辑的内容需要更新
                if (AppShareData.unitConversion == "inch") {
                    //切换为英制，原有值为公制
                    if (tmpSizeW.toFloatOrNull() != null) {
                        etSizeW?.setText(
                            UnitUtils.metricSystem2ImperialUnits(
                                tmpSizeW.toFloat()
                            ).toString()
                        )
                    }
                    if (tmpSizeH.toFloatOrNull() != null) {
                        etSizeH?.setText(
                            UnitUtils.metricSystem2ImperialUnits(
                                tmpSizeH.toFloat()
                            ).toString()
                        )
                    }
                } else {
                    //切换为公制，原有值为英制
                    if (tmpSizeW.toFloatOrNull() != null) {
                        etSizeW?.setText(
                            UnitUtils.imperialUnits2MetricSystem(
                                tmpSizeW.toFloat()
                            ).toString()
                        )
                    }
                    if (tmpSizeH.toFloatOrNull() != null) {
                        etSizeH?.setText(
                            UnitUtils.imperialUnits2MetricSystem(
                                tmpSizeH.toFloat()
                            ).toString()
                        )
                    }
                }
            }
            // Labels are updated last, so the comparison above can use the old unit text.
            tvUnitW?.text = AppShareData.unitConversion
            tvUnitH?.text = AppShareData.unitConversion
        }
    }

    /**
     * Preview and next share one path; the ryPosition set in the base decides where it leads.
     */
    override fun handlePreview() {
        myLog("AppShareData.zFlag:${AppShareData.zFlag}")
        checkZFlag()
    }

    override fun handleNext() {
        checkZFlag()
    }

    /**
     * zFlagIsOpen comes from the base; sizing goes ahead only when it returns false.
     */
    private fun checkZFlag() {
        if (!zFlagIsOpen()) {
            handleSize()
        }
    }

    /**
     * Validates the typed size, rescales the data if the size changed, places it and moves on to
     * the next step.
     */
    private fun handleSize() {
        val tmpW = etSizeW?.text.toString()
        val tmpH = etSizeH?.text.toString()
        // Any non-number, including an empty field, stops with a toast.
        if (tmpW.toFloatOrNull() == null || tmpH.toFloatOrNull() == null) {
            val string = getString(com.galtenix.l1.hiprint.R.string.size_input)
            myToast(string)
            return
        }

        val sizeW: Int
        val sizeH: Int
        // Sizes are kept as whole millimetres and toInt truncates, so 12.9 mm becomes 12; inch
        // input is converted first and then truncated.
        if (AppShareData.unitConversion == "inch") {
            sizeW = UnitUtils.imperialUnits2MetricSystem(tmpW.toFloat()).toInt()
            sizeH = UnitUtils.imperialUnits2MetricSystem(tmpH.toFloat()).toInt()
        } else {
            sizeW = tmpW.toFloat().toInt()
            sizeH = tmpH.toFloat().toInt()
        }
        // Anything under 1 mm after truncation, e.g. 0.7, is rejected.
        if (sizeW < 1 || sizeH < 1) {
            myToastSingle(getSizeTipValueMin(1F))
            return
        }
        // If the size equals the last accepted size, the data is not rescaled and the existing
        // mDataAll and offsets are reused.
        if (sizeW == etSizeOldW && sizeH == etSizeOldH && etSizeOldW != 0 && etSizeOldH != 0) {
            isChangSize = false
            if (ryPosition == 0) {
                if (BlueToothHelp.blueDeviceInfo().getVectorGraphPreview(requireActivity())) {
                    checkHistoryDataByDevice()
                } else {
                    gotoNextAct(false)
                }
            } else {
                // If the drawing was moved since the last gotoNextAct, a new data name is made so
                // the moved result gets a name of its own.
                if (tmpStartX != AppShareData.xCoordinate
                    || tmpStartY != AppShareData.yCoordinate
                ) {
                    AppShareData.printDataName = DataNameUtil().dataName
                }
                checkHistoryDataByDevice()
            }
            return
        }
        isChangSize = true
        mOriginalDataAll?.let {
            // Each rescale starts from the original coordinates, not from the previous result.
            mDataAll = CoordinateDataUtil.getCoordinateDataAllBySize(it.data.coordinateData, sizeW, sizeH)

            // L1 and L1 Pro data is re-centred, and the bitmap is rebuilt from the centred result.
            if (DeviceVersionUtil.isL1Device() || DeviceVersionUtil.isL1ProDevice()) {
                mDataAll?.let { data ->
                    val tmpData = CoordinateDataUtil.getCoordinateDataToCenter(CoordinateDataAndRang(data.data, data.rang))
                    myLog("tmpData.bitmap:${tmpData.bitmap.width},${tmpData.bitmap.height}")
                    myLog("tmpData.rang:${tmpData.rang}")
                    mDataAll = CoordinateDataAll(tmpData.bitmap, tmpData.data, tmpData.rang)
                }
            }
            // L4 and C1 data is translated with offsets 0,0 and keeps the existing bitmap.
            if (DeviceVersionUtil.isL4Device()) {
                mDataAll?.let { data ->
                    val coordinateTranslation = CoordinateDataUtil.getCoordinateTranslation(
                        CoordinateDataAndRang(data.data, data.rang), 0, 0)
                    mDataAll = CoordinateDataAll(data.bitmap, coordinateTranslation.data, coordinateTranslation.rang)
                }
            }
            if (DeviceVersionUtil.isC1Device()) {
                mDataAll?.let { data ->
                    val coordinateTranslation = CoordinateDataUtil.getCoordinateTranslation(
                        CoordinateDataAndRang(data.data, data.rang), 0, 0)
                    mDataAll = CoordinateDataAll(data.bitmap, coordinateTranslation.data, coordinateTranslation.rang)
                }
            }

            // Centres the data range inside the maximum area scaled by 10, e.g. sizeMaxW 100 and
            // range width 400 give x = (1000 - 400) / 2 = 300; inch limits are converted to
            // millimetres first.
            mDataAll?.let { data ->
                if (AppShareData.unitConversion == "inch") {
                    AppShareData.xCoordinate = (10* UnitUtils.imperialUnits2MetricSystem(sizeMaxW) - ( data.rang.maxPoint.x - data.rang.minPoint.x) )/2f
                    AppShareData.yCoordinate = (10*UnitUtils.imperialUnits2MetricSystem(sizeMaxH) - (data.rang.maxPoint.y - data.rang.minPoint.y))/2f
                } else {
                    AppShareData.xCoordinate = (10* sizeMaxW - ( data.rang.maxPoint.x - data.rang.minPoint.x) )/2f
                    AppShareData.yCoordinate = (10* sizeMaxH - (data.rang.maxPoint.y - data.rang.minPoint.y))/2f
                }
                // L3 devices override the centring with the oval drag limits times resolvingPower.
                if (DeviceVersionUtil.isL3DeviceTest() || DeviceVersionUtil.isL3Device()) {//默认居中
                    AppShareData.xCoordinate = (DragLimitFrame.LIMIT_OVAL_WIDTH* AppShareData.resolvingPower - ( data.rang.maxPoint.x - data.rang.minPoint.x) )/2f
                    AppShareData.yCoordinate = (DragLimitFrame.LIMIT_OVAL_HEIGHT* AppShareData.resolvingPower - (data.rang.maxPoint.y - data.rang.minPoint.y))/2f

                    myLog("AppShareData.xCoordinate1:${AppShareData.xCoordinate}","bmpPreView")
                    myLog("AppShareData.yCoordinate1:${AppShareData.yCoordinate}","bmpPreView")
                }
                // L4 centres x in dataMaxRangeByL4.x; y uses dataMaxRangeByL4.y unless rolling is
                // on.
                if (DeviceVersionUtil.isL4Device()) {
                    AppShareData.xCoordinate = (BmpShareData.dataMaxRangeByL4.x* AppShareData.resolvingPower - ( data.rang.maxPoint.x - data.rang.minPoint.x) )/2f
                    // With rolling on, y is centred within the x extent, or set to 0 when the data
                    // is taller than that extent.
                    if (DeviceVersionUtil.openRollL4()) {//开启卷纸功能
                        var heightH = data.rang.maxPoint.y - data.rang.minPoint.y
                        if (heightH > BmpShareData.dataMaxRangeByL4.x* AppShareData.resolvingPower) {
                            AppShareData.yCoordinate = 0f
                        } else {
                            AppShareData.yCoordinate = (BmpShareData.dataMaxRangeByL4.x* AppShareData.resolvingPower - heightH)/2f
                        }
                    } else {
                        AppShareData.yCoordinate = (BmpShareData.dataMaxRangeByL4.y* AppShareData.resolvingPower - (data.rang.maxPoint.y - data.rang.minPoint.y))/2f
                    }

                    myLog("sizeMaxW:$sizeMaxW","L4")
                    myLog("sizeMaxH:$sizeMaxH","L4")
                    myLog("AppShareData.xCoordinate1:${AppShareData.xCoordinate}","L4")
                    myLog("AppShareData.yCoordinate1:${AppShareData.yCoordinate}","L4")
                }
            }
        }

        // A changed size always gets a new data name, and the size is remembered for the shortcut
        // above.
        AppShareData.printDataName = DataNameUtil().dataName
        etSizeOldW = sizeW
        etSizeOldH = sizeH
        // In preview mode the transfer flag follows whether the device supports vector preview.
        if (ryPosition == 0) {
            if (BlueToothHelp.blueDeviceInfo().getVectorGraphPreview(requireActivity())) {
                gotoNextAct(true)
            } else {
                gotoNextAct(false)
            }
        } else {
            checkHistoryDataByDevice()
        }
    }

    /**
     * Builds the payload from mDataAll and starts the preview, transfer or print screen;
     * transferData also decides whether a new data name is generated.
     */
    private fun gotoNextAct(transferData: Boolean) {
        // These offsets are the baseline that handleSize later compares against to detect a move.
        tmpStartX = AppShareData.xCoordinate
        tmpStartY = AppShareData.yCoordinate
        if (transferData) {
            AppShareData.printDataName = DataNameUtil().dataName
        }
        // When mDataAll is null nothing is launched.
        mDataAll?.let {
            // Arguments are: bitmap, coordinates, range width, range height, min x, min y, max x,
            // max y.
            var drawHandTransferData: DrawHandTransferData =
                DrawHandTransferData(
                    it.bitmap,
                    it.data.coordinateData,
                    it.rang.maxPoint.x - it.rang.minPoint.x,
                    it.rang.maxPoint.y - it.rang.minPoint.y,
                    it.rang.minPoint.x,
                    it.rang.minPoint.y,
                    it.rang.maxPoint.x,
                    it.rang.maxPoint.y
                )
            // A ryPosition other than 0 or 1 launches nothing.
            when (ryPosition) {
                0 -> {
                    val mData = SettingToPreviewData(
                        AppShareData.mDataType,
                        mFileName,
                        AppShareData.printDataName,
                        null, null,
                        drawHandTransferData,
                        null,
                        transferData
                    )
                    PreviewFragActivity.actionStart(requireActivity(), mData)
                }

                1 -> {
                    // cavingSize gets the last accepted millimetre integers, not the typed text.
                    AppShareData.cavingSize.set(etSizeOldW, etSizeOldH)
                    AppShareData.viewDataSizeShort =
                        etSizeW?.text.toString().replace(" ", "")
                    AppShareData.viewDataSizeLong =
                        etSizeH?.text.toString().replace(" ", "")
                    // mSizeSetting keeps the typed strings in the displayed unit; viewDataSize
                    // strings are then turned into truncated millimetre integers, so inch input
                    // does not stay in inches.
                    if (AppShareData.unitConversion == "inch") {
                        AppShareData.mSizeSetting = SizeSetting(
                            AppShareData.viewDataSizeShort,
                            AppShareData.viewDataSizeLong,
                            false
                        )
                        AppShareData.viewDataSizeShort =
                            UnitUtils.imperialUnits2MetricSystem(AppShareData.viewDataSizeShort.toFloat())
                                .toInt().toString()
                        AppShareData.viewDataSizeLong =
                            UnitUtils.imperialUnits2MetricSystem(AppShareData.viewDataSizeLong.toFloat())
                                .toInt().toString()
                    } else {
                        AppShareData.mSizeSetting = SizeSetting(
                            AppShareData.viewDataSizeShort,
                            AppShareData.viewDataSizeLong,
                            false
                        )
                    }
                    // With transferData the data is sent first and the width saved to preferences;
                    // otherwise the flow goes straight to print start, both with the millimetre
                    // width as a string.
                    if (transferData) {
                        val mData = SettingToTransferData(
                            AppShareData.mDataType,
                            mFileName,
                            AppShareData.printDataName,
                            null, null, etSizeOldW.toString(),
                            drawHandTransferData
                        )
                        SpUserInfo.setDataSize(requireActivity(), etSizeOldW.toString())
                        TransferDataActivity.actionStart(requireActivity(), mData)
                    } else {
                        val mData = DataGoToStartPrintData(
                            AppShareData.mDataType,
                            mFileName,
                            AppShareData.printDataName,
                            null,
                            null,
                            drawHandTransferData,
                            null, etSizeOldW.toString(), false
                        )
                        PrintStartActivity.actionStart(requireActivity(), mData)
                    }
                }
            }
        }
    }

    /**
     * Limits and unit labels are refreshed on each return, since the unit may have changed on
     * another screen.
     */
    override fun onResume() {
        super.onResume()
        freshMaxWAndH(13);
        tvUnitW?.text = AppShareData.unitConversion
        tvUnitH?.text = AppShareData.unitConversion
    }

    /**
     * Writes a width into etSizeW, cutting extra decimals; with pointCount 2, 12.3456 becomes
     * "12.34" and 12.5 goes through format2f. The from argument is only logged.
     */
    private fun setTextWidth(value: Float, from: Int) {
        myLog("setTextWidth 尺寸:value:$value --from:$from","尺寸")
        val mSplit = value.toString().split(".")
        val beforePoint = mSplit[0]
        if (mSplit.size == 2) {
            myLog("mSplit[1].length:${mSplit[1].length} ","尺寸")
            if (mSplit[1].length > pointCount) {
                // This cuts the digits off rather than rounding, and it keeps two digits whatever
                // pointCount is.
                val substring = mSplit[1].substring(0,2)
                myLog("mSplit[1].substring(0, 2):$substring","尺寸")
                val afterPoint = mSplit[1].substring(0, 2)
                val result = "$beforePoint.$afterPoint"
                myLog("result:$result --mSplit:$mSplit","尺寸")
                etSizeW?.setText(result)
            } else {
                myLog("value2:$value ","尺寸")
                // Short fractions and values without a point are formatted with format2f.
                etSizeW?.setText("${value.format2f(pointCount)}")
            }
        } else {
            myLog("value3:$value ","尺寸")
            etSizeW?.setText("${value.format2f(pointCount)}")
        }

    }

    /**
     * Same cutting rule as setTextWidth, applied to etSizeH.
     */
    private fun setTextHeight(value: Float, from: Int) {
        myLog("value:$value --from:$from ","尺寸")
        val mSplit = value.toString().split(".")
        val beforePoint = mSplit[0]
        if (mSplit.size == 2) {
            myLog("mSplit[1].length:${mSplit[1].length} ","尺寸")
            if (mSplit[1].length > pointCount) {
                val substring = mSplit[1].substring(0,2)
                myLog("mSplit[1].substring(0, 2):$substring","尺寸")
                val afterPoint = mSplit[1].substring(0, 2)
                val result = "$beforePoint.$afterPoint"
                myLog("result:$result --mSplit:$mSplit","尺寸")
                etSizeH?.setText(result)
            } else {
                etSizeH?.setText("${value.format2f(pointCount)}")
            }
        } else {
            etSizeH?.setText("${value.format2f(pointCount)}")
        }
    }

    /**
     * Gives the base class access to this layout's diameter row and field.
     */
    override val llDiameterData: LinearLayout? get() {
        return llDiameter
    }

    override val etDiameterData: EditText? get() {
        return etDiameter
    }

    /**
     * This screen never shows the G-code tip; popWindow2 and showGuideView1 below do nothing here.
     */
    override fun gCodeTips(): Boolean {
        return false
    }

    override fun popWindow2() {
    }

    override fun showGuideView1() {
    }

    /**
     * Drives the height from a typed width, keeping whCoefficient and clamping to
     * sizeMaxW/sizeMaxH; writes back to etSizeW fire this watcher again with the corrected text.
     */
    private val etSizeWWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            if (!operationW) return
            var mText = s.toString().replace(" ", "")
            // Clearing the width clears the height too.
            if (mText == "") {
                etSizeH?.setText("")
                return
            }
            var mText1 = ""
            // Leading zeros are normalised through BigDecimal, e.g. "007" becomes "7"; the field
            // is rewritten only when the text changed.
            if (isFirstZero(mText)) {
                mText1 = BigDecimal(mText).toString()
                myLog("etSizeWWatcher mText1:${mText} ,mText:$mText1 ","numberDecimal")
                if (mText != mText1) {
                    setTextWidth(mText1.toFloat(), 0)
                }
                mText = mText1
            }

            // Text that is not a number, e.g. ".", stops here without changes.
            val mSize2 = mText.toFloatOrNull() ?: return
            var textW = mSize2
            // Too many decimals are cut back to pointCount, and the trimmed value is used from
            // here on.
            if (decimalPointCount(mText) > pointCount) {
                val textWStr = textW.format2f(pointCount)
                myLog("mText:$mText --textW:$textWStr ","尺寸")
                textW = textWStr.toFloatOrNull() ?: return
                setTextWidth(textW, 0)
            }
            // Without a bitmap there is no ratio, so the height is not derived.
            if (mBitmap == null) return
            // In millimetres, widths under 1 are raised to 1 with a toast; no minimum is applied
            // in inches.
            if (AppShareData.unitConversion == "mm") {
                if (textW < 1F) {
                    myToastSingle(getSizeTipValueMin(1F, 0))
                    setTextWidth(1F, 1)
                    textW = 1F
                }
            }
            // Landscape or square bitmap: the width is limited by sizeMaxW first and then checked
            // through the height.
            if (mBitmap!!.width >= mBitmap!!.height) {
                if (textW > sizeMaxW) {
                    myToastSingle(getSizeTipValueMax(sizeMaxW.toString(), 1))
                    setTextWidth(sizeMaxW, 2)
                }
                // The field is read again because the clamp above may have rewritten it.
                val mText2 = etSizeW?.text.toString().replace(" ", "")
                if (mText2 != "") {
                    val mSize2 = mText2.toFloat()
                    // For a 2.0 ratio, width 50 gives height 25.
                    val mSizeH = mSize2 / whCoefficient
                    myLog("mSize2:$mSize2 --mSizeH:$mSizeH --whCoefficient:$whCoefficient ")
                    if (AppShareData.unitConversion == "mm" && mSizeH < 1F) {
                        setTextHeight(1F,1)
                    }
                    // If the derived height is over its limit, the width is cut back to the
                    // largest value that fits and the height is set to the limit.
                    if (mSizeH > sizeMaxH) {
                        setTextWidth(sizeMaxH * whCoefficient - 0.0005F, 3)
                        setTextHeight(sizeMaxH, 2)
                    } else {
                        setTextHeight(mSizeH, 3)
                    }
                }
            } else {//图片高度大于宽度
                // Portrait bitmap: the widest allowed width is the smaller of sizeMaxW and
                // sizeMaxH times the ratio; with ratio 0.5, sizeMaxH 100 and sizeMaxW 80 it is 50,
                // so a typed 70 becomes 50 with height 100.
                var mSizeH = textW / whCoefficient
                var mMaxAll = sizeMaxH * whCoefficient
                if (sizeMaxW < mMaxAll) {
                    mMaxAll = sizeMaxW
                }
                if (textW > mMaxAll) {
                    setTextWidth(mMaxAll, 4)
                    mSizeH = mMaxAll / whCoefficient
                }
                if (mSizeH > sizeMaxH) {
                    myToastSingle(getSizeTipValueMax(sizeMaxH.toString(), 2))
                    setTextHeight(sizeMaxH, 4)
                } else {
                    setTextHeight(mSizeH, 5)
                }
            }
        }
    }
    /**
     * Mirror of etSizeWWatcher: it drives the width from a typed height and only runs while
     * operationW is false.
     */
    private val etSizeHWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            if (operationW) return
            var mText = s.toString().replace(" ", "")
            if (mText == "") {
                // Clearing the height clears the width too.
                etSizeW?.setText("")
                return
            }
            var mText1 = ""
            // Leading zeros are normalised the same way as for the width.
            if (isFirstZero(mText)) {
                mText1 = BigDecimal(mText).toString()
                myLog("etSizeWWatcher mText1:${mText} ,mText:$mText1 ","numberDecimal")
                if (mText != mText1) {
                    setTextHeight(mText1.toFloat(), 0)
                }
                mText = mText1
            }
            val mSize = mText.toFloatOrNull() ?: return
            var mSize2 = mSize
            // Extra decimals are cut to pointCount and written back, which fires this watcher
            // again.
            if (decimalPointCount(mText) > pointCount) {
                mSize2 = mSize2.format2f(pointCount).toFloat()
                setTextHeight(mSize2, 0)
            }
            myLog("etSizeHWatcher1 mSize:$mSize2 --mText:$mText ", "尺寸")
            if (mBitmap == null) return
            if (AppShareData.unitConversion == "mm") {
                // In millimetres, heights under 1 are raised to 1 with a toast.
                if (mSize2 < 1F) {
                    myToastSingle(getSizeTipValueMin(1F, 2))//不能小于1mm，已为您填入最小值
                    setTextHeight(1F, 6)
                    mSize2 = 1F
                }
            }
            // Landscape or square bitmap: the tallest allowed height is the smaller of sizeMaxH
            // and sizeMaxW divided by the ratio; with ratio 2, sizeMaxW 100 and sizeMaxH 80 it is
            // 50, so a typed 60 becomes just under 50 with width 100.
            if (mBitmap!!.width >= mBitmap!!.height) {
                var mSizeW = mSize2 * whCoefficient
                var mMaxAll = sizeMaxW / whCoefficient
                if (sizeMaxH < mMaxAll) {
                    mMaxAll = sizeMaxH
                }
                if (mSize2 > mMaxAll) {
                    myLog("etSizeHWatcher mSize:$mSize2 --mH:$mMaxAll ", "尺寸")
                    setTextHeight(mMaxAll - 0.0005F, 7)
                    mSizeW = mMaxAll * whCoefficient
                }
                if (mSizeW > sizeMaxW) {
                    myToastSingle(getSizeTipValueMax(sizeMaxW.toString(), 3))
                    mSizeW = sizeMaxW
                }
                // Writing the width fires etSizeWWatcher, which returns at once because operationW
                // is false.
                setTextWidth(mSizeW, 6)
            } else {//图片高度大于宽度
                // Portrait bitmap: the height is checked against sizeMaxH directly.
                if (mSize2 > sizeMaxH) {
                    myToastSingle(getSizeTipValueMax(sizeMaxH.toString(), 4))
                    setTextWidth(sizeMaxH * whCoefficient, 7)
                    setTextHeight(sizeMaxH, 8)
                } else {
                    // The field is read again so the width follows the text actually shown, then
                    // it is capped at sizeMaxW.
                    val mHeight = etSizeH?.text.toString().replace(" ", "")
                    if (mHeight != "") {
                        var mSizeW = mHeight.toFloat() * whCoefficient
                        if (mSizeW > sizeMaxW) {
                            mSizeW = sizeMaxW
                        }
                        setTextWidth(mSizeW, 9)
                        // A derived width under 1 mm is raised to 1 after it is written.
                        if (AppShareData.unitConversion == "mm" && mSizeW < 1F) {
                            setTextWidth(1F,8)
                        }
                    }
                }
            }
        }
    }

}
