/*
 * Sends bracket movement commands through BlueToothHelp.getOrder().bracketAction from a custom
 * RelativeLayout. Short taps on the arrows use the typed value, and long presses use etNumDataMax.
 * Every path ends in mViewEvent, which turns that value into mStep and sends it with mActionType.
 * Android calls the touch listeners before the click ones, so the order of their writes to the
 * shared mActionType and isLongPress decides what is sent.
 */
package com.galtenix.l1.hiprint.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.hiprint.R

class PreviewParameterViewL2 @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(mContext, attrs,defStyleAttr) {

    companion object {
        private const val TAG = "PreviewParameterView"
    }

    init {
        initView()
    }

    private var mActionType = 0
    private var mStep = 1
    val etNumDataMax = "130"
    private var mEtNumData = "1"
    private var etNumData: EditText? = null
    var mEtText: EditText? = null

    private fun initView() {
        var view = LayoutInflater.from(mContext).inflate(R.layout.preview_parameter_layout, this)

        var mPrintArrowUpIv = view.findViewById<ImageView>(R.id.printArrowUp)
        var mPrintArrowDowmIv = view.findViewById<ImageView>(R.id.printArrowDown)
        var bracketStopiv = view.findViewById<ImageView>(R.id.bracketStop)
        etNumData = view.findViewById<EditText>(R.id.etNumData)

        // A short tap runs after the touch listener's ACTION_UP has already set mActionType to 2,
        // so the direction is set again here and isLongPress is cleared.
        mPrintArrowUpIv.setOnClickListener {
            isLongPress=false
            mActionType = 1
            mEtNumData = etNumData?.text.toString().replace(" ", "")
            mViewEvent(10)
        }

        mPrintArrowDowmIv.setOnClickListener {
            isLongPress=false
            mActionType = 0
            mEtNumData = etNumData?.text.toString().replace(" ", "")
            log("短按")
            mViewEvent(20)
        }

        // Stop keeps mEtNumData from the last command, so it reuses the previous step.
        bracketStopiv.setOnClickListener {
            isLongPress=false
            mActionType = 2
            mViewEvent(30)
        }

        // Returning true consumes the long press, so no click follows on release and isLongPress
        // is still true for the ACTION_UP check.
        mPrintArrowUpIv.setOnLongClickListener {
            isLongPress=true
            log("长按--向上")
            mEtNumData = etNumDataMax
            mActionType = 1
            mViewEvent(mTouchEvent)
            true
        }
        mPrintArrowDowmIv.setOnLongClickListener {
            isLongPress=true
            log("长按--向下")
            mEtNumData = etNumDataMax
            mActionType = 0
            mViewEvent(mTouchEvent)
            true
        }

        // Returning false lets the view's own touch handling go on, so the click and long-click
        // listeners still fire.
        mPrintArrowUpIv.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mTouchEvent = 1
                    log("MotionEvent.ACTION_DOWN")
                }
                MotionEvent.ACTION_MOVE -> {
                    mTouchEvent = 2
                    log("MotionEvent.ACTION_MOVE")
                }
                // On release after a long press, this sends action 2 with the long-press value
                // still in mEtNumData; after a short tap, the click listener sends instead.
                MotionEvent.ACTION_UP -> {
                    log("MotionEvent.ACTION_UP" + " --isLongPress:" + isLongPress)
                    mTouchEvent = 3
                    mActionType = 2
                    if (isLongPress) {
                        mViewEvent(40)
                    }
                }
            }
            false
        }

        mPrintArrowDowmIv.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mTouchEvent = 1
                    log("MotionEvent.ACTION_DOWN")
                }
                MotionEvent.ACTION_MOVE -> {
                    mTouchEvent = 2
                    log("MotionEvent.ACTION_MOVE")
                }
                MotionEvent.ACTION_UP -> {
                    log("MotionEvent.ACTION_UP" + " --isLongPress:" + isLongPress)
                    mTouchEvent = 3
                    mActionType = 2
                    if (isLongPress) {
                        mViewEvent(50)
                    }
                }
            }
            false
        }

        mEtText = etNumData
    }

    private var isLongPress = false
    private var mTouchEvent = 1

    /**
     * The from value only reaches the log. Nothing is sent while GuideUtil reports that a guide
     * view is showing.
     */
    private fun mViewEvent(from:Int = 0) {
        if (GuideUtil.getGuideViewState()) return
        if (mEtNumData.length == 0) {
            mEtNumData = "1"
        }
        // Examples: "1.5" gives 15.55, truncated to 15; "130" gives 1300; text that is not a
        // number counts as 1.0, so it gives 10.
        mStep = ((mEtNumData.toDoubleOrNull() ?: 1.0) * 10+0.55).toInt() //纸张移动步长,1=0.1mm;1130=113mm

        log("mStep:" + mStep + " --from:" + from)

        // Since mStep is an Int, this catches zero and negatives: "0" gives 0 and "-2" gives -19,
        // and both are reset to 1.
        if ((mStep).toDouble() < 0.1) {
            mStep = 1
        }

        // Over 1300, for example "131" giving 1310, the limit message is shown and the step is
        // capped.
        if (mStep > 1300) {
            var toast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT)
            toast.show()
            toast.setText(R.string.ui_millimeter_max)
            etNumData?.setText(etNumDataMax)
            mStep = 1300
        }

        var order = BlueToothHelp.getOrder().bracketAction(
            mActionType,mStep,"60")
        log("mActionType:" + mActionType + " --mStep:" + mStep + " --order:" + order)
    }

    private fun log(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }
}
