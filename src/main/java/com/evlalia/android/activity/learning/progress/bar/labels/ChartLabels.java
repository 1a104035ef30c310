/*
 * Describes how a progress chart's x axis is labelled: its visible entry count, its label count
 * and its formatter.
 */
package com.evlalia.android.activity.learning.progress.bar.labels;

import com.github.mikephil.charting.formatter.ValueFormatter;

public interface ChartLabels {
	int getVisibleCount();

	int getLabelCount();

	ValueFormatter getValueFormatter();
}
