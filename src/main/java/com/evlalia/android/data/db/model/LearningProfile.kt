/*
 * Holds an Int of collected points with an optional FlashcardCategoryItem for the last top
 * category.
 */
package com.evlalia.android.data.db.model

data class LearningProfile(
        val collectedPoints: Int,
        val lastTopLearningCategory: FlashcardCategoryItem?
): Model
