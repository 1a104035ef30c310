package com.evlalia.android.data.db.model

/**
 * The draft of a new post: the create-post screens fill it in step by step and the post endpoints
 * receive it as the JSON body.
 */
data class CreatePost(
    var title: String? = null,
    var description: String? = null,
    var url: String? = null,
    var sourceUrl: String? = null,
    var source: String? = null,
    var thumbnailUrl: String? = null,
    var categoryId: Long? = null,
    var tags: List<String> = emptyList()
) : Model
