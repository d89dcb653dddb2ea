/*
 * Takes a file that another app opens or shares with this app, stores it under the app's own
 * directories and sends the user to the screen that matches its MIME type. onCreate sets a shared
 * flag and calls viewAction, which hands the intent's type to planTwo. planTwo picks one of three
 * routes: fonts go to the creation screen, plain text or G-code goes to the size setting screen,
 * and images are turned black and white for the bitmap edit screen. planOne is a second route that
 * copies content by hand through resolvePathInDir and, for shared images, downscales them and
 * hands them to gotoSettingSizeAndNameAct. Most branches finish this activity once the next screen
 * has been started.
 */
package com.galtenix.l1.hiprint.thirdpartyimport

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import com.angcyo.library.component.ROpenFileHelper
import com.galtenix.base.base.MainBaseActivity
import com.galtenix.base.component.bmpedit.data.BmpEditData
import com.galtenix.base.component.bmpedit.impl.BmpEditImpl
import com.galtenix.base.component.creation.impl.CreationImpl
import com.galtenix.base.component.ftnative.impl.NativeImpl
import com.galtenix.base.component.print.impl.PrintActImpl
import com.galtenix.base.component.resource.impl.ResourceImpl
import com.galtenix.base.datas.GCodeTransferData
import com.galtenix.base.datas.SettingDataFormOther
import com.galtenix.l1.common.file.FileUtils
import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.common.share.AppShareData
import com.galtenix.l1.common.share.bitmapUtil
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.base.bitmapUtils
import com.galtenix.l1.hiprint.main.ui.print.dragrecyclerview.BmpCompress
import id.zelory.compressor.Compressor
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLDecoder
import java.nio.charset.Charset

/**
 * 第三方软件打开app时处理导入逻辑活动
 */
class ThirdPartyImportAct : MainBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag is set before viewAction, so it is already true when planTwo starts the next
        // screen.
        AppShareData.isThirdPartyImportAct = true

        viewAction()
    }

    private fun viewAction() {
        LogUtil.i(TAG, "Intent.EXTRA_MIME_TYPES:${Intent.EXTRA_MIME_TYPES}")
        val type = intent.type
        // If intent.type is null, planTwo does nothing, and this activity stays open with no
        // screen started.
        planTwo(intent, type)
        // The subtype after the slash is computed only for logging; for example,
        // "application/gcode" gives "gcode". It runs after planTwo, which may already have called
        // finish.
        val fileSuffix = type?.split("/")?.get(1)
        myLog("mType:$type --fineSuffix:${fileSuffix}")
    }

    // 方式1
    private fun planOne(intent: Intent, mType: String?) {
        // The extras are read only by the ACTION_SEND branch, which needs Intent.EXTRA_STREAM from
        // them.
        val data = intent.extras
        val action = intent.action
        when (action) {
            // 处理字体文件
            Intent.ACTION_VIEW -> {
                val str = intent.data
                val str2 = intent.dataString
                myLog("str:$str --str2:$str2 --")
                LogUtil.e(TAG, "str:$str")
                if (str != null) {
                    try {
                        // The name read from the URI may be percent-encoded, so it is decoded
                        // next; for example, "my%20font.ttf" becomes "my font.ttf". The extension
                        // is taken from the undecoded name.
                        val fileName = FileUtils.getFileNameByUri(this, str)
                        val fileName1: String? = URLDecoder.decode(fileName, "utf-8")
                        val mExtName = FileUtils.getExtName(fileName)?.uppercase()
                        myLog("mExtName:$mExtName --fileName:$fileName --fileName1:${fileName1} ")
                        if (mType != null) {
                            if (mType.contains("font")) {
                                val mTargetDir = AppFileUtils.getDir(this, "font")
                                // A name without an extension borrows the MIME subtype; for
                                // example, the name "abc" with type "font/ttf" is saved as
                                // "abc.ttf".
                                val nameIs = if (mExtName == null) fileName1 + "." + mType.split("/")[1] else fileName1
                                // A name that would land outside the font directory makes
                                // resolvePathInDir throw. That IOException reaches the outer
                                // catch, which only prints the trace, so no screen opens and the
                                // activity is not finished.
                                val newPath = resolvePathInDir(mTargetDir, nameIs)
                                val inputStream = contentResolver.openInputStream(str)
                                try {
                                    // readBytes consumes the whole stream. The bytes are rebuilt
                                    // as a String in the default charset before being written. If
                                    // openInputStream returned null, nothing is written, but
                                    // navigation still follows.
                                    inputStream?.readBytes()?.let { bytes ->
                                        val charset: Charset = Charset.defaultCharset()
                                        val data = String(bytes, charset)
                                        myLog("${TAG} --data.length:${data.length}")
                                        FileUtils.writerByBuffered(newPath, data)
                                    }
                                    CreationImpl.startCreationMainAct(this)  // 进入图案库
                                    this.finish()
                                } catch (ex: Exception) {
                                    LogUtil.e(TAG, "Exception:${ex.message}")
                                    ex.printStackTrace()
                                    val strToastData: String = getString(R.string.ui_data_error)
                                    this.myToast(strToastData)
                                    this.finish()
                                }
                            }else if (mType.contains("text/plain") || mType.contains("application/gcode")) {
                                val mTargetDir = AppFileUtils.getDir(this, "gcode")
                                // Text and G-code files with no extension are given ".txt".
                                val nameIs = if (mExtName == null) fileName1 + ".txt" else fileName1
                                val newPath = resolvePathInDir(mTargetDir, nameIs)
                                val inputStream = contentResolver.openInputStream(str)
                                try {
                                    inputStream?.readBytes()?.let { bytes ->
                                        val charset: Charset = Charset.defaultCharset()
                                        val data = String(bytes, charset)
                                        myLog("${TAG} --data.length:${data.length}")
                                        FileUtils.writerByBuffered(newPath, data)
                                    }
                                    ResourceImpl.startResourceMainAct(this)
                                    this.finish()
                                } catch (ex: Exception) {
                                    LogUtil.e(TAG, "Exception:${ex.message}")
                                    ex.printStackTrace()
                                    val strToastData: String = getString(R.string.ui_data_error)
                                    this.myToast(strToastData)
                                    this.finish()
                                }
                            }else{
                                // A type that is neither a font nor text or G-code shows the data
                                // error toast and closes.
                                val strToastData: String = getString(R.string.ui_data_error)
                                this.myToast(strToastData)
                                this.finish()
                            }
                        }
                    }catch (e : Exception){
                        e.printStackTrace()
                    }
                }
            }
            // 处理图片文件
            Intent.ACTION_SEND -> {
                myLog("图片")
                // Without extras there is no EXTRA_STREAM to read, so the branch returns and the
                // activity stays open.
                if (data == null) {
                    return
                }
                if (data.containsKey(Intent.EXTRA_STREAM)) {
                    try {
                        // If the stream extra is not a Uri, the cast throws. The catch below only
                        // logs it, and no screen opens.
                        val uri = data.getParcelable<Parcelable>(Intent.EXTRA_STREAM) as Uri
                        var bitmap1: Bitmap? = bitmapUtils.getBitmapFromUri(this, uri)
                        if (bitmap1 != null) {
                            LogUtil.i(
                                TAG,
                                "bitmap1 --width:${bitmap1.width} --height:${bitmap1.height}"
                            )
                            // When either side is over 3000 px, the image is first saved to a
                            // fixed path. It is then re-encoded from that file as a JPEG at
                            // quality 90, bounded to 1000 by 1000. For example, a 4000×3000 image
                            // comes back at no more than 1000 wide.
                            if ((bitmap1.width > 3000) || (bitmap1.height > 3000)) {
                                val path = (AppFileUtils.getImagePath(
                                    this,
                                    "123456456789.jpg"
                                ))
                                bitmapUtils.saveBitmapToFile(bitmap1, path)
                                bitmap1 = Compressor(this)
                                        .setMaxWidth(1000)
                                        .setMaxHeight(1000)
                                        .setQuality(90)
                                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                        .setDestinationDirectoryPath(
                                            Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_PICTURES
                                            ).absolutePath
                                        )
                                        .compressToBitmap(File(path))
                                LogUtil.i(
                                    TAG,
                                    "bitmap2 --width:${bitmap1.width} --height:${bitmap1.height}"
                                )
                            }
                            // A bitmap that was 3000 px or smaller on both sides reaches this call
                            // unscaled. Any further downscaling happens inside
                            // gotoSettingSizeAndNameAct.
                            gotoSettingSizeAndNameAct(bitmap1)
                        }else{
                            // A URI that yields no bitmap only shows a toast, and the activity is
                            // not finished.
                            val strToastData: String = getString(R.string.bitmap_not_existent)
                            this.myToast(strToastData)
                        }
                    } catch (e: Exception) {
                        val tag = javaClass.name
                        LogUtil.e(tag, e.toString())
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Both paths are canonicalized, which resolves ".." and symlinks. The target must then start
     * with the base path plus a separator, so it must lie strictly inside the directory. For
     * example, with base /x/font, the name "../a" resolves to /x/a and is rejected. The name "."
     * resolves to the base itself and is also rejected.
     */
    private fun resolvePathInDir(dir: File, name: String?): String {
        val base = dir.canonicalFile
        // A null name becomes the literal file name "null" through toString.
        val target = File(base, name.toString()).canonicalFile
        if (!target.path.startsWith(base.path + File.separator)) {
            throw IOException("Invalid file name: $name")
        }
        return target.absolutePath
    }

    // 方式2
    private fun planTwo(intent: Intent, mType: String?){
        if (mType != null) {
            if (mType.contains("font")) {
                val mTargetDir = AppFileUtils.getDir(this, "font")
                // The returned path is only logged, and the creation screen opens whether or not
                // parsing succeeded.
                val filePath = ROpenFileHelper.parseIntent(intent, targetDir = mTargetDir.absolutePath)
                myLog("font - filePath:$filePath")
                CreationImpl.startCreationMainAct(this)  // 进入图案库
                this.finish()
            }else if (mType.contains("text/plain") || mType.contains("application/gcode")) {
                val mTargetDir = AppFileUtils.getDir(this, "gcode")
                val filePath = ROpenFileHelper.parseIntent(intent, targetDir = mTargetDir.absolutePath)
                myLog("font - filePath:$filePath")
                // The size setting screen is started only when both the stored path and its file
                // name are non-null. Otherwise the activity just finishes, with no message.
                if (filePath != null) {
                    val fileName1 = FileUtils.getFileNameWithExt(filePath)
                    if (fileName1 != null) {
                        // The file name fills both name slots of GCodeTransferData, and the
                        // constant string is passed through unchanged.
                        val tempGCodeData = GCodeTransferData(filePath, fileName1, "00000000", fileName1)
                        val otherData = SettingDataFormOther(2, gCodeData = tempGCodeData)
                        PrintActImpl.startSizeSettingMainAct(this, otherData)
                    }
                }
                this.finish()
            }else{
                if(mType.contains("image")){
                    // No target directory is given here, unlike in the font and G-code branches.
                    val filePath = ROpenFileHelper.parseIntent(intent)
                    myLog("font - filePath:$filePath")
                    if (filePath != null) {
                        val bitmap = bitmapUtil.getBitmapFromFile(filePath)
                        if (bitmap != null) {
                            // 进入编辑图案界面、进行编辑
                            val tempBitmap1 = NativeImpl.cppBmpToBlackAndWhite(
                                bitmap,
                                120,
                                0
                            )
                            BmpEditImpl.startBmpEditModeAct(this, BmpEditData(tempBitmap1!!, bitmap))
                        }
                    }
                    // The activity finishes even when the path or the decoded bitmap was null, so
                    // that failure is silent.
                    this.finish()
                }else{
                    val strToastData: String = getString(R.string.ui_data_error)
                    this.myToast(strToastData)
                    this.finish()
                }
            }
        }
    }

    /**
     * 显示图片编辑界面
     */
    private fun gotoSettingSizeAndNameAct(bitmap: Bitmap?) {
        // A null bitmap only shows a toast and a log entry, and this activity stays open.
        if (bitmap != null) {
            LogUtil.i(TAG, "bitmap --width:${bitmap.width} --height:${bitmap.height}")
            var newBitmap: Bitmap = bitmap
            // This is a second size limit: anything over 1000 px on either side goes through
            // BmpCompress. Its result replaces the bitmap only when it is non-null.
            if (newBitmap.width > 1000 || newBitmap.height > 1000) {
                BmpCompress.compressBitmapBySize(this, newBitmap)?.let {
                    newBitmap = it
                    LogUtil.i(
                        TAG,
                        "newBitmap --width:${newBitmap.width} --height:${newBitmap.height}"
                    )
                }
            }

            var tempBitmap = newBitmap
            val aBitmap: Bitmap = newBitmap
            LogUtil.i(TAG, "aBitmap.hasAlpha():${aBitmap.hasAlpha()}")
            // JPEG has no alpha channel, so any transparency must be flattened before saving.
            if (aBitmap.hasAlpha()) {
                // 若是将PNG/JPEG 保存为 JPG，透明区域会变成黑色
                // 重新保存一个Bitmap 把 PNG/JPEG的透明区域填充白色
                val path = (AppFileUtils.getImagePath(this, "123456456789.jpg"))
                // A mutable ARGB_8888 copy is made, because a Canvas can only draw into a mutable
                // bitmap.
                val bitmap2 = aBitmap.copy(Bitmap.Config.ARGB_8888, true)
                val canvas = Canvas(bitmap2)
                // drawColor paints the whole copy opaque white. Drawing the original on top leaves
                // white wherever the original was transparent.
                canvas.drawColor(Color.WHITE)
                canvas.drawBitmap(aBitmap, 0f, 0f, null)
                val fos: FileOutputStream
                try {
                    fos = FileOutputStream(path)
                    // Quality 100 keeps JPEG loss as small as possible before the black-and-white
                    // step. The same fixed file name as in planOne is overwritten.
                    bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.flush()
                    fos.close()
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // The bitmap is reloaded from the saved JPEG. If saving or decoding failed,
                // tempBitmap keeps the bitmap that still has alpha.
                bitmapUtils.getBitmapFromFile(path)?.let {
                    tempBitmap = it
                }

            }
            val tempBitmap1 = NativeImpl.cppBmpToBlackAndWhite(
                tempBitmap,
                120,
                0
            )
            // BmpEditData gets the converted image plus the bitmap argument as it arrived, not the
            // downscaled or white-filled one. The !! throws if the native conversion returns null.
            BmpEditImpl.startBmpEditModeAct(this, BmpEditData(tempBitmap1!!, bitmap))
            this.finish()
        } else {
            val strToastData: String = getString(R.string.ui_data_error)
            this.myToast(strToastData)
            this.myLogE(
                TAG,
                "bitmap is null."
            )
        }
    }
}
