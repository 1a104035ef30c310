/*
 * Describes a flashcard category with display fields, an order value, and separate info models for
 * flashcards and mcq.
 */
package com.evlalia.android.data.db.model

data class FlashcardCategory(
    var id: Long,
    val name: String,
    val thumbnailUrl: String,
    val premium: Boolean,
    val primaryColor: String,
    val secondaryColor: String,
    val order: Long,
    val flashcardsInfo: FlashcardsInfoModel,
    val mcqInfo: FlashcardsInfoModel
) : Model
