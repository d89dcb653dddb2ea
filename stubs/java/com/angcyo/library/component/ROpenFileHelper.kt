// Stand-in for com.angcyo.library.component.ROpenFileHelper (com.angcyo library module): copies
// the file that another app opened or shared with this one into a folder of the app.
package com.angcyo.library.component

import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import com.angcyo.library.app
import java.io.File

object ROpenFileHelper {

    /**The path of the copy of the intent's file, or null when it has none or it cannot be read*/
    fun parseIntent(intent: Intent?, targetDir: String? = null): String? {
        @Suppress("DEPRECATION")
        val uri: Uri = intent?.data ?: intent?.getParcelableExtra(Intent.EXTRA_STREAM) ?: return null
        if (uri.scheme == "file" || uri.scheme == null) {
            val path = uri.path ?: return null
            if (targetDir == null) return path
            return File(path).copyTo(File(targetDir, File(path).name), true).absolutePath
        }
        val resolver = app().contentResolver
        var name: String? = null
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) name = it.getString(0)
        }
        val dir = File(targetDir ?: File(app().cacheDir, "open").absolutePath)
        dir.mkdirs()
        val target = File(dir, name ?: uri.lastPathSegment?.substringAfterLast('/') ?: "${System.currentTimeMillis()}")
        val input = resolver.openInputStream(uri) ?: return null
        input.use { target.outputStream().use { out -> it.copyTo(out) } }
        return target.absolutePath
    }
}
