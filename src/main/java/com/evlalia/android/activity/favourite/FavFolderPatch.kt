/*
 * Holds a folder name and a post id, both optional and defaulting to null.
 */
package com.evlalia.android.activity.favourite

import com.evlalia.android.data.db.model.Model

public data class FavFolderPatch(
    public val name: String? = null,
    public val postId: Long? = null,
) : Model
