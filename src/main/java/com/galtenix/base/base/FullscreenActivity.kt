/*
 * Base activity that sets a light status bar and locks the screen to portrait when it is created.
 */
package com.galtenix.base.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.galtenix.base.component.bluetooth.impl.BluetoothImpl

open class FullscreenActivity : MainBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This assignment replaces any system UI visibility flags set earlier with just the light
        // status bar flag.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT // 设置为竖屏,不允许切换
    }

    fun exitAPP() {
        myLog("exitAPP")
        // Only logs and opens the Bluetooth scan screen; this activity is not finished here.
        BluetoothImpl.startBlueScanAct(this)
    }
}
