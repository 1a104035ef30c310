/*
 * A feed page holding only posts and Page metadata, with no flashcards or quizzes.
 */
package com.evlalia.android.data.db.model

import com.evlalia.android.common.domain.Page

data class FeedModelResponseOld(
    val posts: List<Post>,
    val page: Page
) : Model
