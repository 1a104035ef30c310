package com.evlalia.android.activity.learning.progress.bar.labels;

import f.c.a.a.d.d_2;

import java.util.List;

import org.threeten.bp.e_2;

/**
 * Default labels for month
 */
public final class MonthLabels implements ChartLabels {
    private final int visibleCount;
    private final int labelCount;
    private final d_2 valueFormatter;

    /**
     * Twelve bars are visible but only seven labels are asked for, so labels are fewer than bars.
     */
    public MonthLabels(List<e_2> labels) {
        visibleCount = 12;
        labelCount = 7;
        valueFormatter = new MonthLabelFormatter(labels);
    }

    @Override
    public int getLabelCount() {
        return labelCount;
    }

    @Override
    public d_2 getValueFormatter() {
        return valueFormatter;
    }

    @Override
    public int getVisibleCount() {
        return visibleCount;
    }
}
