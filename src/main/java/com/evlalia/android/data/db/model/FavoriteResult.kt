/*
 * Pairs a flashcard id with a flag saying whether it is favorite.
 */
package com.evlalia.android.data.db.model

data class FavoriteResult(val flashcardId: Long, val isFavorite: Boolean) : Model
