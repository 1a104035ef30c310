/*
 * Wires the click handler for flashcard list rows, turning taps on the favourite, correct and
 * wrong buttons into view-model requests and updating the fragment's adapter when a request
 * succeeds. Each tap reads the flashcard id from the clicked view's tag, calls the view model and
 * observes the returned resource with the fragment as lifecycle owner. Favourite toggles rewrite
 * the entry's data in place, while answers replace the row with a new card and route every tenth
 * answer of an entry through a promotion first.
 */
package com.evlalia.android.activity.post.view.list.flashcard.actions

import androidx.lifecycle.Observer
import com.evlalia.android.R
import com.evlalia.android.activity.flashcard.FlashcardPromotion
import com.evlalia.android.activity.learning.FlashcardToastHelper
import com.evlalia.android.activity.learning.FlashcardViewModel
import com.evlalia.android.activity.post.view.list.posts.BasePostsListFragment
import com.evlalia.android.activity.post.view.list.posts.actions.FlashcardListAdapter
import com.evlalia.android.data.db.model.FavoriteResult
import com.evlalia.android.data.db.model.FlashcardModel
import com.evlalia.android.libs.bricks.Resource
import org.koin.android.ext.android.inject

class FlashcardActionBinder(val fragment: BasePostsListFragment) {

    fun createClickHandler() : FlashcardListAdapter {

        // Koin's inject is lazy, so the view model is resolved on the first click, not when the
        // handler is built.
        val viewModel: FlashcardViewModel by fragment.inject()

        // The row is looked up before the request, so a toggle for an id no longer in the adapter
        // does nothing.
        val toggleFavourite : (Long) -> Unit = { id ->
            val pos = fragment.adapter.findPositionById(id)
            if(pos != -1) {
                val obj = fragment.adapter.getItem(pos) as FlashcardListAdapter.FlashcardListEntry
                viewModel.toggleFavorite(id, ! obj.data.isFavourite).observe(fragment, object:
                    Observer<Resource<FavoriteResult>>{
                    override fun onChanged(result: Resource<FavoriteResult>) {
                        if(result is Resource.Success) {
                            val newObject = obj.data.copy(isFavourite = result.result.isFavorite)
                            // hasRootParent is set again on the copy so the category stays
                            // attached for the toast and later answers.
                            newObject.hasRootParent = obj.data.hasRootParent
                            if(newObject.isFavourite == true) {
                                // Without a context the observer returns here, leaving the entry
                                // unchanged even though the favourite succeeded.
                                fragment.context?.let {
                                    val categoryName = obj.data.hasRootParent?.name ?: ""
                                    FlashcardToastHelper.showFlashcardAddedToast(it, categoryName)
                                } ?: return
                            }
                            obj.data = newObject
                            fragment.adapter.updateItem(obj)
                        }
                    }
                })
            }
        }

        val answerCard : (Long, Boolean) -> Unit = { id, isAnswerCorrect ->
            viewModel.answerCard(id, isAnswerCorrect, true).observe(fragment, object: Observer<Resource<FlashcardModel>>{
                override fun onChanged(result: Resource<FlashcardModel>) {
                    if(result is Resource.Success) {
                        // The index is looked up again when the result arrives, because rows may
                        // have moved or gone while the request ran.
                        val pos = fragment.adapter.findPositionById(id)
                        if(pos == -1) {
                            return
                        }

                        val obj = fragment.adapter.getItem(pos) as FlashcardListAdapter.FlashcardListEntry
                        // The entry's answer counter goes up once per successful answer; going
                        // from 9 to 10 sends this answer through the promotion.
                        obj.position += 1
                        // A null result makes newModel null, and the return below leaves the row
                        // untouched.
                        val newModel = result.result?.copy(topLearningCategory = obj.data.hasRootParent)
                        val card = newModel?.let {
                            fragment.ToFlashcardItem(it)
                        } ?: return

                        // replace current item with the updated card
                        val updateAction = {
                            obj.data = card
                            // remove old entry
                            fragment.adapter?.removeRange(pos, 1)
                            // and add replacement entry
                            fragment.adapter?.addItem(obj, fragment.adapter.getBinder<FlashcardListAdapter>(obj.layoutId), pos)
                        }

                        // every tenth answer goes through the promotion before the update
                        if(obj.position % 10 == 0) {
                            // The promotion gets the replacement and its index instead of the
                            // update running here.
                            FlashcardPromotion.companion.show(fragment, updateAction, pos)
                            return
                        }

                        updateAction()
                    }
                }
            })
        }

        // The cast to Long throws if a clicked view's tag is not a Long id; clicks on other view
        // ids are ignored.
        return FlashcardListAdapter { view ->
            val flashcardId = view.tag as Long
            when(view.id) {
                R.id.flashcardAddToFavourite -> toggleFavourite(flashcardId)
                R.id.flashcardAnswerButtonCorrect -> answerCard(flashcardId, true)
                R.id.flashcardAnswerButtonWrong -> answerCard(flashcardId, false)
            }
        }
    }

}
