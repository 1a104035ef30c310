package com.evlalia.android.image.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

/**
 * Draws a bitmap into a new one with its colours removed; the source is left unchanged.
 */
object GrayscaleSlideBitmapTransformationStrategy {

    // A null config keeps the source's config (ARGB_8888 when the source has none).
    fun transform(source: Bitmap, config: Bitmap.Config?): Bitmap {
        val result = Bitmap.createBitmap(
            source.width, source.height, config ?: source.config ?: Bitmap.Config.ARGB_8888
        )
        val paint = Paint().apply {
            colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
        }
        Canvas(result).drawBitmap(source, 0f, 0f, paint)
        return result
    }
}
