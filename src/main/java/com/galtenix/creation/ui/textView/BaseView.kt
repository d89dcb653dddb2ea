/*
 * Base view for stickers. It holds the shared paint and touch state (press point, mode, start
 * angle, distance and midpoint for two fingers) and maps a sticker's bitmap corners through its
 * matrix into view coordinates.
 */
package com.galtenix.creation.ui.textView

import android.content.Context
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View

/**
 * 贴纸视图的公共状态: 贴纸画笔, 按下/移动时的矩阵, 按下点, 操作模式, 双指的起始角度、距离和中点
 */
open class BaseView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    val downMatrix = Matrix()
    val moveMatrix = Matrix()
    var anchorX = 0f
    var anchorY = 0f
    var mode = 0
    var oldRotation = 0f
    var oldDistance = 1f
    val midPoint = PointF()
    val mPaintForBitmap = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 贴纸四个顶点在视图中的坐标: 左上, 右上, 左下, 右下 (x, y 依次排列)
     */
    fun getBitmapPoints(imageGroup: ImageGroup): FloatArray {
        // Without a bitmap all eight values are zero. Without a matrix the identity is used, so
        // the raw corners (0,0), (w,0), (0,h), (w,h) are returned.
        val bitmap = imageGroup.bitmap ?: return FloatArray(8)
        val w = bitmap.width.toFloat()
        val h = bitmap.height.toFloat()
        val points = floatArrayOf(0f, 0f, w, 0f, 0f, h, w, h)
        val dst = FloatArray(8)
        (imageGroup.matrix ?: Matrix()).mapPoints(dst, points)
        return dst
    }
}
