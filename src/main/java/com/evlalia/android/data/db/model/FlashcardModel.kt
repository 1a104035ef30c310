/*
 * Immutable card record holding question, answer, category and favourite flag; learned and
 * topLearningCategory default to null when omitted.
 */
package com.evlalia.android.data.db.model

data class FlashcardModel(
    val id: Long,
    val learningCategory: FlashcardSubjectModel,
    val question: String,
    val answer: String,
    val favourite: Boolean,
    val learned: Boolean? = null,
    val topLearningCategory: FlashcardSimpleCategoryModel? = null
) : Model
