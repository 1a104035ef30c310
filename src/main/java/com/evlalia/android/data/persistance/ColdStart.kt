/*
 * Boolean flag model that defaults to true when constructed without arguments.
 */
package com.evlalia.android.data.persistance

import com.evlalia.android.data.db.model.Model

data class ColdStart(val value: Boolean = true) : Model
