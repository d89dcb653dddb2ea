/*
 * Takes an image shared from another app with ACTION_SEND, prepares it, and opens the bitmap
 * editor. onCreate closes the screen at once unless RBackground reports creation from the
 * background, and onResume runs the import under that same check. The bitmap is read from the
 * EXTRA_STREAM Uri. If either side is over 3000 it is first recompressed through a temporary JPEG.
 * gotoSettingSizeAndNameAct then shrinks anything over 1000, flattens transparency onto white,
 * converts the result to black and white, hands it to the editor, and finishes.
 */
package com.galtenix.l1.hiprint.main.ui

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import com.angcyo.library.component.RBackground
import com.galtenix.base.base.MainBaseActivity
import com.galtenix.base.component.bmpedit.data.BmpEditData
import com.galtenix.base.component.bmpedit.impl.BmpEditImpl
import com.galtenix.base.component.ftnative.impl.NativeImpl
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.hiprint.R
import com.galtenix.l1.hiprint.base.bitmapUtils
import com.galtenix.l1.hiprint.main.ui.print.dragrecyclerview.BmpCompress
import com.galtenix.l1.hiprint.utils.LogUtil
import id.zelory.compressor.Compressor
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * 第三方分享进来的
 */
class TheThirdPartyActivity: MainBaseActivity() {

    companion object{
        private const val TAG = "MainV2Activity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When RBackground does not report this instance as created from the background, it closes
        // with no transition animation, and onResume skips processing for the same reason.
        if (!RBackground.isCreatedFromBackground()){
            overridePendingTransition(0,0)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        if (RBackground.isCreatedFromBackground()){
            bitmapFromSystem()
        }
    }

    private fun bitmapFromSystem() {
        //第三方app来
        val intent = intent
        val bundle = intent.extras
        var bitmap: Bitmap? = null
        // Only ACTION_SEND intents whose extras contain EXTRA_STREAM are processed; any other
        // intent leaves the screen open with nothing done.
        if (Intent.ACTION_SEND == intent.action) {
            if (bundle!!.containsKey(Intent.EXTRA_STREAM)) {
                // Any exception while reading, saving or compressing the image is logged and the
                // activity finishes.
                try {
                    val uri = bundle.getParcelable<Parcelable>(Intent.EXTRA_STREAM) as Uri

                    bitmap = bitmapUtils.getBitmapFromUri(this, uri)

                    if (bitmap != null) {
                        LogUtil.i(TAG, "bitmap1 --width:" + bitmap!!.width + " --height:" + bitmap!!.height)
                        // For example, a 4000 by 2500 image is written to a fixed JPEG file and
                        // reloaded by Compressor within 1000 by 1000 at JPEG quality 90; an image
                        // of 3000 by 3000 or smaller skips this step.
                        if (bitmap!!.width > 3000 || bitmap!!.height > 3000) {
                            // The same fixed file name is reused later for the alpha flattening,
                            // so each import overwrites it.
                            val path1 = AppFileUtils.getImagePath(this, "123456456789.jpg")
                            bitmapUtils.saveBitmapToFile(bitmap, path1)
                            bitmap = Compressor(this)
                                .setMaxWidth(1000)
                                .setMaxHeight(1000)
                                .setQuality(90)
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .setDestinationDirectoryPath(
                                    Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES
                                    ).absolutePath
                                )
                                .compressToBitmap(File(path1))
                            LogUtil.i(TAG, "bitmap2 --width:" + bitmap!!.width + " --height:" + bitmap!!.height)
                        }
                        gotoSettingSizeAndNameAct(bitmap)
                    } else {
                        myToast(getString(R.string.bitmap_not_existent))
                    }
                } catch (e: Exception) {
                    LogUtil.e(javaClass.name, e.toString())
                    finish()
                }

            }
        }
    }

    /**
     * Looks up the MediaStore DATA column for the Uri and falls back to the Uri's own path when
     * the query returns no cursor.
     */
    private fun getRealPathFromURI(act: Activity, contentUri: Uri): String {
        var cursor: Cursor? = null
        val proj = arrayOf(MediaStore.Images.Media.DATA)    //"_data"字段表示文件的data；MediaStore.Images.Media.DATA方便点，有代码提示
        cursor = act.managedQuery(contentUri, proj, null, null, null)
        if (cursor == null) {
            return contentUri.path!!
        }
        val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA) //获取文件的列索引
        cursor.moveToFirst()    //指向游标的第一条数据，其实没有数据也没有关系，但有数据得保证index有意义
        return cursor.getString(column_index)
    }

    //处理图片后跳转到图片编辑界面
    private fun gotoSettingSizeAndNameAct(bitmap: Bitmap?) {
        // A null bitmap only shows an error toast and logs it, and the activity stays open.
        if (bitmap != null) {
            LogUtil.i(TAG, "bitmap --width:" + bitmap.width + " --height:" + bitmap.height)
            var newBitmap: Bitmap = bitmap
            //太大的图片，缩小尺寸
            if (bitmap.width > 1000 || bitmap.height > 1000) {
                // If the size-based compression returns null, the larger bitmap is kept and
                // processing continues.
                val compressedBitmap = BmpCompress.compressBitmapBySize(this@TheThirdPartyActivity, bitmap)
                if (compressedBitmap != null) {
                    newBitmap = compressedBitmap
                    LogUtil.i(TAG, "newBitmap --width:" + newBitmap.width + " --height:" + newBitmap.height)
                }
            }
            var aBitmap: Bitmap? = newBitmap
            LogUtil.i(TAG, "aBitmap.hasAlpha():" + aBitmap!!.hasAlpha())
            // Transparent pixels are made white: a mutable ARGB_8888 copy is filled white and the
            // original is drawn over it. The result is saved as quality-100 JPEG and read back, so
            // the bitmap carries no alpha.
            if (aBitmap!!.hasAlpha()) {
                val path1 = AppFileUtils.getImagePath(this, "123456456789.jpg")
                val bitmap1 = aBitmap!!.copy(Bitmap.Config.ARGB_8888, true)
                val canvas = Canvas(bitmap1!!)
                canvas.drawColor(Color.WHITE)
                canvas.drawBitmap(aBitmap!!, 0f, 0f, null)
                // Write failures are only printed, and if reading the file back gives null, the
                // bitmap that still has alpha is used.
                try {
                    val out = FileOutputStream(path1)
                    bitmap1!!.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    out.flush()
                    out.close()
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                val bitmap2 = bitmapUtils.getBitmapFromFile(path1)
                if (bitmap2 != null) {
                    aBitmap = bitmap2
                }
            }
            // The processed bitmap goes through the native black-and-white conversion. The editor
            // then gets it together with the bitmap passed into this method, not the resized one.
            aBitmap = NativeImpl.cppBmpToBlackAndWhite(aBitmap!!, 120, 0)
            BmpEditImpl.startBmpEditModeAct(this, BmpEditData(aBitmap!!, bitmap))
            // Finishing here means that leaving the editor does not return to this screen.
            finish()
        } else {
            myToast(getString(R.string.ui_data_error))
            LogUtil.e(TAG, "bitmap is null.")
        }
    }
}
