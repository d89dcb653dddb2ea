package com.galtenix.bmpedit.edit.views

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 可缩放图片视图的基类: 显示方式 (原尺寸或适应屏幕) 与图片到视图的矩阵
 */
open class ImageViewTouchBase(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    enum class DisplayType { NONE, FIT_TO_SCREEN }

    fun setDisplayType(type: DisplayType) {
        scaleType = if (type == DisplayType.FIT_TO_SCREEN) ScaleType.FIT_CENTER else ScaleType.MATRIX
    }

    /** 当前图片到视图的变换 */
    val imageViewMatrix: Matrix
        get() = Matrix(imageMatrix)
}
