/*
 * Named occupation forming a tree through nested entries, each tagged by Type.
 */
package com.evlalia.android.data.db.model

import java.io.Serializable

data class OccupationEntry @JvmOverloads constructor(
    val name: String,
    val type: Type = Type.I_AM,
    val subOcupationEntries: List<OccupationEntry> = listOf()
) : Serializable {

    enum class Type : Serializable {
        I_AM,
        SPECIALIZATION
    }
}
