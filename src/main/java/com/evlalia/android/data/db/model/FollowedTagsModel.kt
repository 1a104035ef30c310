/*
 * Holds an optional Tag list and an optional Page, both defaulting to null, as a Serializable
 * Model.
 */
package com.evlalia.android.data.db.model

import com.evlalia.android.common.domain.Page
import java.io.Serializable

data class FollowedTagsModel(
            val content: List<Tag>? = null,
            val page: Page? = null): Serializable, Model
