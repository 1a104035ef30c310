/*
 * Holds a count of right answers and a count of wrong answers.
 */
package com.evlalia.android.data.db.model

data class LearningStatisticsOverallModel(
    val right: Int,
    val wrong: Int
) : Model
