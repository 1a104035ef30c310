/*
 * Stamps a watermark image from the app's assets onto the bottom-right corner of a mutable copy of
 * each bitmap Glide passes in. The watermark is scaled so that its height is a tenth of the image
 * height. It is decoded again on every call and recycled after drawing. If copying the source or
 * loading the asset fails, the transformation returns null instead of an image.
 */
package com.evlalia.android.media.save

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.nio.charset.Charset
import java.security.MessageDigest

class WatermarkTransform(private val context: Context) : BitmapTransformation() {
    private val transformId = "com.evlalia.glide.transformations.WatermarkTransformation"
    private val idBytes = transformId.toByteArray(Charset.forName("UTF-8"))
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)

    /**
     * Only the fixed identifier goes into the cache key, so every instance shares one key whatever
     * its context.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        return applyWatermark(toTransform)
    }

    private fun applyWatermark(source: Bitmap?): Bitmap? {
        val bitmap = try {
            // A mutable copy is needed because Canvas can draw only into a mutable bitmap; the
            // source bitmap stays untouched.
            source?.copy(Bitmap.Config.ARGB_8888, true)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        if (bitmap == null) return null
        val watermark = try {
            context.getAssets().open("watermark.png").use { BitmapFactory.decodeStream(it) }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        if (watermark == null) return null

        val watermarkWidth = watermark.width.toFloat()
        val watermarkHeight = watermark.height.toFloat()
        val bitmapWidth = bitmap.width.toFloat()
        val bitmapHeight = bitmap.height.toFloat()

        val canvas = Canvas(bitmap)
        val matrix = Matrix()

        val scale = (bitmapHeight * 0.1f) / watermarkHeight  // scale watermark height to 10% of original image height while keeping the aspect ratio
        matrix.postScale(scale, scale)

        val bounds = RectF(0f, 0f, watermarkWidth, watermarkHeight)
        matrix.mapRect(bounds)

        // For an 800x1000 image and an 80x50 watermark, scale is 2, bounds become 160x100, and the
        // watermark's top-left corner lands at 600, 860.
        matrix.postTranslate(bitmapWidth - 40 - bounds.width(), bitmapHeight - 40 - bounds.height())  // add padding to right and bottom
        canvas.drawBitmap(watermark, matrix, paint)

        watermark.recycle()  // no longer required watermark bitmap
        return bitmap
    }
}
