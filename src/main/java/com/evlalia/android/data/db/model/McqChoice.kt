/*
 * Immutable, serializable answer option of a multiple-choice item, flagging selection and
 * correctness.
 */
package com.evlalia.android.data.db.model

import java.io.Serializable

data class McqChoice(
    val id: Long,
    val description: String,
    val selected: Boolean,
    val correct: Boolean
) : Serializable,
    Model
