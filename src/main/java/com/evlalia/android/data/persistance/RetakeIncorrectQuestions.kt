/*
 * Single Boolean flag model; shown defaults to false when omitted.
 */
package com.evlalia.android.data.persistance

import com.evlalia.android.data.db.model.Model

data class RetakeIncorrectQuestions(val shown: Boolean = false) : Model
