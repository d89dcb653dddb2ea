/*
 * A RelativeLayout that inflates a size-entry layout with width, height and name fields, and keeps
 * the width and height fields in the bitmap's aspect ratio while clamping them to per-device
 * limits read from BmpShareData. Call setMyBmp before the user types: until then whCoefficient
 * stays 1 and the L3 oval limits are computed from 0×0. Focus changes record which size field is
 * active in operationW, and each size watcher returns at once unless its own field is active. Each
 * accepted edit clamps the typed value, derives the other side from the ratio, writes it into the
 * other field and stores resultSize. The name field is capped at 20 characters and falls back to
 * "bitmap" when read empty.
 */
package com.galtenix.l1.hiprint.main.ui.sizesetting

import android.content.Context
import android.graphics.Bitmap
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.Toast
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.util.DeviceVersionUtil
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.BmpShareData
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.views.DragLimitFrame

class SizeSettingEditTextView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(mContext, attrs, defStyleAttr) {
    /**
     * Holds a number as text. The width path stores the width or the capped height. The height
     * path stores the height, or in the zFlag == 1 branches the larger side.
     */
    private var resultSize = "0" // 设置后的尺寸 00px
    /**
     * Width divided by height of the bitmap, so 400×200 gives 2.0 and 300×600 gives 0.5. Values
     * above 1 take the landscape branches, values below 1 take the portrait ones.
     */
    private var whCoefficient = 1f // 宽高系数
    /**
     * Set by a field's focus listener on both gain and loss of focus. The watchers read it to
     * decide which field drives the calculation.
     */
    private var operationW = true //修改的输入框 宽or高
    /**
     * Read once at construction. While true, the "minimum size" toasts are skipped, but clamping
     * still happens.
     */
    private var mGuideView = GuideUtil.getGuideViewState() //当前是否为新手指引展示 状态
    private var mBmp: Bitmap? = null //当前打印图片数据

    /**
     * Must run before any size edit, because both watchers divide or multiply by the ratio stored
     * here.
     */
    fun setMyBmp(bitmap: Bitmap) {
        this.mBmp = bitmap
        whCoefficient = bitmap.width.toFloat() / bitmap.height
    }

    //获取输入的文件名
    fun getFileName(): String {
        // An empty name is written back as "bitmap", so the field shows the default as well as
        // returning it.
        if (findViewById<EditText>(R.id.et_name).text.toString().isEmpty()) {
            findViewById<EditText>(R.id.et_name).setText("bitmap")
        }
        return findViewById<EditText>(R.id.et_name).text.toString()
    }

    private fun initView() {

        // Inflating with this as the root attaches the layout, so the findViewById calls below and
        // in the watchers resolve.
        LayoutInflater.from(mContext).inflate(R.layout.data_size_layout, this)
        findViewById<EditText>(R.id.etSizeW).setOnFocusChangeListener { v, hasFocus ->
            operationW = true
            myLog("宽度调整 hasFocus:$hasFocus")
        }
        findViewById<EditText>(R.id.etSizeH).setOnFocusChangeListener { v, hasFocus ->
            operationW = false
            myLog("高度调整 hasFocus:$hasFocus")
        }
        // 宽的统一修改处理
        findViewById<EditText>(R.id.etSizeW).addTextChangedListener(etSizeWWatcher)

        //高的统一修改处理
        findViewById<EditText>(R.id.etSizeH).addTextChangedListener(etSizeHWatcher)

        findViewById<EditText>(R.id.et_name).addTextChangedListener(etNameWatcher)
    }

    /**
     * 根据高大于最大值 规则调整高，并同比调整宽
     * @param textHeight 按宽计算出的高度
     */
    private fun heightDataByWidth(textHeight: Int, max: Int) {
        // Example: ratio 0.5, computed height 300, max 200 gives height 200 and width 100, and
        // resultSize becomes "200". Called from the width watcher while operationW is true, so
        // setting etSizeW here runs that watcher again with the recomputed width.
        if (textHeight > max) {
            findViewById<EditText>(R.id.etSizeH).setText(max.toString())
            val editWidth = (max * whCoefficient).toInt()
            findViewById<EditText>(R.id.etSizeW).setText(editWidth.toString())
            resultSize = max.toString()
        } else {
            findViewById<EditText>(R.id.etSizeH).setText(textHeight.toString())
            resultSize = textHeight.toString()
        }
    }

    /***
     * 根据宽大于最大值 规则调整宽，并同比调整高
     *  @param textWidth 按高计算出的宽度
     */
    private fun widthDataByHeight(textWidth: Int, max: Int) {
        // Example: ratio 2.0, computed width 600, max 400 gives width 400 and height 200, raised
        // to dataMinRang.y if smaller; resultSize is the capped width. The setText on etSizeH runs
        // the height watcher again, since it is the active field.
        if (textWidth > max) {
            findViewById<EditText>(R.id.etSizeW).setText(max.toString())
            val textHeight1 = (max / whCoefficient).toInt()
            if (textHeight1 < BmpShareData.dataMinRang.y) {
                findViewById<EditText>(R.id.etSizeH).setText(BmpShareData.dataMinRang.y.toString())
            } else {
                findViewById<EditText>(R.id.etSizeH).setText(textHeight1.toString())
            }
            resultSize = max.toString()
        } else {
            findViewById<EditText>(R.id.etSizeW).setText(textWidth.toString())
            resultSize = textWidth.toString()
        }
    }

    /***
     * 按高调整宽，宽不小于最小值
     */
    private fun widthDataByHeight2(width: Int, height: Int) {
        // Portrait path: width is only floored at dataMinRang.y, never capped. resultSize takes
        // the height because it is the larger side when the ratio is below 1.
        if (width < BmpShareData.dataMinRang.y) {
            findViewById<EditText>(R.id.etSizeW).setText(BmpShareData.dataMinRang.y.toString())
        } else {
            findViewById<EditText>(R.id.etSizeW).setText(width.toString())
        }
        resultSize = height.toString()
    }

    /**
     * 计算图片在椭圆范围内可输入的最大宽度
     */
    fun getL3MaxInputBitmapWidth(): Int {

        // With no bitmap set, both sizes passed are 0. Index 0 of the result is used as the width
        // limit, index 1 as the height limit in the next method.
        val widthLR = DragLimitFrame.maxRectInOval(
            90f, 60f,
            mBmp?.width?.toFloat() ?: 0f, mBmp?.height?.toFloat() ?: 0f
        )

        return widthLR[0]
    }

    fun getL3MaxInputBitmapHeight(): Int {

        val widthLR = DragLimitFrame.maxRectInOval(
            90f, 60f,
            mBmp?.width?.toFloat() ?: 0f, mBmp?.height?.toFloat() ?: 0f
        )

        return widthLR[1]
    }


    private val etSizeWWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Returns when the height field is active, so the height path's setText on this field
            // does not start a second calculation.
            if (operationW == false) {
                return
            }


            // Spaces are stripped before parsing. An empty field clears the height and stops
            // without changing resultSize.
            val textWidth = s.toString().replace(" ", "")
            if (textWidth == "") {
                findViewById<EditText>(R.id.etSizeH).setText("")
                if (!mGuideView) {
                    myToast(mContext.getString(R.string.size_input_min))
                }

                return
            }
            // The device cap below is compared with this typed value. When it is exceeded, the
            // field is rewritten, which runs this watcher again with the capped number.
            val editWidth = textWidth.toInt()

            //规则调整，当前宽
            if (DeviceVersionUtil.isL3DeviceTest()) { //L3宽限制为当前bitmap在椭圆内的最大宽度
                val max = getL3MaxInputBitmapWidth()
                if (editWidth > max) {
                    myToast(getTipValue(max.toString()))
                    findViewById<EditText>(R.id.etSizeW).setText(max.toString())
                }
            } else if (DeviceVersionUtil.isC1Device() || DeviceVersionUtil.isC2Device()) {
                val max = BmpShareData.dataMaxRangeByC1.x
                if (editWidth > max) {
                    myToast(getTipValue(max.toString()))
                    findViewById<EditText>(R.id.etSizeW).setText(max.toString())
                }
            } else {
                if (editWidth > BmpShareData.dataMaxRang.x) {
                    myToast(getTipValue(BmpShareData.dataMaxRang.x.toString()))
                    findViewById<EditText>(R.id.etSizeW).setText(BmpShareData.dataMaxRang.x.toString())
                }
            }

            //规则调整，当前宽
            if (editWidth < BmpShareData.dataMinRang.x) {
                // Checked against the typed value, not the capped one, so a value below
                // dataMinRang.x is raised to it and a toast is shown unless the guide is active.
                findViewById<EditText>(R.id.etSizeW).setText(BmpShareData.dataMinRang.x.toString())
                if (!mGuideView) {
                    myToast(mContext.getString(R.string.size_input_min))
                }
            }

            // Re-read because the caps above may have rewritten the field, e.g. typed 5000 with a
            // max of 1000 now reads "1000". All later steps use this value.
            val textWidth1 = findViewById<EditText>(R.id.etSizeW).text.toString().replace(" ", "")
            if (textWidth1.isEmpty()) {
                return
            }

            val editWidth1 = textWidth1.toInt()
            // Integer truncation: width 1000 at ratio 3.0 gives height 333.
            val textHeight = (editWidth1 / whCoefficient).toInt()
            // Landscape: the height is smaller than the width, so it is only floored at
            // dataMinRang.x, and resultSize is the width.
            if (whCoefficient > 1) {
                //宽大于高时，高不小于最小值
                if (textHeight < BmpShareData.dataMinRang.x) {
                    findViewById<EditText>(R.id.etSizeH).setText(BmpShareData.dataMinRang.x.toString())
                } else {
                    findViewById<EditText>(R.id.etSizeH).setText(textHeight.toString())
                }
                resultSize = textWidth1

            } else {
                // Portrait: the height is the larger side, so it is capped with the device's max
                // height and may pull the width down with it.
                if (DeviceVersionUtil.isL1Device() || DeviceVersionUtil.isL1ProDevice()
                    || DeviceVersionUtil.isL1ZDevice() || DeviceVersionUtil.isL1ZProDevice()
                ) {
                    heightDataByWidth(textHeight, BmpShareData.dataMaxRangeByL1.y)
                } else if (DeviceVersionUtil.isL2DeviceHk() || DeviceVersionUtil.isL2DeviceN()) {
                    // With zFlag == 1 on these devices, the derived height is written without any
                    // cap.
                    if (AppShareData.zFlag == 1) {
                        findViewById<EditText>(R.id.etSizeH).setText(textHeight.toString())
                        resultSize = textHeight.toString()
                    } else {
                        heightDataByWidth(textHeight, BmpShareData.dataMaxRangeByL2.y)
                    }

                } else if (DeviceVersionUtil.isC1Device() || DeviceVersionUtil.isC2Device()) {
                    heightDataByWidth(textHeight, BmpShareData.dataMaxRangeByC1.y)
                } else {
                    heightDataByWidth(textHeight, BmpShareData.dataMaxRang.y)
                }
            }

            myLog("宽度设置 --whCoefficient:${whCoefficient}--sizeW:${textWidth1} --sizeH:${textHeight}")
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    private val etSizeHWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Returns when the width field is active, for the same reason as in the width watcher.
            if (operationW == true) {
                return
            }
            // Unlike the width path, spaces are not stripped before this check and parse.
            if (s.toString() == "") {
                findViewById<EditText>(R.id.etSizeW).setText("")
                if (!mGuideView) {
                    myToast(mContext.getString(R.string.size_input_min))
                }
                return
            }
            val editHeight = s.toString().toInt()

            //规则调整，当前高
            if (editHeight < BmpShareData.dataMinRang.x) {
                findViewById<EditText>(R.id.etSizeH).setText(BmpShareData.dataMinRang.x.toString())
                if (!mGuideView) {
                    myToast(mContext.getString(R.string.size_input_min))
                }
            }
            // Re-read after the minimum clamp. Each device branch below starts from this value.
            val textHeight1 = findViewById<EditText>(R.id.etSizeH).text.toString().replace(" ", "")
            if (textHeight1.isEmpty()) {
                return
            }
            val editHeight1 = textHeight1.toInt()
            // Derived before any device cap. The zFlag == 1 branches compare it with the max
            // width, and the log prints it.
            val textWidth = (editHeight1 * whCoefficient).toInt()

            if (DeviceVersionUtil.isL1Device() || DeviceVersionUtil.isL1ProDevice()
                || DeviceVersionUtil.isL1ZDevice() || DeviceVersionUtil.isL1ZProDevice()
            ) {
                // This branch caps with dataMaxRang, the same limits as the final fallback branch.
                var height = editHeight1
                if (height > BmpShareData.dataMaxRang.y) {
                    findViewById<EditText>(R.id.etSizeH).setText(BmpShareData.dataMaxRang.y.toString())
                    height = BmpShareData.dataMaxRang.y
                }
                val width = (height * whCoefficient).toInt()
                // Portrait only floors the width. Otherwise the width is capped and the height may
                // be recomputed from the capped width.
                if (whCoefficient < 1) {
                    widthDataByHeight2(width, height)
                } else {
                    widthDataByHeight(width, BmpShareData.dataMaxRang.x)
                }
            } else if (DeviceVersionUtil.isL2DeviceHk() || DeviceVersionUtil.isL2DeviceN()) {

                if (AppShareData.zFlag == 1) {
                    // Example: ratio 2.0, height 600, L2 max x 800 gives textWidth 1200. The width
                    // is set to 800 and the height to 400, or dataMinRang.y if that is larger.
                    if (textWidth > BmpShareData.dataMaxRangeByL2.x) {
                        findViewById<EditText>(R.id.etSizeW).setText(BmpShareData.dataMaxRangeByL2.x.toString())
                        val textHeight1 =
                            (BmpShareData.dataMaxRangeByL2.x / whCoefficient).toInt()
                        if (textHeight1 < BmpShareData.dataMinRang.y) {
                            findViewById<EditText>(R.id.etSizeH)
                                .setText(BmpShareData.dataMinRang.y.toString())
                        } else {
                            findViewById<EditText>(R.id.etSizeH).setText(textHeight1.toString())
                        }
                        val maxtextWidth = BmpShareData.dataMaxRangeByL2.x.toString()
                        // Keeps the larger side. Once the width is capped, textWidth exceeds the
                        // recomputed height whenever the ratio is above 1.
                        resultSize = if (textWidth > textHeight1) {
                            maxtextWidth
                        } else {
                            textHeight1.toString()
                        }

                    } else {
                        findViewById<EditText>(R.id.etSizeW).setText(textWidth.toString())
                        // In this branch, textHeight1 is the height text read from the field, so
                        // the larger of the two sides is stored.
                        resultSize = if (textWidth > editHeight1) {
                            textWidth.toString()
                        } else {
                            textHeight1
                        }
                    }

                } else {
                    // Height is capped at the L2 max first, then the width is derived from the
                    // capped height.
                    var height = editHeight1
                    if (height > BmpShareData.dataMaxRangeByL2.y) {
                        findViewById<EditText>(R.id.etSizeH).setText(BmpShareData.dataMaxRangeByL2.y.toString())
                        height = BmpShareData.dataMaxRangeByL2.y
                    }
                    val width = (height * whCoefficient).toInt()
                    if (whCoefficient < 1) {
                        widthDataByHeight2(width, height)
                    } else {
                        widthDataByHeight(width, BmpShareData.dataMaxRangeByL2.x)
                    }
                }

            } else if (DeviceVersionUtil.isC1Device() || DeviceVersionUtil.isC2Device()) {
                var height = editHeight1
                if (height > BmpShareData.dataMaxRangeByC1.y) {
                    findViewById<EditText>(R.id.etSizeH).setText(BmpShareData.dataMaxRangeByC1.y.toString())
                    height = BmpShareData.dataMaxRangeByC1.y
                }
                val width = (height * whCoefficient).toInt()
                if (whCoefficient < 1) {
                    widthDataByHeight2(width, height)
                } else {
                    widthDataByHeight(width, BmpShareData.dataMaxRangeByC1.x)
                }
            } else if (DeviceVersionUtil.isL3DeviceTest()) {
                // Same handling as the L2 zFlag branch, but with the dataMaxRangeByL3Test limits.
                if (AppShareData.zFlag == 1) {
                    if (textWidth > BmpShareData.dataMaxRangeByL3Test.x) {
                        findViewById<EditText>(R.id.etSizeW).setText(BmpShareData.dataMaxRangeByL3Test.x.toString())
                        val textHeight1 =
                            (BmpShareData.dataMaxRangeByL3Test.x / whCoefficient).toInt()
                        if (textHeight1 < BmpShareData.dataMinRang.y) {
                            findViewById<EditText>(R.id.etSizeH)
                                .setText(BmpShareData.dataMinRang.y.toString())
                        } else {
                            findViewById<EditText>(R.id.etSizeH).setText(textHeight1.toString())
                        }
                        val maxtextWidth = BmpShareData.dataMaxRangeByL3Test.x.toString()
                        resultSize = if (textWidth > textHeight1) {
                            maxtextWidth
                        } else {
                            textHeight1.toString()
                        }

                    } else {
                        findViewById<EditText>(R.id.etSizeW).setText(textWidth.toString())
                        resultSize = if (textWidth > editHeight1) {
                            textWidth.toString()
                        } else {
                            textHeight1
                        }
                    }
                } else {
                    var height = editHeight1
                    // Two caps apply in turn: first the oval-fit height, checked against the typed
                    // value editHeight, then dataMaxRangeByL3Test.y. The lower of the two wins.
                    val L3MaxInputBitmapHeight = getL3MaxInputBitmapHeight()
                    if (editHeight > L3MaxInputBitmapHeight) {
                        findViewById<EditText>(R.id.etSizeH).setText(L3MaxInputBitmapHeight.toString())
                        height = L3MaxInputBitmapHeight
                    }
                    if (height > BmpShareData.dataMaxRangeByL3Test.y) {
                        findViewById<EditText>(R.id.etSizeH).setText(BmpShareData.dataMaxRangeByL3Test.y.toString())
                        height = BmpShareData.dataMaxRangeByL3Test.y
                    }
                    val width = (height * whCoefficient).toInt()

                    if (whCoefficient < 1) {
                        widthDataByHeight2(width, height)
                    } else {
                        widthDataByHeight(width, BmpShareData.dataMaxRangeByL3Test.x)
                    }
                }
            } else {
                var height = editHeight1
                if (height > BmpShareData.dataMaxRang.y) {
                    findViewById<EditText>(R.id.etSizeH).setText(BmpShareData.dataMaxRang.y.toString())
                    height = BmpShareData.dataMaxRang.y
                }
                val width = (height * whCoefficient).toInt()
                if (whCoefficient < 1) {
                    widthDataByHeight2(width, height)
                } else {
                    widthDataByHeight(width, BmpShareData.dataMaxRang.x)
                }
            }

            // sizeW is the width derived before the device caps, so it can differ from what the
            // width field finally shows.
            myLog("高度设置 --whCoefficient:${whCoefficient}--sizeW:${textWidth} --sizeH:${editHeight1}")
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * 获取提示语
     * @param value String
     * @return String
     */
    private fun getTipValue(value: String = "100"): String {
        // The size_input_max resource is used as a format string with the max inserted. Every
        // shown call passes a value, so the "100" default is not used.
        val str = mContext.getString(R.string.size_input_max)
        val tipValue = String.format(str, value)
        myLog("tipValue:$tipValue")
        return tipValue
    }

    private fun initChangData() {

    }

    private val etNameWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Spaces are removed only for the length check. Text of up to 20 characters keeps its
            // spaces.
            val textWidth = s.toString().replace(" ", "")
            // Longer text is replaced by the first 20 characters of the space-stripped string.
            // That setText runs this watcher again, which then stops because the length is now at
            // most 20.
            if (textWidth.length > 20) {
                findViewById<EditText>(R.id.et_name).setText(
                    textWidth.substring(
                        0,
                        20
                    )
                )
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

    }

    // 监听器创建之后再初始化视图
    init {
        // Kotlin runs property initializers and init blocks in declaration order. The three
        // watcher properties above are therefore already assigned when initView registers them,
        // and moving this block above them would register unassigned watchers.
        initView()
    }

    private fun myLog(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }

    private fun myToast(msg: String) {
        // Each call shows its own long toast. One edit can show two, for example the cap toast
        // followed by the minimum toast.
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show()
    }

    companion object {
        private const val TAG = "SizeSettingEditTextView"
    }
}
