/*
 * Third focusing screen: each LaserControllerBean posted on the event bus becomes focusing order
 * (1, direction, 1, "50"), unless its viewDir is 5. The commit button sends the exit order, waits,
 * then closes the screen.
 */
package com.galtenix.factory.ui.focusing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.galtenix.base.base.MainBaseActivity
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.commonui.laser.LaserControllerBean
import com.galtenix.factory.R
import com.jeremyliao.liveeventbus.LiveEventBus

class FactoryFocusingActThird : MainBaseActivity() {

    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, FactoryFocusingActThird::class.java)

            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.factory_act_laser_focusing)

        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.bar_back_two).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.bar_title_two).let {
            it.text = getString(R.string.factory_laser_act_title_two)
        }

        findViewById<TextView>(R.id.tv_laser_commit).let {
            it.setOnClickListener {
                BlueToothHelp.order.exitOrder()
                // Blocks the UI thread for 100 ms between the exit order and finish.
                Thread.sleep(100)
                finish()
            }
        }

        LiveEventBus.get("LaserControllerBean", LaserControllerBean::class.java).observe(this) {
            myLog("LaserControllerBean:$it")
            // Events with viewDir 5 are dropped, and any other event passes its direction on
            // unchanged. For example, direction 3 sends focusingOrder(1, 3, 1, "50").
            if (it.viewDir != 5) {
                sendOrder(it.direction)
            }
        }
    }

    /**
     * Only direction changes between calls, and the other three arguments are fixed.
     */
    private fun sendOrder(direction: Int) {
        BlueToothHelp.order.focusingOrder(1, direction,
            1, "50")
    }
}
