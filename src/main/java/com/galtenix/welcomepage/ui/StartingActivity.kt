/*
 * Shows a splash layout and, one second after creation, picks the next screen on the UI thread,
 * then closes itself. Inside a React application it opens the React main screen. Otherwise, a new
 * app version or a missing user agreement leads to the safety warning screen, and any other case
 * leads to the home page. In the new-version or not-agreed case, it first clears the stored
 * new-version flag for the current version.
 */
package com.galtenix.welcomepage.ui

import android.os.Bundle
import com.galtenix.base.base.FullscreenActivity
import com.galtenix.base.component.homepage.impl.HomePageImpl
import com.galtenix.base.component.policy.impl.PolicyImpl
import com.galtenix.base.react.ReactHelper
import com.galtenix.base.sharedpre.SpUtils
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.utils.MyAppInfoUtils
import com.galtenix.welcomepage.R
import java.util.Timer
import java.util.TimerTask

class StartingActivity : FullscreenActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.welcome_activity_starting)
        delayToStartOtherAct()
    }

    /**
     * The empty override makes the base class's crash check do nothing on this screen.
     */
    override fun checkCrash() {
    }

    private fun delayToStartOtherAct() {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    val appVersion = MyAppInfoUtils(this@StartingActivity).appVersion
                    val newVersionApp = SpUtils.getNewVersionApp(this@StartingActivity, appVersion)
                    val userIsAgree = SpUtils.getUserIsAgree(this@StartingActivity)
                    LogUtil.i(this@StartingActivity.TAG, "appVersion:$appVersion --newVersion:$newVersionApp")
                    if (newVersionApp || !userIsAgree) {
                        SpUtils.setNewVersionApp(this@StartingActivity, appVersion, false)
                    }

                    if (ReactHelper.isInReactApplication()) {
                        ReactHelper.startMain(this@StartingActivity)
                    } else {
                        if (newVersionApp || !userIsAgree) {
                            PolicyImpl.startSafetyWarningAct(this@StartingActivity)
                        } else {
                            HomePageImpl.startHomePageMainAct(this@StartingActivity)
                        }
                    }
                    // Cancelling lets the Timer's thread end after this single task.
                    timer.cancel()
                    finish()
                }
            }
        }, 1000L)
    }
}
