/*
 * Pairs two FlashcardsInfoModel values, one for flashcard and one for mcq.
 */
package com.evlalia.android.data.db.model

data class LearningPromotionalModel(
            val flashcard: FlashcardsInfoModel,
            val mcq: FlashcardsInfoModel
    ): Model
