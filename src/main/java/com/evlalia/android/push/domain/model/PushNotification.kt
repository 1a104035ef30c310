package com.evlalia.android.push.domain.model

import com.evlalia.android.data.db.model.Model

/**
 * Holds data depending on [Type] to show notifications showing content.
 * @see Model
 * */
sealed class PushNotification constructor(
    private val type: Type,
    open val body: String = "",
    open val title: String = ""
): Model {

    /** Returns [Long] identifier for [PushNotification] */
    abstract val id: Long

    /**
     * Holds data for a [Type.Action] notification.
     * */
    data class Action(
        override val id: Long,
        override val body: String,
        override val title: String
    ): PushNotification(Type.Action)


    /**
     * Holds data & [Type.Post] for a notification referring to a post by [postId].
     * */
    data class Post(
        override val id: Long,
        override val body: String,
        override val title: String,
        val postId: Long
    ): PushNotification(Type.Post)

    /**
     * Holds data for [Type.Test] type
     * referring to a quiz by [quizId].
     * */
    data class Quiz(
        override val id: Long,
        override val body: String,
        override val title: String,
        val quizId: Long
    ): PushNotification(Type.Test)

    /**
     * Contains the [Throwable] that makes
     * this notification invalid.
     * */
    data class Invalid constructor(
        override val id: Long = NoId,
        val reason: Throwable
    ): PushNotification(Type.Invalid) {

    }

    /**
     * [Type] specifies the kind of notification.
     * */
    enum class Type {
        /** [PushNotification] type is [Post] */
        Post,
        /** [PushNotification] type is [Quiz] */
        Test,
        /** [PushNotification] type is [Action] */
        Action,
        /** [PushNotification] type is [Invalid] */
        Invalid
    }

    /**
     * Invalid is the only subtype that keeps the empty body and title defaults and has a default
     * id, so NoId is its id when none is passed. Quiz is tagged Type.Test, not a Type named Quiz,
     * so a Test type means a quiz.
     */
    companion object {
        /** Identifier Representation for [Invalid] */
        const val NoId = -1L
    }
}
