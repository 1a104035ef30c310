/*
 * Pairs a nullable Profile list, which callers must pass, with a Page that defaults to null.
 */
package com.evlalia.android.data.db.model

import com.evlalia.android.common.domain.Page
import java.io.Serializable

data class FollowersModel(
            val content: List<Profile>?,
            val page: Page? = null): Serializable, Model {
}
