/*
 * Holds one notification as an immutable Model, pointing to the last user's profile, an optional
 * comment or post, and the owner's profile.
 */
package com.evlalia.android.notification.domain.model

import com.evlalia.android.data.db.model.Comment
import com.evlalia.android.data.db.model.Model
import com.evlalia.android.data.db.model.Post
import com.evlalia.android.data.db.model.Profile

/**
 * Every property has a default, so an instance can be built with no arguments.
 */
data class Notification(
    val id: Long = 0L,
    val isActive: Boolean = false,
    val created: String? = null,
    val updated: String? = null,
    val lastUser: Profile? = null,
    val usersNumber: Int? = 0,
    val comment: Comment? = null,
    val post: Post? = null,
    val owner: Profile? = null,
    val isSeen: Boolean = false,
    val notificationType: String? = null,
) : Model
