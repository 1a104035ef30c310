/*
 * Shows one flashcard as two stacked faces inside a RecyclerView row and flips between them with
 * two animator sets that are loaded once and given new targets on each flip. Binding resets both
 * faces, puts the face named by the item's isFrontVisible flag on top, and wires the touch, click
 * and icon callbacks to that item. A border drawable shows the answer: green for a correct answer,
 * otherwise the wrong-answer colour. The holder reuses this drawable while the row stays on the
 * same card id.
 */
package com.evlalia.android.activity.learning.flashcardholder

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evlalia.android.R
import com.evlalia.android.activity.learning.FlashcardAnimatorListener
import com.evlalia.android.activity.learning.SwipeGestureListener
import com.evlalia.android.activity.learning.progress.drawables.StrokeEffectDrawable
import com.evlalia.android.activity.learning.views.FlashcardView
import com.evlalia.android.data.db.model.FlashcardItem
import com.evlalia.android.tracking.AnalyticsTracker

class FlashcardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Holds the in_animation set and always targets the face that is coming into view.
     */
    private val flipOutAnimator: AnimatorSet
    /**
     * Holds the out_animation set and always targets the face that is leaving.
     */
    private val flipInAnimator: AnimatorSet

    init {
        flipInAnimator = AnimatorInflater.loadAnimator(itemView.context, R.animator.out_animation) as AnimatorSet
        flipOutAnimator = AnimatorInflater.loadAnimator(itemView.context, R.animator.in_animation) as AnimatorSet

        val scale = itemView.context.resources.displayMetrics.density
        // The camera distance scales with screen density, so the rotation looks the same on every
        // screen. For example, a density of 2 gives 16000.
        val distance = 8000 * scale
        itemView.findViewById<FlashcardView>(R.id.flashcardFront).cameraDistance = distance
        itemView.findViewById<FlashcardView>(R.id.flashcardBack).cameraDistance = distance
    }

    /**
     * This is the mirror of flipToBack. The back plays out_animation and the front plays
     * in_animation.
     */
    private fun flipToFront(itemView: View) {
        itemView.findViewById<FlashcardView>(R.id.flashcardFront).hideRotateHint()
        flipInAnimator.setTarget(itemView.findViewById<FlashcardView>(R.id.flashcardBack))
        flipInAnimator.start()
        flipOutAnimator.setTarget(itemView.findViewById<FlashcardView>(R.id.flashcardFront))
        flipOutAnimator.start()
    }

    /**
     * The flag is changed before the animation starts, so a rebind during the flip already shows
     * the new side.
     */
    private fun rotateCard(itemView: View, flashcard: FlashcardItem) {
        AnalyticsTracker.trackSimpleEvent("Flashcard - Click to rotate")
        if (flashcard.isFrontVisible.get()) {
            flashcard.isFrontVisible.set(false)
            flipToBack(itemView)
        } else {
            flashcard.isFrontVisible.set(true)
            flipToFront(itemView)
        }
    }

    private fun flipToBack(itemView: View) {
        flipInAnimator.setTarget(itemView.findViewById<FlashcardView>(R.id.flashcardFront))
        flipInAnimator.start()
        flipOutAnimator.setTarget(itemView.findViewById<FlashcardView>(R.id.flashcardBack))
        flipOutAnimator.start()
    }

    /**
     * A recycled view can keep the alpha or rotation left by an earlier flip, so both faces are
     * reset to flat and opaque.
     */
    private fun resetCardView(cardView: View) {
        cardView.clearAnimation()
        cardView.alpha = 1f
        cardView.rotationY = 0f
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bindFlashcard(
        flashcard: FlashcardItem,
        isDetailItem: Boolean,
        clickListener: ((v: View) -> Unit)?,
    ) {
        // The animator set is shared by every bind of this holder, so old listeners must be
        // removed. Otherwise they would still act on a previously bound card.
        flipInAnimator.removeAllListeners()
        flipInAnimator.addListener(FlashcardAnimatorListener(itemView, flashcard))

        val rotateCallback = { _: Int -> rotateCard(itemView, flashcard) }
        val gestureListener = SwipeGestureListener(itemView, rotateCallback)

        val strokeDrawable = StrokeEffectDrawable()
        // A null answer also picks the wrong-answer colour. The progress below stays unset in that
        // case, so nothing is drawn yet.
        val color = when (flashcard.hasCorrectAnswer) {
            true -> R.color.v2_mcq_correct_answer
            else -> R.color.v2_mcq_wrong_answer
        }
        strokeDrawable.setPaintColor(ContextCompat.getColor(itemView.context, color))

        if (flashcard.hasCorrectAnswer != null) {
            strokeDrawable.progress = 1f
        }

        // The tag holds the id of the card whose stroke is already set
        val container = itemView.findViewById<FrameLayout>(R.id.stroke)
        // The tag check keeps the existing drawable, and any running stroke animation, when the
        // same card is bound again.
        if (container.tag as? Long != flashcard.id) {
            container.background = strokeDrawable
            container.tag = flashcard.id
        }
        // The icon callbacks must recolour whatever drawable is actually shown. That may be an
        // older one kept by the tag check.
        val activeStroke = container.background as? StrokeEffectDrawable ?: strokeDrawable

        val surface = itemView.findViewById<FrameLayout>(R.id.flashcardContainer)
        surface.setOnTouchListener { v, event ->
            gestureListener.onTouch(v, event)
        }
        surface.setOnClickListener {
            rotateCard(itemView, flashcard)
        }

        val frontFace = itemView.findViewById<FlashcardView>(R.id.flashcardFront)
        resetCardView(frontFace)
        val backFace = itemView.findViewById<FlashcardView>(R.id.flashcardBack)
        resetCardView(backFace)

        // After the reset, stacking order alone decides which face is visible.
        when (flashcard.isFrontVisible.get()) {
            true -> frontFace.bringToFront()
            else -> backFace.bringToFront()
        }

        frontFace.bindFlashcard(flashcard, true, isDetailItem)
        backFace.bindFlashcard(flashcard, false, isDetailItem)

        // Answer feedback stays on the back only while the card is unanswered and turned to its
        // back.
        if (flashcard.hasCorrectAnswer != null || flashcard.isFrontVisible.get()) {
            backFace.hideAnswerFeedback()
        }
        if (clickListener != null) {
            backFace.setOnRotateHintClickListener(clickListener)
            backFace.setOnFavouriteClickListener(clickListener)
            frontFace.setOnFavouriteClickListener(clickListener)

            // The primary icon marks a correct answer and the bolt marks a wrong one. Each hides
            // the feedback, forwards the click, then recolours and animates the border.
            backFace.setOnPrimaryIconClickListener {
                backFace.hideAnswerFeedback()
                clickListener(it)
                activeStroke.setPaintColor(
                    ContextCompat.getColor(itemView.context, R.color.v2_mcq_correct_answer)
                )
                activeStroke.startAnimation()
            }

            backFace.setOnBoltClickListener {
                backFace.hideAnswerFeedback()
                clickListener(it)
                activeStroke.setPaintColor(
                    ContextCompat.getColor(itemView.context, R.color.v2_mcq_wrong_answer)
                )
                activeStroke.startAnimation()
            }
        }
    }
}
