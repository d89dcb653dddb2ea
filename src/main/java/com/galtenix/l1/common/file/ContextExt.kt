/*
 * Context extensions that read an asset file either as UTF-8 text or as a decoded bitmap.
 */
package com.galtenix.l1.common.file

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets

/**
 * fileName:文件名
 */
fun Context.getFileFromAssets(fileName: String): String {
    // Stays empty when the asset can't be opened or read, since every exception is caught and only
    // printed.
    var result = ""
    try {
        resources.assets.open(fileName).use { open ->
            //获取文件的字节数
            val bytes = ByteArray(open.available())
            //读取流
            open.read(bytes)
            result = String(bytes, StandardCharsets.UTF_8)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}


fun Context.getBitmapFromAssets(fileName: String): Bitmap? {
    var image: Bitmap? = null
    try {
        val am = resources.assets

        val inputStream: InputStream = am.open(fileName)
        // Null when the data can't be decoded; a failure to open also leaves image null.
        image = BitmapFactory.decodeStream(inputStream)
        inputStream.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return image
}
