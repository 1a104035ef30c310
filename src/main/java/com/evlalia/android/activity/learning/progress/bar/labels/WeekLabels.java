package com.evlalia.android.activity.learning.progress.bar.labels;

import f.c.a.a.d.d_2;

import java.util.List;

import org.threeten.bp.e_2;

// Default labels description for week chart
public final class WeekLabels implements ChartLabels {
	private final int visibleCount;
	private final int labelCount;
	private final d_2 valueFormatter;

	/**
	 * Seven bars and seven labels, one per day. The dates list is indexed by axis position.
	 */
	public WeekLabels(List<e_2> labels) {
		visibleCount = 7;
		labelCount = 7;
		valueFormatter = new WeekLabelFormatter(labels);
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
