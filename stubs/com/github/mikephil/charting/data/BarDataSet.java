// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): a list of bars with their colours and value style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which caches its x and y bounds until the data set is notified of changes,
 * this recomputes them from the entries on every call.
 */
public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> mEntries;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 10f;
    private ValueFormatter mValueFormatter;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private int mHighLightAlpha = 120;
    private final MPPointF mIconsOffset = new MPPointF();

    public BarDataSet(List<BarEntry> entries, String label) {
        mEntries = entries != null ? entries : new ArrayList<>();
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColors(int... colors) {
        List<Integer> list = new ArrayList<>();
        for (int c : colors) {
            list.add(c);
        }
        mColors = list;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    /**
     * Keeps the size in dp, whereas the library converts it to pixels here so that its getter
     * returns pixels.
     */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    // Alpha (0-255) of the shade over a highlighted bar.
    public void setHighLightAlpha(int alpha) {
        mHighLightAlpha = alpha;
    }

    @Override
    public int getHighLightAlpha() {
        return mHighLightAlpha;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    @Override
    public ValueFormatter getValueFormatter() {
        // Falls back to a bare ValueFormatter rather than the library's default formatter, so the
        // text of a value can differ.
        if (mValueFormatter == null) {
            mValueFormatter = new ValueFormatter() {
            };
        }
        return mValueFormatter;
    }

    @Override
    public MPPointF getIconsOffset() {
        return mIconsOffset;
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    @Override
    public int getValueTextColor(int index) {
        // Ignores the index; the library cycles through its list of value text colours by index.
        return mValueTextColor;
    }

    @Override
    public float getValueTextSize() {
        return mValueTextSize;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        // Fixed at true, as is isDrawIconsEnabled; the library lets callers switch both off.
        return true;
    }

    @Override
    public boolean isDrawIconsEnabled() {
        return true;
    }

    @Override
    public List<Integer> getColors() {
        return mColors;
    }

    @Override
    public int getColor() {
        return mColors.get(0);
    }

    // Colours repeat when there are more bars or stack values than colours.
    @Override
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    @Override
    public int getBarBorderColor() {
        // Border colour and width are fixed here; the library has setters for both.
        return Color.BLACK;
    }

    @Override
    public float getBarBorderWidth() {
        return 0f;
    }

    @Override
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (BarEntry e : mEntries) {
            min = Math.min(min, e.getX());
        }
        return min;
    }

    @Override
    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (BarEntry e : mEntries) {
            max = Math.max(max, e.getX());
        }
        return max;
    }

    // Lowest and highest point a bar reaches, counting negative stack values below zero.
    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (BarEntry e : mEntries) {
            min = Math.min(min, e.getYVals() == null ? e.getY() : -stackSum(e, false));
        }
        return min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (BarEntry e : mEntries) {
            max = Math.max(max, e.getYVals() == null ? e.getY() : stackSum(e, true));
        }
        return max;
    }

    private static float stackSum(BarEntry e, boolean positive) {
        float sum = 0f;
        for (float v : e.getYVals()) {
            if (positive && v > 0f) {
                sum += v;
            } else if (!positive && v < 0f) {
                sum -= v;
            }
        }
        return sum;
    }
}
