/*
 * Week chart labelling: 7 entries visible and 7 axis labels, with day names formatted from the
 * given date list.
 */
package com.evlalia.android.activity.learning.progress.bar.labels;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

import org.threeten.bp.LocalDate;

// Default labels description for week chart
public final class WeekLabels implements ChartLabels {
	private final int visibleCount;
	private final int labelCount;
	private final ValueFormatter valueFormatter;

	/**
	 * The formatter indexes the caller's list by x position, so each date's list index must match
	 * its bar's x value.
	 */
	public WeekLabels(List<LocalDate> labels) {
		visibleCount = 7;
		labelCount = 7;
		valueFormatter = new WeekLabelFormatter(labels);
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
