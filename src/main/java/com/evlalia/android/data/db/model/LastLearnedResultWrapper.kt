/*
 * Wraps a non-null FlashcardSubjectModel list as a Model, without Serializable support.
 */
package com.evlalia.android.data.db.model

data class LastLearnedResultWrapper(
        val content: List<FlashcardSubjectModel>
) : Model
