/*
 * Shows and edits engraving parameters (material, power, speed, print times and accuracy) as a
 * custom RelativeLayout that fills five option pickers from value lists built at construction.
 * Material entries come from database rows followed by device presets. The current values are
 * restored from SpUserInfo or taken from a default preset, written into the text views by
 * setTextMessage, and read back as numbers through the powerByView and depthByView getters. Each
 * picker's confirm callback stores the chosen index or value in SpUserInfo and then refreshes the
 * text. When guide mode is on, three overlay steps highlight the material, power and speed rows
 * and pass control to each other through dismiss tags.
 */
package com.galtenix.l1.hiprint.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.Observer
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.binioter.guideview.Component
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.db.app.DbHelper
import com.galtenix.db.greendao.entity.MaterialData
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.l1.common.utils.UUIDUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.base.bitmapUtils
import com.galtenix.l1.hiprint.datas.GuidePrintParameterViewData
import com.galtenix.l1.hiprint.main.bean.AddNewMaterialData
import com.galtenix.l1.hiprint.main.bean.CarvingParameters
import com.galtenix.l1.hiprint.main.ui.PrintParameterObject
import com.galtenix.l1.hiprint.main.ui.print.dragrecyclerview.CustomMaterialActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.uiThread

/**
 * The context must be a ComponentActivity, because it is cast to one to observe the material
 * event, to show each guide step and to finish the screen from the first step.
 */
class PrintParameterView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(mContext, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "PrintParameterView"
    }


    /**
     * These row and text references are filled by findViewById in initView and stay null until
     * then, which is why every access uses ?. .
     */
    private var llPrintTimes: LinearLayout? = null
    private var llMaterial: LinearLayout? = null
    private var llPower: LinearLayout? = null
    private var llDepth: LinearLayout? = null
    private var llEngravingAccuracy: LinearLayout? = null
    private var tvMaterial: TextView? = null
    private var tvPower: TextView? = null
    private var tvSpeed: TextView? = null
    private var tvTimes: TextView? = null
    private var tvEngravingAccuracy: TextView? = null
    private var tvTmp: TextView? = null

    /**
     * This is the shared scale for the power and speed pickers. When deviceVersion is 300 or more
     * it holds 1..100 (100 entries). Otherwise it holds 1, 5, 10, ..., 100 (21 entries), so on
     * older devices index 0 is 1 and index k ≥ 1 is 5k.
     */
    private val powerAndDeepData = ArrayList<Int>()

    private var pvPrintMaterial: OptionsPickerView<String>? = null
    /**
     * This is the material name shown in tvMaterial. It is set from a preset, from the saved state
     * string, or to the custom-material label when power or speed is picked directly.
     */
    var printMaterialText = ""
    /**
     * The material picker has three columns. This list is the single-label first column,
     * printMaterialTag2 is a single empty third column, and printMaterialValue holds the names in
     * the second column.
     */
    private val printMaterialTag = ArrayList<String>()
    private val printMaterialTag2 = ArrayList<String>()
    private val printMaterialValue = ArrayList<String>()

    private var pvLaserIntensity: OptionsPickerView<String>? = null
    private var laserIntensityText = ""
    private val laserIntensityTag = ArrayList<String>()
    private val laserIntensityValue = ArrayList<String>()

    private var pvPrintSpeed: OptionsPickerView<String>? = null
    var printSpeedText = ""
    private val printSpeedTag = ArrayList<String>()
    private val printSpeedValue = ArrayList<String>()

    /**
     * This single-entry list holds the percentage unit. It is the third column of the power and
     * speed pickers.
     */
    private val percentageStr = ArrayList<String>()


    private var pvPrintTimes: OptionsPickerView<String>? = null
    private var printTimes = ""
    private val printTimesTag = ArrayList<String>()
    private val printTimesValue = ArrayList<String>()

    private var pvEngravingAccuracy: OptionsPickerView<String>? = null
    private var engravingAccuracyText = ""
    private val engravingAccuracyTag = ArrayList<String>()
    private val engravingAccuracyValue = ArrayList<String>()


    /**
     * This flag is set from the sticky AddNewMaterialData event. useDefaultParameter reads it once
     * to pick mData[0] and then clears it.
     */
    private var addNewMaterialData = false

    /**
     * Database rows come first and device presets follow. The index here is the picker's
     * second-column index, so the material callback reads materialDataList[options2] directly.
     */
    private val materialDataList = ArrayList<MaterialData>()

    /**
     * Each showGuideView method reassigns this field before showing its step. The overlay's button
     * handlers read it only when clicked, so they always dismiss the step that is currently
     * displayed.
     */
    lateinit var guide: Guide
    val gvXOffset=50
    val gvYOffset=-20
    /**
     * These are the tags passed to guide.dismiss. They come back in onDismiss to choose between
     * going back, quitting, or moving to the next step.
     */
    val dismissBack=1
    val dismissQuit=2
    val dismissNext=3

    /**
     * speedValue holds 100 minus the displayed speed percentage, raised to 1 when that gives 0.
     * For example, a speed of 30 gives 70, and a speed of 100 gives 0, which becomes 1.
     */
    var powerValue = 50
    var speedValue = 50

    /**
     * This is captured at construction and refreshed in initView. useDefaultParameter and
     * mGuideView use this snapshot, while the click handlers query GuideUtil each time they fire.
     */
    private var mGuideUtil = GuideUtil.getGuideViewState()


    /**
     * These are the device presets. initMaterialData turns each one into a MaterialData entry, and
     * compares the first two with the first two database rows.
     */
    private val mPrintParameter = ArrayList<CarvingParameters>()

    /**
     * This collects diagnostic text across the loading steps and setTextMessage calls, and is
     * written into tvTmp.
     */
    var tmpText = ""

    /**
     * This block must stay below every property declaration. Kotlin runs initializers and init
     * blocks in source order, so initView would otherwise run before its lists and fields exist.
     */
    init {
        initView()
        // Only the buffer is cleared here. tvTmp keeps the text that setTextMessage already wrote
        // during initView.
        tmpText = ""
    }

    private fun initView() {
        val deviceParma = PrintParameterObject.getDeviceParma(mContext)

        // clear before addAll keeps the preset list at exactly the count returned by
        // getDeviceParma.
        mPrintParameter.clear()
        mPrintParameter.addAll(deviceParma)
        log("mPrintParameter.size:" + mPrintParameter.size)

        // Passing this as the root attaches the inflated rows directly under this RelativeLayout.
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.print_parameter_layout, this)
        llPrintTimes = inflate.findViewById(R.id.llPrintTimes)
        llMaterial = inflate.findViewById(R.id.llMaterial)
        llPower = inflate.findViewById(R.id.llPower)
        llDepth = inflate.findViewById(R.id.llDepth)
        llEngravingAccuracy = inflate.findViewById(R.id.llEngravingAccuracy)
        tvMaterial = inflate.findViewById(R.id.tvMaterial)
        tvPower = inflate.findViewById(R.id.tvPower)
        tvSpeed = inflate.findViewById(R.id.tvSpeed)
        tvTimes = inflate.findViewById(R.id.tvTimes)
        tvEngravingAccuracy = inflate.findViewById(R.id.tvEngravingAccuracy)

        tvTmp = inflate.findViewById(R.id.tvTmp)
        mGuideUtil = GuideUtil.getGuideViewState()
        // On these devices the print count is fixed at 1 and its row is hidden, so the times
        // picker cannot change it.
        if (DeviceVersionUtil.isSupportFlagZ()) {
            SpUserInfo.setPrintTimes(mContext, 1)
            llPrintTimes?.visibility = View.GONE
        }

        // The order matters. The text views must be found first, because loading the data ends in
        // setTextMessage. The lists must then be filled before the pickers are built, because
        // setNPicker receives them. Click listeners and the guide come last.
        initPickerViewData()
        initPickerView()


        viewOnClick()

        mGuideView()

    }

    /**
     * The three rows are hidden only when dataType is 2 and deviceVersion lies in 100..149 or
     * 200..249. For example, version 120 with type 2 hides them, while version 160 leaves them
     * unchanged. This method never makes rows visible again.
     */
    fun setViewGone(dataType: Int) {
        log("deviceVersion:" + AppShareData.deviceVersion + " --dataType:" + dataType)
        if (AppShareData.deviceVersion in 100..149 ||
                AppShareData.deviceVersion in 200..249) {
            if (dataType == 2) {
                llMaterial?.visibility = View.GONE
                llPower?.visibility = View.GONE
                llDepth?.visibility = View.GONE
            }
        }
    }

    private fun viewOnClick() {
        // While guide mode is active every row ignores taps, so the overlay steps cannot be
        // interrupted by a picker.
        tvMaterial?.setOnClickListener {
            if (GuideUtil.getGuideViewState()) {
                return@setOnClickListener
            }
            pvPrintMaterial?.show()
        }
        tvPower?.setOnClickListener {
            if (GuideUtil.getGuideViewState()) {
                return@setOnClickListener
            }
            pvLaserIntensity?.show()
        }
        tvSpeed?.setOnClickListener {
            if (GuideUtil.getGuideViewState()) {
                return@setOnClickListener
            }
            pvPrintSpeed?.show()
        }
        tvTimes?.setOnClickListener {
            if (GuideUtil.getGuideViewState()) {
                return@setOnClickListener
            }
            pvPrintTimes?.show()
        }
        //c1雕刻精度设置
        if (DeviceVersionUtil.isC1Device()) {
            llEngravingAccuracy?.visibility = View.VISIBLE
        } else {
            llEngravingAccuracy?.visibility = View.GONE
        }

        tvEngravingAccuracy?.setOnClickListener {
            if (GuideUtil.getGuideViewState()) {
                return@setOnClickListener
            }
            pvEngravingAccuracy?.show()
        }
    }


    private fun initPickerViewData() {
        log("开始初始化参数", "雕刻参数")

        // The version threshold decides the scale, and the default picker positions in
        // setPowerAndDepthDataDefault index into this version-specific list.
        if (AppShareData.deviceVersion >= 300) {
            for (i in 1..100) {
                powerAndDeepData.add(i)
            }

        } else {
            powerAndDeepData.add(1)
            for (i in 5..100 step 5) {
                powerAndDeepData.add(i)
            }
        }


        // The isEmpty guards make each label and value list get filled only once, even if this
        // method runs again.
        if (percentageStr.isEmpty()) {
            percentageStr.add(mContext.getString(R.string.percentage))
        }

        if (laserIntensityValue.isEmpty()) {
            laserIntensityTag.add(mContext.getString(R.string.custom_power))
            for (s in powerAndDeepData) {
                laserIntensityValue.add(s.toString())
            }
        }

        if (printSpeedValue.isEmpty()) {
            printSpeedTag.add(mContext.getString(R.string.custom_speed))
            for (s in powerAndDeepData) {
                printSpeedValue.add(s.toString())
            }
        }

        if (printTimesValue.isEmpty()) {
            printTimesTag.add(mContext.getString(R.string.print_times))
            // Values 1..50 are stored in order, so picker index = times − 1. This matches
            // setSelectOptions(getPrintTimes − 1) and the index+1 value stored by the times
            // callback.
            for (i in 1..50) {
                printTimesValue.add(i.toString())
            }
        }

        if (engravingAccuracyValue.isEmpty()) {
            engravingAccuracyTag.add(mContext.getString(R.string.print_accuracy))
            // Accuracy follows the same index = value − 1 mapping over 1..5.
            for (i in 1..5) {
                engravingAccuracyValue.add(i.toString())
            }
        }

        // The material list is built once now and rebuilt each time an AddNewMaterialData event
        // arrives. Because the observation is sticky, an event posted earlier can also be
        // delivered, so the rebuild may follow right after this call.
        initMaterialData(AppShareData.deviceVersion)
        val liveData = LiveEventBus.get("AddNewMaterialData", AddNewMaterialData::class.java)
        // The activity is the lifecycle owner, so events are delivered only while it is active and
        // observation ends with it.
        liveData.observeSticky(mContext as ComponentActivity, Observer {
            addNewMaterialData = it.addData
            initMaterialData(AppShareData.deviceVersion)
        })
    }

    private fun initMaterialData(deviceVersion: Int) {
        // The label column and the empty third column are added only once. The name column is
        // rebuilt on every call.
        if (printMaterialTag.isEmpty()) {
            printMaterialTag.add(mContext.getString(R.string.custom_material))
            printMaterialTag2.add("")
        }
        // Clearing first keeps a rebuild from stacking a second copy of the database rows and
        // presets.
        materialDataList.clear()

        // The default material icon is written to one fixed image path, and that path is given to
        // every preset entry below.
        val path = AppFileUtils.getImagePath(mContext, "agagahgahgaagneoxg.jpg")
        val bitmapFromResource = bitmapUtils.getBitmapFromResource(mContext, R.drawable.materia_icon_default)
        bitmapUtils.saveBitmapToFile(bitmapFromResource, path)

        val dataList = DbHelper.getMaterialDataHelper().findAll()
        if (dataList.isNotEmpty()) {
            // With more than five rows, if the first two row names equal the first two preset
            // materials, all rows are deleted and none are added. dataList.size is still passed on
            // below as the database count.
            if (dataList.size > 5) {
                if (mPrintParameter[0].material == dataList[0].name &&
                        mPrintParameter[1].material == dataList[1].name) {
                    DbHelper.getMaterialDataHelper().deleteAll()
                } else {
                    materialDataList.addAll(dataList)
                }
            } else {
                materialDataList.addAll(dataList)
            }

        }

        // Presets are appended after the database rows, so preset i sits at index dataBaseSize +
        // i. Any exception stops the loop and leaves the entries added so far.
        try {
            for (i in 0 until mPrintParameter.size) {
                val data = MaterialData()
                data.key = UUIDUtils.getUUID()
                data.name = mPrintParameter[i].material
                data.sort = i
                data.path = path
                data.power = mPrintParameter[i].power.toString()
                // The preset's deep value is stored in the speed field, and the speed picker and
                // speedValue work from that field.
                data.speed = mPrintParameter[i].deep.toString()
                // Times step back 10 per index, so preset 2 gets timestamp − 20 and earlier
                // presets carry later times.
                data.createTime = TimeUtils.getTimeStamp() - (i * 10)
                data.updateTime = TimeUtils.getTimeStamp() - (i * 10)
                materialDataList.add(data)
            }
        } catch (e: Exception) {
        }

        log("设置参数完成")
        // An empty list would have nothing to select, so the text views are left as they were.
        if (materialDataList.isNotEmpty()) {
            addMaterialValueData(dataList.size, materialDataList)
        }
    }

    /**
     * This rebuilds the picker's name column and then chooses the current values. On first entry
     * it uses a default preset. Otherwise it restores the saved state string and stored positions,
     * falling back to the default when that string is too short. It finishes by refreshing the
     * text views.
     */
    private fun addMaterialValueData(dataBaseSize: Int, mData: List<MaterialData>) {

        log("dataBaseSize:$dataBaseSize --mData.size:${mData.size}")

        printMaterialValue.clear()
        for (s in materialDataList) {
            printMaterialValue.add(s.name)
        }

        tmpText = "dataBaseSize:$dataBaseSize --mData.size:${mData.size}" + "\n"
        val firstPrintTag = SpUserInfo.getFirstPrintTag(mContext)

        // This path passes 0 as the database count, so the default is taken at index mPosition and
        // not after the database rows.
        if (firstPrintTag) {
            log("第一次进入这个界面")
            tmpText += "第一次进入这个界面 \n"
            useDefaultParameter(0, mData)

        } else {
            try {
                val printStateDisplay = SpUserInfo.getPrintStateDisplay(mContext)
                log("上次存储的数据 printStateDisplay:$printStateDisplay")
                tmpText += "上次存储的数据 printStateDisplay:${printStateDisplay} \n"
                // The saved string must be longer than 5 characters and hold material, power and
                // speed separated by commas. For example, "Wood, 60, 30" gives "Wood", "60" and
                // "30" once spaces are removed.
                if (printStateDisplay.isNotEmpty() && printStateDisplay.length > 5) {
                    val split = printStateDisplay.split(",")

                    printMaterialText = split[0].replace(" ", "")
                    laserIntensityText = split[1].replace(" ", "")
                    printSpeedText = split[2].replace(" ", "")

                    // The numeric values come from the stored picker positions, not from the split
                    // text. On a version below 300, depth position 14 reads "70", so speedValue =
                    // 30.
                    powerValue = this.laserIntensityValue[SpUserInfo.getPrintPositionPower(mContext)].toInt()
                    speedValue = 100 - this.printSpeedValue[SpUserInfo.getPrintPositionDepth(mContext)].toInt()
                    if (speedValue == 0) {
                        speedValue = 1
                    }
                } else {
                    logE("printStateDisplay 数据为空")
                    useDefaultParameter(dataBaseSize, mData)
                }
            } catch (e: Exception) {
                logE("雕刻相关参数出错-->e:$e")
            }
        }
        log("打印参数 powerValue:$powerValue--speedValue:$speedValue", "printParameterView")
        tmpText += "打印参数 powerValue:$powerValue--speedValue:$speedValue \n"
        setTextMessage(1)
    }

    /**
     * This picks a default material from mData and copies its name, power and speed into the text
     * fields and the numeric values. When there are no database rows, it also resets the stored
     * picker positions. The power and speed strings must hold integers.
     */
    private fun useDefaultParameter(dataBaseSize: Int, mData: List<MaterialData>) {
        log("useDefaultParameter")
        // During the guide the first preset is used; otherwise the fifth one.
        val mPosition = if (mGuideUtil) {
            0
        } else {
            4
        }
        SpUserInfo.setPrintPositionMaterial(mContext, mPosition)
        // pos skips the database rows. For example, 3 rows outside the guide give pos 7, the fifth
        // preset. If mData has no entry at pos, index mPosition is used instead.
        val pos = dataBaseSize + mPosition

        var materialData = when (mData.size > pos) {
            true -> {
                mData[pos]
            }
            false -> {
                mData[mPosition]
            }
        }

        if (dataBaseSize == 0) {
            setPowerAndDepthDataDefault()
        }

        // After a new material is added, the first entry of the list is chosen instead of the
        // default. Clearing the flag limits this to one call.
        if (addNewMaterialData) {
            addNewMaterialData = false
            materialData = mData[0]
        }
        laserIntensityText = materialData.power
        printSpeedText = materialData.speed
        printMaterialText = materialData.name
        AppShareData.printMaterialKey = "custom"

        powerValue = materialData.power.toInt()
        // Example: a speed string of "1" gives 99, which becomes 100 below on versions under 300;
        // "100" gives 0, which becomes 1.
        speedValue = 100 - materialData.speed.toInt()

        if (AppShareData.deviceVersion < 300 && speedValue == 99) {
            speedValue = 100
        }
        if (speedValue == 0) {
            speedValue = 1
        }
    }

    /**
     * Each picker reads its own lists and its stored position, so these builders do not depend on
     * each other's order.
     */
    private fun initPickerView() {
        initPrintMaterialPicker()
        initLaserIntensityPicker()
        initPrintSpeedPicker()
        initPrintTimesPicker()
        initEngravingAccuracyPicker()
    }

    /**
     * Both text views show the value followed by the percentage string. Print times and accuracy
     * are re-read from SpUserInfo, so the picker callbacks only need to store a value before
     * calling this. The tag only labels the debug text.
     */
    @SuppressLint("SetTextI18n")
    private fun setTextMessage(tag: Int = 0) {

        var mPowerText = laserIntensityText + " " + resources.getString(R.string.percentage)
        var mSpeedText = printSpeedText + " " + resources.getString(R.string.percentage)

        tvMaterial?.text = printMaterialText
        tvPower?.text = mPowerText
        tvSpeed?.text = mSpeedText

        printTimes = SpUserInfo.getPrintTimes(mContext).toString()
        tvTimes?.text = printTimes

        tvEngravingAccuracy?.text = SpUserInfo.getEngravingAccuracy(mContext).toString()

        // Every call appends to tmpText, so tvTmp shows the whole sequence of refreshes since the
        // last reset.
        tmpText = tmpText + "tag:$tag  printMaterialText:" + printMaterialText +
                " --mPowerText:$mPowerText --mSpeedText:$mSpeedText "
        log("tmpText:$tmpText ")
        tvTmp?.text = tmpText

        // This is the same below-300 adjustment useDefaultParameter makes: a speedValue of 99,
        // from a speed of 1, is raised to 100.
        if (AppShareData.deviceVersion < 300 && speedValue == 99) {
            speedValue = 100
        }


    }


    /**
     * Returns tvMaterial's text with all spaces removed. If tvMaterial is null, Kotlin's nullable
     * toString gives the text "null".
     */
    val materialByView: String get() {

        val mPower = tvMaterial?.text.toString().replace(" ", "")

        log("getMaterialByView mPower:$mPower")
        return mPower
    }

    /**
     * Removes spaces and drops the last character, the unit, so "60 %" becomes "60%" and then 60
     * when the unit is the one character %. Empty text and an unparsable number both give 100.
     */
    val powerByView: Int get() {
        val mPower = tvPower?.text.toString().replace(" ", "")
        var mPowerValue = 100
        if (mPower.isNotEmpty()) {
            val mTemp = mPower.substring(0, mPower.length - 1)
            mPowerValue = mTemp.toIntOrNull() ?: 100
            log("mTemp:$mTemp --mPowerValue:$mPowerValue", "雕刻参数")
        }
        return mPowerValue
    }

    /**
     * Reads the displayed speed percentage in the same way, not the inverted speedValue. Empty
     * text gives 100 and an unparsable number gives 10.
     */
    val depthByView: Int get() {
        val mPower = tvSpeed?.text.toString().replace(" ", "")
        var mDepthValue = 100
        if (mPower.isNotEmpty()) {
            val mTemp = mPower.substring(0, mPower.length - 1)
            mDepthValue = mTemp.toIntOrNull() ?: 10
            log("mTemp:$mTemp --mDepthValue:$mDepthValue", "雕刻参数")
        }
        return mDepthValue
    }


    /**
     * When confirmed, the second-column index selects a materialDataList entry. Its name, power
     * and speed are copied, the position is stored for the next opening, and both numeric values
     * are recomputed from the copied strings.
     */
    private fun initPrintMaterialPicker() {
        pvPrintMaterial = OptionsPickerBuilder(mContext) { options1, options2, options3, v ->
            SpUserInfo.setPrintPositionMaterial(mContext, options2)
            printMaterialText = materialDataList[options2].name

            laserIntensityText = materialDataList[options2].power
            printSpeedText = materialDataList[options2].speed

            powerValue = laserIntensityText.toInt()

            speedValue = 100 - printSpeedText.toInt()

            setTextMessage(3)
        }
                .setLayoutRes(R.layout.v4_picker_layout_custom_material, object : CustomListener {
                    override fun customLayout(v: View?) {
                        val title = v?.findViewById<TextView>(R.id.title_1)
                        val mTvAdd = v?.findViewById<TextView>(R.id.tv_add)
                        val mTvCancel = v?.findViewById<TextView>(R.id.tv_cancel_1)
                        val mTvOk = v?.findViewById<TextView>(R.id.tv_ok_1)

                        title?.text = this@PrintParameterView.resources.getString(R.string.print_material_title)

                        // Add closes the picker and opens CustomMaterialActivity. This view
                        // rebuilds its material list only when an AddNewMaterialData event
                        // arrives.
                        mTvAdd?.setOnClickListener {
                            pvPrintMaterial?.dismiss()
                            mContext.startActivity<CustomMaterialActivity>()
                        }

                        //取消按钮
                        mTvCancel?.setOnClickListener {
                            pvPrintMaterial?.dismiss()
                        }

                        //确定按钮
                        mTvOk?.setOnClickListener {
                            // returnData sends the current wheel indices to the builder callback
                            // above, so the selection is applied before the picker closes.
                            pvPrintMaterial?.returnData()
                            pvPrintMaterial?.dismiss()
                        }
                    }
                })
                .setSelectOptions(0, SpUserInfo.getPrintPositionMaterial(mContext), 0)
                .build<String>()

        pvPrintMaterial?.setNPicker(printMaterialTag, printMaterialValue, printMaterialTag2)
    }

    /**
     * Picking a power switches the material label to the custom text, because the values no longer
     * match a preset. Example: on a version below 300, index 3 gives "15" and powerValue 15. The
     * index is stored and read back at restore time.
     */
    private fun initLaserIntensityPicker() {
        pvLaserIntensity = OptionsPickerBuilder(mContext) { options1, options2, options3, v ->
            SpUserInfo.setPrintPositionPower(mContext, options2)
            printMaterialText = mContext.getString(R.string.material_custom)
            laserIntensityText = laserIntensityValue[options2]
            powerValue = laserIntensityText.toInt()

            setTextMessage(4)
        }
                .setLayoutRes(R.layout.v4_picker_layout_custom, object : CustomListener {
                    override fun customLayout(v: View?) {
                        val mTvCancel = v?.findViewById<TextView>(R.id.tv_cancel)
                        val mTvOk = v?.findViewById<TextView>(R.id.tv_ok)
                        val title = v?.findViewById<TextView>(R.id.title)

                        title?.text = this@PrintParameterView.resources.getString(R.string.print_laser_title) + "(" + this@PrintParameterView.resources.getString(R.string.percentage) + ")"
                        //取消按钮
                        mTvCancel?.setOnClickListener {
                            pvLaserIntensity?.dismiss()
                        }

                        //确定按钮
                        mTvOk?.setOnClickListener {
                            pvLaserIntensity?.returnData()
                            pvLaserIntensity?.dismiss()
                        }
                    }
                })
                .setSelectOptions(0, SpUserInfo.getPrintPositionPower(mContext), 0)
                .build<String>()

        // The columns are the label, the power values and the percentage unit. The same
        // powerAndDeepData scale drives them.
        pvLaserIntensity?.setNPicker(laserIntensityTag, laserIntensityValue, percentageStr)
    }


    private fun initPrintSpeedPicker() {

        // The index is stored as the depth position, and speedValue is inverted with the 0 → 1
        // clamp. Example: on a version below 300, index 0 gives "1", so speedValue is 99, and
        // setTextMessage then raises it to 100.
        pvPrintSpeed = OptionsPickerBuilder(mContext) { options1, options2, options3, v ->
            SpUserInfo.setPrintPositionDepth(mContext, options2)
            printMaterialText = mContext.getString(R.string.material_custom)
            printSpeedText = printSpeedValue[options2]

            speedValue = 100 - printSpeedText.toInt()
            if (speedValue == 0) {
                speedValue = 1
            }

            setTextMessage(5)
        }
                .setLayoutRes(R.layout.v4_picker_layout_custom, object : CustomListener {
                    override fun customLayout(v: View?) {
                        val mTvCancel = v?.findViewById<TextView>(R.id.tv_cancel)
                        val mTvOk = v?.findViewById<TextView>(R.id.tv_ok)
                        val title = v?.findViewById<TextView>(R.id.title)

                        title?.text = this@PrintParameterView.resources.getString(R.string.print_depth_title) + "(" + this@PrintParameterView.resources.getString(R.string.percentage) + ")"
                        //取消按钮
                        mTvCancel?.setOnClickListener {
                            pvPrintSpeed?.dismiss()
                        }

                        //确定按钮
                        mTvOk?.setOnClickListener {
                            pvPrintSpeed?.returnData()
                            pvPrintSpeed?.dismiss()
                        }
                    }
                })
                .setSelectOptions(0, SpUserInfo.getPrintPositionDepth(mContext))
                .build<String>()
        pvPrintSpeed?.setNPicker(printSpeedTag, printSpeedValue, percentageStr)
    }

    private fun initPrintTimesPicker() {
        // The stored count is the value at the chosen index, which is index + 1, so confirming
        // index 0 stores 1.
        pvPrintTimes = OptionsPickerBuilder(mContext) { options1, options2, options3, v ->
            SpUserInfo.setPrintTimes(mContext, printTimesValue[options2].toInt())
            setTextMessage(6)
        }
                .setLayoutRes(R.layout.v4_picker_layout_custom, object : CustomListener {
                    override fun customLayout(v: View?) {
                        val mTvCancel = v?.findViewById<TextView>(R.id.tv_cancel)
                        val mTvOk = v?.findViewById<TextView>(R.id.tv_ok)
                        val title = v?.findViewById<TextView>(R.id.title)

                        title?.text = this@PrintParameterView.resources.getString(R.string.print_times_title)
                        //取消按钮
                        mTvCancel?.setOnClickListener {
                            pvPrintTimes?.dismiss()
                        }

                        //确定按钮
                        mTvOk?.setOnClickListener {
                            pvPrintTimes?.returnData()
                            pvPrintTimes?.dismiss()
                        }
                    }
                })
                .setSelectOptions(0, SpUserInfo.getPrintTimes(mContext) - 1, 0)
                .build<String>()
        // A null third list leaves this picker with two columns: the label and the counts 1..50.
        pvPrintTimes?.setNPicker(printTimesTag, printTimesValue, null)
    }

    /**
     * c1雕刻精度设置
     */
    private fun initEngravingAccuracyPicker() {
        // Stores the value at the chosen index, one of 1..5, and refreshes the text. The row is
        // shown only on devices that pass the C1 check.
        pvEngravingAccuracy = OptionsPickerBuilder(mContext) { options1, options2, options3, v ->
            SpUserInfo.setEngravingAccuracy(mContext, engravingAccuracyValue[options2].toInt())
            setTextMessage(7)
        }
                .setLayoutRes(R.layout.v4_picker_layout_custom, object : CustomListener {
                    override fun customLayout(v: View?) {
                        val mTvCancel = v?.findViewById<TextView>(R.id.tv_cancel)
                        val mTvOk = v?.findViewById<TextView>(R.id.tv_ok)
                        val title = v?.findViewById<TextView>(R.id.title)

                        title?.text = this@PrintParameterView.resources.getString(R.string.print_accuracy_title)
                        //取消按钮
                        mTvCancel?.setOnClickListener {
                            pvEngravingAccuracy?.dismiss()
                        }

                        //确定按钮
                        mTvOk?.setOnClickListener {
                            pvEngravingAccuracy?.returnData()
                            pvEngravingAccuracy?.dismiss()
                        }
                    }
                })
                .setSelectOptions(0, SpUserInfo.getEngravingAccuracy(mContext) - 1, 0)
                .build<String>()
        pvEngravingAccuracy?.setNPicker(engravingAccuracyTag, engravingAccuracyValue, null)
    }

    /**
     * Returns true when the stored device type does not match the type for the current version
     * range. The version ranges and type names are the same ones setPowerAndDepthDataDefault
     * writes.
     */
    private fun switchPhone(): Boolean {
        when (AppShareData.deviceVersion) {
            in 0..199 -> {
                if (SpUserInfo.getDeviceType(mContext) != "L1") return true
            }
            in 200..299 -> {
                if (SpUserInfo.getDeviceType(mContext) != "L1_Pro") return true
            }
            else -> {
                if (SpUserInfo.getDeviceType(mContext) != "L2") return true
            }
        }
        return false
    }

    /**
     * Resets the stored print count to 1 and the power and depth positions to per-version
     * defaults, then records the device type. On version 150, power index 20 reads "100" and depth
     * index 14 reads "70", so speedValue is 30. On version 300 or more, power index 99 reads "100"
     * and depth index 0 reads "1".
     */
    private fun setPowerAndDepthDataDefault() {
        SpUserInfo.setPrintTimes(mContext, 1)
        when (AppShareData.deviceVersion) {
            in 0..199 -> {
                SpUserInfo.setPrintPositionPower(mContext, 20)
                SpUserInfo.setPrintPositionDepth(mContext, 14)
                SpUserInfo.setDeviceType(mContext, "L1")
            }
            in 200..299 -> {
                SpUserInfo.setPrintPositionPower(mContext, 20)
                SpUserInfo.setPrintPositionDepth(mContext, 12)
                SpUserInfo.setDeviceType(mContext, "L1_Pro")
            }
            else -> {
                SpUserInfo.setPrintPositionPower(mContext, 99)
                SpUserInfo.setPrintPositionDepth(mContext, 0)
                SpUserInfo.setDeviceType(mContext, "L2")
            }
        }
    }

    /**
     * Only when guide mode was on at construction, this sleeps 150 ms on a background thread and
     * then shows the first step on the UI thread, so the constructor itself never waits.
     */
    private fun mGuideView() {
        if (mGuideUtil) {
            doAsync {
                Thread.sleep(150)
                uiThread {
                    showGuideView()

                }
            }
        }
    }


     /**
      * Step one highlights tvMaterial. Dismissing with tag 1 (back) finishes the activity, tag 2
      * (quit) ends guide mode, and any other tag opens step two. The literals match dismissBack
      * and dismissQuit.
      */
     internal fun showGuideView(){
        val builder = GuideBuilder()
        builder.setTargetView(tvMaterial)
                .setAlpha(155)
                .setHighTargetCorner(20)
                .setHighTargetPadding(0)
                .setOutsideTouchable(true)

        //引导页消失和显示的时候回调
        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
             override fun onShown(tag:Int){}
            override fun onDismiss(tag:Int) {
                if (tag==1){
                   (mContext as ComponentActivity).finish()
                }else if(tag==2){
                    GuideUtil.guideViewFinish()
                }
                else{
                    showGuideView2()
                }
            }
        })
        //添加引导页布局
        builder.addComponent(object : Component {
            // The back and next buttons dismiss the current step with a tag, and onDismiss above
            // then decides where the guide goes.
            override fun getView(inflater: LayoutInflater): View? {
                val itemView = inflater.inflate(R.layout.tips_layout_fifteen, null)
                val tv_back = itemView.findViewById(R.id.tv_back15) as TextView
                val tv_next = itemView.findViewById(R.id.tv_next15) as TextView
                tv_back.setOnClickListener {
                    guide.dismiss(dismissBack)
                }
                tv_next.setOnClickListener {
                    guide.dismiss(dismissNext)
                }
                return itemView
            }

            override fun getHeadView(inflater: LayoutInflater): View? {
                val itemView =inflater.inflate(R.layout.hl_head2,null)
                // The head view is inflated but made INVISIBLE, which in Android keeps its space
                // in the layout while hiding it.
                itemView.visibility=INVISIBLE
                return itemView
            }

            // The quit footer ends the guide from any step through the dismissQuit tag.
            override fun getFooterView(inflater: LayoutInflater): View {
                val itemView =inflater.inflate(R.layout.hl_footer,null)
                val tv_quit=itemView.findViewById(R.id.guide_view_quit) as TextView
                tv_quit.setOnClickListener {
                    guide.dismiss(dismissQuit)
                }
                return itemView
            }

            override fun getXOffset(): Int {
                return gvXOffset
            }

            override fun getYOffset(): Int {
                return gvYOffset
            }

            override fun getAnchor(): Int {
                return 2
            }
            override fun getFitPosition(): Int {
                return 48
            }
        })
        // guide must be assigned before show, because the overlay's button handlers call
        // guide.dismiss.
        guide = builder.createGuide()//创建
        guide.show(mContext as ComponentActivity) //显示引导页
    }
    /**
     * Step two highlights tvPower. Back returns to step one, quit ends guide mode, and next opens
     * step three.
     */
    private fun showGuideView2(){
        val builder = GuideBuilder()
        builder.setTargetView(tvPower)
            .setAlpha(155)
            .setHighTargetCorner(20)
            .setHighTargetPadding(0)
            .setOutsideTouchable(true)

        //引导页消失和显示的时候回调
        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown(tag:Int){}
            override fun onDismiss(tag:Int) {
                if (tag==dismissBack) {
                    showGuideView()
                }else if(tag==dismissQuit){
                    GuideUtil.guideViewFinish()
                }
                else{
                    showGuideView3()
                }
            }
        })
        //添加引导页布局
        builder.addComponent(object : Component {
            override fun getView(inflater: LayoutInflater): View? {
                val itemView = inflater.inflate(R.layout.tips_layout_sixteen, null)
                val tv_back = itemView.findViewById(R.id.tv_back16) as TextView
                val tv_next = itemView.findViewById(R.id.tv_next16) as TextView
                tv_back.setOnClickListener {
                    guide.dismiss(dismissBack)
                }
                tv_next.setOnClickListener {
                    guide.dismiss(dismissNext)
                }
                return itemView
            }

            override fun getHeadView(inflater: LayoutInflater): View? {
                val itemView =inflater.inflate(R.layout.hl_head2,null)
                itemView.visibility=INVISIBLE
                return itemView
            }

            override fun getFooterView(inflater: LayoutInflater): View {
                val itemView =inflater.inflate(R.layout.hl_footer,null)
                val tv_quit=itemView.findViewById(R.id.guide_view_quit) as TextView
                tv_quit.setOnClickListener {
                    guide.dismiss(dismissQuit)
                }
                return itemView
            }

            override fun getXOffset(): Int {
                return gvXOffset
            }

            override fun getYOffset(): Int {
                return gvYOffset
            }

            override fun getAnchor(): Int {
                return 2
            }
            override fun getFitPosition(): Int {
                return 48
            }
        })
        guide = builder.createGuide()//创建
        guide.show(mContext as ComponentActivity) //显示引导页
    }
     /**
      * Step three highlights tvSpeed and posts GuidePrintParameterViewData(1) when shown. Back
      * returns to step two and quit ends guide mode. Next opens no further step here and instead
      * posts GuidePrintParameterViewData(2), which this view does not observe.
      */
     fun showGuideView3(){
        val builder = GuideBuilder()
        builder.setTargetView(tvSpeed)
            .setAlpha(155)
            .setHighTargetCorner(20)
            .setHighTargetPadding(0)
            .setOutsideTouchable(true)

        //引导页消失和显示的时候回调
        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown(tag:Int){
                LiveEventBus.get<GuidePrintParameterViewData>("GuidePrintParameterViewData").post(GuidePrintParameterViewData(1))
            }
            override fun onDismiss(tag:Int) {
                if (tag==dismissBack) {
                   showGuideView2()
                }
                else if(tag==dismissQuit){
                    GuideUtil.guideViewFinish()
                }
                else{
                    LiveEventBus.get<GuidePrintParameterViewData>("GuidePrintParameterViewData").post(GuidePrintParameterViewData(2))
                }
            }
        })
        //添加引导页布局
        builder.addComponent(object : Component {
            override fun getView(inflater: LayoutInflater): View? {
                val itemView = inflater.inflate(R.layout.tips_layout_seventeen, null)
                val tv_back = itemView.findViewById(R.id.tv_back17) as TextView
                val tv_next = itemView.findViewById(R.id.tv_next17) as TextView
                tv_back.setOnClickListener {
                    guide.dismiss(dismissBack)
                }
                tv_next.setOnClickListener {
                    guide.dismiss(dismissNext)
                }
                return itemView
            }

            override fun getHeadView(inflater: LayoutInflater): View? {
                val itemView =inflater.inflate(R.layout.hl_head2,null)
                itemView.visibility=INVISIBLE
                return itemView
            }

            override fun getFooterView(inflater: LayoutInflater): View {
                val itemView =inflater.inflate(R.layout.hl_footer,null)
                val tv_quit=itemView.findViewById(R.id.guide_view_quit) as TextView
                tv_quit.setOnClickListener {
                    guide.dismiss(dismissQuit)
                }
                return itemView
            }

            override fun getXOffset(): Int {
                return gvXOffset
            }

            override fun getYOffset(): Int {
                return gvYOffset
            }

            override fun getAnchor(): Int {
                return 2
            }
            override fun getFitPosition(): Int {
                return 48
            }
        })
        guide = builder.createGuide()//创建
        guide.show(mContext as ComponentActivity) //显示引导页
    }


    /**
     * Info and error lines go through LogUtil, with the class tag unless a caller passes its own.
     */
    private fun log(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }

    private fun logE(msg: String) {
        LogUtil.e(msg, TAG)
    }

}
