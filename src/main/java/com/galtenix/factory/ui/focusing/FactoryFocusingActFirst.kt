/*
 * First screen of the focusing flow. Its button sends focusing order (1, 1, 0) over Bluetooth, and
 * a reply posted on the event bus with custom "00" opens the second screen. Destroying this screen
 * sends the exit order.
 */
package com.galtenix.factory.ui.focusing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.galtenix.base.base.MainBaseActivity
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.bluetooth.datas.FocusingDataOrder
import com.galtenix.factory.R
import com.jeremyliao.liveeventbus.LiveEventBus

class FactoryFocusingActFirst : MainBaseActivity() {

    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, FactoryFocusingActFirst::class.java)

            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.factory_act_laser_setting_first)

        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.bar_back_two).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.bar_title_two).let {
            it.text = getString(R.string.factory_laser_act_title_one)
        }

        findViewById<TextView>(R.id.tv_laser_start).let {
            it.setOnClickListener {
                BlueToothHelp.order
                    .focusingOrder(1, 1, 0)
            }
        }

        LiveEventBus.get("FocusingDataOrder", FocusingDataOrder::class.java).observe(this) {
            // Only a reply whose custom field is exactly "00" moves the flow on, and every other
            // value is ignored. Because the observer is bound to this activity's lifecycle, it
            // stops once the activity is destroyed.
            if (it.custom == "00") {
                FactoryFocusingActSecond.actionStart(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs whenever this activity is destroyed, whether through the back button or by the
        // system.
        BlueToothHelp.order.exitOrder()
    }
}
