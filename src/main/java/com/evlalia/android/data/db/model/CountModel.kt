/*
 * Wraps one Long count so it can be passed as a Model.
 */
package com.evlalia.android.data.db.model

data class CountModel(
    val count: Long
) : Model
