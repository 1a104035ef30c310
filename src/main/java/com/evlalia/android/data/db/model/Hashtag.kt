package com.evlalia.android.data.db.model

import java.io.Serializable

/**
 * A tag as posts carry it and as the tag field builds it from typed text: only its name.
 */
data class Hashtag(
    val name: String
) : Serializable, Model {

    // Shown as is by the tag field's ArrayAdapter.
    override fun toString(): String = name
}
