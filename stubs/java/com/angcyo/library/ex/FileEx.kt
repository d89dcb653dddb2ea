// Stand-in for the file, uri, bitmap and value extensions of com.angcyo.library.ex (com.angcyo
// library module).
package com.angcyo.library.ex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Base64
import com.angcyo.library.app
import java.io.ByteArrayOutputStream
import java.io.File

@JvmName("fileOf")
fun file(path: String): File = File(path)

fun String.file(): File = File(this)

/**The file's text, or null when it cannot be read*/
fun File?.readText(): String? = try {
    this?.readText(Charsets.UTF_8)
} catch (e: Exception) {
    null
}

@JvmName("readTextOf")
fun readText(file: File?): String? = file.readText()

/**Copies the file at this path to [target]; null when it cannot be copied*/
fun String?.copyFileTo(target: File): File? = try {
    this?.let { File(it).copyTo(target, true) }
} catch (e: Exception) {
    e.printStackTrace()
    null
}

/**The file name at the end of a path or url, without query; null when there is none*/
fun String?.getFileAttachmentName(): String? {
    if (this.isNullOrEmpty()) return null
    val name = substringBefore('?').substringBefore('#').trimEnd('/').substringAfterLast('/')
    return name.ifEmpty { null }
}

fun Uri.isHttpScheme(): Boolean = scheme == "http" || scheme == "https"

fun Uri.isFileScheme(): Boolean = scheme == "file"

/**Copies the content of this uri into the app's "uri" folder and gives the file's path*/
fun Uri.saveToFolder(folder: String = "uri"): String? = try {
    val resolver = app().contentResolver
    var name: String? = null
    if (scheme == "content") {
        resolver.query(this, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) name = it.getString(0)
        }
    }
    val target = File(app().getExternalFilesDir(folder) ?: File(app().filesDir, folder),
        name ?: lastPathSegment?.substringAfterLast('/') ?: "${nowTime()}")
    target.parentFile?.mkdirs()
    resolver.openInputStream(this)!!.use { input -> target.outputStream().use { input.copyTo(it) } }
    target.absolutePath
} catch (e: Exception) {
    e.printStackTrace()
    null
}

fun nowTime(): Long = System.currentTimeMillis()

/**Runs [action] when this is null*/
fun Any?.elseNull(action: () -> Unit) {
    if (this == null) action()
}

/**Writes the bitmap to [path] and gives the file*/
fun Bitmap.save(path: String, format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG, quality: Int = 100): File {
    val file = File(path)
    file.parentFile?.mkdirs()
    file.outputStream().use { compress(format, quality, it) }
    return file
}

/**The bitmap as a png data url*/
fun Bitmap.toBase64Data(): String {
    val out = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.PNG, 100, out)
    return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
}

/**Draws the drawable at its own size on [bgColor]; null when it has no size*/
fun Drawable.toBitmap(bgColor: Int = Color.TRANSPARENT): Bitmap? {
    val width = if (intrinsicWidth > 0) intrinsicWidth else bounds.width()
    val height = if (intrinsicHeight > 0) intrinsicHeight else bounds.height()
    if (width <= 0 || height <= 0) return null
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(bgColor)
    val old = copyBounds()
    setBounds(0, 0, width, height)
    draw(canvas)
    bounds = old
    return bitmap
}

fun String.toColor(): Int = Color.parseColor(this)

fun createPaint(color: Int = Color.BLACK, style: Paint.Style = Paint.Style.STROKE): Paint =
    Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        this.style = style
        strokeWidth = 1f
    }
