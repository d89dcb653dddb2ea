package com.galtenix.base.component.zxing.impl

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.galtenix.base.component.zxing.ZXingService
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * Draws barcodes and QR codes for the text tools of the creation screen.
 */
object ZXingImpl : ZXingService {

    private const val BARCODE_WIDTH = 600
    private const val BARCODE_HEIGHT = 200

    override fun createQRCodeBitmap(
        content: String,
        width: Int,
        height: Int,
        character_set: String,
        error_correction_level: String,
        margin: String,
        color_black: Int,
        color_white: Int
    ): Bitmap {
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to character_set,
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.valueOf(error_correction_level),
            EncodeHintType.MARGIN to margin
        )
        val matrix = MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
        return matrix.toBitmap(color_black, color_white)
    }

    /** A CODE 128 barcode of fixed size, black on white. */
    override fun createBarcode(content: String): Bitmap {
        val matrix = MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, BARCODE_WIDTH, BARCODE_HEIGHT)
        return matrix.toBitmap(Color.BLACK, Color.WHITE)
    }

    private fun BitMatrix.toBitmap(black: Int, white: Int): Bitmap {
        val pixels = IntArray(width * height) { if (get(it % width, it / width)) black else white }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    override fun init(context: Context?) {
    }
}
