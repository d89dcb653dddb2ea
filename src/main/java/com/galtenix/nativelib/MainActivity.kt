/*
 * Shows a screen whose buttons run image processing on a worker thread and put the results into
 * image views. onCreate turns the bundled drawable into one Bitmap. Each handler writes it as a
 * JPEG under a folder on external storage, using getPicPath and saveBitmapToFile. It then hands
 * the file path to a CppImageHandle native call and decodes the file at that path with
 * getBitmapFromFile. xiDian wraps that save, call and reload sequence and overwrites the shared
 * outPath field each time it runs. bitmap2Negation and convertGreyImgByFloyd work on pixels in
 * Kotlin and are not called by any handler here.
 */
package com.galtenix.nativelib

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.toBitmap
import com.galtenix.nativelib.ndk.CppImageHandle
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class MainActivity : AppCompatActivity() {


    /**
     * Set when the activity is constructed, using a millisecond timestamp name. xiDian replaces it
     * with a fixed name before reading it, so every xiDian call writes to and reads from the same
     * file.
     */
    var outPath: String = getPicPath(System.currentTimeMillis().toString() + ".jpg")


    companion object {
        private const val TAG = "MainActivity"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)


        // Decoded once here; every click handler below captures this same bitmap, so none of them
        // reloads the drawable.
        val mBitmap = this.resources.getDrawable(R.drawable.image2)
        val bitmap = mBitmap.toBitmap()

        // mButton is set to GONE, so its handler below cannot be tapped while it stays hidden.
        findViewById<Button>(R.id.mButton).visibility = View.GONE

        Log.i(TAG, "mBitmap:${bitmap.width},${bitmap.height}")

        findViewById<Button>(R.id.mButton).setOnClickListener {
            // Saves the source bitmap under a fixed name and passes its size, 240 and that path to
            // cppImageGray. It then decodes whatever the path holds afterwards; the returned Int
            // is not checked.
            doAsync {
                val grayPath = getPicPath("0098765231.jpg")
                saveBitmapToFile(bitmap, grayPath)
                Log.i(TAG, "grayPath:${grayPath}")
                val cppImageGrayResult =
                        CppImageHandle.cppImageGray(bitmap.width, bitmap.height, 240, grayPath)
                val result = getBitmapFromFile(grayPath)
                uiThread {
                    findViewById<ImageView>(R.id.iv_image).setImageBitmap(result)
                }
            }

        }




        findViewById<Button>(R.id.mButton2).setOnClickListener {
            Log.i(TAG, "mButton2 --")
            // time1 is read on the main thread before the work starts, so the logged difference
            // covers saving, the native call, decoding and the hop back to the UI thread.
            val time1 = System.currentTimeMillis()
            doAsync {
                val result = xiDian(bitmap)
                uiThread {
                    val time2 = System.currentTimeMillis()
                    Log.i(TAG, "time2-time1:${time2 - time1}")
                    findViewById<ImageView>(R.id.iv_image).setImageBitmap(result)
                }
            }
        }
        findViewById<Button>(R.id.mButton3).setOnClickListener {

            val width = bitmap.width
            val height = bitmap.height

            doAsync {
                val mBitmap1 = xiDian(bitmap)
                val outPath = getPicPath("0091234567890.jpg")
                // The !! throws on this worker thread if xiDian could not decode its output file.
                saveBitmapToFile(mBitmap1!!, outPath)

                uiThread {
                    Log.i(TAG, "原图:${bitmap.width},${bitmap.height}")
                    Log.i(TAG, "西电mBitmap1:${mBitmap1.width},${mBitmap1.height}")
                    findViewById<ImageView>(R.id.iv_image).setImageBitmap(mBitmap1)   //加上抖动

                }
            }
        }

        findViewById<Button>(R.id.mButton4).setOnClickListener {
            doAsync {
                val width = bitmap.width
                val height = bitmap.height
                // The target size is 20% of the source: a 1000x750 bitmap gives width1 = 200 and
                // height1 = 150, with toInt dropping any fraction.
                val calsize = 0.2

                val width1 = (width * calsize).toInt()
                val height1 = (height * calsize).toInt()


                // This name is 100 ms behind the current time, so it differs from the timestamp
                // name xiDian takes later in this block.
                val time = System.currentTimeMillis() - 100

                val outPath = getPicPath("$time.jpg")
                saveBitmapToFile(bitmap, outPath)
                // cppImageCompress gets the reduced size and the path, then the file at outPath is
                // decoded; get!! throws if that decode returns null.
                CppImageHandle.cppImageCompress(width1, height1, -1, outPath)
                val get = getBitmapFromFile(outPath)
                // xiDian works on the bitmap decoded after the native call, not on the original
                // drawable.
                val mBitmap1 = xiDian(get!!)
                uiThread {

                    Log.i(TAG, "原图2:${bitmap.width},${bitmap.height}")

                    Log.i(TAG, "尺寸mBitmap2:${get.width},${get.height}")
                    Log.i(TAG, "西电mBitmap1:${mBitmap1?.width},${mBitmap1?.height}")
                    findViewById<ImageView>(R.id.iv_image).setImageBitmap(get)
                    findViewById<ImageView>(R.id.iv_image2).setImageBitmap(mBitmap1)

                }
            }

        }

    }


    /**
     * Saves mBitmap as a timestamped JPEG and calls ditheringAlgorithm with that path, the fixed
     * path now stored in outPath and the listed numbers. The returned Int is only logged, and the
     * file at outPath is decoded, so a null return means that decode failed.
     */
    internal fun xiDian(mBitmap: Bitmap): Bitmap? {
        val inputPath = getPicPath("${System.currentTimeMillis()}.jpg")
        outPath = getPicPath("00001234567.jpg")
        saveBitmapToFile(mBitmap, inputPath)
        Log.i(TAG, "inputPath:$inputPath --")
        val result: Int = CppImageHandle.ditheringAlgorithm(inputPath, outPath, 0, 0.2, 0.1, 0, 1000, 1000)
        Log.i(TAG, "outPath:$outPath --")
        Log.i(TAG, "result:$result")
        val get = getBitmapFromFile(outPath)
        return get
    }

    /**
     * Joins the external storage directory, laserpecker and fileName. mkdir creates only the last
     * folder level and its result is ignored, so the path is returned whether or not the folder
     * exists.
     */
    internal fun getPicPath(fileName: String): String {
        val dir = File(Environment.getExternalStorageDirectory(), "laserpecker")
        if (!dir.exists()) {      //目录不存在则创建目录
            dir.mkdir()
        }
        return "$dir/$fileName"
    }

    /**
     * 从文件读取 Bitmap
     */
    fun getBitmapFromFile(filePath: String): Bitmap? {
        // BitmapFactory.decodeFile returns null for a missing or undecodable file rather than
        // throwing. The catch therefore covers only other exceptions, and callers must still check
        // for null.
        var bitmap: Bitmap?
        try {
            bitmap = BitmapFactory.decodeFile(filePath)
        } catch (e: Exception) {
            bitmap = null
            Log.e(TAG, "图片不存在")
        }

        return bitmap
    }

    /**
     *   写图片文件到SD卡
     *
     */
    private fun saveBitmapToFile(bitmap: Bitmap, _file: String, quality: Int = 90) {
        //TODO check filePath if exist?
        val file = _file
        // Bitmaps with alpha are painted over an opaque white copy: the copy is filled white, then
        // the original is drawn at 0,0. Transparent areas thus come out white in the JPEG, which
        // stores no alpha channel.
        if (bitmap.hasAlpha()) {
            //new image not include alpha channel
            val cBmp = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            val cvs = Canvas(cBmp)
            cvs.drawColor(Color.WHITE)
            cvs.drawBitmap(bitmap, 0f, 0f, null)
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
                if (fos != null) {
                    // quality defaults to 90 on the 0 to 100 JPEG scale.
                    cBmp.compress(Bitmap.CompressFormat.JPEG, quality, fos)
                    fos.flush()
                    fos.close()
                }
            } catch (e1: FileNotFoundException) {
                Log.e(TAG, "MainActivity e1:" + e1.message)
                e1.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
                Log.e(TAG, "MainActivity e2:" + e.message)
            }

        } else {
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
                if (fos != null) {
                    // Opaque bitmaps are compressed directly, without a copy.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
                    fos.flush()
                    fos.close()
                }
            } catch (e1: FileNotFoundException) {
                Log.e(TAG, "MainActivity e3:" + e1.message)
                e1.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
                Log.e(TAG, "MainActivity e4:" + e.message)
            }

        }
    }


    /**
     * 位图反色
     *
     * @param bmp       位图
     * @param threshold 反色阈值
     * @return 期望色调滤镜
     */
    fun bitmap2Negation(bmp: Bitmap, threshold: Float = 1f): Bitmap {
        // An out-of-range threshold falls back to 1, so the scale factor stays within 0 to 1.
        var threshold = threshold
        if (threshold < 0 || threshold > 1) {
            threshold = 1f
        }
        //阈值
        val w = bmp.width
        val h = bmp.height

        //设定像素的大小
        val pixels = IntArray(w * h)

        //通过位图的大小创建像素点数组
        bmp.getPixels(pixels, 0, w, 0, 0, w, h)
        var alpha = 0xFF shl 24
        for (i in 0 until h) {
            for (j in 0 until w) {
                var grey = pixels[w * i + j]
                // The infix and and shr evaluate left to right, so the mask applies before the
                // shift. For 0xFF336699 the inverted channels are 204, 153 and 102.
                val red = 0xFF - (grey and 0x00FF0000 shr 16)
                val green = 0xFF - (grey and 0x0000FF00 shr 8)
                val blue = 0xFF - (grey and 0x000000FF)
                // 加入阈值
                grey = ((red.toFloat() * 0.3 + green.toFloat() * 0.59 + blue.toFloat() * 0.11) * threshold).toInt()
                alpha = 0xFF shl 24
                // Writes the same gray into red, green and blue with alpha 0xFF, so 162 becomes
                // 0xFFA2A2A2.
                grey = alpha or (grey shl 16) or (grey shl 8) or grey
                pixels[w * i + j] = grey
            }
        }
        val newBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        //新建图片
        newBmp.setPixels(pixels, 0, w, 0, 0, w, h)
        //设置图片数组
        return newBmp
    }

    /**
     * 弗洛伊德算法：
     * 如果像素点的灰阶小于128,记录的误差=当前灰阶。灰阶置为黑色
     * 如果像素点的灰阶大于128,记录的误差=当前灰阶-255。灰阶置为白色
     * fstrudgt[i][j+1] += error*3/8;
     * fstrudgt[i+1][j] += error*3/8;
     * fstrudgt[i+1][j+1] += error*1/4;
     */
    fun convertGreyImgByFloyd(img: Bitmap): Bitmap {
        val width = img.width         //获取位图的宽
        val height = img.height       //获取位图的高

        val pixels = IntArray(width * height) //通过位图的大小创建像素点数组

        img.getPixels(pixels, 0, width, 0, 0, width, height)

        val gray = IntArray(height * width)
        for (i in 0 until height) {
            for (j in 0 until width) {
                var grey = pixels[width * i + j]
                // Only the red channel becomes the gray level, so a gray input keeps its level,
                // while for other colours only red counts.
                val red = grey and 0x00FF0000 shr 16
                gray[width * i + j] = red
            }
        }
        var e = 0
        for (i in 0 until height) {
            for (j in 0 until width) {
                val g = gray[width * i + j]
                // The error is measured against the chosen output: g = 200 turns white with e =
                // -55, and g = 60 turns black with e = 60. Spread values may leave 0 to 255, and
                // they steer the later choices.
                if (g >= 128) {
                    pixels[width * i + j] = 0xffffffff.toInt()
                    e = g - 255
                } else {
                    pixels[width * i + j] = 0xff000000.toInt()
                    e = g - 0                                        //与阈值相减 黑色
                }
                // Interior pixels pass 3/8 right, 3/8 down and 1/4 diagonally; e = 60 gives 22, 22
                // and 15 after integer division. The last column passes 3/8 down only, the last
                // row passes e/4 right, and the bottom-right pixel passes nothing.
                if (j < width - 1 && i < height - 1) {
                    //右边像素处理
                    gray[width * i + j + 1] = gray[width * i + j + 1] + e * 3 / 8
                    //下边像素处理
                    gray[width * (i + 1) + j] = gray[width * (i + 1) + j] + e * 3 / 8
                    //右下像素处理
                    gray[width * (i + 1) + j + 1] = gray[width * (i + 1) + j + 1] + e / 4
                } else if (j == width - 1 && i < height - 1) {
                    //不是右边像素，下边像素 直接处理
                    gray[width * (i + 1) + j] = gray[width * (i + 1) + j] + e * 3 / 8
                } else if (j < width - 1 && i == height - 1) {
                    //不是下边像素，右边像素 直接处理
                    gray[width * i + j + 1] = gray[width * i + j + 1] + e / 4
                }
            }
        }
        // The new bitmap holds only opaque pure black and pure white pixels.
        val mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        mBitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return mBitmap
    }

}
