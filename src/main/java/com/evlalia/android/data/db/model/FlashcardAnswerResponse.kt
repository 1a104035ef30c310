/*
 * Wraps the next flashcard, which is nullable, so callers must handle a response that carries
 * none.
 */
package com.evlalia.android.data.db.model

data class FlashcardAnswerResponse(val next: FlashcardModel?) : Response
