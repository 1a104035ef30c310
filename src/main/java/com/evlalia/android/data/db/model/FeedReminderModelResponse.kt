/*
 * Holds a list of quiz items together with a post index and a total post index.
 */
package com.evlalia.android.data.db.model

data class FeedReminderModelResponse(
    val quiz: List<McqModel>,
    val postIndex: Long,
    val totalPostIndex: Long
) : Model
