/*
 * Opens a file picker from an activity and hands the result to a SelectFileCallback that holds the
 * React Native promise.
 */
package com.galtenix.l1.hiprint.react

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.angcyo.component.getFile
import com.facebook.react.bridge.Promise

class SelectFileAction(private val activity: Activity, private val promise: Promise) : () -> Unit {

    override fun invoke() {
        selectFile()
    }

    fun selectFile() {
        // The activity must be a FragmentActivity, or this cast throws ClassCastException.
        val fm = (activity as FragmentActivity).supportFragmentManager
        fm.getFile("*/*", SelectFileCallback(promise))
    }
}
