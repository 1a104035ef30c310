/*
 * Pairs a question id with the choices picked for it.
 */
package com.evlalia.android.data.db.model

data class McqSelectedAnswer(
    val itemId: Long,
    val answers: List<McqChoice>
) : Model
