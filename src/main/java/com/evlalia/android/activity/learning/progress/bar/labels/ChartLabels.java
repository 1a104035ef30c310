package com.evlalia.android.activity.learning.progress.bar.labels;

import f.c.a.a.d.d_2;

/**
 * Visible bar count, axis label count and label formatter of a chart.
 */
public interface ChartLabels {
	int getVisibleCount();

	int getLabelCount();

	d_2 getValueFormatter();
}
