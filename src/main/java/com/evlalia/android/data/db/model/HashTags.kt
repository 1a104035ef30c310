/*
 * Wraps a non-null list of Hashtag values in a Serializable Model.
 */
package com.evlalia.android.data.db.model

import java.io.Serializable

data class HashTags(
            val tags: List<Hashtag>
    ): Serializable, Model
