/*
 * Holds a page of posts, possibly null, with its paging data.
 */
package com.evlalia.android.data.db.model

import com.evlalia.android.common.domain.Page
import java.io.Serializable

data class PostPage(val posts: List<Post>?, val page: Page) : Serializable, Model
