/*
 * Month chart labelling: 12 entries visible and 7 axis labels, with month names formatted from the
 * given date list.
 */
package com.evlalia.android.activity.learning.progress.bar.labels;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * Default labels for month
 */
public final class MonthLabels implements ChartLabels {
    private final int visibleCount;
    private final int labelCount;
    private final ValueFormatter valueFormatter;

    /**
     * The formatter keeps the caller's list itself, without copying it, so later changes to that
     * list change the labels.
     */
    public MonthLabels(List<LocalDate> labels) {
        visibleCount = 12;
        labelCount = 7;
        valueFormatter = new MonthLabelFormatter(labels);
    }

    @Override
    public int getLabelCount() {
        return labelCount;
    }

    @Override
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    @Override
    public int getVisibleCount() {
        return visibleCount;
    }
}
