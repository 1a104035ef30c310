/*
 * Wraps each flashcard and multiple-choice endpoint of FlashcardApi in a call that returns a fresh
 * LiveData of Resource, which is filled once the request finishes. Every request follows one path.
 * A local source() runs the Retrofit call with a blocking execute(), and a ValueSupplier wraps it.
 * Then either a GlobalScope coroutine calls requestWithPendingCheck or requestWithoutResultCheck
 * is called in place, depending on isCorrectObject(Response::class). That routine hands an Outcome
 * to a local callback, which maps it to Resource.Success or Resource.Error and posts it with
 * postValue. The one mutable field here is the cached learning profile, written by the profile
 * callback and read by profile().
 */
package com.evlalia.android.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.evlalia.android.base.AppPreferences
import com.evlalia.android.common.domain.Page
import com.evlalia.android.common.domain.PagedResult
import com.evlalia.android.data.db.model.FavoriteResult
import com.evlalia.android.data.db.model.FlashcardAnswer
import com.evlalia.android.data.db.model.FlashcardAnswerResponse
import com.evlalia.android.data.db.model.FlashcardCategory
import com.evlalia.android.data.db.model.FlashcardCategoryItem
import com.evlalia.android.data.db.model.FlashcardCategoryResponse
import com.evlalia.android.data.db.model.FlashcardModel
import com.evlalia.android.data.db.model.FlashcardResetType
import com.evlalia.android.data.db.model.FlashcardSubject
import com.evlalia.android.data.db.model.FlashcardSubjectBranch
import com.evlalia.android.data.db.model.FlashcardSubjectModel
import com.evlalia.android.data.db.model.FlashcardSubjectResponse
import com.evlalia.android.data.db.model.FlashcardType
import com.evlalia.android.data.db.model.FlashcardsLearningSubject
import com.evlalia.android.data.db.model.FlashcardsResponse
import com.evlalia.android.data.db.model.LastLearnedResultWrapper
import com.evlalia.android.data.db.model.LearningProfile
import com.evlalia.android.data.db.model.LearningProfileKt.convert
import com.evlalia.android.data.db.model.LearningStatisticsKt.convert
import com.evlalia.android.data.db.model.LearningProfileModel
import com.evlalia.android.data.db.model.LearningPromotionalModel
import com.evlalia.android.data.db.model.LearningResources
import com.evlalia.android.data.db.model.LearningStatistics
import com.evlalia.android.data.db.model.LearningStatisticsModel
import com.evlalia.android.data.db.model.McqAnswer
import com.evlalia.android.data.db.model.McqModel
import com.evlalia.android.data.db.model.McqsResponse
import com.evlalia.android.data.net.FlashcardApi
import com.evlalia.android.data.net.UserApi
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Outcome
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.libs.bricks.SourceObtainCoroutine
import com.evlalia.android.libs.bricks.ValueSupplier

import retrofit2.Response

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Keeps the FlashcardApi used by every request and passes userApi, preferences and authManager on
 * to ObtainAuthRetryManager.
 */
class FlashcardRepository(
    val api: FlashcardApi,
    preferences: AppPreferences,
    userApi: UserApi,
    authManager: AuthErrorManager,
) : ObtainAuthRetryManager(userApi, preferences, authManager) {

    /**
     * Holds the last profile posted as Success by obtainLearningProfile. Any Error result resets
     * it to null, so after a failed fetch profile() starts with Loading(null).
     */
    private var profile: LearningProfile? = null

    /**
     * Writes into the LiveData supplied by profile() instead of creating its own, so the Loading
     * value posted there and the result posted here reach the same observers.
     */
    private fun obtainLearningProfile(data: MutableLiveData<Resource<LearningProfile>>) {
        // A 2xx reply becomes Success with the converted model. Any other status, for example 404,
        // becomes Error with a NetworkCodeException carrying that code. An Outcome.Error passes
        // its throwable through. Most callbacks below repeat this mapping.
        fun profileCallback(o: Outcome<Response<LearningProfileModel>>) {
            val result: Resource<LearningProfile> = when (o) {
                is Outcome.Success -> {
                    val response = o.value
                    if (response.isSuccessful) {
                        // A 2xx reply must have a body; `!!` throws NullPointerException if it is
                        // missing.
                        val model = response.body()!!
                        Resource.Success(convert(model))
                    } else Resource.Error(NetworkCodeException(response.code()))
                }
                is Outcome.Error -> Resource.Error(o.error)
            }
            // The cache is updated before posting, so a profile() call made after this line sees
            // the new value. For an Error, as? yields null, which clears the cache.
            profile = (result as? Resource.Success)?.result
            // postValue may be called from any thread and delivers on the main thread. If the
            // Loading value posted by profile() has not been delivered yet, observers receive only
            // this result.
            data.postValue(result)
        }

        // Retrofit's execute() is synchronous, so it blocks whichever thread calls get(). Wrapping
        // it in a function defers the request until the request routine asks for the value.
        fun source() = api.profile().execute()
        // Both branches wrap the same source. The argument is fixed, so the branch taken depends
        // only on what isCorrectObject returns.
        if (isCorrectObject(Response::class)) {
            // No dispatcher is given, so the coroutine starts on Dispatchers.Default. Nothing ties
            // it to a lifecycle, so it keeps running after observers of the LiveData go away.
            GlobalScope.launch {
                val source = object : ValueSupplier<Response<LearningProfileModel>> {
                    override fun get() = source()
                }
                source.requestWithPendingCheck(::profileCallback)
            }
        } else {
            // This branch launches no coroutine here and calls requestWithoutResultCheck directly
            // from the current thread.
            val source = object : ValueSupplier<Response<LearningProfileModel>> {
                override fun get() = source()
            }
            source.requestWithoutResultCheck(::profileCallback)
        }
    }

    /**
     * isFavorite picks the endpoint: true adds flashcardId to favourites and false removes it. The
     * result reports the requested state, for example FavoriteResult(42, true) after a successful
     * add of card 42.
     */
    fun addOrRemoveFavorite(flashcardId: Long, isFavorite: Boolean): LiveData<Resource<FavoriteResult>> {
        val data = MutableLiveData<Resource<FavoriteResult>>()
        fun favoriteCallback(o: Outcome<Response<Void>>) {
            // Success echoes the requested id and state back; the reply body is not read.
            val result: Resource<FavoriteResult> = when (o) {
                is Outcome.Success -> {
                    val response = o.value
                    if (response.isSuccessful) {
                        Resource.Success(FavoriteResult(flashcardId, isFavorite))
                    } else Resource.Error(NetworkCodeException(response.code()))
                }
                is Outcome.Error -> Resource.Error(o.error)
            }
            // Each call creates its own LiveData, so two quick calls for the same card send two
            // requests and post to two separate LiveData objects.
            data.postValue(result)
        }

        fun source() =
            if (isFavorite) api.addToFavourites(flashcardId).execute()
            else api.removeFromFavourites(flashcardId).execute()

        if (isCorrectObject(Response::class)) {
            GlobalScope.launch {
                val source = object : ValueSupplier<Response<Void>> {
                    override fun get() = source()
                }
                source.requestWithPendingCheck(::favoriteCallback)
            }
        } else {
            val source = object : ValueSupplier<Response<Void>> {
                override fun get() = source()
            }
            source.requestWithoutResultCheck(::favoriteCallback)
        }
        // Returned at once with no value; observers see nothing until the callback posts.
        return data
    }

    /**
     * Records a right or wrong answer to one flashcard. With feed true, the reply's next card is
     * posted as the Success value. With feed false, the reply body is ignored and Success always
     * holds null, so callers get no next card on that path.
     */
    fun answer(
        flashcardId: Long,
        isCorrect: Boolean,
        feed: Boolean,
    ): LiveData<Resource<FlashcardModel?>> {
        val data = MutableLiveData<Resource<FlashcardModel?>>()
        // feed picks both the endpoint and the reply type, FlashcardAnswerResponse on the feed
        // path and Void otherwise, which is why there are two separate callbacks.
        if (feed) {
            fun answerFeedCallback(o: Outcome<Response<FlashcardAnswerResponse>>) {
                val result: Resource<FlashcardModel?> = when (o) {
                    is Outcome.Success -> {
                        val response = o.value
                        if (response.isSuccessful) {
                            val model = response.body()!!
                            // next is passed through unchanged, without conversion.
                            Resource.Success(model.next)
                        } else Resource.Error(NetworkCodeException(response.code()))
                    }
                    is Outcome.Error -> Resource.Error(o.error)
                }
                data.postValue(result)
            }

            fun source() =
                api.answerOnFeed(flashcardId, "feed", answer = FlashcardAnswer(isCorrect)).execute()
            if (isCorrectObject(Response::class)) {
                GlobalScope.launch {
                    val source = object : ValueSupplier<Response<FlashcardAnswerResponse>> {
                        override fun get() = source()
                    }
                    source.requestWithPendingCheck(::answerFeedCallback)
                }
            } else {
                val source = object : ValueSupplier<Response<FlashcardAnswerResponse>> {
                    override fun get() = source()
                }
                source.requestWithoutResultCheck(::answerFeedCallback)
            }
        } else {
            fun answerCallback(o: Outcome<Response<Void>>) {
                val result: Resource<FlashcardModel?> = when (o) {
                    is Outcome.Success -> {
                        val response = o.value
                        if (response.isSuccessful) {
                            // Only the status decides here: 2xx gives Success(null), and anything
                            // else gives Error with the code.
                            Resource.Success(null)
                        } else Resource.Error(NetworkCodeException(response.code()))
                    }
                    is Outcome.Error -> Resource.Error(o.error)
                }
                data.postValue(result)
            }

            fun source() = api.answer(flashcardId, answer = FlashcardAnswer(isCorrect)).execute()
            if (isCorrectObject(Response::class)) {
                GlobalScope.launch {
                    val source = object : ValueSupplier<Response<Void>> {
                        override fun get() = source()
                    }
                    source.requestWithPendingCheck(::answerCallback)
                }
            } else {
                val source = object : ValueSupplier<Response<Void>> {
                    override fun get() = source()
                }
                source.requestWithoutResultCheck(::answerCallback)
            }
        }
        return data
    }

    /**
     * Requests one page of flashcards. parentId is sent as nextFromParent, and categoryId and type
     * are optional filters. Page number 2 with size 20, for example, is sent as page 2 and size
     * 20.
     */
    @Suppress("unused")
    fun getFlashcards(
        parentId: Long? = null,
        categoryId: Long? = null,
        page: Page,
        type: FlashcardType? = null,
    ): LiveData<Resource<PagedResult<FlashcardModel>>> {
        val data = MutableLiveData<Resource<PagedResult<FlashcardModel>>>()

        fun flashcardsCallback(o: Outcome<Response<FlashcardsResponse>>) {
            val result: Resource<PagedResult<FlashcardModel>> = when (o) {
                is Outcome.Success -> {
                    val response = o.value
                    if (response.isSuccessful) {
                        val model = response.body()!!
                        // A missing content list becomes an empty list while model.page is passed
                        // through, so an empty page still carries its paging data.
                        Resource.Success(
                            PagedResult(
                                model.content ?: emptyList(),
                                model.page,
                            )
                        )
                    } else Resource.Error(NetworkCodeException(response.code()))
                }
                is Outcome.Error -> Resource.Error(o.error)
            }
            data.postValue(result)
        }

        // A null type sends null for the type argument; otherwise its apiName is sent.
        fun source() =
            api.flashcards(
                nextFromParent = parentId,
                categoryId = categoryId,
                page = page.number,
                size = page.size,
                type = type?.apiName,
            ).execute()
        if (isCorrectObject(Response::class)) {
            GlobalScope.launch {
                val source = object : ValueSupplier<Response<FlashcardsResponse>> {
                    override fun get() = source()
                }
                source.requestWithPendingCheck(::flashcardsCallback)
            }
        } else {
            val source = object : ValueSupplier<Response<FlashcardsResponse>> {
                override fun get() = source()
            }
            source.requestWithoutResultCheck(::flashcardsCallback)
        }
        return data
    }

    /**
     * Fetches the learner's statistics. A 2xx reply with no body throws at `!!` in the callback.
     */
    @Suppress("unused")
    fun getLearningStatistics(): LiveData<Resource<LearningStatistics>> {
        val data = MutableLiveData<Resource<LearningStatistics>>()

        fun statisticsCallback(o: Outcome<Response<LearningStatisticsModel>>) {
            val result: Resource<LearningStatistics> = when (o) {
                is Outcome.Success -> {
                    val response = o.value
                    if (response.isSuccessful) {
                        val model = response.body()!!
                        // Two imported functions share the name convert; Kotlin picks the
                        // LearningStatisticsModel overload here by argument type.
                        Resource.Success(convert(model))
                    } else Resource.Error(NetworkCodeException(response.code()))
                }
                is Outcome.Error -> Resource.Error(o.error)
            }
            data.postValue(result)
        }

        fun source() = api.statistics().execute()
        if (isCorrectObject(Response::class)) {
            GlobalScope.launch {
                val source = object : ValueSupplier<Response<LearningStatisticsModel>> {
                    override fun get() = source()
                }
                source.requestWithPendingCheck(::statisticsCallback)
            }
        } else {
            val source = object : ValueSupplier<Response<LearningStatisticsModel>> {
                override fun get() = source()
            }
            source.requestWithoutResultCheck(::statisticsCallback)
        }
        return data
    }

    /**
     * Loads the top-level categories, optionally limited to one type.
     */
    @Suppress("unused")
    fun getMainCategories(type: FlashcardType?): LiveData<Resource<List<FlashcardCategory>>> {
        val data = MutableLiveData<Resource<List<FlashcardCategory>>>()

        fun categoriesCallback(o: Outcome<Response<FlashcardCategoryResponse>>) {
            val result: Resource<List<FlashcardCategory>> = when (o) {
                is Outcome.Success -> {
                    val response = o.value
                    if (response.isSuccessful) {
                        val model = response.body()!!
                        // Sorted ascending by name, not by the order field, which is only copied
                        // over. sortedBy is stable, so items with equal names keep the server's
                        // order.
                        val sortedList = model.content.sortedBy {
                            it.name
                        }.map {
                            // Copies each item field by field. A field added to the response
                            // reaches callers only if it is also copied here.
                            FlashcardCategory(
                                id = it.id,
                                name = it.name,
                                thumbnailUrl = it.thumbnailUrl,
                                premium = it.premium,
                                primaryColor = it.primaryColor,
                                secondaryColor = it.secondaryColor,
                                order = it.order,
                                flashcardsInfo = it.flashcardsInfo,
                                mcqInfo = it.mcqInfo,
                            )
                        }
                        Resource.Success(sortedList)
                    } else Resource.Error(NetworkCodeException(response.code()))
                }
                is Outcome.Error -> Resource.Error(o.error)
            }
            data.postValue(result)
        }

        fun source() = api.categories(type?.apiName).execute()
        if (isCorrectObject(Response::class)) {
            GlobalScope.launch {
                val source = object : ValueSupplier<Response<FlashcardCategoryResponse>> {
                    override fun get() = source()
                }
                source.requestWithPendingCheck(::categoriesCallback)
            }
        } else {
            val source = object : ValueSupplier<Response<FlashcardCategoryResponse>> {
                override fun get() = source()
            }
            source.requestWithoutResultCheck(::categoriesCallback)
        }
        return data
    }

    /**
     * Follows the same paging flow as getFlashcards, for multiple-choice questions through
     * api.mcqs, with the same empty-list fallback for missing content.
     */
    fun getMcqs(
        parentId: Long? = null,
        categoryId: Long? = null,
        page: Page,
        type: FlashcardType? = null,
    ): LiveData<Resource<PagedResult<McqModel>>> {
        val data = MutableLiveData<Resource<PagedResult<McqModel>>>()

        fun mcqsCallback(o: Outcome<Response<McqsResponse>>) {
            val result: Resource<PagedResult<McqModel>> = when (o) {
                is Outcome.Success -> {
                    val response = o.value
                    if (response.isSuccessful) {
                        val model = response.body()!!
                        Resource.Success(
                            PagedResult(
                                model.content ?: emptyList(),
                                model.page,
                            )
                        )
                    } else Resource.Error(NetworkCodeException(response.code()))
                }
                is Outcome.Error -> Resource.Error(o.error)
            }
            data.postValue(result)
        }

        fun source() =
            api.mcqs(
                nextFromParent = parentId,
                categoryId = categoryId,
                page = page.number,
                size = page.size,
                type = type?.apiName,
            ).execute()
        if (isCorrectObject(Response::class)) {
            GlobalScope.launch {
                val source = object : ValueSupplier<Response<McqsResponse>> {
                    override fun get() = source()
                }
                source.requestWithPendingCheck(::mcqsCallback)
            }
        } else {
            val source = object : ValueSupplier<Response<McqsResponse>> {
                override fun get() = source()
            }
            source.requestWithoutResultCheck(::mcqsCallback)
        }
        return data
    }

    /**
     * Loads one category by id and turns its subcategories into FlashcardSubject entries. A null
     * type passes null as the type argument.
     */
    fun getSubject(
        id: Long,
        type: FlashcardType?,
    ): LiveData<Resource<FlashcardSubjectBranch>> {
        val data = MutableLiveData<Resource<FlashcardSubjectBranch>>()
        fun subjectCallback(o: Outcome<Response<FlashcardSubjectResponse>>) {
            val result: Resource<FlashcardSubjectBranch> = when (o) {
                is Outcome.Success -> {
                    val response = o.value
                    if (response.isSuccessful) {
                        val model = response.body()!!
                        // Null subcategories give an empty list. Each child takes parentId from
                        // the reply's model.id, not from the id argument.
                        val subjects = model.subcategories
                            ?.map {
                                FlashcardSubject(
                                    id = it.id,
                                    parentId = model.id,
                                    name = it.name,
                                    premium = it.premium,
                                    flashcardsInfo = it.flashcardsInfo,
                                    mcqInfo = it.mcqInfo,
                                )
                            } ?: emptyList()
                        // This val shadows the LiveData named data only inside this block, so the
                        // postValue below still targets the outer LiveData. The branch info keeps
                        // only the parent's flashcardsInfo; the parent's mcqInfo is dropped.
                        val data = FlashcardSubjectBranch(
                            list = subjects,
                            info = model.flashcardsInfo,
                        )
                        Resource.Success(data)
                    } else Resource.Error(NetworkCodeException(response.code()))
                }
                is Outcome.Error -> Resource.Error(o.error)
            }
            data.postValue(result)
        }

        fun source() = api.category(id, type?.apiName).execute()
        if (isCorrectObject(Response::class)) {
            GlobalScope.launch {
                val source = object : ValueSupplier<Response<FlashcardSubjectResponse>> {
                    override fun get() = source()
                }
                source.requestWithPendingCheck(::subjectCallback)
            }
        } else {
            val source = object : ValueSupplier<Response<FlashcardSubjectResponse>> {
                override fun get() = source()
            }
            source.requestWithoutResultCheck(::subjectCallback)
        }
        return data
    }

    /**
     * Unlike most methods here, type is required, so its apiName is always sent.
     */
    @Suppress("unused")
    fun lastLearned(type: FlashcardType): LiveData<Resource<List<FlashcardSubjectModel>>> {
        val data = MutableLiveData<Resource<List<FlashcardSubjectModel>>>()

        fun lastLearnedCallback(o: Outcome<Response<LastLearnedResultWrapper?>>) {
            val result: Resource<List<FlashcardSubjectModel>> = when (o) {
                is Outcome.Success -> {
                    val response = o.value
                    // A 2xx reply with a null body yields Success with an empty list.
                    if (response.isSuccessful) {
                        val model = response.body()?.content ?: emptyList()
                        Resource.Success(model)
                    } else Resource.Error(NetworkCodeException(response.code()))
                }
                is Outcome.Error -> Resource.Error(o.error)
            }
            data.postValue(result)
        }

        fun source() = api.lastLearned(type.apiName).execute()
        if (isCorrectObject(Response::class)) {
            GlobalScope.launch {
                val source = object : ValueSupplier<Response<LastLearnedResultWrapper?>> {
                    override fun get() = source()
                }
                source.requestWithPendingCheck(::lastLearnedCallback)
            }
        } else {
            val source = object : ValueSupplier<Response<LastLearnedResultWrapper?>> {
                override fun get() = source()
            }
            source.requestWithoutResultCheck(::lastLearnedCallback)
        }
        return data
    }

    /**
     * First posts Loading holding the cached profile, so observers can show old data. That value
     * is null before the first success and after a failure. The method then starts the fetch into
     * the same LiveData.
     */
    @Suppress("unused")
    fun profile(): LiveData<Resource<LearningProfile>> {
        val data = MutableLiveData<Resource<LearningProfile>>()
        data.postValue(Resource.Loading(profile))
        obtainLearningProfile(data)
        return data
    }

    /**
     * Fetches the promotional model and posts it as received, without conversion.
     */
    @Suppress("unused")
    fun promo(): LiveData<Resource<LearningPromotionalModel>> {
        val data = MutableLiveData<Resource<LearningPromotionalModel>>()

        fun promotionalCallback(o: Outcome<Response<LearningPromotionalModel>>) {
            val result: Resource<LearningPromotionalModel> = when (o) {
                is Outcome.Success -> {
                    val response = o.value
                    // The status code is not checked here. Retrofit gives a null body for non-2xx
                    // replies, so such replies end as Error("obtained empty data") with no code,
                    // just like an empty 2xx reply. Any reply with a body becomes Success.
                    val model = response.body()
                    if (model == null) {
                        Resource.Error(Throwable("obtained empty data"))
                    } else Resource.Success(model)
                }
                is Outcome.Error -> Resource.Error(o.error)
            }
            data.postValue(result)
        }

        fun source() = api.promotional().execute()
        if (isCorrectObject(Response::class)) {
            GlobalScope.launch {
                val source = object : ValueSupplier<Response<LearningPromotionalModel>> {
                    override fun get() = source()
                }
                source.requestWithPendingCheck(::promotionalCallback)
            }
        } else {
            val source = object : ValueSupplier<Response<LearningPromotionalModel>> {
                override fun get() = source()
            }
            source.requestWithoutResultCheck(::promotionalCallback)
        }
        return data
    }

    /**
     * Posts the reply body as is; a 2xx reply with no body throws at `!!`.
     */
    @Suppress("unused")
    fun resources(): LiveData<Resource<LearningResources>> {
        val data = MutableLiveData<Resource<LearningResources>>()

        fun resourcesCallback(o: Outcome<Response<LearningResources>>) {
            val result: Resource<LearningResources> = when (o) {
                is Outcome.Success -> {
                    val response = o.value
                    if (response.isSuccessful) {
                        val model = response.body()!!
                        Resource.Success(model)
                    } else Resource.Error(NetworkCodeException(response.code()))
                }
                is Outcome.Error -> Resource.Error(o.error)
            }
            data.postValue(result)
        }

        fun source() = api.resources().execute()
        if (isCorrectObject(Response::class)) {
            GlobalScope.launch {
                val source = object : ValueSupplier<Response<LearningResources>> {
                    override fun get() = source()
                }
                source.requestWithPendingCheck(::resourcesCallback)
            }
        } else {
            val source = object : ValueSupplier<Response<LearningResources>> {
                override fun get() = source()
            }
            source.requestWithoutResultCheck(::resourcesCallback)
        }
        return data
    }

    /**
     * Resets learning progress for one type. It can optionally be narrowed to a subject, sent as
     * categoryId, and to a reset subtype, sent as mcqType. A null subjectId or subType passes null
     * for that argument.
     */
    fun restart(
        subjectId: Long?,
        type: FlashcardType,
        subType: FlashcardResetType?,
    ): LiveData<Resource<Unit>> {
        val data = MutableLiveData<Resource<Unit>>()
        fun restartCallback(o: Outcome<Response<Void>>) {
            // The HTTP status is not checked here: any Outcome.Success, including a non-2xx reply,
            // posts Success(Unit), and only Outcome.Error posts an error.
            val result: Resource<Unit> = when (o) {
                is Outcome.Success -> Resource.Success(Unit)
                is Outcome.Error -> Resource.Error(o.error)
            }
            data.postValue(result)
        }

        fun source() =
            api.reset(
                type = type.apiName,
                categoryId = subjectId,
                mcqType = subType?.apiName
            ).execute()
        if (isCorrectObject(Response::class)) {
            GlobalScope.launch {
                val source = object : ValueSupplier<Response<Void>> {
                    override fun get() = source()
                }
                source.requestWithPendingCheck(::restartCallback)
            }
        } else {
            val source = object : ValueSupplier<Response<Void>> {
                override fun get() = source()
            }
            source.requestWithoutResultCheck(::restartCallback)
        }
        return data
    }

    /**
     * Sends only subject.id, wrapped in FlashcardsLearningSubject, through the overload of
     * api.profile that takes a body. The cached profile field is not updated, so the next
     * profile() call still posts the older value first as Loading.
     */
    @Suppress("unused")
    fun setLearningSubject(subject: FlashcardCategoryItem): LiveData<Resource<Unit>> {
        val data = MutableLiveData<Resource<Unit>>()

        fun profileCallback(o: Outcome<Response<Void>>) {
            // Success carries only Unit; the reply body is not read, and a non-2xx status is an
            // error.
            val result: Resource<Unit> = when (o) {
                is Outcome.Success -> if (o.value.isSuccessful) Resource.Success(Unit) else Resource.Error(NetworkCodeException(o.value.code()))
                is Outcome.Error -> Resource.Error(o.error)
            }
            data.postValue(result)
        }

        fun source(): Response<Void> {
            val requestModel = FlashcardsLearningSubject(subject.id)
            return api.profile(requestModel).execute()
        }
        if (isCorrectObject(Response::class)) {
            GlobalScope.launch {
                val source = object : ValueSupplier<Response<Void>> {
                    override fun get() = source()
                }
                source.requestWithPendingCheck(::profileCallback)
            }
        } else {
            val source = object : ValueSupplier<Response<Void>> {
                override fun get() = source()
            }
            source.requestWithoutResultCheck(::profileCallback)
        }
        return data
    }

    /**
     * Submits the chosen option ids for one question, wrapped in McqAnswer. On success, callers
     * receive mcqId, the id of the answered question.
     */
    fun answer(
        mcqId: Long,
        answers: List<Long>,
    ): LiveData<Resource<Long>> {
        val data = MutableLiveData<Resource<Long>>()

        fun answerMcqCallback(o: Outcome<Response<Void>>) {
            val result: Resource<Long> = when (o) {
                is Outcome.Success -> {
                    val response = o.value
                    if (response.isSuccessful) {
                        Resource.Success(mcqId)
                    } else Resource.Error(NetworkCodeException(response.code()))
                }
                is Outcome.Error -> Resource.Error(o.error)
            }
            data.postValue(result)
        }

        // The answers list is sent unchanged, even if empty; this code does no checks on it.
        fun source() =
            api.answer(
                id = mcqId,
                answer = McqAnswer(answers)
            ).execute()
        if (isCorrectObject(Response::class)) {
            GlobalScope.launch {
                val source = object : ValueSupplier<Response<Void>> {
                    override fun get() = source()
                }
                source.requestWithPendingCheck(::answerMcqCallback)
            }
        } else {
            val source = object : ValueSupplier<Response<Void>> {
                override fun get() = source()
            }
            source.requestWithoutResultCheck(::answerMcqCallback)
        }
        return data
    }
}
