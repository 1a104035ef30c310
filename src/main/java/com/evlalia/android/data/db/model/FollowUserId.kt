/*
 * Wraps one userId as a Model value, compared by content like other data classes.
 */
package com.evlalia.android.data.db.model

data class FollowUserId(val userId: Long) : Model
