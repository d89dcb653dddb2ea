// Stand-in for com.angcyo.core.component.DslCrashHandler (com.angcyo core module): shares the
// newest crash log that the app wrote into its "crash" log folder.
package com.angcyo.core.component

import android.content.Intent
import androidx.core.content.FileProvider
import com.angcyo.library.app
import java.io.File

object DslCrashHandler {

    /**Folder of the crash logs: <external files>/laserpecker/crash*/
    fun crashFolder(): File = File(app().getExternalFilesDir("laserpecker"), "crash")

    /**Offers the newest crash log to other apps; false when there is none*/
    fun shareCrashLog(): Boolean {
        val file = crashFolder().listFiles()?.filter { it.isFile }?.maxByOrNull { it.lastModified() }
            ?: return false
        val context = app()
        val intent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.packageName, file))
            type = "*/*"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(intent, file.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }
}
