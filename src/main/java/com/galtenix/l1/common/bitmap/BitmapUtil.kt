/*
 * Helpers for turning Android bitmaps to and from resources, files, URIs, image views and JPEG
 * files. They also trim light margins, shrink images by decode sampling or by JPEG quality, and
 * flatten transparency onto white before saving. The object holds no mutable state, so each method
 * stands alone. removeBitmapAlpha writes a temporary JPEG and reads it back through
 * getBitmapFromFile. The file-based loaders first decode bounds only and then decode again with a
 * sample size.
 */
package com.galtenix.l1.common.bitmap

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.util.TypedValue
import android.widget.ImageView

import com.galtenix.l1.common.log.LogUtil
import com.galtenix.l1.common.share.AppFileUtils
import com.galtenix.l1.common.utils.TimeUtils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtil {
    private const val TAG = "BitmapUtil"

    const val FILE_NAME_MY_WORKS = "myWorks"
    const val FILE_NAME_HI_PRINT = "hiPrint"

    /**
     * 根据resId创建bitmap
     */
    fun getBitmapFromResource(context: Context, resId: Int): Bitmap {
        val mOptions = BitmapFactory.Options()
        //确定缩放标准的context
        val tempValue = TypedValue()
        // Called only so that tempValue is filled with the density of the resource variant Android
        // picks; the returned stream is not read.
        context.resources.openRawResource(resId, tempValue)
        mOptions.inTargetDensity = tempValue.density
        //设置为不缩放
        mOptions.inScaled = false
        // With inTargetDensity set to the resource's own density and inScaled off, the image is
        // decoded at its stored pixel size rather than scaled to the screen density.
        var originalbitmap = BitmapFactory.decodeResource(context.resources, resId, mOptions)
        // The copy yields a mutable ARGB_8888 bitmap, so callers can draw on it or call setPixels.
        return originalbitmap.copy(Bitmap.Config.ARGB_8888,true)
    }

    fun getBitmap(context: Context, resId: Int): Bitmap {
        val mOptions = BitmapFactory.Options()
        //确定缩放标准的context
        val tempValue = TypedValue()
        context.resources.openRawResource(resId, tempValue)
        mOptions.inTargetDensity = tempValue.density
        mOptions.inScaled = false
        // Same unscaled decode as getBitmapFromResource but without the copy, so config and
        // mutability are whatever the decoder returns.
        return BitmapFactory.decodeResource(context.resources, resId, mOptions)
    }

    /**
     * 剪切边缘
     */
    fun cuttingEdge(bitmap: Bitmap, whiteColorSubstituteStandard: Int = 240): Bitmap {
        val bitmapW = bitmap.width;
        val bitmapH = bitmap.height;
        TimeUtils.getTimeStamp();
        // Holds the whole image as packed ARGB ints in row-major order; pixel (x, y) is at x + y *
        // bitmapW.
        val pix = IntArray(bitmapW * bitmapH)

        bitmap.getPixels(pix, 0, bitmapW, 0, 0, bitmapW, bitmapH);
        var maxX = -1;
        var minX = -1;
        var maxY = -1;
        var minY = -1;
        // Only the red channel is tested, so a pixel counts as content when its red is below the
        // threshold, whatever its green, blue or alpha. Rows go top to bottom, so the first hit
        // already has the smallest y; minY is set once and never shrinks, while minX, maxX and
        // maxY widen. Example: content pixels at (3,2) and (7,5) give minX 3, maxX 7, minY 2, maxY
        // 5.
        for (y in 0 until bitmapH) {
            for (x in 0 until bitmapW) {
                //红色通道低于阈值的像素视为非白色，扩展边框
                if (Color.red(pix[x + y * bitmapW]) < whiteColorSubstituteStandard) {
                    //如果第一次搜索到非白色像素点，则直接赋值给边框参数
                    if (minX == -1) {
                        minX = x
                        maxX = minX
                        minY = y
                        maxY = minY;
                    }
                    //扩展边框
                    if (x < minX) {
                        minX = x
                    }
                    if (x > maxX) {
                        maxX = x
                    }
                    if (y > maxY) {
                        maxY = y
                    }
                }
            }
        }
        // No pixel passed the test, so the same bitmap object is returned, not a copy.
        if (minX == -1) {
            return bitmap;
        }

        // The bounds are inclusive, hence the +1; the example above gives a 5 x 4 crop.
        val mW = maxX + 1 - minX;
        val mH = maxY + 1 - minY;
        LogUtil.i("maxX:$maxX --minX:$minX " +
                "--maxY:$maxY --minY:$minY", "cuttingEdge")
        LogUtil.i("bitmapW:$bitmapW --bitmapH:$bitmapH", "cuttingEdge")
        LogUtil.i("mW:$mW --mH:$mH", "cuttingEdge")

        val cropBitmap = Bitmap.createBitmap(mW, mH, Bitmap.Config.ARGB_8888);
        val resPix = IntArray(mW * mH)
        var xx = -1;
        var yy = -1;
        var pp = 0;
        // Copies the bounding rectangle out of the source array, offsetting each position by
        // (minX, minY).
        for (y in 0 until mH) {
            yy = y + minY;
            for (x in 0 until mW) {
                xx = x + minX;
                pp = pix[xx + yy * bitmapW];
                resPix[x + y * mW] = pp;
            }
        }
        cropBitmap.setPixels(resPix, 0, mW, 0, 0, mW, mH)
        return cropBitmap;
    }

    /**
     * Returns null when the file is missing or cannot be decoded, and also when decoding throws.
     */
    fun getBitmapFromFile(filePath: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = BitmapFactory.decodeFile(filePath)
        } catch (e: Exception) {
            LogUtil.e(TAG, "图片不存在")
        }
        return bitmap
    }

    /**
     * 如果原bitmap中含有透明色，则将透明色转换成白色
     */
    fun removeBitmapAlpha(context: Context, bitmap: Bitmap): Bitmap {
        var bitmap = bitmap
        // Bitmaps without an alpha channel are returned unchanged.
        if (bitmap.hasAlpha()) {
            val filePath =
                AppFileUtils.getImagePath(context, "123456456789.jpg")
            val bmp2 = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            // Filling white first and drawing the original over it turns fully transparent pixels
            // white and blends semi-transparent ones onto white.
            val c = Canvas(bmp2)
            c.drawColor(Color.WHITE)
            c.drawBitmap(bitmap, 0f, 0f, null)
            var fos: FileOutputStream
            try {
                fos = FileOutputStream(filePath)
                // Each call writes to the same fixed file name, overwriting the previous result,
                // then reads it back below. If either step fails, the original bitmap, still with
                // alpha, is returned.
                bmp2.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            getBitmapFromFile(filePath!!)?.let { bitmap = it }
        }
        return bitmap
    }

    /**
     * 通过imageView获取bitmap
     *
     * @param imageView
     * @return
     */
    fun getBitmapFromImageView(imageView: ImageView): Bitmap {
        val drawable = imageView.drawable
        return getBitmapFromDrawable(drawable)
    }

    /**
     * 通过drawable创建bitmap
     *
     * @param drawable
     * @return
     */
    private fun getBitmapFromDrawable(drawable: Drawable): Bitmap {
        // Requires positive intrinsic width and height, otherwise createBitmap throws. Opaque
        // drawables get RGB_565, which has no alpha channel; all others get ARGB_8888.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * 通过uri获取bitmap
     *
     * @param context
     * @param uri
     */
    fun getBitmapFromUri(context: Context, uri: Uri): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // Any failure is logged and turns into a null return.
            bitmap = MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
        } catch (e: Exception) {
            LogUtil.e("[Android]", e.message.toString())
            LogUtil.e("[Android]", "目录为：$uri")
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * Decodes twice: first bounds only, filling outWidth and outHeight, then the real image with
     * inSampleSize. Example: a 2000 x 1000 file with the default 260 gives be = 2000 / 260 = 7. A
     * 300 x 1000 file takes the height branch and gives 3.
     */
    fun getBitmapCompressByResolution(imgPath: String, wt: Int = 260, ht: Int = 260): Bitmap? {
        val newOpts = BitmapFactory.Options()
        LogUtil.i(TAG, "wt:$wt --ht:$ht")
        //当inJustDecodeBounds = true时，BitmapFactory.decodeFile(图片路径, opt)返回的bitmap是null，但获取到的宽和高都是原图的宽和高
        //是因为，该段代码指设置为false，也就是说得到的图片是实际的图片而不是比例缩小后的图片
        newOpts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imgPath, newOpts)
        newOpts.inJustDecodeBounds = false
        val w = newOpts.outWidth.toFloat()
        val h = newOpts.outHeight.toFloat()
        //设置压缩基准宽高
        val ww = wt.toFloat()
        val hh = ht.toFloat()
        //缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        var be = 1//be=1表示不缩放
        if (w >= h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (newOpts.outWidth / ww).toInt()
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (newOpts.outHeight / hh).toInt()
        }
        // When the bounds decode fails, outWidth and outHeight are negative and neither branch
        // runs; this guard keeps the sample size at least 1 in any case.
        if (be <= 0) be = 1
        //设置缩放比例
        newOpts.inSampleSize = be
        //按缩放比例重新读入图片
        return BitmapFactory.decodeFile(imgPath, newOpts)
    }

    fun compressBitmapByQuality(image: Bitmap, mOptions: Int = 90): Bitmap {
        var quality = mOptions
        val baos = ByteArrayOutputStream()
        // The first pass is always at quality 100; the loop runs only while that result exceeds 70
        // KB (size / 1024 > 70).
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        LogUtil.i(TAG, "1 mOptions:$mOptions ----baos.toByteArray().size:${baos.toByteArray().size}" +
                " --baos.toByteArray().size / 1024:${baos.toByteArray().size / 1024}kb")
        //逐步降低质量，直到不超过70kb
        while (baos.toByteArray().size / 1024 > 70) {
            baos.reset()
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            // Each pass compresses at the current quality and then lowers it by 10. With the
            // default 90, passes run at 90, 80, … 0, and the loop stops after the quality-0 pass
            // even if the output is still over 70 KB.
            quality -= 10
            if (quality < 0){
                break
            }
        }
        LogUtil.i(TAG,
            "2----baos.toByteArray().size:${baos.toByteArray().size} " +
                    "--baos.toByteArray().size / 1024:${baos.toByteArray().size / 1024}kb")
        // The image is decoded back from the compressed bytes, so the returned bitmap carries the
        // JPEG loss but has the source's pixel dimensions.
        return BitmapFactory.decodeStream(ByteArrayInputStream(baos.toByteArray()), null, null)!!
    }

    fun compressBitmapBySize(imagePath: String, w: Int = 500, h: Int = 50): Bitmap? {
        val opt = BitmapFactory.Options()
        opt.inJustDecodeBounds = true
        // Bounds-only decode that fills outWidth and outHeight for caculateSampleSize before the
        // real decode.
        BitmapFactory.decodeFile(imagePath, opt)
        opt.inJustDecodeBounds = false
        opt.inSampleSize = caculateSampleSize(opt, w, h)
        return BitmapFactory.decodeFile(imagePath, opt)
    }

    private fun caculateSampleSize(opt: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val picWidth = opt.outWidth
        val picHeight = opt.outHeight
        var sampleSize = 1
        if (picWidth > reqWidth || picHeight > reqHeight) {
            val halfWidth = picWidth / 2
            val halfHeight = picHeight / 2
            // The sample size doubles until half of each side, divided by it, fits the request.
            // Example: 4000 x 3000 against 500 x 50 goes 1, 2, 4, 8, 16, 32 and stops when 1500 /
            // 32 = 46 and 2000 / 32 = 62.
            while (halfWidth / sampleSize > reqWidth || halfHeight / sampleSize > reqHeight) {
                sampleSize *= 2
            }
        }
        LogUtil.i("CompressImageActivity", "picWidth:$picWidth picHeight:$picHeight" +
                " reqWidth:$reqWidth reqHeight:$reqHeight" +
                " --sampleSize:$sampleSize")
        return sampleSize

    }

    fun saveBitmapToFileAndReture(context: Context, bmp: Bitmap, fileName: String = "picture", saveBitmapToGallery: Boolean = false): String {
        // The directory name comes from the fileName parameter, directly under external storage.
        // mkdir creates only this last level.
        val appDir = File(
            Environment.getExternalStorageDirectory(),
            fileName
        )
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        // Shadows the parameter: the file itself is always named by the current time in
        // milliseconds.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(appDir, fileName)
        try {
            val fos = FileOutputStream(file)
            // The absolute path below is returned whether or not this write succeeded.
            bmp!!.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (saveBitmapToGallery) {
            try {
                MediaStore.Images.Media.insertImage(
                    context.contentResolver,
                    file.absolutePath, fileName, null
                )
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }
        // Asks the media scanner to index the new file so gallery apps can see it.
        context.sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.absolutePath)
            )
        )
        return file.absolutePath
    }

    fun saveBitmapToFile(context: Context, bmp: Bitmap, saveBitmapToGallery: Boolean = false) {
        // Same save flow as above, but in the app's image directory, at quality 90, and with no
        // return value.
        val appDir = AppFileUtils.getDir(context, "image")
        val fileName = System.currentTimeMillis().toString() + ".jpeg"
        val file = File(appDir, fileName)
        try {
            val fos = FileOutputStream(file)
            bmp!!.compress(Bitmap.CompressFormat.JPEG, 90, fos)
            fos.flush()
            fos.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (saveBitmapToGallery) {
            try {
                MediaStore.Images.Media.insertImage(
                    context.contentResolver,
                    file.absolutePath, fileName, null
                )
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }
        context.sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.absolutePath)
            )
        )
    }

    fun saveBitmapToFile(bitmap: Bitmap, fullPath: String, quality: Int = 90) {
        // JPEG has no alpha, so transparent bitmaps are first flattened onto white, as in
        // removeBitmapAlpha. Write errors are logged and not rethrown.
        if (bitmap.hasAlpha()) {
            val bmp2 = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            val c = Canvas(bmp2)
            c.drawColor(Color.WHITE)
            c.drawBitmap(bitmap, 0f, 0f, null)
            var fos: FileOutputStream
            try {
                fos = FileOutputStream(fullPath)
                bmp2.compress(Bitmap.CompressFormat.JPEG, quality, fos)
                fos.flush()
                fos.close()
            } catch (e: FileNotFoundException) {
                Log.e(TAG, "BitmapUtil e1:" + e.message)
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
                Log.e(TAG, "BitmapUtil e2:" + e.message)
            }
        } else {
            var fos: FileOutputStream
            try {
                fos = FileOutputStream(fullPath)
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
                fos.flush()
                fos.close()
            } catch (e: FileNotFoundException) {
                Log.e(TAG, "BitmapUtil e3:" + e.message)
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
                Log.e(TAG, "BitmapUtil e4:" + e.message)
            }
        }
    }


    /**
     * 删除单个文件
     * @param   filePathAndName    被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    fun deleteSingleFile(filePathAndName: String): Boolean {
        val file = File(filePathAndName)
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile) {
            if (file.delete()) {
                LogUtil.i("Copy_Delete.deleteSingleFile: 删除单个文件" + filePathAndName + " 成功！", "BmpEditModeActivity")
                return true
            } else {
                LogUtil.e("删除单个文件" + filePathAndName + "失败！", "BmpEditModeActivity")
                return false
            }
        } else {
            LogUtil.e("删除单个文件失败：" + filePathAndName + "不存在！", "BmpEditModeActivity")
            return false
        }
    }

}
