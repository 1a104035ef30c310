/*
 * Response shape for one subject, carrying its order, flashcardsInfo and mcqInfo counts, and a
 * nullable subcategory list.
 */
package com.evlalia.android.data.db.model

data class FlashcardSubjectResponse(
    val id: Long,
    val name: String,
    val premium: Boolean,
    val order: Long,
    val flashcardsInfo: FlashcardsInfoModel,
    val mcqInfo: FlashcardsInfoModel,
    val subcategories: List<FlashcardCategoryModel>?
) : Response
