/*
 * Shows a native grayscale result for a bundled drawable. On creation, the drawable is saved as a
 * JPEG in an external-storage folder. Each button tap then runs the native gray call on that file
 * off the main thread, and decodes the same path on the UI thread into the image view. The file
 * written in onCreate is the only state shared with the tap handler, so it must be saved before
 * any tap reads it.
 */
package com.galtenix.ftnative

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.toBitmap
import com.galtenix.nativelib.ndk.CppImageHandle
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class MainActivity : AppCompatActivity() {

  companion object {
    private val TAG = "MainActivity"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_main)

    // The same bitmap's width and height are later passed to the native call, describing the file
    // saved just below.
    val bitmap = resources.getDrawable(R.drawable.image).toBitmap()
    val grayPath = getPicPath("mbmp_gray.jpg")
    saveBitmapToFile(
        bitmap,
        grayPath
    )

    val button = findViewById<Button>(R.id.mButton);
    button.setOnClickListener {
      // The native work runs on a background thread so a tap doesn't block the UI. The result code
      // is only logged, so the file is decoded and shown even when the call reports failure.
      doAsync {

        Log.i(TAG, "grayPath:$grayPath")
        //调用jni方法
        val result: Int =
          CppImageHandle.cppImageGray(bitmap.width, bitmap.height, 240, grayPath)
        Log.i(TAG, "result:$result")
        uiThread {

          // decodeFile yields null for a missing or undecodable file, and setImageBitmap(null)
          // then clears the view.
          val decodeFile: Bitmap? =
            BitmapFactory.decodeFile(grayPath)
          findViewById<ImageView>(R.id.iv_image).setImageBitmap(decodeFile)
        }
      }

    }
  }

  private fun getPicPath(fileName: String): String {

    // mkdir creates only this one folder level. The returned path is built by string
    // concatenation, and the file itself is not created here.
    val file = File(Environment.getExternalStorageDirectory(), "laserpecker");

    if (!file.exists()) {
      file.mkdir()
    }
    return file.toString() + "/" + fileName
  }

  private fun saveBitmapToFile(bitmap: Bitmap, fullPath: String, quality: Int = 90) {

    // JPEG has no alpha channel, so bitmaps with alpha are first drawn onto a white-filled copy.
    // Transparent areas then come out white in the saved file.
    if (bitmap.hasAlpha()) {

      val copyBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
      val canvas = Canvas(copyBitmap)
      canvas.drawColor(Color.WHITE)
      canvas.drawBitmap(bitmap, 0f, 0f, null)
      try {
        val fos = FileOutputStream(fullPath)
        copyBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
        fos.flush()
        fos.close()

      } catch (e1: FileNotFoundException) {
        // Write failures are only logged. The caller gets no signal, and the tap handler later
        // reads whatever is at the path.
        Log.e(TAG, "MainActivity e1:${e1.message}")
        e1.printStackTrace()
      } catch (e2: IOException) {
        e2.printStackTrace()
        Log.e(TAG, "MainActivity e2:${e2.message}")
      }
    } else {
      try {
        val fos = FileOutputStream(fullPath)
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)
        fos.flush()
        fos.close()

      } catch (e1: FileNotFoundException) {
        Log.e(TAG, "MainActivity e3:${e1.message}")
        e1.printStackTrace()
      } catch (e2: IOException) {
        e2.printStackTrace()
        Log.e(TAG, "MainActivity e4:${e2.message}")
      }
    }

  }

}
