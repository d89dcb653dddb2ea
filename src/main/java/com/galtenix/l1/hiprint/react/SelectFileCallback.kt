package com.galtenix.l1.hiprint.react

import android.net.Uri
import com.angcyo.library.ex.saveToFolder
import com.facebook.react.bridge.Promise

/** 选择文件完成后的回调 */
class SelectFileCallback(private val promise: Promise) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        if (uri != null) {
            val path = uri.saveToFolder()
            promise.resolve("file://${path}")
        } else {
            // A cancelled pick resolves to null instead of rejecting.
            promise.resolve(null)
        }

    }

}
