/*
 * Pairs a FlashcardCategoryItem root with a subject id and a flag for whether MCQ mode applies.
 */
package com.evlalia.android.data.persistance

import com.evlalia.android.data.db.model.FlashcardCategoryItem
import com.evlalia.android.data.db.model.Model

data class LastLearnedSubject(
    val root: FlashcardCategoryItem,
    val subjectId: Long,
    val isMcqMode: Boolean
): Model
