/*
 * Groups flashcard and mcq CountModel values with a LearningCountModel for learning categories.
 */
package com.evlalia.android.data.db.model

data class LearningResources(
            val flashcards: CountModel,
            val mcq: CountModel,
            val learningCategories: LearningCountModel
        ): Model
