/*
 * Serializable multiple-choice question with its choices, categories, points and optional
 * explanation, plus two mutable flags kept outside data-class equality.
 */
package com.evlalia.android.data.db.model

import java.io.Serializable

data class McqItem(
    val id: Long,
    val answered: Boolean,
    val contents: String,
    val learningCategory: FlashcardSubjectModel,
    val choices: List<McqChoice>,
    val topLearningCategory: FlashcardSimpleCategoryModel,
    val availablePoints: Int,
    val explanation: String? = null
) : Serializable, Model {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it; null means unset.
     */
    var hasCorrectAnswer: Boolean? = null
    var isProcessing: Boolean = false
}
