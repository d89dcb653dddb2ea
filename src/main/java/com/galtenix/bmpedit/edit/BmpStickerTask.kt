package com.galtenix.bmpedit.edit

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.AsyncTask

/**
 * 把贴纸画进图片: 在图片的可写副本上调用 handleImage, 传入视图坐标到图片坐标的矩阵
 * (图片显示矩阵的逆), 结果交给 onPostResult
 */
abstract class BmpStickerTask(private val activity: EditTextActivity) : AsyncTask<Bitmap, Void, Bitmap>() {
    private val viewToImage = Matrix()

    override fun onPreExecute() {
        activity.getMainImages().imageViewMatrix.invert(viewToImage)
    }

    override fun doInBackground(vararg params: Bitmap?): Bitmap? {
        val src = params[0] ?: return null
        val result = src.copy(Bitmap.Config.ARGB_8888, true)
        handleImage(Canvas(result), viewToImage)
        return result
    }

    override fun onPostExecute(result: Bitmap?) {
        if (result != null) onPostResult(result)
    }

    abstract fun handleImage(canvas: Canvas, m: Matrix)

    abstract fun onPostResult(result: Bitmap)
}
