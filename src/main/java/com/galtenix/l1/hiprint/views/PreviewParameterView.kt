/*
 * Shows up, down and stop buttons with a distance field, and turns each press into a bracket
 * movement order built by BlueToothHelp. Click and long-click listeners set shared fields
 * (direction in mActionType, distance text in mEtNumData, the isLongPress flag) and then call
 * mViewEvent. mViewEvent scales and clamps the distance and passes it to bracketAction. Touch
 * listeners on the same arrows see each release first; they switch the direction to stop and, if a
 * long press was flagged, build a stop order.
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

class PreviewParameterView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr) {

        // 1.最大值
       val etNumDataMax = "130"
       /**
        * Public handle on the distance field, assigned at the end of initView.
        */
       var mEtText: EditText? = null
       /**
        * Set by the long-click listeners and cleared by the click listeners; read on ACTION_UP to
        * decide whether a stop order is built.
        */
       private var isLongPress: Boolean = false
       private var mStep: Int = 1
       /**
        * 1 means up, 0 down and 2 stop, and it is passed unchanged to bracketAction.
        */
       private var mActionType: Int = 0
       private var etNumData: EditText? = null
       /**
        * Last touch phase (1 down, 2 move, 3 up). A long press passes it as the from value, which
        * mViewEvent only logs.
        */
       private var mTouchEvent: Int = 1
       private var mEtNumData = "1"

    init {
        initView()
    }
    private fun initView() {
        val view = LayoutInflater. from(mContext).inflate(R.layout.preview_parameter_layout, this);
        val printArrowUp:ImageView = view.findViewById(R.id.printArrowUp)
        val printArrowDown:ImageView = view.findViewById(R.id.printArrowDown)
        val bracketStop:ImageView = view.findViewById(R.id.bracketStop)
        etNumData = view.findViewById<EditText>(R.id.etNumData)
        // 向上移动
        printArrowUp.setOnClickListener {
            isLongPress = false
            mActionType = 1
            // Spaces are stripped so " 2.5" still parses. Other non-numeric text falls back to 1.0
            // in mViewEvent.
            mEtNumData = etNumData?.text.toString().replace(" ","")

            mViewEvent(10)
        }
        // 向下移动
        printArrowDown.setOnClickListener {
            isLongPress = false
            mActionType = 0
            mEtNumData = etNumData?.text.toString().replace(" ","")
            log("短按")
            mViewEvent(20)

        }
        // 停止按钮的点击事件
        bracketStop.setOnClickListener {
            // The field is not re-read here, so stop reuses the last distance text.
            isLongPress = false
            mActionType = 2
            mViewEvent(30)
        }

        //移动事件--长按 - 一种不是通过点击事件，一种通过长按
        printArrowUp.setOnLongClickListener {
            isLongPress = true
            log("长按--向上")
            // A long press ignores the field and requests the largest distance. The release then
            // builds a stop order in the touch listener.
            mEtNumData = "130"
            mActionType = 1
            mViewEvent(mTouchEvent)
            true
        }

        printArrowDown.setOnLongClickListener {
            isLongPress = true
            log("长按--向下")
            mEtNumData = "130"
            mActionType = 0
            mViewEvent(mTouchEvent)
            true
        }

        // Returning false lets the button still run its click and long-click listeners. ACTION_UP
        // reaches this listener before the click listener runs.
        printArrowUp.setOnTouchListener { v, event ->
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
                    log("MotionEvent.ACTION_UP --isLongPress:$isLongPress")
                    mTouchEvent = 3
                    // The direction becomes stop before the flag is checked, so the order built
                    // for 40 carries action 2.
                    mActionType = 2
                    if (isLongPress) {
                        mViewEvent(40)
                    }
                }
            }
            false
        }

        // Mirrors the up-arrow listener; only the logged from value (50) differs.
        printArrowDown.setOnTouchListener { v, event ->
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
                    log("MotionEvent.ACTION_UP --isLongPress:$isLongPress")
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
    // 打印托架移动
    private fun mViewEvent(from: Int) {
        // 引导页
        if(GuideUtil.getGuideViewState()){
            // No order is built while the guide view state is on.
            return
        }
        if(mEtNumData.isEmpty()){
            mEtNumData = "1"
        }
        // Scales by 10 and rounds. For example, "2.5" gives 25.55, truncated to 25, and "130"
        // gives 1300. Unparsable text counts as 1.0, which gives 10.
        mStep = ((mEtNumData.toDoubleOrNull() ?: 1.0)*10+ 0.55).toInt()
        log("mStep:" + mStep +" --from:"+ from)
        // Because mStep is an Int, this catches any step of 0 or less, such as "0" (0.55 → 0) or
        // "-5" (-49), and raises it to 1.
        if (mStep < 0.1) {
            mStep = 1
        }
        // Above the cap, a toast is shown, the field is reset to "130" and the step is clamped to
        // 1300.
        if(mStep > 1300){
            val toast = Toast.makeText( mContext,"",Toast.LENGTH_SHORT)
            toast.show()
            toast.setText(R.string.ui_millimeter_max)
            etNumData?.setText(etNumDataMax)
            mStep = 1300
        }
        // The third argument is always "60". The built order is only logged.
        val order = BlueToothHelp.getOrder().bracketAction(
            mActionType,
            mStep,
            "60"
        )

        log("mActionType:" +mActionType +" --mStep:" +mStep +" --order:" +order)
    }

    /**
     * Every message goes to LogUtil at info level, tagged with the class name unless another tag
     * is given.
     */
    private fun log(msg: String, tag: String = TAG) {
        LogUtil.i(msg, tag)
    }

    companion object {
        private const val TAG = "PreviewParameterView"
    }
}
