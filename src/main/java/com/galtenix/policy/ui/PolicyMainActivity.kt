/*
 * Shows the privacy protocol page with a back arrow and a confirm button. The start time is taken
 * in onCreate, and the confirm button closes the page only after at least five seconds have
 * passed. The hardware back key is swallowed, so the back arrow is the only other way out.
 */
package com.galtenix.policy.ui

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.galtenix.base.base.MainBaseActivity
import com.galtenix.l1.common.utils.TimeUtils
import com.galtenix.policy.R
import java.util.Timer
import java.util.TimerTask
import org.jetbrains.anko.startActivity

class PolicyMainActivity : MainBaseActivity() {
    private var v2Back: ImageView? = null
    private var v2Title: TextView? = null
    private var btSure: AppCompatButton? = null
    /**
     * This value is reset in onCreate, so the initial value only covers the time before onCreate
     * runs.
     */
    private var time1: Long = TimeUtils.getTimeStamp()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.policy_privacy_protocol)
        time1 = TimeUtils.getTimeStamp()
        v2Back = findViewById(R.id.v2_back)
        v2Title = findViewById(R.id.v2_title)
        btSure = findViewById(R.id.btSure)

        v2Back?.setOnClickListener {
            finish()
        }
        v2Title?.text = getString(R.string.ui_privacy_policy_title)
        btSure?.setOnClickListener {
            myFinish()
        }
    }

    private fun delayDisplay() {
        val timer = Timer()
        var mSecond = 6
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    mSecond -= 1
                    btSure?.text = ("$mSecond s")
                    if (mSecond < 0) {
                        btSure?.text = resources.getString(R.string.ui_confirm)
                        timer.cancel()
                    }
                }
            }
        }, 1000, 1000)
    }

    // The page can only be left once it has been shown for at least five seconds
    private fun myFinish() {
        // For example, a tap 3000 ms after onCreate gives 3000 < 5000 and shows a toast, while a
        // tap at 5200 ms finishes the page.
        if (TimeUtils.getTimeStamp() - time1 < 5000) {
            myToast(getString(R.string.policy_privacy_protocol))
        } else {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key, so it neither finishes the page nor reaches the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        private var mFrom = 0
        /**
         * from defaults to 0, so the dialog and the slide screen can launch this page without
         * passing it.
         */
        fun startAction(context: Context, from: Int = 0) {
            mFrom = from
            context.startActivity<PolicyMainActivity>()
        }

    }
}
