/*
 * One page of flashcards: a nullable content list plus its Page data.
 */
package com.evlalia.android.data.db.model

import com.evlalia.android.common.domain.Page

data class FlashcardsResponse(
    val content: List<FlashcardModel>?,
    val page: Page
) : Response
