// Stand-in for com.angcyo.library.utils.storage.SD (com.angcyo library module): the permissions
// that reading and writing media need on this Android version.
package com.angcyo.library.utils.storage

import android.Manifest
import android.os.Build

object SD {
    fun mediaPermissions(): List<String> = if (Build.VERSION.SDK_INT >= 33) {
        listOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    } else {
        listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
