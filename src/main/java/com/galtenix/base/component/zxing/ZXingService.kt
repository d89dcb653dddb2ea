/*
 * ARouter provider contract that renders text into a Bitmap, either as a QR code with encoding and
 * color options or as a barcode from the content alone. Colors are packed Int values, while the
 * character set, error correction level and margin are passed as strings.
 */
package com.galtenix.base.component.zxing

import android.graphics.Bitmap

import com.alibaba.android.arouter.facade.template.IProvider

interface ZXingService : IProvider {
    fun createQRCodeBitmap(
        content: String,
        width: Int,
        height: Int,
        character_set: String,
        error_correction_level: String,
        margin: String,
        color_black: Int,
        color_white: Int
    ): Bitmap

    fun createBarcode(content: String): Bitmap
}
