/*
 * Draws a rounded white box over the bounds, minus a strip at the bottom. A triangle in that strip
 * points down from the box's centre to the bottom edge. Sizes scale with screen density. Alpha and
 * colour filter go to the one shared paint, so both shapes change together.
 */
package com.evlalia.android.activity.learning.progress.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background of the chart marker: a white rounded box with a pointer at the middle of its bottom
 * edge.
 */
public final class SpeechBubbleDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pointer;
    private final float radius;

    public SpeechBubbleDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: at density 2, pointer is 16 px and radius 12 px, so the box ends 16 px above
        // the bottom and the tip is 32 px wide at its base.
        this.pointer = 8 * density;
        this.radius = 6 * density;
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        // The bounds must be taller than pointer; otherwise the box has zero or negative height.
        RectF box = new RectF(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom - pointer);
        canvas.drawRoundRect(box, radius, radius, paint);
        Path tip = new Path();
        float middle = box.centerX();
        tip.moveTo(middle - pointer, box.bottom);
        tip.lineTo(middle, getBounds().bottom);
        tip.lineTo(middle + pointer, box.bottom);
        tip.close();
        canvas.drawPath(tip, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The corners and the area beside the tip stay transparent, so the result is never opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
