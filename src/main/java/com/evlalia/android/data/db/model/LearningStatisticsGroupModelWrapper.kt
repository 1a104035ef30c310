/*
 * Wraps one LearningStatisticsGroupModel under a single answers field.
 */
package com.evlalia.android.data.db.model

data class LearningStatisticsGroupModelWrapper(
    val answers: LearningStatisticsGroupModel
) : Model
