/*
 * Wraps a single id, declared var so it can be reassigned.
 */
package com.evlalia.android.data.db.model

data class CommentLikeResponse(
    var id: Long
) : Model
