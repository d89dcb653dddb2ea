package com.galtenix.l1.hiprint.main.ui.sizesetting

import android.graphics.Bitmap
import android.graphics.Canvas
import com.angcyo.http.rx.doMain

//獲取轉換基礎圖片
internal class CopyBitmapAction(private val obj: Bitmap, val bmp: SizeSettingFragBmp) : () -> Unit {
    override fun invoke() {
        // Draws onto a fresh ARGB_8888 bitmap so later edits never change the source bitmap.
        val bitmap = Bitmap.createBitmap(obj.width, obj.height, Bitmap.Config.ARGB_8888)
        val con = Canvas(bitmap)
        con.drawBitmap(obj, 0f, 0f, null)
        SizeSettingFragBase.mBitmap = bitmap
        // Clears the cached edge-cut image so it is rebuilt from the new picture.
        SizeSettingFragBmpBase.mBitmapEdgeCut = null
        SizeSettingFragBmp.zDataIsPreView = false
        // Width over height as a float, e.g. 400x200 gives 2.0; a zero height gives Infinity or
        // NaN.
        SizeSettingFragBmpBase.whCoefficient = obj.width / obj.height.toFloat()
        //原始的圖片的寬高比
        bmp.myLog("whCoefficient1:" + SizeSettingFragBmpBase.whCoefficient + " ", "尺寸")
        // Moves the view setup to the main thread.
        doMain { FreshAndInitAction(bmp)() }
    }
}
