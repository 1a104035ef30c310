// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): what a renderer reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

/**
 * Declares only some of the library's IDataSet methods; getLabel and isVisible, for example, are
 * absent.
 */
public interface IDataSet<T extends Entry> {
    YAxis.AxisDependency getAxisDependency();

    ValueFormatter getValueFormatter();

    MPPointF getIconsOffset();

    int getEntryCount();

    T getEntryForIndex(int index);

    int getValueTextColor(int index);

    float getValueTextSize();

    boolean isDrawValuesEnabled();

    boolean isDrawIconsEnabled();

    List<Integer> getColors();

    int getColor();

    int getColor(int index);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();
}
