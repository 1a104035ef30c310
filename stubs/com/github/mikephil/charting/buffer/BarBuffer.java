// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): bar rectangles as left, top, right, bottom values.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer extends AbstractBuffer<IBarDataSet> {
    protected float mBarWidth = 1f;
    protected boolean mInverted;

    public BarBuffer(int size) {
        super(size);
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public void setInverted(boolean inverted) {
        mInverted = inverted;
    }

    // Four values per plain bar, and four per stack value of a stacked bar, in stack order.
    @Override
    public void feed(IBarDataSet data) {
        reset();
        float half = mBarWidth / 2f;
        int count = (int) Math.ceil(data.getEntryCount() * phaseX);
        for (int i = 0; i < count; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float x = e.getX();
            float[] vals = e.getYVals();
            if (vals == null) {
                addBar(x - half, Math.max(e.getY(), 0f), x + half, Math.min(e.getY(), 0f));
                continue;
            }
            float positive = 0f;
            float negative = 0f;
            for (float v : vals) {
                float from;
                float to;
                if (v >= 0f) {
                    from = positive;
                    to = positive + v;
                    positive = to;
                } else {
                    // Negative values stack downward from zero in stack order, whereas
                    // MPAndroidChart stacks them upward from the negative sum.
                    from = negative;
                    to = negative + v;
                    negative = to;
                }
                addBar(x - half, Math.max(from, to), x + half, Math.min(from, to));
            }
        }
        reset();
    }

    private void addBar(float left, float top, float right, float bottom) {
        top *= phaseY;
        bottom *= phaseY;
        if (mInverted) {
            float swap = top;
            top = bottom;
            bottom = swap;
        }
        // An overflowing bar is silently dropped here; MPAndroidChart has no such check and throws
        // ArrayIndexOutOfBoundsException.
        if (index + 4 > buffer.length) {
            return;
        }
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }
}
