/*
 * Routes clicks on flashcard buttons to the answer or favourite callback by view id, passing the
 * flashcard id from the view's tag.
 */
package com.evlalia.android.activity.learning

import android.view.View
import com.evlalia.android.R

internal class ViewClickHandler(
    private val onAnswer: (Long, Boolean) -> Unit,
    private val onAddToFavourite: (Long) -> Unit
) : (View) -> Unit {

    override fun invoke(view: View) {
        // The view's tag carries the flashcard id
        val id = view.tag as Long

        // Views with any other id are ignored.
        when (view.id) {
            R.id.flashcardAnswerButtonCorrect -> onAnswer(id, true)
            R.id.flashcardAnswerButtonWrong -> onAnswer(id, false)
            R.id.flashcardAddToFavourite -> onAddToFavourite(id)
        }
    }
}
