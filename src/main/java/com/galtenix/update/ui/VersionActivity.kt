/*
 * Shows a screen whose two rows open the about and update screens, with a title bar back button
 * that closes it. Each time the screen is built or resumed, a background Timer posts a UI-thread
 * call that asks the Bluetooth helper to check account order "80". The delay is 150 ms on creation
 * and 1000 ms on each resume. The screen also closes when a FinishACt event with finishACt set to
 * true arrives on the bus.
 */
package com.galtenix.update.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.galtenix.base.base.FullscreenActivity
import com.galtenix.bluetooth.app.BlueToothHelp
import com.galtenix.commonui.bar.BarViewTwo
import com.galtenix.update.R
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.Timer
import java.util.TimerTask

class VersionActivity : FullscreenActivity() {

    private var barViewTwo: BarViewTwo? = null
    private var llAbout: LinearLayout? = null
    private var llUpdate: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.update_activity_bin_update)

        barViewTwo = findViewById(R.id.barViewTwo)
        llAbout = findViewById(R.id.ll_about)
        llUpdate = findViewById(R.id.ll_update)

        initView()

        // The activity is the lifecycle owner, so the observer is tied to this screen's lifecycle.
        LiveEventBus.get("FinishACt", FinishACt::class.java).observe(this) { it ->
            if (it.finishACt) {
                finish()
            }
        }

    }

    private fun initView() {
        barViewTwo?.uiBarBack2?.setOnClickListener { finish() }
        barViewTwo?.uiBarTitle2?.text = getString(R.string.update_version_num)

        llAbout?.setOnClickListener { AboutActivity.actionStart(this) }
        llUpdate?.setOnClickListener { UpdateActivity.actionStart(this) }

        checkView()
    }

    override fun onResume() {
        super.onResume()
        // On first start both onCreate and onResume run, so the check is scheduled twice, at 150
        // ms and at 1000 ms.
        checkView(1)
    }

    private fun checkView(tag: Int = 0) {
        // A tag of 0, the default used by initView, gives 150 ms; any other value, such as 1 from
        // onResume, gives 1000 ms.
        val time: Long = if (tag == 0) 150L else 1000L
        Timer().schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    BlueToothHelp.getOrder().checkAccountOrder("80")
                }
            }
        }, time)
    }

    companion object {

        fun actionStart(context: Context) {
            val intent = Intent(context, VersionActivity::class.java)
            context.startActivity(intent)
        }
    }
}
