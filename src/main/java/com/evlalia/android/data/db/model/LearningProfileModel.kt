/*
 * Has the same fields as LearningProfile but uses FlashcardCategoryModel and implements Response
 * rather than Model.
 */
package com.evlalia.android.data.db.model

data class LearningProfileModel(
        val collectedPoints: Int,
        val lastTopLearningCategory: FlashcardCategoryModel?
): Response
