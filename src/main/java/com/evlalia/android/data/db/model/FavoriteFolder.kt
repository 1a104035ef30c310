/*
 * Favorite folder with a name; id and postsCount default to 0 when omitted.
 */
package com.evlalia.android.data.db.model

data class FavoriteFolder (
    val id: Long = 0,
    val name: String,
    val postsCount: Int = 0
) : Model
