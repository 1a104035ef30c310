package com.evlalia.android.data.db.model

/**
 * One feedback entry: the sender's email and user id (null when nobody is logged in) and the
 * message.
 */
data class FeedbackModel(
    val email: String?,
    val id: Long?,
    val feedback: String
) : Model
