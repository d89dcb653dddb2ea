package com.galtenix.core

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.galtenix.l1.common.share.AppFileUtils
import java.io.File

/**
 * Shows the crash log that the crash handler wrote at the last crash, once: the log is renamed
 * after it was shown. Nothing is shown when there was no crash.
 */
fun Activity.showCrashDialog() {
    val file = File(AppFileUtils.getCrashLogPath(this))
    if (!file.isFile || file.length() == 0L) {
        return
    }
    // Read before renaming. The rename to last_<name> keeps the log from showing twice, but if the
    // rename fails it shows again next time.
    val log = file.readText()
    file.renameTo(File(file.parentFile, "last_" + file.name))
    AlertDialog.Builder(this)
        .setTitle("Crash")
        .setMessage(log)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}
