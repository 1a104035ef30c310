/*
 * Records plain right and wrong Int counts for a single LocalDate, with no validation of either
 * count.
 */
package com.evlalia.android.data.db.model

import org.threeten.bp.LocalDate

data class LearningStatisticPoint(
        val date: LocalDate,
        val right: Int,
        val wrong: Int
    ): Model
