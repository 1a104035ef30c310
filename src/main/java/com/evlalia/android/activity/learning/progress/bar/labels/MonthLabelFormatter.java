package com.evlalia.android.activity.learning.progress.bar.labels;

import f.c.a.a.d.d_2;

import java.util.List;
import java.util.Locale;

import kotlin.r.j_2;

import org.threeten.bp.e_2;
import org.threeten.bp.format.i_2;
import org.threeten.bp.h_2;

// Formats an axis position as the short month name of the matching date
public final class MonthLabelFormatter
extends d_2 {
	final List labels;

	MonthLabelFormatter(List labels) {
		super();
		this.labels = labels;
	}

	@Override
    public String a(float value, f.c.a.a.c.a axis) {
		// The axis value is cut to an int index, so 2.9 reads index 2. With no date or no name the
		// label is empty.
		e_2 labelDate = (e_2) j_2
				.F(labels, (int) value);
		h_2 labels = labelDate != null ? labelDate.O() : null;
		if (labels != null) {
			String text = labels.t(i_2.SHORT,
					Locale.getDefault());
			if (text != null) {
				return text;
			}
		}
		return "";
	}
}
