/*
 * Post-update request whose fields are private, so Kotlin code can set them only through the
 * constructor or fromPost.
 */
package com.evlalia.android.data.db.model

data class PostUpdateBody(
    private val postId: Long? = null,
    private val id: Long? = null,
    private val categoryId: Long? = null,
    private val clearTags: Boolean? = null,
    private val title: String? = null,
    private val userDescription: String? = null,
    private val description: String? = null,
    private val tagsToAdd: List<String>? = null
) : Model {

    companion object {
        /**
         * Leaves postId and id null and compares the category name to "Discussion"
         * case-sensitively, so a category named "discussion" still sends its id; tagsToAdd is null
         * when the post has no tag list.
         */
        fun fromPost(post: Post) = PostUpdateBody(
            // The discussion category is not sent as an explicit category
            categoryId = if ("Discussion" != post.category.name) post.category.id else null,
            clearTags = true,
            title = post.title,
            userDescription = post.userDescription,
            description = post.description,
            tagsToAdd = post.tags?.map { it.name }
        )
    }
}
