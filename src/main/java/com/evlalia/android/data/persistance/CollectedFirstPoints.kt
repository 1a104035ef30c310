/*
 * Wraps a single Int value as a Model, with no default.
 */
package com.evlalia.android.data.persistance

import com.evlalia.android.data.db.model.Model

data class CollectedFirstPoints(val value: Int) : Model
