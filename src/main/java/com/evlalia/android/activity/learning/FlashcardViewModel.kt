/*
 * Hands FlashcardRepository to the learning screens. The load calls either return the repository's
 * LiveData as is or map each emitted Resource with convert, rebuilding server models as the item
 * classes the screens bind. Categories and subjects are built with empty child lists, and
 * loadSubject fills in one level of children per call, so the tree grows as branches are opened.
 * Answer, favourite and restart calls go straight to the repository.
 */
package com.evlalia.android.activity.learning

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.evlalia.android.common.domain.Page
import com.evlalia.android.common.domain.PagedResult
import com.evlalia.android.data.db.model.FavoriteResult
import com.evlalia.android.data.db.model.FlashcardCategoryItem
import com.evlalia.android.data.db.model.FlashcardCategoryModel
import com.evlalia.android.data.db.model.FlashcardItem
import com.evlalia.android.data.db.model.FlashcardModel
import com.evlalia.android.data.db.model.FlashcardResetType
import com.evlalia.android.data.db.model.FlashcardSubjectItem
import com.evlalia.android.data.db.model.FlashcardType
import com.evlalia.android.data.db.model.LearningProfile
import com.evlalia.android.data.db.model.LearningPromotionalModel
import com.evlalia.android.data.db.model.LearningResources
import com.evlalia.android.data.db.model.LearningStatistics
import com.evlalia.android.data.db.model.McqItem
import com.evlalia.android.data.repository.FlashcardRepository
import com.evlalia.android.libs.bricks.Resource
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The learning screens' access to FlashcardRepository. Each call asks the repository again and
 * returns its own LiveData; server models are turned into the items the screens show.
 */
class FlashcardViewModel(private val repository: FlashcardRepository) : ViewModel() {

    /**
     * The calls up to setLearningSubject add no mapping and return the repository's LiveData
     * untouched.
     */
    fun loadProfile(): LiveData<Resource<LearningProfile>> = repository.profile()

    fun loadPromotions(): LiveData<Resource<LearningPromotionalModel>> = repository.promo()

    fun loadStatistics(): LiveData<Resource<LearningStatistics>> = repository.getLearningStatistics()

    fun getLearningResources(): LiveData<Resource<LearningResources>> = repository.resources()

    fun setLearningSubject(subject: FlashcardCategoryItem): LiveData<Resource<Unit>> =
        repository.setLearningSubject(subject)

    fun loadCategories(type: FlashcardType?): LiveData<Resource<List<FlashcardCategoryItem>>> =
        repository.getMainCategories(type).map { resource ->
            resource.convert { list ->
                list.map {
                    // Each category is built with no children; its children are filled in later,
                    // one branch at a time, by loadSubject.
                    FlashcardCategoryItem(
                        it.id, it.name, it.flashcardsInfo, it.mcqInfo, it.premium,
                        it.thumbnailUrl, it.primaryColor, it.secondaryColor, emptyList<FlashcardSubjectItem>()
                    )
                }
            }
        }

    /**
     * The item comes back with its children from the server; a child list that is empty marks a
     * leaf. The children keep the item's top category.
     */
    fun loadSubject(item: FlashcardSubjectItem, type: FlashcardType?): LiveData<Resource<FlashcardSubjectItem>> =
        repository.getSubject(item.id, type).map { resource ->
            resource.convert { branch ->
                val top = item.topLearningCategory ?: item as? FlashcardCategoryItem
                // A null list counts as no children. When the opened item is itself a category
                // with no top category, it becomes the top of its children.
                val subjects = branch.list.orEmpty().map {
                    FlashcardSubjectItem(
                        it.id, it.parentId, it.name, it.premium, it.flashcardsInfo, it.mcqInfo,
                        emptyList<FlashcardSubjectItem>(), top
                    )
                }
                // The rebuilt parent takes its flashcard info from the reply, branch.info, but
                // keeps the mcqInfo and topLearningCategory of the item passed in.
                FlashcardSubjectItem(
                    item.id, item.parentId, item.subjectName, item.premium, branch.info, item.mcqInfo,
                    subjects, item.topLearningCategory
                )
            }
        }

    fun loadLastLearned(type: FlashcardType): LiveData<Resource<List<FlashcardSubjectItem>>> =
        repository.lastLearned(type).map { resource ->
            resource.convert { list ->
                list.map {
                    // parentId is filled with the top category's id, or -1 when the entry has no
                    // top category.
                    val top = it.topLearningCategory?.toItem()
                    FlashcardSubjectItem(
                        it.id, top?.id ?: -1L, it.name, it.premium, it.flashcardsInfo, it.mcqInfo,
                        emptyList<FlashcardSubjectItem>(), top
                    )
                }
            }
        }

    fun loadFlashcards(
        rootId: Long?,
        subjectId: Long?,
        page: Page,
        type: FlashcardType?
    ): LiveData<Resource<PagedResult<FlashcardItem>>> =
        repository.getFlashcards(rootId, subjectId, page, type).map { resource ->
            resource.convert { result ->
                PagedResult(result.chunk.map { model ->
                    FlashcardItem(
                        model.id, model.question, model.answer, model.favourite,
                        AtomicBoolean(true), model.learningCategory
                    ).also {
                        // FlashcardView shows this top category's name on feed items, in place of
                        // the card's own subject.
                        it.hasRootParent = model.topLearningCategory
                        // hasCorrectAnswer decides the back face in FlashcardView: while it is
                        // null the answer buttons show, and once it is set they are hidden.
                        it.hasCorrectAnswer = model.learned
                    }
                }, result.page)
            }
        }

    fun loadMcqs(
        rootId: Long?,
        subjectId: Long?,
        page: Page,
        type: FlashcardType?
    ): LiveData<Resource<PagedResult<McqItem>>> =
        repository.getMcqs(rootId, subjectId, page, type).map { resource ->
            resource.convert { result ->
                PagedResult(result.chunk.map { model ->
                    McqItem(
                        model.id, model.answered, model.contents, model.learningCategory,
                        model.choices, model.topLearningCategory, model.availablePoints, model.explanation
                    ).also {
                        // The correct answer is set after construction because the McqItem
                        // constructor takes no slot for it.
                        it.hasCorrectAnswer = model.correctAnswer
                    }
                }, result.page)
            }
        }

    fun toggleFavorite(flashcardId: Long, isFavorite: Boolean): LiveData<Resource<FavoriteResult>> =
        repository.addOrRemoveFavorite(flashcardId, isFavorite)

    /**
     * feed answers through the feed endpoint, whose reply carries the next card; otherwise the
     * result holds no card.
     */
    @Suppress("UNCHECKED_CAST")
    fun answerCard(flashcardId: Long, isCorrect: Boolean, feed: Boolean): LiveData<Resource<FlashcardModel>> =
        repository.answer(flashcardId, isCorrect, feed) as LiveData<Resource<FlashcardModel>>

    /**
     * This is the same as answerCard with feed set to false.
     */
    fun updateFlashcard(flashcardId: Long, isCorrect: Boolean): LiveData<Resource<FlashcardModel>> =
        answerCard(flashcardId, isCorrect, false)

    fun submitAnswers(mcqId: Long, answers: List<Long>): LiveData<Resource<Long>> =
        repository.answer(mcqId, answers)

    fun restartLearning(
        subjectId: Long?,
        type: FlashcardType,
        subType: FlashcardResetType?
    ): LiveData<Resource<Unit>> = repository.restart(subjectId, type, subType)

    /**
     * This is used for lastLearned's top category; like loadCategories, it builds the category
     * with no children.
     */
    private fun FlashcardCategoryModel.toItem() = FlashcardCategoryItem(
        id, name, flashcardsInfo, mcqInfo, premium, thumbnailUrl, primaryColor, secondaryColor,
        emptyList<FlashcardSubjectItem>()
    )

    /**
     * Keeps the state of the resource and converts only the data it carries.
     */
    private fun <T, R> Resource<T>.convert(block: (T) -> R): Resource<R> = when (this) {
        is Resource.Success -> Resource.Success(block(result))
        is Resource.Loading -> Resource.Loading(oldData?.let(block))
        is Resource.Error -> Resource.Error(error, oldData?.let(block))
        else -> throw IllegalStateException("unknown resource $this")
    }
}
