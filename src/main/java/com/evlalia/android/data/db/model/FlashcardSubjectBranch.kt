/*
 * Pairs a nullable list of subjects with one FlashcardsInfoModel record of counts.
 */
package com.evlalia.android.data.db.model

data class FlashcardSubjectBranch(
    val list: List<FlashcardSubject>?,
    val info: FlashcardsInfoModel
) : Model
