/*
 * Holds LocalDate labels alongside MPAndroidChart BarEntry points; nothing checks that the two
 * lists have equal lengths.
 */
package com.evlalia.android.data.db.model

import com.github.mikephil.charting.data.BarEntry
import org.threeten.bp.LocalDate

data class LearningStatistic(
        val labels: List<LocalDate>,
        val points: List<BarEntry>
    ): Model
