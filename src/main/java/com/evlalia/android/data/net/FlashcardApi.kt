/*
 * Declares the learning endpoints as a Retrofit service: profile, promo, resources, categories,
 * flashcard and MCQ pages, answers, favourites, statistics and progress reset. Every method
 * returns an unexecuted Call, so nothing reaches the network until the caller runs execute or
 * enqueue on it. Paths are relative, so the host comes from the base URL of whichever Retrofit
 * instance creates the implementation.
 */
package com.evlalia.android.data.net

import com.evlalia.android.data.db.model.FlashcardAnswer
import com.evlalia.android.data.db.model.FlashcardAnswerResponse
import com.evlalia.android.data.db.model.FlashcardCategoryResponse
import com.evlalia.android.data.db.model.FlashcardSubjectResponse
import com.evlalia.android.data.db.model.FlashcardsLearningSubject
import com.evlalia.android.data.db.model.FlashcardsResponse
import com.evlalia.android.data.db.model.LastLearnedResultWrapper
import com.evlalia.android.data.db.model.LearningProfileModel
import com.evlalia.android.data.db.model.LearningPromotionalModel
import com.evlalia.android.data.db.model.LearningResources
import com.evlalia.android.data.db.model.LearningStatisticsModel
import com.evlalia.android.data.db.model.McqAnswer
import com.evlalia.android.data.db.model.McqsResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface FlashcardApi {

    @GET("v2/learning/profile")
    fun profile(): Call<LearningProfileModel>

    /**
     * Shares its Kotlin name with the GET above; only the body parameter selects this PUT
     * overload, and Call<Void> means any response body is not read.
     */
    @PUT("v2/learning/profile")
    fun profile(@Body subject: FlashcardsLearningSubject): Call<Void>

    @GET("v2/learning/profile/promo")
    fun promotional(): Call<LearningPromotionalModel>

    @GET("v2/learning/resources")
    fun resources(): Call<LearningResources>

    @GET("v2/learning/categories")
    fun categories(
        @Query("type")type: String?
    ): Call<FlashcardCategoryResponse>

    @GET("v2/learning/categories/last-learned")
    fun lastLearned(
        @Query("type")type: String
    ): Call<LastLearnedResultWrapper?>

    @GET("v2/learning/categories/{id}")
    fun category(
        @Path("id")categoryId: Long,
        @Query("type")type: String?
    ): Call<FlashcardSubjectResponse>

    /**
     * Every parameter defaults to null, and Retrofit omits null query values, so callers send only
     * the filters they name; for example flashcards(categoryId = 5) requests
     * v2/learning/flashcards?category=5.
     */
    @GET("v2/learning/flashcards")
    fun flashcards(
        @Query("nextFromParent") nextFromParent: Long? = null,
        @Query("category") categoryId: Long? = null,
        @Query("page") page: Int? = null,
        @Query("size") size: Int? = null,
        @Query("type")type: String? = null
    ): Call<FlashcardsResponse>

    @GET("v2/learning/mcq")
    fun mcqs(
        @Query("nextFromParent") nextFromParent: Long? = null,
        @Query("category") categoryId: Long? = null,
        @Query("page") page: Int? = null,
        @Query("size") size: Int? = null,
        @Query("type")type: String? = null
    ): Call<McqsResponse>

    @PUT("v2/learning/flashcards/{id}/answer")
    fun answer(
        @Path("id") id: Long,
        @Body answer: FlashcardAnswer
    ): Call<Void>

    /**
     * Overload of the flashcard answer, chosen by the McqAnswer body type; it targets the mcq path
     * instead.
     */
    @PUT("v2/learning/mcq/{id}/answer")
    fun answer(
        @Path("id") id: Long,
        @Body answer: McqAnswer
    ): Call<Void>

    /**
     * Same URL as the flashcard answer, but with next=feed appended by default, and the reply is
     * parsed into FlashcardAnswerResponse rather than ignored.
     */
    @PUT("v2/learning/flashcards/{id}/answer")
    fun answerOnFeed(
        @Path("id") id: Long,
        @Query("next") next: String = "feed",
        @Body answer: FlashcardAnswer
    ): Call<FlashcardAnswerResponse>

    @GET("v2/learning/profile/stats")
    fun statistics(): Call<LearningStatisticsModel>

    @PUT("v2/learning/flashcards/favourites/{id}")
    fun addToFavourites(@Path("id") id: Long): Call<Void>

    @DELETE("v2/learning/flashcards/favourites/{id}")
    fun removeFromFavourites(@Path("id") id: Long): Call<Void>

    /**
     * {type} fills the path segment, while mcqType is sent as the "type" query; a null category or
     * mcqType leaves that query out.
     */
    @DELETE("v2/learning/{type}/progress")
    fun reset(
        @Path("type") type: String,
        @Query("category")categoryId: Long?,
        @Query("type") mcqType: String?
    ): Call<Void>

}
