// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): a reusable point.
package com.github.mikephil.charting.utils;

import java.util.ArrayDeque;

public class MPPointF {
    private static final ArrayDeque<MPPointF> POOL = new ArrayDeque<>();

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static synchronized MPPointF getInstance(float x, float y) {
        MPPointF point = POOL.poll();
        if (point == null) {
            point = new MPPointF();
        }
        point.x = x;
        point.y = y;
        return point;
    }

    public static MPPointF getInstance(MPPointF copy) {
        return getInstance(copy.x, copy.y);
    }

    // Hands the point back for reuse; the caller must not touch it afterwards.
    public static synchronized void recycleInstance(MPPointF point) {
        if (point != null && POOL.size() < 16) {
            POOL.push(point);
        }
    }
}
