/*
 * Records whether a flashcard was learned; timestamp calls currentIsoDateTime() anew for each
 * instance built without one.
 */
package com.evlalia.android.data.db.model

import com.evlalia.android.process.DateTimeUtilsKt.currentIsoDateTime

data class FlashcardAnswer(
    val learned: Boolean,
    val timestamp: String = currentIsoDateTime()
) : Model
