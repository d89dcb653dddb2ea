/*
 * Keeps a bitmap's print width and height fields tied to an aspect ratio, and sets up the
 * resolution radio group for bitmap-mode size screens. Subclasses supply the two EditTexts.
 * onViewCreated attaches focus listeners that record in operationW which field is being edited,
 * and text watchers of which only the edited field's watcher acts, so a value one watcher writes
 * into the other field is ignored there. Each watcher cleans up the typed number, clamps it to
 * minSize and the sizeMaxW/sizeMaxH limits and derives the other side through whCoefficient.
 * initRadioGroup restores the chosen resolution per device family and writes resolvingPower,
 * selectResolvingPower and deviceDpi into AppShareData.
 */
package com.galtenix.l1.hiprint.main.ui.sizesetting

import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.utils.FormatUtils
import java.math.BigDecimal

/**
 * 位图模式下 公共类
 */
abstract class SizeSettingFragBmpBase : SizeSettingFragBase() {

    /**
     * Must return the subclass's width field, and getEtViewSizeH its height field; both are called
     * from onViewCreated onward and from both watchers.
     */
    abstract fun getEtViewSizeW(): EditText

    abstract fun getEtViewSizeH(): EditText

    /**
     * Companion fields are static, so every instance of every subclass reads and writes the same
     * values.
     */
    companion object {
        var mBitmapEdgeCut: Bitmap? = null

        /**
         * Set to true on every radio group selection change; nothing in this class clears it.
         */
        var resolvingPowerChange = false

        /**
         * Used as width = height × whCoefficient and height = width ÷ whCoefficient; with 2, a
         * width of 90 gives a height of 45. Zero would make the float divisions give infinity or
         * NaN.
         */
        var whCoefficient = 1f //宽高比 系数

        /**
         * When true, the next afterTextChanged of the active watcher is swallowed and the flag is
         * cleared, so a value put into a field by code is not recalculated; focus changes also
         * clear it.
         */
        var isChangeViewInit = false

        /**
         * True while the width field is the one being edited; the focus listeners set it without
         * checking hasFocus, so it reflects whichever field's focus changed last.
         */
        private var operationW = true                   //判断宽高 谁有焦点
    }

    private val etSizeWWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            // Returning while height has focus stops widths written by the height watcher from
            // recomputing the height again.
            if (!operationW) {
                return
            }
            if (isChangeViewInit) {  //默认值 不触发监听事件
                isChangeViewInit = false
                return
            }

            // Spaces are removed before any check, so "1 2" is handled as "12".
            var mText = s.toString().replace(" ", "")
            // Clearing the width clears the height too; that write reaches the height watcher,
            // which returns because operationW is true.
            if (mText == "") {
                getEtViewSizeH().setText("")
                return
            }

            //如果一开始就输入0 或者 00 这样 要使其显示为0 而不是00
            if (isFirstZero(mText)) {
                val mText1 = mText
                // BigDecimal drops leading zeros, so "00" becomes "0" and "007" becomes "7";
                // writing it back re-enters this watcher, which handles the new text in full
                // before this call continues with the same text.
                mText = BigDecimal(mText).toString()
                myLog("etSizeWWatcher mText1:$mText1 ,mText:$mText ", "numberDecimal")
                //如果当前文本没有变化 就不用重新赋值，防止triggering silent cycle(Editable afterTextChanged data change)
                if (mText1 != mText)
                    getEtViewSizeW().setText(mText)

            }

            //计算另外一个尺寸值
            myLog("whCoefficient:$whCoefficient --mBitmap:$mBitmap --mText:$mText ", "尺寸")
            // Non-numeric text stops here without changing the height.
            mText.toFloatOrNull()?.let {
                var mSize = it
                val mTextW = mText
                // With more decimals than pointCount, the text is shortened through
                // FormatUtils.format2f and written back, which re-enters this watcher; mSize takes
                // the shortened value.
                if (decimalPointCount(mTextW) > pointCount) {
                    val textW = FormatUtils.format2f(mSize, pointCount)
                    myLog("mText:$mText --textW:$textW ", "尺寸")
                    mSize = textW.toFloat()
                    getEtViewSizeW().setText(textW)
                }
                // Without a loaded mBitmap no clamping or ratio calculation is done.
                mBitmap?.let {
                    //毫米单位才走此规则
                    if (AppShareData.unitConversion == "mm" && mSize < minSize) {
                        myToastSingle(getSizeTipValueMin(minSize))
                        // The field is rewritten to minSize and mSize follows, so the checks below
                        // use the raised value.
                        setTextWidth(minSize)
                        mSize = minSize
                    }
                    // Wide or square bitmaps clamp the width to sizeMaxW first and take the height
                    // from the field's final text; tall bitmaps clamp the width to the smaller of
                    // sizeMaxW and sizeMaxH × whCoefficient.
                    if (it.width >= it.height) { //以宽画布 判断计算==================================================================================================
                        myLog("mSize:$mSize --sizeMaxW:$sizeMaxW --sizeMaxH:$sizeMaxH", "尺寸")
                        if (mSize > sizeMaxW) {
                            myToastSingle(getSizeTipValueMax(sizeMaxW.toString(), 1))
                            setTextWidth(sizeMaxW)
                        }
                        //按比例计算  正方形，长方形
                        val s = getEtViewSizeW().text.toString().replace(" ", "")
                        if (s != "") {
                            val mSize2 = s.toFloat()
                            // Example: with whCoefficient 2, sizeMaxW 100 and sizeMaxH 40, a typed
                            // 90 gives height 45, which is above 40, so width becomes 80 and
                            // height 40.
                            var mSizeH = mSize2 / whCoefficient
                            myLog("mSize2:$mSize2 --mSizeH:$mSizeH --whCoefficient:$whCoefficient ")
                            if (AppShareData.unitConversion == "mm" && mSizeH < 1) { //mm 打印机 小于1mm图片
                                mSizeH = 1f
                            }
                            if (mSizeH > sizeMaxH) {
                                setTextWidth(sizeMaxH * whCoefficient)
                                setTextHeight(sizeMaxH)
                            } else
                                setTextHeight(mSizeH)
                        }
                    } else { //以高画布 判断计算=================================================================================================================
                        var mSizeH = mSize / whCoefficient
                        // Example: with whCoefficient 0.5, sizeMaxW 100 and sizeMaxH 150,
                        // maxWidth2 is 75, so mW is 75; typing 90 sets width 75 and height 150.
                        var maxWidth2 = sizeMaxH * whCoefficient
                        val mW = if (sizeMaxW < maxWidth2) sizeMaxW else maxWidth2
                        if (mSize > mW) {
                            setTextWidth(mW)
                            mSizeH = mW / whCoefficient
                        }
                        myLog(
                            "mSize:$mSize --whCoefficient:$whCoefficient --mSizeH:$mSizeH --sizeMaxW:$sizeMaxW --sizeMaxH:$sizeMaxH --maxWidth2:$maxWidth2 --mW:$mW ",
                            "尺寸"
                        )
                        if (mSizeH > sizeMaxH) {
                            myToastSingle(getSizeTipValueMax(sizeMaxH.toString(), 2))
                            setTextHeight(sizeMaxH)
                        } else
                            setTextHeight(mSizeH)
                    }
                }
            }
        }

    }

    /**
     * Mirror of the width watcher for the height field; it acts only while operationW is false, so
     * it ignores heights that the width watcher writes.
     */
    private val etSizeHWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            if (operationW)
                return

            if (isChangeViewInit) {  //默认值 不触发监听事件
                isChangeViewInit = false
                return
            }

            var mText = s.toString().replace(" ", "")
            // Clearing the height clears the width; the width watcher ignores that write because
            // operationW is false.
            if (mText == "") {
                getEtViewSizeW().setText("")
                return
            }

            //如果一开始就输入0 或者 00 这样 要使其显示为0 而不是00
            if (isFirstZero(mText)) {
                val mText1 = mText
                mText = BigDecimal(mText).toString()
                myLog("etSizeWWatcher mText1:$mText1 ,mText:$mText ", "numberDecimal")
                //如果当前文本没有变化 就不用重新赋值，防止triggering silent cycle(Editable afterTextChanged data change)
                if (mText1 != mText)
                    // Unlike the width side, the cleaned value goes through setTextHeight, so it
                    // is also cut to pointCount decimals before it is written back, which
                    // re-enters this watcher.
                    setTextHeight(mText.toFloat())
            }
            //计算另外一个尺寸值
            mText.toFloatOrNull()?.let {
                var mSize = it
                // Too many decimals are shortened with FormatUtils.format2f and written back the
                // same way as on the width side.
                if (decimalPointCount(mText) > pointCount) {
                    val textH = FormatUtils.format2f(mSize, pointCount)
                    mSize = textH.toFloat()
                    getEtViewSizeH().setText(textH)
                }
                mBitmap?.let {
                    //毫米单位才走此规则
                    if (AppShareData.unitConversion == "mm" && mSize < minSize) {
                        myToastSingle(getSizeTipValueMin(minSize))
                        setTextHeight(minSize)
                        mSize = minSize
                    }
                    if (it.width >= it.height) { //以宽画布 判断计算
                        // Example: with whCoefficient 2, sizeMaxW 100 and sizeMaxH 40, constt is
                        // min(50, 40) = 40; typing 45 sets height 40 and width 80.
                        var mSizeW = mSize * whCoefficient
                        var constt = sizeMaxW / whCoefficient
                        if (sizeMaxH < constt) {
                            constt = sizeMaxH
                        }
                        if (mSize > constt) {
                            setTextHeight(constt)
                            mSizeW = constt * whCoefficient
                        }
                        if (mSizeW > sizeMaxW) {
                            myToastSingle(getSizeTipValueMax(sizeMaxW.toString(), 3))
                            setTextWidth(sizeMaxW)
                        } else
                            setTextWidth(mSizeW)
                    } else { //以高画布 判断计算
                        // Tall bitmaps: a height above sizeMaxH sets the height to sizeMaxH and
                        // the width to sizeMaxH × whCoefficient, capped at sizeMaxW; otherwise the
                        // width comes from the height field's current text.
                        if (mSize > sizeMaxH) {
                            myToastSingle(getSizeTipValueMax(sizeMaxH.toString(), 4))
                            val width = sizeMaxH * whCoefficient
                            setTextWidth(if (width > sizeMaxW) sizeMaxW else width)
                            setTextHeight(sizeMaxH)
                        } else {
                            var s2w = getEtViewSizeH().text.toString().replace(" ", "")
                            if (s2w != "") {
                                // The width is capped at sizeMaxW without lowering the height, and
                                // in mm it is raised to at least 1.
                                var mSize1 = s2w.toFloat() * whCoefficient
                                if (AppShareData.unitConversion == "mm" && mSize1 < 1) { //mm 打印机 小于1mm图片
                                    mSize1 = 1f
                                }
                                setTextWidth(if (mSize1 > sizeMaxW) sizeMaxW else mSize1)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super so the views that getEtViewSizeW and getEtViewSizeH return already
        // exist.
        viewHandleBase()
    }

    /**
     * 控件事件
     */
    private fun viewHandleBase() {

        // Each focus change also clears isChangeViewInit, so a pending skip cannot swallow the
        // first edit in the newly focused field.
        getEtViewSizeW().setOnFocusChangeListener { v, hasFocus -> //判断宽高 谁有焦点
            operationW = true
            isChangeViewInit = false
        }
        getEtViewSizeH().setOnFocusChangeListener { v, hasFocus ->
            operationW = false
            isChangeViewInit = false
        }
        // Each field gets its own watcher; both depend on operationW, so only the focused field's
        // edits drive the other.
        getEtViewSizeW().addTextChangedListener(etSizeWWatcher)
        getEtViewSizeH().addTextChangedListener(etSizeHWatcher)

    }

    /**
     * 初始化设置 分辨率
     */
    fun initRadioGroup(rg: RadioGroup, rb1: RadioButton, rb2: RadioButton, rb3: RadioButton, rb4: RadioButton, rb5: RadioButton, rb6: RadioButton
                       , rb7: RadioButton, from: Int = 0) {
        // When the device does not support a resolution choice, the group is hidden and 1K is
        // written, but the device-family branches below may still overwrite these values.
        if (DeviceVersionUtil.isNotSupportResolvingPower()) {
            rg.setVisibility(View.GONE)
            AppShareData.resolvingPower = 10f
            AppShareData.selectResolvingPower = "1K"

        } else {
            rg.setVisibility(View.VISIBLE)
        }

        // rb5 to rb7 stay hidden in every case here; only the L4 branch shows rb4 again.
        rb4.setVisibility(View.GONE)
        rb5.setVisibility(View.GONE)
        rb6.setVisibility(View.GONE)
        rb7.setVisibility(View.GONE)

        // Restores the button from the saved choice (1 to 4); 0 or any other value checks nothing
        // here. A saved 4 maps to rb2 when isSupportFlagZ is true.
        when (SizeSettingMainActivity.userSelectDPI) {
            1 -> rb1.isChecked = true
            2 -> rb2.isChecked = true
            3 -> rb3.isChecked = true
            4 -> {
                if (DeviceVersionUtil.isSupportFlagZ()) {
                    rb2.isChecked = true
                } else {
                    rb4.isChecked = true
                }
            }
        }

        // Device checks run in this order, so a device matching several is handled by the first
        // match. In each family, from == 1 with no saved choice forces the default; an already
        // checked button is kept without rewriting AppShareData; otherwise the default is checked
        // and written.
        if (DeviceVersionUtil.isL1ZDevice() || DeviceVersionUtil.isL1ZProDevice()) {
            //L1
            rb1.text = "1K"
            rb2.text = "1.3K"
            rb3.text = "2K"
            if (from == 1 && SizeSettingMainActivity.userSelectDPI == 0) {
                rb1.isChecked = true
                AppShareData.resolvingPower = 10f
                AppShareData.selectResolvingPower = "1K"
            } else if (rb1.isChecked || rb2.isChecked || rb3.isChecked) {
                //保持选项选择不变
            } else {
                rb1.isChecked = true
                AppShareData.resolvingPower = 10f
                AppShareData.selectResolvingPower = "1K"
            }

        } else if (DeviceVersionUtil.isL2DeviceN() || DeviceVersionUtil.isL2DeviceHk()) {
            //L2
            rb1.text = "1K"
            rb2.text = "1.3K"
            rb3.text = "2K"
            if (from == 1 && SizeSettingMainActivity.userSelectDPI == 0) {
                rb1.isChecked = true
                AppShareData.resolvingPower = 10f
                AppShareData.selectResolvingPower = "1K"
            } else if (rb1.isChecked || rb2.isChecked || rb3.isChecked) {
                //保持选项选择不变
            } else {

                rb1.isChecked = true
                AppShareData.resolvingPower = 10f
                AppShareData.selectResolvingPower = "1K"
            }
        } else if (DeviceVersionUtil.isL3DeviceTest()) {
            //L3
            rb1.text = "1K"
            rb2.text = "2K"
            rb3.text = "4K"
            // INVISIBLE hides rb3 but keeps its space in the layout, unlike the GONE used for rb4
            // to rb7.
            if (DeviceVersionUtil.isSupportFlagZ())
                rb3.visibility = View.INVISIBLE
            else
                rb3.visibility = View.VISIBLE

            if (from == 1 && SizeSettingMainActivity.userSelectDPI == 0) {
                rb2.isChecked = true
                AppShareData.resolvingPower = 20f
                AppShareData.selectResolvingPower = "2K"
            } else if (rb1.isChecked || rb2.isChecked || rb3.isChecked) {
                //保持选项选择不变
            } else {

                rb2.isChecked = true
                AppShareData.resolvingPower = 20f
                AppShareData.selectResolvingPower = "2K"
            }
        } else if (DeviceVersionUtil.isL3Device()) {
            //L3
            rb1.text = "1K"
            rb2.text = "2K"
            rb3.text = "4K"
            if (DeviceVersionUtil.isSupportFlagZ())
                rb3.visibility = View.INVISIBLE
            else
                rb3.visibility = View.VISIBLE
            myLog("DeviceVersionUtil.isSupportFlagZ():${DeviceVersionUtil.isSupportFlagZ()} --from:$from ", "bmpPreView")
            if (from == 1 && SizeSettingMainActivity.userSelectDPI == 0) {
                rb2.isChecked = true
                AppShareData.resolvingPower = 20f
                AppShareData.deviceDpi = "508" //DPI: 508
                AppShareData.selectResolvingPower = "2K"
                // With isSupportFlagZ, the 2K default just written is replaced by 1K and 254.
                if (DeviceVersionUtil.isSupportFlagZ()) {
                    rb1.isChecked = true
                    AppShareData.resolvingPower = 10f
                    AppShareData.deviceDpi = "254" //DPI: 254
                    AppShareData.selectResolvingPower = "1K"
                }
            } else if (rb1.isChecked || rb2.isChecked || rb3.isChecked) {
                //保持选项选择不变
            } else {

                if (DeviceVersionUtil.isSupportFlagZ()) {
                    rb1.isChecked = true
                    AppShareData.resolvingPower = 10f
                    AppShareData.deviceDpi = "254" //DPI: 254
                    AppShareData.selectResolvingPower = "1K"
                } else {
                    rb2.isChecked = true
                    AppShareData.resolvingPower = 20f
                    AppShareData.deviceDpi = "508" //DPI: 508
                    AppShareData.selectResolvingPower = "2K"
                }
            }

            // A restored rb3 (saved choice 3) would stay checked while invisible, so with
            // isSupportFlagZ it is replaced by 1K whenever neither rb1 nor rb2 is checked.
            if (DeviceVersionUtil.isSupportFlagZ()) {
                if (!rb1.isChecked && !rb2.isChecked) {
                    rb1.isChecked = true
                    AppShareData.resolvingPower = 10f
                    AppShareData.deviceDpi = "254" //DPI: 254
                    AppShareData.selectResolvingPower = "1K"
                }

            }
        } else if (DeviceVersionUtil.isL4Device()) {
            //L4
            rb4.setVisibility(View.VISIBLE)
            rb1.text = "1K"
            rb2.text = "2K"
            rb3.text = "4K"
            rb4.text = "8K"
            if (DeviceVersionUtil.isSupportFlagZ())
                rb3.visibility = View.INVISIBLE
            else
                rb3.visibility = View.VISIBLE

            if (from == 1 && SizeSettingMainActivity.userSelectDPI == 0) {
                rb2.isChecked = true
                AppShareData.resolvingPower = 20f
                AppShareData.selectResolvingPower = "2K"
                AppShareData.deviceDpi = "508" //DPI: 508
            } else if (rb1.isChecked || rb2.isChecked || rb3.isChecked || rb4.isChecked) {
                //保持选项选择不变
            } else {
                rb2.isChecked = true
                AppShareData.resolvingPower = 20f
                AppShareData.selectResolvingPower = "2K"
                AppShareData.deviceDpi = "508" //DPI: 508
            }
        } else {
            // Devices matching no family get rb1 and a resolvingPower of 10, while
            // selectResolvingPower and deviceDpi keep their earlier values.
            rb1.isChecked = true
            AppShareData.resolvingPower = 10f
        }

        myLog("AppShareData.selectResolvingPower2:${AppShareData.selectResolvingPower}", "PrintParameterObject")

        // The listener is added only after the initial checks above, so those checks do not run
        // it; that is why each branch above writes AppShareData itself.
        rg.setOnCheckedChangeListener { group, checkedId ->
            val rb: RadioButton = group.findViewById(checkedId)
            // Saves which button was picked so a later call restores it; any button other than rb1
            // to rb4 saves 0.
            SizeSettingMainActivity.userSelectDPI = when (rb) {
                rb1 -> 1
                rb2 -> 2
                rb3 -> 3
                rb4 -> 4
                else -> 0
            }

            // The same button maps to different values per family; for example rb3 gives 20 on L1
            // and L2, 40 on the L3 test device, 35 on L3 and 25 on L4.
            if (DeviceVersionUtil.isL1ZDevice() || DeviceVersionUtil.isL1ZProDevice()) {//L1
                if (rb == rb1) {
                    //1K
                    AppShareData.resolvingPower = 10f
                    AppShareData.selectResolvingPower = "1K"
                } else if (rb == rb2) {
                    //1.3K
                    AppShareData.resolvingPower = 13.33f
                    AppShareData.selectResolvingPower = "1.3K"
                } else if (rb == rb3) {
                    //2K
                    AppShareData.resolvingPower = 20f
                    AppShareData.selectResolvingPower = "2K"
                }
            } else if (DeviceVersionUtil.isL2DeviceN() || DeviceVersionUtil.isL2DeviceHk()) {//L2
                if (rb == rb1) {
                    //1K
                    AppShareData.resolvingPower = 10f
                    AppShareData.selectResolvingPower = "1K"
                } else if (rb == rb2) {
                    //1.3K
                    AppShareData.resolvingPower = 13.33f
                    AppShareData.selectResolvingPower = "1.3K"
                } else if (rb == rb3) {
                    //2K
                    AppShareData.resolvingPower = 20f
                    AppShareData.selectResolvingPower = "2K"
                }
            } else if (DeviceVersionUtil.isL3DeviceTest()) {//L3
                if (rb == rb1) {
                    //1K
                    AppShareData.resolvingPower = 10f
                    AppShareData.selectResolvingPower = "1K"
                } else if (rb == rb2) {
                    //2K
                    AppShareData.resolvingPower = 20f
                    AppShareData.selectResolvingPower = "2K"
                } else if (rb == rb3) {
                    //4K
                    AppShareData.resolvingPower = 40f
                    AppShareData.selectResolvingPower = "4K"
                }
            } else if (DeviceVersionUtil.isL3Device()) {//L3
                if (rb == rb1) {
                    //1K
                    AppShareData.resolvingPower = 10f
                    AppShareData.deviceDpi = "254" //DPI: 254
                    AppShareData.selectResolvingPower = "1K"
                } else if (rb == rb2) {
                    //2K
                    AppShareData.resolvingPower = 20f
                    AppShareData.deviceDpi = "508" //DPI: 508
                    AppShareData.selectResolvingPower = "2K"
                } else if (rb == rb3) {
                    //4K
                    AppShareData.resolvingPower = 35f
                    AppShareData.deviceDpi = "889" //DPI: 889
                    AppShareData.selectResolvingPower = "4K"
                } else if (rb == rb4) {
                    // rb4 on L3 writes the same resolvingPower and deviceDpi as rb3 but leaves
                    // selectResolvingPower unchanged.
                    AppShareData.resolvingPower = 35f
                    AppShareData.deviceDpi = "889" //DPI: 889
                }
            } else if (DeviceVersionUtil.isL4Device()) {//L4
                if (rb == rb1) {
                    //1K
                    AppShareData.resolvingPower = 10f
                    AppShareData.deviceDpi = "254" //DPI: 254
                    AppShareData.selectResolvingPower = "1K"
                } else if (rb == rb2) {
                    //2K
                    AppShareData.resolvingPower = 20f
                    AppShareData.deviceDpi = "508" //DPI: 508
                    AppShareData.selectResolvingPower = "2K"
                } else if (rb == rb3) {
                    //4K
                    AppShareData.resolvingPower = 25f
                    AppShareData.deviceDpi = "635" //DPI: 635
                    AppShareData.selectResolvingPower = "4K"
                } else if (rb == rb4) {
                    //8K
                    AppShareData.resolvingPower = 50f
                    AppShareData.deviceDpi = "1270" //DPI: 1270
                    AppShareData.selectResolvingPower = "8K"
                }
            }


            // Set after any selection change, including one in a family where no branch above
            // wrote a value.
            resolvingPowerChange = true
        }

    }

    /**
     * 设置 宽 文本
     */
    private fun setTextWidth(value: Float) {
        myLog("setTextWidth value:$value ", "尺寸")
        // Float.toString splits into whole and fractional parts, so 12.345 gives "12" and "345";
        // when the fraction is longer than pointCount it is cut to two digits, giving "12.34"
        // without rounding.
        val mSplit = value.toString().split(".")
        val mSize = mSplit[0]
        if (mSplit.size == 2) {
            myLog("mSplit[1].length:${mSplit[1].length} ", "尺寸")
            if (mSplit[1].length > pointCount) {
                //小数点后只保留两位，其余直接截掉
                val substring = mSplit[1].substring(0, 2)
                myLog("mSplit[1].substring(0, 2):$substring", "尺寸")
                val substring1 = mSplit[1].substring(0, 2)
                val result = "$mSize.$substring1"
                myLog("result:$result --mSplit:$mSplit", "尺寸")
                // Writing the width while operationW is true re-enters the width watcher; when
                // this is called from the height watcher, the width watcher returns at once.
                getEtViewSizeW().setText(result)
            } else {
                myLog("value2:$value ", "尺寸")
                // Fractions no longer than pointCount go through FormatUtils.format2f instead of
                // being cut.
                getEtViewSizeW().setText(FormatUtils.format2f(value, pointCount))
            }
        } else {
            myLog("value3:$value ", "尺寸")
            // Text that does not split into exactly two parts is also passed to
            // FormatUtils.format2f.
            getEtViewSizeW().setText(FormatUtils.format2f(value, pointCount))
        }
    }

    /**
     * 设置 高 文本
     */
    private fun setTextHeight(value: Float) {
        myLog("setTextHeight value:$value ", "尺寸")
        // Same splitting as setTextWidth: 7.125 becomes "7.12" when the fraction exceeds
        // pointCount; writing the height re-enters the height watcher only while operationW is
        // false.
        val mSplit = value.toString().split(".")
        val mSize = mSplit[0]
        if (mSplit.size == 2) {
            myLog("setTextHeight mSplit[1].length:${mSplit[1].length} ", "尺寸")
            if (mSplit[1].length > pointCount) {
                //小数点后只保留两位，其余直接截掉
                val substring = mSplit[1].substring(0, 2)
                myLog("mSplit[1].substring(0, 2):$substring", "尺寸")
                val substring1 = mSplit[1].substring(0, 2)
                val result = "$mSize.$substring1"
                myLog("result:$result --mSplit:$mSplit", "尺寸")
                getEtViewSizeH().setText(result)
            } else
                getEtViewSizeH().setText(FormatUtils.format2f(value, pointCount))
        } else
            getEtViewSizeH().setText(FormatUtils.format2f(value, pointCount))
    }

}
