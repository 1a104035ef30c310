/*
 * Wraps one FlashcardCategoryItem root as a Model with no other state.
 */
package com.evlalia.android.data.persistance

import com.evlalia.android.data.db.model.FlashcardCategoryItem
import com.evlalia.android.data.db.model.Model

data class MainSelectedSubject(
    val root: FlashcardCategoryItem
): Model
