/*
 * Turns bar values into whole-number label text for the chart, and labels stacked segments from
 * their entry's y value instead of the value passed in.
 */
package com.evlalia.android.activity.learning.progress.bar;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public final class BarValueFormatter extends ValueFormatter {

    BarValueFormatter() {}

    @Override
    public String getBarStackedLabel(float value, BarEntry entry) {
        return getFormattedValue(entry != null ? entry.getY() : 0.0F);
    }

    // Zero values get no label.
    @Override
    public String getFormattedValue(float value) {
        // The cast truncates toward zero, so 0.9 and -0.4 both become 0 and get an empty label,
        // while 7.8 shows as 7.
        int intValue = (int) value;
        return intValue == 0 ? "" : String.valueOf(intValue);
    }
}
