package com.evlalia.android.data.db.model

/**
 * Draft of a new post as the creator screen fills it in and sends it to the posts endpoints.
 */
data class CreatePost(
    var tags: List<String> = emptyList(),
    var categoryId: Long? = null,
    var url: String? = null,
    var sourceUrl: String? = null,
    var source: String? = null
) : Model
