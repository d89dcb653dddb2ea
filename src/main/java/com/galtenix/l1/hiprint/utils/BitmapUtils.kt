/*
 * Decodes, downsamples, recompresses and saves Android bitmaps, and appends text to a file, using
 * folders under the external storage root. The two size-based decoders first read only the width
 * and height with inJustDecodeBounds, then decode again with an inSampleSize worked out from them.
 * The two save methods that take a Context create the folder when it is missing and name the file
 * by the current time in milliseconds. They compress the bitmap into it, optionally add it to the
 * media store, then broadcast a scan request. Only the companion constants are shared, so the
 * methods can be called in any order.
 */
package com.galtenix.l1.hiprint.utils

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
import android.widget.ImageView

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile

class BitmapUtils {

    companion object {
        private val TAG = "BitmapUtils"

        /**
         * FILE_NAME_HI_PRINT is the default folder of getAbsolutePath.
         */
        const val FILE_NAME_MY_WORKS = "myWorks"
        const val FILE_NAME_HI_SOURCE = "hiSource"
        const val FILE_NAME_HI_PRINT = "hiPrint"
    }

    //获取图片的绝对地址
    public fun getAbsolutePath(fileName: String = BitmapUtils.FILE_NAME_HI_PRINT): String {
        val file = File(Environment.getExternalStorageDirectory(), fileName);
        if (!file.exists()) {
            file.mkdir();
        }
        // Only a path is built, not a file; two calls in the same millisecond return the same
        // path.
        val name = System.currentTimeMillis().toString() + ".png";
        val imgPath = File(file, name).toString();
        return imgPath;
    }

    fun writeTxtToFile(strcontent: String){
        //生成文件夹之后，再生成文件，不然会出错
        val file: File = File(Environment.getExternalStorageDirectory(), "00aaHing");
        if (!file.exists()) {
            file.mkdir();
        }
        val fileName = "testSize.txt"
        val makeFile = File(file, fileName)
        val fileOutpusStream: RandomAccessFile
        try {
            fileOutpusStream = RandomAccessFile(makeFile, "rwd")
            // Seeking to the current length makes each call append instead of overwrite; any
            // failure is only logged.
            fileOutpusStream.seek(makeFile.length())
            fileOutpusStream.write(strcontent.toByteArray())
            fileOutpusStream.close()
        } catch (e: Exception) {
            Log.e("TestFile", "Error on write File:" + e)
        }

    }

    public fun getBitmapFromResource(context: Context, resId: Int): Bitmap {
        //为获取一个有透明信息的Bitmap 前提
        var bmp = BitmapFactory.decodeResource(context.resources, resId).copy(Bitmap.Config.ARGB_8888, true);
        // The copy is mutable and ARGB_8888, so callers can draw on it and keep transparency.
        return bmp;
    }

    /**
     * Returns the raw pixel width with no print scaling; getBmpPrintHeight does the same for the
     * height.
     */
    public fun getBmpPrintWidth(bitmap: Bitmap): Int {
        return bitmap.width
    }

    public fun getBmpPrintHeight(bitmap: Bitmap): Int {
        return bitmap.height
    }

    public fun getBitmapFromFile(filePath: String): Bitmap? {
        var bmp: Bitmap?
        try {
            // decodeFile itself reports an unreadable or missing file as null, so null can come
            // from both paths.
            bmp = BitmapFactory.decodeFile(filePath)
        } catch (e: Exception) {
            LogUtil.e("BitmapUtils", "图片不存在")
            bmp = null
        }
        return bmp
    }

    //获取ImageView控件的背景位图
    public fun getBitmapFromImageView(imageView: ImageView): Bitmap {
        val drawable = imageView.drawable
        return getBitmapFromDeawable(drawable)
    }

    private fun getBitmapFromDeawable(drawable: Drawable): Bitmap {

        //取 drawable 的长宽
        var width = drawable.intrinsicWidth
        // The intrinsic size is used, so any on-screen scaling by the ImageView is not reflected.
        var height = drawable.intrinsicHeight

        //取 drawable 的颜色格式
        val config = if (drawable.opacity != PixelFormat.OPAQUE)
            // Only a fully opaque drawable gets RGB_565, which has no alpha; anything else keeps
            // ARGB_8888.
            Bitmap.Config.ARGB_8888
        else
            Bitmap.Config.RGB_565
        //建立对应 bitmap
        val bitmap = Bitmap.createBitmap(width, height, config)
        //建立对应 bitmap 的画布
        val canvas = Canvas(bitmap)
        //把 drawable 内容画到画布中
        drawable.setBounds(0, 0, width, height)
        // The bounds set above stay changed on the drawable object that the ImageView holds.
        drawable.draw(canvas)
        return bitmap
    }

    //根据尺寸压缩大图比如：1000*1000得到的可能是400*400之类的图
    public fun getBitmapCompressByResolution(imgPath: String, wt: Int = 260, ht: Int = 260): Bitmap? {
        var options = BitmapFactory.Options()
        LogUtil.i("BitmapUtils", "wt:" + wt + " --ht:" + ht)
        //inJustDecodeBounds为false才是真正地解析图片，而为true时不会解析图片，只会获取图片的相关信息（文件大小，宽，高……）。
        options.inJustDecodeBounds = true
        // This pass returns null and fills only outWidth and outHeight. For an unreadable file
        // they are -1, so inSample stays 1 and the final decode returns null.
        BitmapFactory.decodeFile(imgPath, options)
        options.inJustDecodeBounds = false

        //要求显示的宽度为 wt，高度为 ht
        val imgWidth = options.outWidth
        val imgHeight = options.outHeight

        var inSample = 1

        // Sample size is the plain integer quotient against the wt wide / ht high limits.
        // Example: a 1000x600 image with wt 260 gives 1000/260 = 3.8,
        // truncated to 3, so about 333x200 is decoded.
        if (imgWidth >= imgHeight && imgWidth > wt) {
            inSample = (options.outWidth / wt.toFloat()).toInt()
        } else if (imgWidth < imgHeight && imgHeight > ht) {
            inSample = (options.outHeight / ht.toFloat()).toInt()
        }

        // A negative wt or ht gives a negative quotient; 1 means full resolution.
        inSample = if (inSample > 0) inSample else 1

        options.inSampleSize = inSample

        return BitmapFactory.decodeFile(imgPath, options)
    }

    /**
     * 质量压缩方法
     */
    fun compressBitmapByQuality(image: Bitmap, mOptions: Int = 90): Bitmap? {
        var image: Bitmap = image
        var options: Int = mOptions
        val baos = ByteArrayOutputStream()
        // This full-quality encode is only measured; if it is already small enough, the loop never
        // runs and this encode is the one decoded.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos)//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        LogUtil.i("BitmapUtils", "1 mOptions:" + options + " ----baos.toByteArray().size:" + baos.toByteArray().size + " --baos.toByteArray().size / 1024:" + baos.toByteArray().size / 1024 + "kb")
        // Sizes are compared in integer kilobytes, so anything under 72704 bytes passes. With the
        // default 90, qualities 90, 80 ... 0 are tried, and the first loop pass uses mOptions
        // itself. If quality 0 is still too big, options reaches -10, the loop breaks, and that
        // last encode is returned anyway.
        while (baos.toByteArray().size / 1024 > 70) {  //循环判断如果压缩后图片是否大于70kb。大于继续压缩

//重置baos即让下一次的写入覆盖之前的内容
            baos?.reset()
            //压缩options%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos)
            options -= 10//每次都减少10%

            if(options<0){
                break
            }
        }
        LogUtil.i("BitmapUtils", "2----baos.toByteArray().size:" + baos.toByteArray().size + " --baos.toByteArray().size / 1024:" + baos.toByteArray().size / 1024 + "kb")
        val isBm = ByteArrayInputStream(baos.toByteArray())//把压缩后的数据baos存放到ByteArrayInputStream中
        val bitmap = BitmapFactory.decodeStream(isBm, null, null) //把ByteArrayInputStream数据生成图片
        return bitmap
    }

    /**
     * Unlike getBitmapCompressByResolution, both sides are checked, and each decoded side ends up
     * at most about twice its limit.
     */
    fun compressBitmapBySize(imagePath: String, w: Int = 500, h: Int = 50): Bitmap? {

        var w = w
        var h = h

        val options = BitmapFactory.Options()
        //设置为true只去寄,不解码,但只需要长宽值
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, options)

        //inJustDecodeBounds为false才是真正地解析图片，而为true时不会解析图片，只会获取图片的相关信息（文件大小，宽，高……）。
        options.inJustDecodeBounds = false

        // The sample size must be set between the bounds pass and the real decode, because it
        // needs outWidth and outHeight.
        options.inSampleSize = caculateSampleSize(options, w, h)
        var bitmap = BitmapFactory.decodeFile(imagePath, options)
        return bitmap
    }

    private fun caculateSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val picWidth = options.outWidth
        val picHeight = options.outHeight
        var samplesize = 1
        if (picWidth > reqWidth || picHeight > reqHeight) {
            val halfPicWidth = picWidth / 2
            val halfpicheight = picHeight / 2

            // Example: a 2000x1000 image with the defaults 500x50 has halves of 1000x500.
            // samplesize doubles to 16, where 500/16 = 31 is no longer above 50, so about 125x62
            // is decoded.
            while (halfPicWidth / samplesize > reqWidth || halfpicheight / samplesize > reqHeight) {
                samplesize *= 2
            }
        }
        LogUtil.i("CompressImageActivity", "picWidth:" + picWidth + " picHeight:" + picHeight + " reqWidth:" + reqWidth + " reqHeight:" + reqHeight + " --sampleSize:" + samplesize)
        return samplesize
    }

    /**
     * Write errors are only printed, so the path is returned even if no file was written; PNG is
     * lossless, so quality 100 changes nothing.
     */
    public fun saveBitmapToFileAndReture(context: Context, bmp: Bitmap, fileName: String = "picture", saveBitmapToGallery: Boolean = false): String {

        //生成路径
        var root = Environment.getExternalStorageDirectory()
        var dirName = fileName
        var file = File(root, dirName)

        if (!file.exists()) {
            file.mkdir();
        }
        //文件名
        var name = System.currentTimeMillis().toString() + ".png";
        val f = File(file, name);
        // 保存文件
        try {
            val fos = FileOutputStream(f);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

        } catch (e: FileNotFoundException) {
            e.printStackTrace();
        } catch (e: IOException) {
            e.printStackTrace();
        }
        if (saveBitmapToGallery) {
            // 把文件插入到系统图库
            try {
                // A FileNotFoundException from the gallery insert is printed and does not stop the
                // scan broadcast.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), f.getAbsolutePath(), name, null);
            } catch (e: FileNotFoundException) {
                e.printStackTrace();
            }
        }
        // 通知图库更新
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f.getAbsolutePath()));
        context.sendBroadcast(intent)
        return f.getAbsolutePath();
    }

    /**
     * Follows the same steps as saveBitmapToFileAndReture, but encodes as JPEG, so transparency is
     * lost, and returns no path.
     */
    public fun saveBitmapToFile(context: Context, bmp: Bitmap, fileName: String = "picture", saveBitmapToGallery: Boolean = false) {

        //生成路径
        var root = Environment.getExternalStorageDirectory()
        var dirName = fileName
        var file = File(root, dirName)

        if (!file.exists()) {
            file.mkdir();
        }
        //文件名
        var name = System.currentTimeMillis().toString() + ".png";
        val f = File(file, name);
        // 保存文件
        try {
            val fos = FileOutputStream(f);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

        } catch (e: FileNotFoundException) {
            e.printStackTrace();
        } catch (e: IOException) {
            e.printStackTrace();
        }
        if (saveBitmapToGallery) {
            // 把文件插入到系统图库
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), f.getAbsolutePath(), name, null);
            } catch (e: FileNotFoundException) {
                e.printStackTrace();
            }
        }
        // 通知图库更新
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f.getAbsolutePath()));
        context.sendBroadcast(intent)
    }


    /**
     * fullPath must lie in an existing folder, because FileOutputStream creates none. A quality
     * outside 0..100 makes compress throw IllegalArgumentException, which neither catch handles.
     */
    fun saveBitmapToFile(bitmap: Bitmap, fullPath: String, quality: Int = 90) {

        if (bitmap.hasAlpha()) {
            //先去除透明度，再存储
            val tempBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            val canvas = Canvas(tempBitmap)
            //避免变黑
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(bitmap, 0f, 0f, null)
            try {

                // 保存文件
                val fos = FileOutputStream(fullPath)
                tempBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
                fos.flush()
                fos.close()

            } catch (e: FileNotFoundException) {
                Log.e("BitmapUtils", "BitmapUtils e1:" + e.message)
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
                Log.e("BitmapUtils", "BitmapUtils e2:" + e.message)
            }
        } else {
            try {
                val fos = FileOutputStream(fullPath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
                fos.close();
            } catch (e: FileNotFoundException) {
                Log.e("BitmapUtils", "BitmapUtils e3:" + e.message);
                e.printStackTrace();
            } catch (e: IOException) {
                e.printStackTrace();
                Log.e("BitmapUtils", "BitmapUtils e4:" + e.message);
            }
        }
    }

    fun getBitmapFromUri(context: Context, uri: Uri): Bitmap? {
        var bitmap: Bitmap?
        try {
            // Decodes at full size with no sampling; any exception, such as an unreadable uri,
            // yields null.
            bitmap = MediaStore.Images.Media.getBitmap(context?.getContentResolver(), uri);
        } catch (e: Exception) {
            LogUtil.e("[Android]", e.message.toString());
            LogUtil.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
            bitmap = null
        }
        return bitmap
    }

    fun deleteSingleFile(filePathAndName: String): Boolean {
        var flag = false
        var file = File(filePathAndName)

        // Only an existing regular file is deleted; a directory or a missing path returns false
        // and is left untouched.
        if (file.exists() && file.isFile) {
            if (file.delete()) {
                LogUtil.i("MaterialFragment", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePathAndName + "成功！")
                flag = true
            } else {
                LogUtil.e("MaterialFragment", "删除单个文件" + filePathAndName + "失败！")
                flag = false
            }
        } else {
            LogUtil.e("MaterialFragment", "删除单个文件失败：" + filePathAndName + "不存在！")
            flag = false
        }
        return flag
    }
}
