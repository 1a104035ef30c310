/*
 * Holds right and wrong answer counts for one date.
 */
package com.evlalia.android.data.db.model

import java.util.Date

data class LearningStatisticsPointsModel(
    val date: Date,
    val right: Int,
    val wrong: Int
) : Model
