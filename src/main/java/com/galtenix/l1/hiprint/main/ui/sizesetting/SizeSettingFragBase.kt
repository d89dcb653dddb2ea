/*
 * Base for a size-setting screen: a two-column list of choices leads, after several checks, to a
 * preview or a next step that each subclass defines. A tap passes a one-second debounce, a
 * Bluetooth link check, a power-off check and an optional G-code check. Some device types then
 * only get a dialog that points elsewhere. Others reach handlePreview or handleNext through a
 * safety dialog, a "0F" settings query whose reply comes back on the event bus, and an optional
 * password popup whose result also returns on the bus. The fragment also computes the shared
 * maximum width and height and checks a diameter field capped at 200.
 */
package com.galtenix.l1.hiprint.main.ui.sizesetting

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.core.coreApp
import com.angcyo.library.app
import com.angcyo.library.ex.toMarketDetails
import com.galtenix.base.base.MainBaseFragment
import com.galtenix.base.component.bluetooth.impl.BluetoothImpl
import com.galtenix.base.component.devicesetting.impl.DeviceSettingImpl
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.CheckSettingStateOrder
import com.galtenix.commonui.userinfo.PasswordEvent
import com.galtenix.commonui.userinfo.PasswordPop
import com.galtenix.core.model.AppModel
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.BmpShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.FormatUtils
import com.galtenix.l1.common.utils.LangUtil
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.common.utils.UnitUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.main.ui.adapters.SizeSettingActAdapter
import com.galtenix.l1.hiprint.views.DragLimitFrame
import com.jeremyliao.liveeventbus.LiveEventBus
import java.math.BigDecimal
import kotlin.concurrent.thread

abstract class SizeSettingFragBase : MainBaseFragment() {
    /**
     * List position of the last tap, set before any check so even a rejected tap updates it;
     * viewHandle sends 0 to handlePreview and any other value to handleNext.
     */
    var ryPosition = 0
    /**
     * Time of the last accepted tap; onViewCreated and onResume reset it, so once the first tap
     * has passed, a tap within 1000 getTimeStamp units of showing or resuming the screen is
     * rejected.
     */
    private var onclickTime: Long = TimeUtils.getTimeStamp()

    /**
     * Lets the very first tap skip the debounce, so the reset in onViewCreated does not block it.
     */
    private var isFirstClick = true

    @SuppressLint("NewApi")
    val mAdapter: SizeSettingActAdapter = SizeSettingActAdapter { adapterBean, adapter ->

        ryPosition = adapterBean
        adapter.setData(adapterBean)

        // Example: accepted tap at 5000, next at 5600 gives 600 < 1000, so it is rejected; a
        // rejected tap does not move onclickTime, so the window is always measured from the last
        // accepted tap.
        if (TimeUtils.getTimeStamp() - onclickTime < 1000 && !isFirstClick) {
            myToast(getString(R.string.no_quick_click))
            return@SizeSettingActAdapter
        }

        isFirstClick = false
        onclickTime = TimeUtils.getTimeStamp()

        // When this fails, checkBlueConnection has already opened the Bluetooth scan screen, so
        // only a log line is needed here.
        if (checkBlueConnection().not()) {
            myLog("蓝牙未连接")
            return@SizeSettingActAdapter
        }
        if (BlueToothHelp.blueCacheData.dormancyStateBean) {
            myToast(getString(R.string.ui_device_power_off))
            return@SizeSettingActAdapter
        }

        // gCodeTips is only called when mDataType is 2, because || and && short-circuit; returning
        // true from it stops the tap.
        if (AppShareData.mDataType == 2 && gCodeTips())
            return@SizeSettingActAdapter

        // These device types never reach preview or next from a tap; they only get the redirect
        // dialog.
        if (DeviceVersionUtil.isSupportFlagR()||DeviceVersionUtil.isSupportHuatai()||DeviceVersionUtil.isSupportHuatai2() || DeviceVersionUtil.isSupportFlagZ2()||DeviceVersionUtil.isC1Device()) {
            laserPeckerDesignSpace()
        }else{
            // Position 1 goes straight to deviceState; every other position must first confirm the
            // safety dialog, whose positive button calls deviceState.
            if (adapterBean == 1) {
                deviceState()
            } else {
                /*每次设备进入安全模式后，进到此页面时转入安全模式前的tip*/
                safetyTips()
            }
        }


    }


    @SuppressLint("NewApi")
    private fun laserPeckerDesignSpace() {
        // Positive button: when LangUtil reports Chinese it opens a web page in a browser,
        // otherwise it opens the store detail page for another package; the negative button does
        // nothing.
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
        builder.setTitle(getString(R.string.lp4_1))
        builder.setMessage(getString(R.string.lp4_2))
        builder.setPositiveButton(getString(R.string.lp4_3)) { di, i ->
            if (LangUtil().isZh(requireActivity())) {
                val uri = Uri.parse("https://app.vendor.example/synopsis")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } else {
                requireActivity().toMarketDetails("com.galtenix.lp1.hiprint")
            }

        }
        builder.setNegativeButton(getString(R.string.ui_cancel)) { di, i ->

        }
        builder.show()
    }


    /**
     * Set only by initRy; accountHandle uses it with !! as the popup anchor, so initRy must run
     * before any tap can reach the password step.
     */
    var mRy: RecyclerView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onclickTime = TimeUtils.getTimeStamp()
        // Observers are registered with this fragment as lifecycle owner, so they stop delivering
        // when the fragment is destroyed.
        baseEventBus()

    }

    private fun baseEventBus() {
        LiveEventBus.get("PasswordEvent", PasswordEvent::class.java).observe(this) {
            myLog("PasswordEvent:$it")
            // The password popup sends viewTag 0; a matching password from source 0 sets
            // passwordPop to 1, so later calls to accountHandle skip the popup.
            when (it.viewTag) {
                0 -> {
                    if (it.matching && it.from == 0) {
                        BlueToothHelp.blueCacheData.passwordPop = 1
                        if (mGuideView) {
                            // Waits 300 on a worker thread, then goes back to the UI thread and
                            // checks fragHasFocus again, since focus may have changed during the
                            // delay.
                            thread {
                                Thread.sleep(300)
                                activity?.runOnUiThread {
                                    if (fragHasFocus)
                                        showGuideView1()
                                }
                            }
                        } else {
                            viewHandle()
                        }
                    }
                }
                // viewTag 1 only matters while the guide is showing; it opens the second guide
                // popup.
                1 -> {
                    if (mGuideView) {
                        thread {
                            Thread.sleep(300)
                            activity?.runOnUiThread {
                                if (fragHasFocus) {
                                    popWindow2()
                                }
                            }
                        }
                    }
                }
            }
        }


        // Reply to the "0F" query sent by checkSettingData. Outside safe mode, a user who has not
        // accepted the agreement (free mode off) gets the settings dialog and the flow stops;
        // otherwise it continues to accountHandle.
        LiveEventBus.get("CheckSettingStateOrder", CheckSettingStateOrder::class.java).observe(this) {
            if (it.custom == "0F") {
                var safeMode = SpUserInfo.getSafeMode(requireActivity())
                myLog("safeMode1:$safeMode")
                if (safeMode.not()) {
                    myLog("没有处于安全模式需要用户确认前协议")
                    var freeMode = SpUserInfo.getFreeMode(requireActivity())
                    if (freeMode.not()) {
                        myLog("用户还没有签协议")

                        gotoSettingAct()
                        return@observe
                    }

                }
                accountHandle()

            }
        }


    }

    override fun onResume() {
        super.onResume()
        // Resets the debounce base so a tap just after returning to the screen is held back.
        onclickTime = TimeUtils.getTimeStamp()

        /*lp4*/
        if (DeviceVersionUtil.isSupportFlagR()) {
            // The diameter row appears only on devices with the R flag, filled with the stored
            // diameter; in this call the text is set before the watcher below is added.
            llDiameterData?.visibility = View.VISIBLE
            etDiameterData?.setText(AppShareData.oBjDiameter)
        } else {
            llDiameterData?.visibility = View.GONE
        }


        etDiameterData?.addTextChangedListener(etDataWatcher)


    }


    fun initRy(recyclerView: RecyclerView) {
        this.mRy = recyclerView
        // Two columns, with the shared mAdapter whose callback drives the whole tap flow.
        recyclerView.layoutManager =
            GridLayoutManager(requireActivity(), 2)
        recyclerView.adapter = mAdapter
    }


    /**
     * Sets the companion's sizeMaxW and sizeMaxH in metric, then converts them when the unit is
     * inch; tag is only logged.
     */
    fun freshMaxWAndH(tag: Int) {

        val size1: Float
        val size2: Float
        when {
            // For L3 test, L3 and L4 the oval limits on DragLimitFrame are set first, because
            // getL3MaxInputBitmapWidth reads them; the "lasertest" flavor uses the oval width
            // directly instead of fitting the bitmap.
            DeviceVersionUtil.isL3DeviceTest() -> {
                DragLimitFrame.LIMIT_OVAL_WIDTH = BmpShareData.dataMaxRangeByL3Test.x.toFloat()
                DragLimitFrame.LIMIT_OVAL_HEIGHT = BmpShareData.dataMaxRangeByL3Test.y.toFloat()
                size1 = if (AppShareData.mFLAVOR == "lasertest") {
                    DragLimitFrame.LIMIT_OVAL_WIDTH
                } else {
                    getL3MaxInputBitmapWidth(mBitmap).toFloat()
                }
            }
            DeviceVersionUtil.isL3Device() -> {
                DragLimitFrame.LIMIT_OVAL_WIDTH = BmpShareData.dataMaxRangeByL3.x.toFloat()
                DragLimitFrame.LIMIT_OVAL_HEIGHT = BmpShareData.dataMaxRangeByL3.y.toFloat()
                size1 = if (AppShareData.mFLAVOR == "lasertest") {
                    DragLimitFrame.LIMIT_OVAL_WIDTH
                } else {
                    getL3MaxInputBitmapWidth(mBitmap).toFloat()
                }
            }
            DeviceVersionUtil.isL4Device() -> {
                // L4 range is width 160 with height 628 for the R flag, 300 for the S flag,
                // otherwise 120; the R flag wins when both are set.
                if (AppShareData.rFlag == 1) {
                    BmpShareData.dataMaxRangeByL4.set(160, 628)
                } else if (AppShareData.sFlag == 1) {
                    BmpShareData.dataMaxRangeByL4.set(160, 300)
                } else {
                    BmpShareData.dataMaxRangeByL4.set(160, 120)
                }
                DragLimitFrame.LIMIT_OVAL_WIDTH = BmpShareData.dataMaxRangeByL4.x.toFloat()
                DragLimitFrame.LIMIT_OVAL_HEIGHT = BmpShareData.dataMaxRangeByL4.y.toFloat()
                // L4 vertical offset is 0 when rolling is open and 200 otherwise.
                if (DeviceVersionUtil.openRollL4()) {
                    AppShareData.deviceL4OffsetY = 0f
                } else {
                    AppShareData.deviceL4OffsetY = 200f
                }
                size1 = if (AppShareData.mFLAVOR == "lasertest") {
                    DragLimitFrame.LIMIT_OVAL_WIDTH
                } else {
                    getL3MaxInputBitmapWidth(mBitmap).toFloat()
                }
            }
            DeviceVersionUtil.isC1Device() -> {
                size1 = BmpShareData.dataMaxRangeByC1.x.toFloat()
            }
            else -> {
                size1 = BmpShareData.dataMaxRang.x.toFloat()
            }
        }

        sizeMaxW = size1
        // Height uses the same branch order as the width block, so each device type takes matching
        // sources for both values.
        when {
            DeviceVersionUtil.isL3DeviceTest() -> {
                size2 = if (AppShareData.mFLAVOR == "lasertest") {
                    DragLimitFrame.LIMIT_OVAL_HEIGHT
                } else {
                    getL3MaxInputBitmapHeight(mBitmap).toFloat()
                }

            }
            DeviceVersionUtil.isL3Device() -> {
                size2 = if (AppShareData.mFLAVOR == "lasertest") {
                    DragLimitFrame.LIMIT_OVAL_HEIGHT
                } else {
                    getL3MaxInputBitmapHeight(mBitmap).toFloat()
                }
            }
            DeviceVersionUtil.isL4Device() -> {
                size2 = if (AppShareData.mFLAVOR == "lasertest") {
                    DragLimitFrame.LIMIT_OVAL_HEIGHT
                } else {
                    getL3MaxInputBitmapHeight(mBitmap).toFloat()
                }
            }
            DeviceVersionUtil.isC1Device() -> {
                size2 = BmpShareData.dataMaxRangeByC1.y.toFloat()
            }
            else -> {
                size2 = BmpShareData.dataMaxRang.y.toFloat()
            }
        }


        sizeMaxH = size2

        // With the Z flag the height comes from the width; for example, width 100 with
        // whCoefficient 2 gives height 50. This happens before the inch conversion, so the ratio
        // is applied in metric.
        if (DeviceVersionUtil.isSupportFlagZ()) {

            if (DeviceVersionUtil.isChangJingDevice()) {
                sizeMaxW = DragLimitFrame.LIMIT_OVAL_WIDTH
            }
            sizeMaxH = sizeMaxW / SizeSettingFragBmpBase.whCoefficient
        }


        myLog("sizeMaxW:$sizeMaxW --sizeMaxH:$sizeMaxH ", "尺寸")
        // The minimum is 1 in metric and 0.039 in inches, and both maxima are converted together
        // so they stay in the same unit.
        minSize = 1f
        if (AppShareData.unitConversion == "inch") {
            minSize = 0.039f
            sizeMaxW = UnitUtils.metricSystem2ImperialUnits(sizeMaxW)
            sizeMaxH = UnitUtils.metricSystem2ImperialUnits(sizeMaxH)
        }


        myLog(
            "最大范围值 tag:$tag --sizeMaxW:$sizeMaxW --sizeMaxH:$sizeMaxH --deviceVersion:${AppShareData.deviceVersion}",
            "尺寸"
        )


    }


    abstract val etDiameterData: EditText?
    abstract val llDiameterData: LinearLayout?

    private val etDataWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {


        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            // Spaces are removed first; an empty field returns early, so clearing the field keeps
            // the old stored diameter.
            var mText = editable.toString().replace(" ", "")

            if (mText == "") return

            // Leading zeros are normalised through BigDecimal: "007" becomes "7" and "00.5"
            // becomes "0.5". "0.5" itself does not match. setText here runs this watcher again
            // with the new text.
            if (isFirstZero(mText)) {
                var mText1: BigDecimal = mText.toBigDecimal()

                myLog("etSizeWWatcher mText1:$mText ,mText:$mText1 ", "numberDecimal")
                if (mText1.toString() != mText) {

                    etDiameterData?.setText(mText1.toString())
                }
                mText = mText1.toString()

            }

            // Text that is not a number, such as ".", is ignored.
            if (mText.toFloatOrNull() == null) return

            // Above 200 a toast is shown and the field is set to "200"; that setText runs the
            // watcher again, and since 200 is not above 200 it is stored.
            if (mText.toFloat() > 200) {
                myToast(getSizeTipValueMax("200"))
                etDiameterData?.setText("200")
            }

            // The field's current text is read again rather than mText, so after any setText above
            // the corrected value is what gets saved.
            AppShareData.oBjDiameter = etDiameterData?.text.toString().replace(" ", "")
            myLog("AppShareData.oBjDiameter:${AppShareData.oBjDiameter}", "直径")


        }

    }

    private fun gotoSettingAct() {

        // Only a confirm button, which opens device settings; the tap flow does not resume from
        // here.
        val builder = AlertDialog.Builder(requireActivity())

        builder.setTitle(getString(R.string.safety_tips))
        builder.setMessage(getString(R.string.ex_tips_one))


        builder.setPositiveButton(getString(R.string.ui_confirm)) { di, i ->

            DeviceSettingImpl.startSettingAct(requireActivity())
        }

        builder.show()


    }

    /**
     * Fails when no connect state is cached, or when the cached device address is not currently
     * connected; either way the scan screen is opened.
     */
    private fun checkBlueConnection(): Boolean {
        if (BlueToothHelp.blueCacheData.blueConnectState == null) {
            myLog("蓝牙未连接1")
            BluetoothImpl.startBlueScanAct(requireActivity())
            return false
        } else {
            val blueDeviceInfo = BlueToothHelp.blueDeviceInfo()
            if (BlueToothHelp.blueOperate.blueIsConnect(blueDeviceInfo.getDeviceAddress(requireActivity()))
                    .not()
            ) {
                myLog("蓝牙未连接2")
                BluetoothImpl.startBlueScanAct(requireActivity())
                return false
            }

        }
        return true
    }

    @SuppressLint("NewApi")
    private fun safetyTips() {

        // The dialog cannot be dismissed by tapping outside; only "yes" continues to deviceState,
        // and the neutral button just closes it.
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())

        builder.setTitle(getString(R.string.size_safety_tips))
        builder.setIcon(R.drawable.safe_tips)  //set icon
        builder.setMessage(getString(R.string.size_safety_content))
        builder.setPositiveButton(getString(R.string.size_safety_tips_yes)) { di, i ->
            deviceState()
        }
        builder.setCancelable(false)
        builder.setNeutralButton(getString(R.string.size_safety_tips_no)){di,i->}
        builder.show()
    }


    /* 是否进入安全模式*/
    private fun deviceState() {
        // With safe-mode support the flow goes on asynchronously through the "0F" query and its
        // bus reply; without it, accountHandle runs at once.
        if (DeviceVersionUtil.isSupportSafeMode()) {

            checkSettingData()
        }else{
            accountHandle()
        }
    }

    private fun accountHandle() {

        // passwordPop 0 means no password has been matched yet; the popup appears only for a
        // logged-in user who has a password, and its result returns through PasswordEvent viewTag
        // 0.
        if (BlueToothHelp.blueCacheData.passwordPop == 0) {
            // Both lookups use the same store and class, so ViewModelProvider returns the same
            // AppModel instance each time.
            var userPassword = ViewModelProvider(
                coreApp() as ViewModelStoreOwner,
                ViewModelProvider.AndroidViewModelFactory.getInstance(app() as Application)
            ).get(AppModel::class.java).userPassword
            val isRNUserLogin = ViewModelProvider(
                coreApp() as ViewModelStoreOwner,
                ViewModelProvider.AndroidViewModelFactory.getInstance(app() as Application)
            ).get(AppModel::class.java).isRNUserLogin

            if (isRNUserLogin && userPassword != null) {
                PasswordPop.mPasswordPopWindow(requireActivity(), mRy!!, userPassword, 0)
            } else {
                viewHandle()
            }
        } else {
            viewHandle()
        }


    }

    private fun viewHandle() {
        // Chooses the subclass step from ryPosition, which is set by the most recent tap, even a
        // rejected one.
        if (ryPosition == 0) {
            handlePreview()
        } else {
            handleNext()
        }
    }



    abstract fun handlePreview()


    abstract fun handleNext()

    /*2次显示引导view*/
    abstract fun showGuideView1()
    abstract fun popWindow2()


    /**
     * After a 100 delay the "0F" query is sent only if the fragment still has focus; if not,
     * nothing is sent and the tap flow ends silently.
     */
    private fun checkSettingData() {
        thread {
            Thread.sleep(100)
            activity?.runOnUiThread {
                if(fragHasFocus) {
                    BlueToothHelp.order.checkSettingStateOrder("0F")
                }
            }
        }
    }

    /*支持z属性时提示用户去设置中打开*/
    @SuppressLint("NewApi")
    fun zFlagIsOpen(): Boolean { //z属性是否会打开

        // Returns true when the Z-flag dialog was shown, so the caller can stop; returns false
        // without any UI otherwise.
        if (DeviceVersionUtil.isSupportFlagZ()) {

            val builder = AlertDialog.Builder(requireActivity())

            builder.setTitle(getString(R.string.zflag_open_tips_title))
            builder.setMessage(getString(R.string.zflag_open_tips_content))


            builder.setPositiveButton(
                getString(R.string.ui_confirm)
            ) { dialog, which ->
                DeviceSettingImpl.startSettingAct(requireActivity())
            }

            builder.setNegativeButton(
                getString(R.string.ui_cancel)
            ) { dialog, which ->

            }
            builder.show()
            return true
        }

        return false
    }

    companion object {

        /**
         * Companion fields are shared by every instance of every subclass, so one screen's values
         * are visible to the others.
         */
        var mGuideView = false  //是否第一次使用
        var mBitmap: Bitmap? = null  //载入进来的bitmap

        //小数点的个数
        var pointCount = 3

        /**
         * True when the text is "0" followed by another digit; "0", "0.5" and "" are false.
         */
        fun isFirstZero(str: String): Boolean {

            return str.startsWith("00") || str.startsWith("01") || str.startsWith("02") || str.startsWith(
                "03"
            ) || str.startsWith(
                "04"
            ) || str.startsWith("05") || str.startsWith("06") || str.startsWith("07") || str.startsWith(
                "08"
            ) || str.startsWith(
                "09"
            )
        }


        /**
         * These defaults stay in place until freshMaxWAndH runs.
         */
        var sizeMaxW = 100f
        var sizeMaxH = 100f
        var minSize = 1f
    }




    abstract fun gCodeTips(): Boolean

    /**
     * The from argument is not used; the value is formatted by getSizeValue and inserted into the
     * minimum-size message.
     */
    fun getSizeTipValueMin(value: Float, from: Int = 0): String {
        var sizeValue = getSizeValue(value)

        var result = String.format(requireActivity().getString(R.string.size_input_min2), sizeValue)
        return result
    }


    /**
     * Works on Float.toString: when the fraction is longer than pointCount it is cut (not rounded)
     * to 2 digits, e.g. 12.34567 gives "12.34"; otherwise FormatUtils.format2f with pointCount
     * digits is used, e.g. 12.5.
     */
    fun getSizeValue(value: Float): String {

        myLog("setTextHeight value:$value ", "尺寸")

        var result: String

        val mSplit: List<String> = value.toString().split(".")

        var mValue1 = mSplit[0]
        if (mSplit.size == 2) {

            myLog("setTextHeight mSplit[1].length:${mSplit[1].length} ", "尺寸")
            if (mSplit[1].length > pointCount) {

                val mSplitDecimalPoint = mSplit[1].substring(0, 2)
                myLog("mSplit[1].substring(0, 2):$mSplitDecimalPoint", "尺寸")

                val mValue2 = mSplit[1].substring(0, 2)
                result = "$mValue1.$mValue2"
                myLog("result:$result --mSplit:$mSplit", "尺寸")

            } else {
                result = FormatUtils.format2f(value, pointCount)
            }
        } else {
            result = FormatUtils.format2f(value, pointCount)
        }

        return result
    }



    /**
     * value is parsed with toFloat, so non-numeric text throws NumberFormatException; from is only
     * logged.
     */
    fun getSizeTipValueMax(value: String = "100", from: Int = 0): String { //100是默认值，其他的都当做是长度


        var sizeValue = getSizeValue(value.toFloat())
        var result = String.format(requireActivity().getString(R.string.size_input_max), sizeValue)
        myLog("result:$result --from:$from", "尺寸")
        return result
    }

    /**
     * A null bitmap is passed as width and height 0; the result is the first element returned by
     * maxRectInOval.
     */
    private fun getL3MaxInputBitmapWidth(bitmap: Bitmap?): Int {
        val size = DragLimitFrame.maxRectInOval(
            DragLimitFrame.LIMIT_OVAL_WIDTH,
            DragLimitFrame.LIMIT_OVAL_HEIGHT,
            bitmap?.width?.toFloat() ?: 0f,
            bitmap?.height?.toFloat() ?: 0f
        )
        return size[0]
    }


    /**
     * Same call as the width helper, but returns the second element.
     */
    private fun getL3MaxInputBitmapHeight(bitmap: Bitmap?): Int {


        val size = DragLimitFrame.maxRectInOval(
            DragLimitFrame.LIMIT_OVAL_WIDTH,
            DragLimitFrame.LIMIT_OVAL_HEIGHT,
            bitmap?.width?.toFloat() ?: 0f,
            bitmap?.height?.toFloat() ?: 0f
        )
        return size[1]
    }

    /**
     * Returns the length of the text after the first dot: "1.25" gives 2, "3" gives 0, and "1.2.3"
     * gives 1.
     */
    fun decimalPointCount(str: String): Int {

        val count = str.split(".")
        myLog("str:$str --count:$count --count.size:${count.size}", "尺寸")
        if (count.size > 1) {

            myLog("--test:${count[1]} ", "尺寸")
            return count[1].length
        }

        return 0
    }

    /**
     * Only sends the file-list query with "0F"; any reply is not handled in this class.
     */
    fun checkHistoryDataByDevice(){
        myLog("gotoCheckHistoryData 开始去查询历史数据")
        BlueToothHelp.order.checkFileListOrder("0F")
    }

}
