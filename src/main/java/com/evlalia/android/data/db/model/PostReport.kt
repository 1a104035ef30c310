/*
 * Reports one post by its id together with a free-text cause.
 */
package com.evlalia.android.data.db.model

data class PostReport(
    val id: Long,
    val cause: String
) : Model
