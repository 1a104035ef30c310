/*
 * Places a flashcard in the feed with a post index and total post index.
 */
package com.evlalia.android.data.db.model

data class FeedFlashcardModelResponse(
    val postIndex: Long,
    val totalPostIndex: Long,
    val flashcard: FlashcardModel
) : Model
