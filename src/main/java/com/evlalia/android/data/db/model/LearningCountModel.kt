/*
 * Pairs two non-null CountModel values, top and leaf, as one Model.
 */
package com.evlalia.android.data.db.model

data class LearningCountModel(
            val top: CountModel,
            val leaf: CountModel
): Model
