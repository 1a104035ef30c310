/*
 * Wraps a list of McqItem questions as one Model value.
 */
package com.evlalia.android.data.db.model

data class McqItemPack(
    val quiz: List<McqItem>
) : Model
