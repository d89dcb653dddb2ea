/*
 * Shows an about screen with the app version, read once, and the firmware version, refreshed every
 * second from stored user info with a dot between its characters. onCreate binds the views and
 * sets up the back button. It also wires two hidden five-click gestures that share the HTTP and
 * crash logs, starts the refresh timer, and listens on LiveEventBus for a FinishACt event that
 * closes the screen. onDestroy cancels the timer.
 */
package com.galtenix.update.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.angcyo.core.component.DslCrashHandler
import com.galtenix.base.base.FullscreenActivity
import com.galtenix.commonui.bar.BarViewTwo
import com.galtenix.l1.common.share.SpUserInfo
import com.galtenix.l1.common.utils.MyAppInfoUtils
import com.galtenix.network.okhttp.interceptor.LogFileInterceptor
import com.galtenix.update.R
import com.jeremyliao.liveeventbus.LiveEventBus

import java.util.Timer
import java.util.TimerTask

class AboutActivity : FullscreenActivity() {
    private var appVersion: TextView? = null

    private var firmwareVersion: TextView? = null
    private var barViewTwo: BarViewTwo? = null
    private var llAbout: LinearLayout? = null

    private var llUpdate: LinearLayout? = null
    /**
     * Drives the repeating firmware refresh. Cancelling it in onDestroy stops its thread, so no
     * more tasks are posted for the finished activity.
     */
    private var mTimer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.update_activity_about)
        barViewTwo = findViewById(R.id.barViewTwo)
        appVersion = findViewById(R.id.app_version)
        llAbout = findViewById(R.id.ll_about)
        llUpdate = findViewById(R.id.ll_update)
        firmwareVersion = findViewById(R.id.firmware_version)
        mTimer = Timer()
        initView()
        checkData()
        // Bound to this activity's lifecycle. Only an event whose flag is true, which is the
        // FinishACt default, finishes the screen.
        LiveEventBus.get("FinishACt", FinishACt::class.java).observe(this,{
            if (it.finishACt){
                this.finish()
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        mTimer.cancel()
    }

    private fun checkData() {
        val timerTask = object : TimerTask() {
            override fun run() {
                // The TimerTask runs on the timer's own thread, and mVersion writes to a TextView,
                // so the work is posted to the UI thread.
                runOnUiThread {
                    mVersion()
                }
            }
        }
        // The first refresh runs after 100 ms, then one runs every 1000 ms.
        mTimer.schedule(timerTask, 100, 1000)
    }

    private fun initView() {
        barViewTwo?.uiBarBack2?.setOnClickListener {
            this@AboutActivity.finish()
        }
        barViewTwo?.uiBarTitle2?.text = getString(R.string.update_about_this_machine)
        val mAppInfoUtils = MyAppInfoUtils(this)
        val versionName = mAppInfoUtils.appVersion
        appVersion?.text = getString(R.string.update_app_version) + ":" + versionName


        llAbout?.watchClickCount(5) {
            LogFileInterceptor.shareHttpLog()
        }

        llUpdate?.watchClickCount(5) {
            DslCrashHandler.shareCrashLog()
        }
    }

    private fun mVersion(): String {
        val version = SpUserInfo.getDeviceVersionSoftware(this)
        myLog("version:$version", "version")
        val versionStr = version.toString()
        var result = ""
        for (i in versionStr.indices) {
            result = result + versionStr.substring(i, i+1) + "."
        }
        result = result.substring(0, result.length - 1)
        myLog("versionStr:$versionStr --result:$result")
        firmwareVersion?.text = getString(R.string.update_firmware_version) + ":" + result
        return result
    }

    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }
    }

}

// 每次点击间隔小于600ms时累计次数，达到count次后执行action
fun View.watchClickCount(count: Int, action: () -> Unit) {
    // Captured by the listener below, so each call keeps its own count and time.
    // setOnClickListener replaces any listener already on the view.
    var mLastClickTime: Long = System.currentTimeMillis()
    var mClickCount = 0
    this.setOnClickListener {
        val clickTime = System.currentTimeMillis()
        val elapsedTime = clickTime - mLastClickTime
        mLastClickTime = clickTime
        if (elapsedTime < 600) {
            mClickCount++
        } else {
            mClickCount = 1
        }

        if (mClickCount >= count) {
            // Resetting to 1 rather than 0 means that, after firing, four more quick clicks fire
            // the action again.
            mClickCount = 1
            action()
        }
    }

}
