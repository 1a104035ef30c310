/*
 * Holds only a topLearningCategoryId, as a single-field value compared by content.
 */
package com.evlalia.android.data.db.model

data class FlashcardsLearningSubject(
    val topLearningCategoryId: Long
) : Model
