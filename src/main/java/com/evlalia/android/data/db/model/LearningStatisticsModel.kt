/*
 * Groups answer statistics into one flashcard set and one MCQ set.
 */
package com.evlalia.android.data.db.model

data class LearningStatisticsModel(
    val flashcards: LearningStatisticsGroupModelWrapper,
    val mcq: LearningStatisticsGroupModelWrapper
) : Model
