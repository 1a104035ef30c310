/*
 * One page of questions; content may be null, with paging data in Page.
 */
package com.evlalia.android.data.db.model

import com.evlalia.android.common.domain.Page

data class McqsResponse(
    val content: List<McqModel>?,
    val page: Page
) : Model
