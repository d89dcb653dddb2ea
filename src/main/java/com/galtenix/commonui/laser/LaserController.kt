/*
 * Directional pad view that turns each tap into a LaserControllerBean and posts it on the
 * LiveEventBus channel named LaserControllerBean. Arrow taps and the center tap set the direction
 * fields. The radio group sets a step size that persists between taps and is copied into every
 * posted bean.
 */
package com.galtenix.commonui.laser

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.galtenix.commonui.R
import com.galtenix.l1.common.log.LogUtil
import com.jeremyliao.liveeventbus.LiveEventBus

class LaserController @JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr) {

    lateinit var tvCenter: TextView

    //1:上,2:下,3:左,4:右,5:中心
    private var viewDir = 0
    private var state = 0
    private var direction = 0
    /**
     * Step size copied into each bean. The default of 4 matches rb1, which is checked at startup.
     */
    private var step = 4
    /**
     * Set to 1 only by a center tap. Arrow taps reset it to 0.
     */
    private var make = 0

    init {
        initView()
    }

    private fun initView() {
        val localView: View = LayoutInflater.from(mContext).inflate(R.layout.ui_laser_controller, this)

        tvCenter = localView.findViewById(R.id.btn_center)
        val btn_up = localView.findViewById<ImageView>(R.id.btn_up)
        val btn_down = localView.findViewById<ImageView>(R.id.btn_down)
        val btn_left = localView.findViewById<ImageView>(R.id.btn_left)
        val btn_right = localView.findViewById<ImageView>(R.id.btn_right)
        val rb1 = localView.findViewById<RadioButton>(R.id.rb1)
        val rb2 = localView.findViewById<RadioButton>(R.id.rb2)
        val rb3 = localView.findViewById<RadioButton>(R.id.rb3)
        val rb4 = localView.findViewById<RadioButton>(R.id.rb4)
        val rb5 = localView.findViewById<RadioButton>(R.id.rb5)
        val rb6 = localView.findViewById<RadioButton>(R.id.rb6)
        val findViewById = localView.findViewById<RadioGroup>(R.id.radioGroup)

        // Arrow taps set viewDir and direction to the same code from the legend above. For
        // example, left gives 3 for both.
        btn_up.setOnClickListener {
            viewDir = 1
            state = 1
            direction = 1
            make = 0
            clickEvent()
        }

        btn_down.setOnClickListener{
            viewDir = 2
            state = 1
            direction = 2
            make = 0
            clickEvent()
        }

        btn_left.setOnClickListener{
            viewDir = 3
            state = 1
            direction = 3
            make = 0
            clickEvent()
        }

        btn_right.setOnClickListener{
            viewDir = 4
            state = 1
            direction = 4
            make = 0
            clickEvent()
        }

        // The center tap sends direction 0 with make 1 instead of a direction code.
        tvCenter.setOnClickListener {
            viewDir  = 5
            state  = 1
            direction  = 0
            make  = 1
            clickEvent()
        }


        // This is checked before the listener is attached, so the listener does not fire and step
        // keeps its initial 4.
        rb1.isChecked = true

        findViewById.setOnCheckedChangeListener { group, checkedId ->
            val radio = group.findViewById<RadioButton>(checkedId)
            when (radio) {
                rb1 -> {
                    step = 4
                }
                rb2 -> {
                    step = 8
                }
                rb3 -> {
                    step = 16
                }
                rb4 -> {
                    step = 24
                }
                rb5 -> {
                    step = 32
                }
                rb6 -> {
                    step = 40
                }
            }

        }
    }

    private fun clickEvent() {
        // Copies the current field values, so later taps or step changes do not alter a bean that
        // has already been posted.
        val bean = LaserControllerBean(
            viewDir = viewDir,
            state = state,
            direction = direction,
            step = step,
            make = make
        )
        LogUtil.i("LaserControllerBean:${bean}", "LaserController")
        // Subscribers must observe the same key and type to receive the bean.
        LiveEventBus.get<LaserControllerBean>("LaserControllerBean").post(bean)
    }

}
