/*
 * Top-level helpers that read the app's version code and build a URI for a file.
 */
@file:JvmName("BaseApplicationKt")

package com.galtenix.base.base

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/**
 * Throws if read before BaseApplication.onCreate, since it uses !!; if the package lookup fails it
 * falls back to 1.
 */
val appVersionCode: Int get() {
    val packageManager = BaseApplication.baseApplication!!.packageManager
    var versionCode = 1
    try {
        val packInfo = packageManager.getPackageInfo(BaseApplication.baseApplication!!.packageName, 0)
        versionCode = packInfo.versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return versionCode
}

fun fileUri(context: Context, file: File, permission: Boolean = true): Uri {
    // On API 24+ with permission true, uses FileProvider with the bare package name as authority
    // and grants read access to the app's own package.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && permission) {
        val authority: String = context.packageName
        val tempUri = FileProvider.getUriForFile(context, authority, file)
        context.grantUriPermission(context.packageName, tempUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        tempUri
    } else {
        // Below API 24, or when permission is false, it returns a plain file URI.
        Uri.fromFile(file)
    }
}
