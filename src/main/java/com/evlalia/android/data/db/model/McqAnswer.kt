/*
 * Records selected choice ids; timestamp defaults to a fresh currentIsoDateTime() call.
 */
package com.evlalia.android.data.db.model

import com.evlalia.android.process.DateTimeUtilsKt.currentIsoDateTime

data class McqAnswer(
    val selectedChoiceIds: List<Long>,
    val timestamp: String = currentIsoDateTime()
) : Model
