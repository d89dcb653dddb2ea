/*
 * Base activity that logs each lifecycle callback through LogUtil under the subclass's simple
 * class name, records window focus in actHasFocus, and offers toast and log helpers. After
 * onCreate finishes, onPostCreate runs checkCrash, which shows the crash dialog only in preview or
 * debug builds and never inside a React host application. Back key presses are resolved against
 * GuideUtil's guide view state. ARouter is initialised only when a subclass calls initARouter,
 * which turns on ARouter logging and debug mode only when LogUtil.debug is set.
 */
package com.galtenix.base.base

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.angcyo.library.ex.isAppDebug
import com.galtenix.base.component.guideview.GuideUtil
import com.galtenix.base.react.ReactHelper
import com.galtenix.core.showCrashDialog
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.res.isPreview

open class MainBaseActivity : AppCompatActivity() {

    /**
     * Resolved at runtime from the concrete subclass, so a subclass named SettingsActivity logs
     * under "SettingsActivity" without overriding this.
     */
    val TAG: String = this.javaClass.simpleName
    var actHasFocus = false//activity是否获取焦点

    companion object {
        /**
         * Static form so code without an activity instance can still show a long toast; the
         * instance myToast below forwards here with this activity as the context.
         */
        fun myToast(act: Context, msg: String) {
            val toast = Toast.makeText(act, msg, Toast.LENGTH_LONG)
            toast.show()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myLog("onCreate()")
    }

    override fun onStart() {
        super.onStart()
        myLog("onStart()")
    }

    override fun onRestart() {
        super.onRestart()
        myLog("onRestart()")
    }

    override fun onResume() {
        super.onResume()
        myLog("onResume()")
    }

    override fun onPause() {
        super.onPause()
        myLog("onPause()")
    }

    override fun onStop() {
        super.onStop()
        myLog("onStop()")
    }

    override fun onDestroy() {
        super.onDestroy()
        myLog("onDestroy()")
    }


    fun myLog(content: String, tag: String = TAG) {
        LogUtil.i(content, tag)

    }

    fun myLogE(content: String, tag: String = TAG) {
        LogUtil.e(content, tag)
    }

    fun myToast(msg: String) {
        myToast(this, msg)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        actHasFocus = hasFocus
        myLog("- $TAG --actHasFocus:$actHasFocus ", "actHasFocus")
    }

    fun initARouter() {
        if (LogUtil.debug) {

            ARouter.openLog()     // Print log

            ARouter.openDebug()   // Turn on debugging mode

        }

        ARouter.init(this.application)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        checkCrash()
    }

    /**
     * Open so subclasses can replace or disable the crash check; the React test comes first, so it
     * wins even in a debug build.
     */
    open fun checkCrash() {
        if (ReactHelper.isInReactApplication()) {
            //热更新中不显示crash
            return
        }
        if (isPreview() || isAppDebug()) {
            this.showCrashDialog()
        }
    }

    /**
     * super.onKeyDown runs first for every key. For BACK its result is then discarded, and the
     * method returns true only when GuideUtil.getGuideViewState() is false; every other key
     * returns super's result.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val mSuper = super.onKeyDown(keyCode, event)
        val mTmp = GuideUtil.getGuideViewState()
        myLog("onKeyDown keyCode:" + keyCode + " --mTmp:" + mTmp + " --event:" + event, "onKeyDown")
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> return !mTmp
            else -> {

            }
        }
        myLog("结束" + "1", "onKeyDown")
        return mSuper
    }
}
