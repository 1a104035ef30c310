// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): maps chart values to pixels.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {
    private final ViewPortHandler viewPortHandler;
    private float xStart;
    private float yStart;
    private float scaleX = 1f;
    private float scaleY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    // The visible window [xMin, xMin + xRange] x [yMin, yMin + yRange] fills the content area.
    public void prepareMatrix(float xMin, float xRange, float yMin, float yRange) {
        RectF content = viewPortHandler.getContentRect();
        xStart = xMin;
        yStart = yMin;
        scaleX = xRange == 0f ? 1f : content.width() / xRange;
        scaleY = yRange == 0f ? 1f : content.height() / yRange;
    }

    // Converts (x, y) value pairs in place; larger y values land higher on screen.
    public void pointValuesToPixel(float[] pts) {
        RectF content = viewPortHandler.getContentRect();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = content.left + (pts[i] - xStart) * scaleX;
            pts[i + 1] = content.bottom - (pts[i + 1] - yStart) * scaleY;
        }
    }

    public float pixelToValueX(float px) {
        return xStart + (px - viewPortHandler.getContentRect().left) / scaleX;
    }

    public float getScaleX() {
        return scaleX;
    }
}
