/*
 * Holds overall answer counts, plus daily and monthly LearningStatistic values for all answers,
 * flashcards and MCQs separately.
 */
package com.evlalia.android.data.db.model

data class LearningStatistics(
    val overall: Int,
    val overallFlashcards: Int,
    val overallMcqs: Int,

    val dailyOverall: LearningStatistic,
    val monthlyOverall: LearningStatistic,

    val dailyFlashcards: LearningStatistic,
    val monthlyFlashcards: LearningStatistic,

    val dailyMcqs: LearningStatistic,
    val monthlyMcqs: LearningStatistic
) : Model
