/*
 * Flashcard data with a mutable front-visibility flag and two body properties.
 */
package com.evlalia.android.data.db.model

import java.util.concurrent.atomic.AtomicBoolean

data class FlashcardItem(
    val id: Long,
    val question: String,
    val answer: String,
    val isFavourite: Boolean,
    val isFrontVisible: AtomicBoolean,
    val learningCategory: FlashcardSubjectModel
) : Model {
    /**
     * These body properties are left out of equals, hashCode, copy and toString.
     */
    var hasRootParent: FlashcardSimpleCategoryModel? = null
    var hasCorrectAnswer: Boolean? = null
}
