/*
 * Pairs a right/wrong total with a list of dated right/wrong points.
 */
package com.evlalia.android.data.db.model

data class LearningStatisticsGroupModel(
    val sum: LearningStatisticsOverallModel,
    val daily: List<LearningStatisticsPointsModel>
) : Model
