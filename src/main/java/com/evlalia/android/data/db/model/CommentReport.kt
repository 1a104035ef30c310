/*
 * Pairs a comment id with the text of its report cause.
 */
package com.evlalia.android.data.db.model

data class CommentReport(
    val id: Long,
    val cause: String
) : Model
