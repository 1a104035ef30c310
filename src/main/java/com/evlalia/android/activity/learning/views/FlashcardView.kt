package com.evlalia.android.activity.learning.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evlalia.android.R
import com.evlalia.android.data.db.model.FlashcardItem

/**
 * One face of a flashcard: the front shows the question, the back the answer and, until the card
 * is answered, the two answer buttons; the answer feedback (whether the user knew it) is shown and
 * hidden by the holder and the flip animation. Clickable children carry the flashcard id as their tag.
 */
class FlashcardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_flashcard, this, true)
    }

    private val categoryText: TextView = findViewById(R.id.flashcardCategory)
    private val text: TextView = findViewById(R.id.flashcardText)
    private val favourite: ImageView = findViewById(R.id.flashcardAddToFavourite)
    private val rotateHint: View = findViewById(R.id.flashcardRotateHint)
    private val answerFeedback: View = findViewById(R.id.flashcardAnswerFeedback)
    private val correctButton: View = findViewById(R.id.flashcardAnswerButtonCorrect)
    private val wrongButton: View = findViewById(R.id.flashcardAnswerButtonWrong)
    private val answerButtons: View = findViewById(R.id.flashcardAnswerButtons)

    /**
     * A detail item (the learn screen) shows the card's own subject; a feed item its top category.
     */
    fun bindFlashcard(flashcard: FlashcardItem, isFront: Boolean, isDetailItem: Boolean) {
        categoryText.text = if (isDetailItem) flashcard.learningCategory.name
        else flashcard.hasRootParent?.name ?: flashcard.learningCategory.name
        text.text = if (isFront) flashcard.question else flashcard.answer
        favourite.setImageResource(if (flashcard.isFavourite) R.drawable.ic_star_green_new else R.drawable.ic_star_grey)
        listOf<View>(favourite, rotateHint, correctButton, wrongButton).forEach { it.tag = flashcard.id }
        rotateHint.visibility = View.VISIBLE
        if (isFront || flashcard.hasCorrectAnswer != null) hideAnswerFeedback() else showAnswerFeedback()
        answerButtons.visibility = if (isFront || flashcard.hasCorrectAnswer != null) View.GONE else View.VISIBLE
    }

    fun showAnswerFeedback() {
        answerFeedback.visibility = View.VISIBLE
    }

    fun hideAnswerFeedback() {
        answerFeedback.visibility = View.GONE
    }

    fun hideRotateHint() {
        rotateHint.visibility = View.GONE
    }

    fun setOnRotateHintClickListener(listener: (View) -> Unit) {
        rotateHint.setOnClickListener(listener)
    }

    fun setOnFavouriteClickListener(listener: (View) -> Unit) {
        favourite.setOnClickListener(listener)
    }

    fun setOnPrimaryIconClickListener(listener: (View) -> Unit) {
        correctButton.setOnClickListener(listener)
    }

    fun setOnBoltClickListener(listener: (View) -> Unit) {
        wrongButton.setOnClickListener(listener)
    }
}
