package com.evlalia.android.image.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint

/**
 * Draws a bitmap in grey tones. The result goes into [target] when one of the same size is given,
 * otherwise into a new bitmap; the source stays unchanged.
 */
object GrayscaleSlideBitmapTransformationStrategy {

    fun transform(source: Bitmap, target: Bitmap?): Bitmap {
        val result = if (target != null && target.width == source.width && target.height == source.height) target
        else Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        paint.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
        Canvas(result).drawBitmap(source, 0f, 0f, paint)
        return result
    }
}
