/*
 * Pairs a sticker bitmap with its transform; both can be null, and release sets both to null.
 */
package com.galtenix.creation.ui.textView

import android.graphics.Bitmap
import android.graphics.Matrix

/** 一张贴纸: 图片和它的变换矩阵 */
class ImageGroup {
    var bitmap: Bitmap? = null
    var matrix: Matrix? = null

    /** 贴纸移除后放开图片和矩阵 */
    fun release() {
        bitmap = null
        matrix = null
    }
}
