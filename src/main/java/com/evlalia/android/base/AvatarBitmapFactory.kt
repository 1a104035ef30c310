/*
 * Builds circular initials avatars. createAvatar splits a full name into a first and second token,
 * and drawAvatar takes the first letter of each. drawAvatar draws those letters in translucent
 * white over a filled circle of the given color, or grey when none is given. Bitmaps that have
 * text are kept in a shared LRU cache keyed by text, color and size, so repeated calls with the
 * same inputs return the stored Bitmap.
 */
package com.evlalia.android.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.LruCache
import com.evlalia.android.R

object AvatarBitmapFactory {
    /**
     * The budget is counted in bytes through sizeOf, so 4 MiB holds, for example, sixteen 256x256
     * ARGB_8888 bitmaps (256*256*4 = 262144 bytes each).
     */
    private val bitmapCache: LruCache<String, Bitmap> = object : LruCache<String, Bitmap>(4 * 1024 * 1024) {
        override fun sizeOf(key: String?, value: Bitmap): Int = value.byteCount
    }

    fun createAvatar(context: Context, color: String?, userName: String?, avatarTextSize: Int?): Bitmap {
        if (userName == null) return drawAvatar(context, color, "", "", avatarTextSize)
        // Trailing empty tokens are dropped but leading ones are kept, so " Ann" gives ["",
        // "Ann"]: firstName is empty and only "A" is drawn. An empty name gives an empty list.
        val nameTokens = userName.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
        val firstName = if (nameTokens.isNotEmpty()) nameTokens[0] else ""
        val lastName = if (nameTokens.size > 1) nameTokens[1] else ""
        return drawAvatar(context, color, firstName, lastName, avatarTextSize)
    }

    fun drawAvatar(context: Context, color: String?, firstName: String, lastName: String?, avatarTextSize: Int?): Bitmap {
        // For example, "Ann" and "Lee" give the text "AL".
        var text = if (!TextUtils.isEmpty(firstName)) firstName.substring(0, 1) else ""
        if (!TextUtils.isEmpty(lastName)) {
            text += lastName?.substring(0, 1) ?: ""
        }
        var bgColor = if (color.isNullOrEmpty()) "#D5D5D5" else color
        // Accepts colors with or without a leading '#', so "FF0000" and "#FF0000" build the same
        // cache key.
        if (!bgColor.startsWith("#")) bgColor = "#$bgColor"
        val resources = context.resources
        // One value sets both sides of the square bitmap and, halved, the text size; the dimension
        // resource is truncated to whole pixels.
        val textWidth = avatarTextSize ?: resources.getDimension(R.dimen.users_avatar_width).toInt()

        // For example, "AL|#D5D5D5|96".
        val cacheKey = "$text|$bgColor|$textWidth"
        bitmapCache.get(cacheKey)?.let { return it }

        val b = Bitmap.createBitmap(textWidth, textWidth, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(b)
        // If parseColor throws on a malformed color, no circle is drawn and the bitmap stays
        // transparent, but the letters are still drawn below.
        try {
            val circle = Paint()
            circle.color = Color.parseColor(bgColor)
            circle.style = Paint.Style.FILL
            circle.isAntiAlias = true
            val radius = textWidth / 2
            canvas.drawCircle(radius.toFloat(), radius.toFloat(), radius.toFloat(), circle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val textPaint = Paint()
        textPaint.color = Color.WHITE
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isAntiAlias = true
        // 0.785 * 255 = 200.175, truncated to an alpha of 200.
        textPaint.alpha = (0.785 * 255).toInt()
        textPaint.textSize = (textWidth / 2).toFloat()
        if (!TextUtils.isEmpty(text)) {
            // The text is centered horizontally, and its baseline sits at half plus a sixth of the
            // side, e.g. 48 + 16 = 64 for a 96 px bitmap with 48 px text.
            canvas.drawText(text, (textWidth / 2).toFloat(), ((textWidth / 2) + (textWidth / 6)).toFloat(), textPaint)
            // Only bitmaps with text are cached, so empty text produces a new blank circle on
            // every call.
            bitmapCache.put(cacheKey, b)
        }
        return b
    }
}
