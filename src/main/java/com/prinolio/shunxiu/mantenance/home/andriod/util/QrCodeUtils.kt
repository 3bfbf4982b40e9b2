package com.prinolio.shunxiu.mantenance.home.andriod.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

object QrCodeUtils {
    /**
     * Draws content as a black-on-white QR code of width x height pixels. Gives null for empty
     * content or a size not yet laid out (0).
     */
    fun createQrCode(content: String?, width: Int, height: Int): Bitmap? {
        if (content.isNullOrEmpty() || width <= 0 || height <= 0) return null
        return try {
            // MARGIN 1 keeps a one-module quiet zone; the charset lets non-ASCII content encode.
            val hints = mapOf(EncodeHintType.CHARACTER_SET to "utf-8", EncodeHintType.MARGIN to 1)
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            // Row-major: pixel i is column i % width, row i / width; with width 200, i = 450 is x
            // 50, y 2.
            val pixels = IntArray(width * height) { i ->
                if (matrix.get(i % width, i / width)) Color.BLACK else Color.WHITE
            }
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        } catch (e: WriterException) {
            // Content too long for a QR code lands here and gives null.
            LogUtils2.logInfo("QrCodeUtils", "e=$e")
            null
        }
    }
}
