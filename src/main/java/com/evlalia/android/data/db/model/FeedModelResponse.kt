/*
 * One feed page: a list of posts, flashcard and quiz lists that may be null, and Page metadata.
 */
package com.evlalia.android.data.db.model

import com.evlalia.android.common.domain.Page

data class FeedModelResponse(
    val content: List<Post>,
    val flashcards: List<FeedFlashcardModelResponse>?,
    val quizzes: List<FeedReminderModelResponse>?,
    val page: Page
) : Model
