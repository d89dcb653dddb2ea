/*
 * Helpers for the log file code: a file name built from the current date, finding the Application
 * through reflection, and sharing a file through a system chooser.
 */
@file:JvmName("LogFileInterceptorKt")

package com.galtenix.network.okhttp.interceptor

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal fun File.shareFile(context: Context, fileProvider: Boolean = true): Boolean {
    // Returns false only for a missing file; it still returns true if starting the chooser fails.
    if (!exists()) return false
    val intent = Intent(Intent.ACTION_SEND).also {
        it.putExtra(Intent.EXTRA_STREAM, fileUri(context, this, fileProvider))
        it.type = "*/*"
        // The context may be an Application rather than an Activity, which requires NEW_TASK.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (fileProvider) {
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }
    try {
        context.startActivity(
            Intent.createChooser(
                intent, "发送给..."
            ).also { it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return true
}

internal fun fileUri(
    context: Context, file: File, permission: Boolean = true
): Uri {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && permission) {
        FileProvider.getUriForFile(
            context, "${context.packageName}.fileprovider", file
        ).also {
            context.grantUriPermission(
                context.packageName, it, Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
    } else Uri.fromFile(file)
}

/**
 * With the defaults this gives a millisecond timestamp and no suffix.
 */
internal fun fileName(
    pattern: String = "yyyy-MM-dd_HH-mm-ss-SSS", suffix: String = ""
) = SimpleDateFormat(pattern, Locale.CHINA).format(Date()).plus(suffix)

/**
 * 获取当前Application对象
 */
internal fun currentApplication(): Application? {
    // A failed reflective lookup or a null result (which fails the cast) both end up returning
    // null.
    return try {
        val clazz = Class.forName("android.app.ActivityThread")
        val method = clazz.getMethod("currentApplication")
        method.invoke(null) as Application
    } catch (ignored: Exception) {
        null
    }
}
