/*
 * Each draw rebuilds the outline from the current bounds, so a change of size needs no extra step.
 * Setting progress or the paint colour invalidates the drawable so that its host redraws it. Alpha
 * and colour filter apply to the stroke paint.
 */
package com.evlalia.android.activity.learning.progress.drawables

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A rounded stroke around the bounds, drawn up to progress (0 to 1) of its length.
 * startAnimation draws it from nothing to the full outline.
 */
class StrokeEffectDrawable : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f
    }

    var progress: Float = 0f
        set(value) {
            field = value
            invalidateSelf()
        }

    fun setPaintColor(color: Int) {
        paint.color = color
        invalidateSelf()
    }

    fun startAnimation() {
        // Each call starts a new animator from 0, so the stroke restarts from nothing even if it
        // was already drawn.
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 500
            addUpdateListener { progress = it.animatedValue as Float }
        }.start()
    }

    override fun draw(canvas: Canvas) {
        // A progress of 0 or less draws nothing. Values above 1 are pinned to the full length by
        // getSegment.
        if (progress <= 0f) return
        // The stroke is centred on the path, so insetting by half its width keeps the 6 px line
        // inside the bounds.
        val inset = paint.strokeWidth / 2
        val rect = RectF(bounds).apply { inset(inset, inset) }
        val outline = Path().apply { addRoundRect(rect, 24f, 24f, Path.Direction.CW) }
        val measure = PathMeasure(outline, false)
        val part = Path()
        // Example: progress 0.25 on an outline 800 px long draws the first 200 px, clockwise from
        // the outline's start.
        measure.getSegment(0f, measure.length * progress, part, true)
        canvas.drawPath(part, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
