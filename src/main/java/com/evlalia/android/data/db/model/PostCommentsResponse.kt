/*
 * Pairs one page of comments with its Page paging data.
 */
package com.evlalia.android.data.db.model

import com.evlalia.android.common.domain.Page

data class PostCommentsResponse(
    val comments: List<Comment>,
    val page: Page
) : Model
