/*
 * Profile patch whose fields all default to null, so callers fill only the ones they change.
 */
package com.evlalia.android.data.db.model

data class ProfilePatch(
    val name: String? = null,
    val biography: String? = null,
    val university: String? = null,
    val occupation: String? = null,
    val followedSections: List<Long>? = null
) : Model
