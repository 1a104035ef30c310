/*
 * Card, right-answer and wrong-answer counts; favouriteCount stays null unless given;
 * Java-serializable.
 */
package com.evlalia.android.data.db.model

import java.io.Serializable

data class FlashcardsInfoModel(
    val count: Long,
    val rightAnswers: Long,
    val wrongAnswers: Long,
    val favouriteCount: Long? = null
) : Model, Serializable
