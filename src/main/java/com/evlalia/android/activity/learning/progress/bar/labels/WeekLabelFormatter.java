/*
 * Turns an x-axis position into the short day-of-week name of the date at that index in the list
 * it was given, using the device's default locale.
 */
package com.evlalia.android.activity.learning.progress.bar.labels;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.TextStyle;

// Formats an axis position as the short day-of-week name of the matching date
public final class WeekLabelFormatter
extends ValueFormatter {
	final List labels;

	WeekLabelFormatter(List labels) {
		super();
		this.labels = labels;
	}

	@Override
    public String getAxisLabel(float value, AxisBase axis) {
		// The float position is truncated to an index, so 4.9 reads the entry at index 4.
		// getOrNull yields null past the end of the list, and a null date gives an empty label.
		LocalDate labelDate = (LocalDate) CollectionsKt
				.getOrNull(labels, (int) value);
		DayOfWeek labels = labelDate != null ? labelDate.getDayOfWeek()
				: null;
		if (labels != null) {
			String text = labels.getDisplayName(TextStyle.SHORT, Locale.getDefault());
			if (text != null) {
				return text;
			}
		}
		return "";
	}
}
