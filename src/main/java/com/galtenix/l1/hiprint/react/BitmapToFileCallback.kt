/*
 * Saves a received bitmap as a PNG at the app's image path and passes the resulting file, or null,
 * to the action.
 */
package com.galtenix.l1.hiprint.react

import android.graphics.Bitmap
import com.angcyo.library.app
import com.angcyo.library.ex.save
import com.galtenix.l1.common.share.AppFileUtils
import java.io.File

/**
 * 获取[Bitmap], 并且保存为文件
 */
internal class BitmapToFileCallback(private val action: (File?) -> Unit) : (Bitmap?) -> Unit {

    override fun invoke(bitmap: Bitmap?) {
        // The path is looked up even when the bitmap is null; in that case the save is skipped and
        // the action receives null.
        val path = AppFileUtils.getImagePath(app())
        action.invoke(bitmap?.save(path, Bitmap.CompressFormat.PNG))
    }
}
