/*
 * Crops bitmaps to a centered circle for Glide. The transformation hands off to circleCrop, which
 * cuts the largest centered square from the source and paints it as a circle onto a square bitmap.
 * That bitmap comes from the pool or is newly allocated, and is scaled to a fixed size when one is
 * given. The requested output dimensions are not used.
 */
package com.evlalia.android.media.save

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.nio.charset.Charset
import java.security.MessageDigest

class CircleTransform(private val size: Int?) : BitmapTransformation() {
    private val transformId = "com.evlalia.glide.transformations.CircleTransform"
    private val idBytes = transformId.toByteArray(Charset.forName("UTF-8"))

    /**
     * The size is part of the cache key, so instances with different sizes are cached separately;
     * a null size adds the text null.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        messageDigest.update(size.toString().toByteArray(Charset.forName("UTF-8")))
    }

    override fun transform(pool: BitmapPool, source: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        return circleCrop(source, pool, this.size)
    }

    companion object {
        private fun obtainBitmap(pool: BitmapPool?, size: Int): Bitmap {
            return pool?.get(size, size, Bitmap.Config.ARGB_8888)
                    ?: return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        }

        fun circleCrop(source: Bitmap?, pool: BitmapPool?, ssize: Int? = null): Bitmap? {
            if (source == null) return null

            // For a 300x200 source, size is 200, x is 50 and y is 0, which cuts out the middle
            // 200x200 square.
            val size = Math.min(source.width, source.height)
            val x = (source.width - size) / 2
            val y = (source.height - size) / 2

            val result = obtainBitmap(pool, size)

            val squared = Bitmap.createBitmap(source, x, y, size, size)

            val canvas = Canvas(result)
            val paint = Paint()
            paint.isAntiAlias = true
            paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            val r = size / 2f
            canvas.drawCircle(r, r, r, paint)

            // createBitmap may return the source itself when the square covers all of it, so only
            // a separate copy is recycled.
            if (squared !== source) squared.recycle()
            return if(ssize != null) Bitmap.createScaledBitmap(result, ssize, ssize, true)
            else result
        }
    }
}
