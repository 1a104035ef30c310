/*
 * Subject with a parent link and separate flashcardsInfo and mcqInfo counts; only id is
 * reassignable.
 */
package com.evlalia.android.data.db.model

data class FlashcardSubject(
    var id: Long,
    val parentId: Long,
    val name: String,
    val premium: Boolean,
    val flashcardsInfo: FlashcardsInfoModel,
    val mcqInfo: FlashcardsInfoModel
) : Model
