/*
 * Holds a list of category models plus a total flashcard count that is carried separately from
 * that list.
 */
package com.evlalia.android.data.db.model

data class FlashcardCategoryResponse(
    val content: List<FlashcardCategoryModel>,
    val totalFlashcardsCount: Long
) : Response
