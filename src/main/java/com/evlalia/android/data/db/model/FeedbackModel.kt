package com.evlalia.android.data.db.model

/**
 * One feedback entry as the feedback form receives it: the sender's email and user id, and the
 * text.
 */
data class FeedbackModel(
    val email: String,
    val id: Long,
    val feedback: String
) : Model
