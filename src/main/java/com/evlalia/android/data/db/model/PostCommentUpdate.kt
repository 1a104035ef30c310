/*
 * Optional comment-change fields, each null unless the caller sets it.
 */
package com.evlalia.android.data.db.model

data class PostCommentUpdate(
    val content: String? = null,
    val postId: Long? = null,
    val parentId: Long? = null,
    val commentId: Long? = null,
    val likeId: Long? = null
) : Model
