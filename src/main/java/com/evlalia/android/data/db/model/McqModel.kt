/*
 * Multiple-choice question record with short and full explanations, choices, points and a nullable
 * correctness result.
 */
package com.evlalia.android.data.db.model

data class McqModel(
    val id: Long,
    val answered: Boolean,
    val contents: String,
    val shortExplanation: String,
    val explanation: String,
    val learningCategory: FlashcardSubjectModel,
    val topLearningCategory: FlashcardSimpleCategoryModel,
    val choices: List<McqChoice>,
    val availablePoints: Int,
    val correctAnswer: Boolean?
) : Model
