/*
 * Pairs a preview bitmap start point with a link-completion flag defaulting false.
 */
package com.galtenix.bluetooth.datas

import android.graphics.Point

data class ContinuityToPreview(
    //预览bmp头地址
    val bmpStartPoint: Point,
    //是否预览图与打印图衔接完成
    val trigger :Boolean =false
)
