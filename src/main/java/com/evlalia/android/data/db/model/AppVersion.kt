/*
 * Pairs an integer app version with an integer minimal version, serializable through Java
 * serialization.
 */
package com.evlalia.android.data.db.model

import java.io.Serializable

data class AppVersion (
    val version: Int,
    val minimalVersion: Int
): Serializable, Model {
    companion object {
        private const val serialVersionUID: Long = -8850555611142130417
    }
}
