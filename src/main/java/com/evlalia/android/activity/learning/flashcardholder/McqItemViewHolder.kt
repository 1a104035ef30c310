/*
 * Binds one multiple-choice question card in a RecyclerView: up to four answer rows, the subject
 * stripe, the question text and the points badges. bind gives each shown row a McqSelectedAnswer
 * tag holding its one choice, a ripple coloured by that choice's correctness, a neutral background
 * level and text colour, and a McqAnswerClickListener. That listener later reads the tag and
 * changes those same levels and colours. Because holders are recycled, bind resets all of these on
 * every call. showAnswerState swaps the description card for the smile, and the companion wrapper
 * lets the listener call it.
 */
package com.evlalia.android.activity.learning.flashcardholder

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.LevelListDrawable
import android.graphics.drawable.RippleDrawable
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.evlalia.android.R
import com.evlalia.android.ResourceIds
import com.evlalia.android.data.db.model.McqItem
import com.evlalia.android.data.db.model.McqSelectedAnswer

class McqItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: McqItem, onClick: ((View) -> Unit)?) {

        val answerViewList = listOf<View>(
                itemView.findViewById<View>(ResourceIds.mcqAnswer1),
                itemView.findViewById<View>(ResourceIds.mcqAnswer2),
                itemView.findViewById<View>(ResourceIds.mcqAnswer3),
                itemView.findViewById<View>(ResourceIds.mcqAnswer4))

        answerViewList.forEachIndexed { i, view ->
            val choice = item.choices.getOrNull(i)
            // Rows past the item's choices are hidden, so a recycled row can't keep another question's answer.
            view.visibility = if (choice != null) View.VISIBLE else View.GONE
            // Hidden rows get no tag, colours or listener, so they keep whatever a previous bind
            // left on them.
            if (choice == null) return@forEachIndexed

            // The choice is wrapped in a one-element list because the listener reads
            // answers.firstOrNull() from the tag, so the tag must keep this shape.
            val mcqSelection = McqSelectedAnswer(item.id, listOf(choice))
            view.tag = McqSelectedAnswer(item.id, listOf(choice))
            view.findViewById<TextView>(ResourceIds.mcqAnswerDescription).text = item.choices.getOrNull(i)?.description


            // Change the colour of the ripple when answers are selected
            val rippleBackground = view.background as LayerDrawable
            // The ripple shows the correct or wrong colour on press, taken from the same single
            // choice.
            val colorRes = if (mcqSelection.answers.first().correct) R.color.v2_mcq_correct_answer else R.color.v2_mcq_wrong_answer
            view.context?.let { context ->
                (rippleBackground.getDrawable(0) as RippleDrawable).setColor(ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)))
            }

            // Reset the answer background to its neutral level
            (rippleBackground.getDrawable(1) as LevelListDrawable).apply {
                level = 0
                // The 300 ms fades make the listener's later level changes animate between the
                // neutral, correct and wrong states.
                setEnterFadeDuration(300)
                setExitFadeDuration(300)
            }

            view.findViewById<TextView>(ResourceIds.mcqAnswerDescription).context?.let { context ->
                view.findViewById<TextView>(ResourceIds.mcqAnswerDescription).setTextColor(ContextCompat.getColor(context, R.color.v2_mcq_no_answer))
            }

            view.setOnClickListener(McqAnswerClickListener(view, itemView, answerViewList, this, item, onClick))

        }

        // With false here, the smile appears and the description card hides only when
        // item.hasCorrectAnswer is true, so an unanswered card is bound in its question state.
        showAnswerState(itemView, item, false)

        // The stripe is skipped when the layout has none. secondaryColor is used without a leading
        // '#', so "FF8800" becomes "#FF8800", and Color.parseColor throws IllegalArgumentException
        // for a value it can't parse.
        itemView.findViewById<ConstraintLayout>(ResourceIds.mcqCard).findViewById<ViewGroup>(R.id.subjectNameStripe)?.let { subjectNameStripe ->
            val bgColorTag = Color.parseColor("#${item.topLearningCategory.secondaryColor}")
            val title = subjectNameStripe.findViewById<TextView>(R.id.subjectNameStripeTitle)
            subjectNameStripe.setBackgroundColor(bgColorTag)
            title.text = item.topLearningCategory.name
        }

        itemView.findViewById<TextView>(ResourceIds.mcqCardDescriptionText).text = item.contents
        itemView.findViewById<ConstraintLayout>(ResourceIds.mcqCard).setOnClickListener { v -> onClick?.invoke(v) }

        // Exactly one badge is shown: availablePoints 0 shows llNoPoints, while 5 shows
        // llCollectPoints with the text "5".
        val isScoreNotZero = item.availablePoints != 0
        itemView.findViewById<LinearLayout>(ResourceIds.llCollectPoints).visibility = if (!isScoreNotZero) View.GONE else View.VISIBLE
        itemView.findViewById<LinearLayout>(ResourceIds.llNoPoints).visibility = if (isScoreNotZero) View.GONE else View.VISIBLE
        itemView.findViewById<TextView>(ResourceIds.llCollectPointsValue).text = item.availablePoints.toString()


    }

    private fun showAnswerState(root: View, item: McqItem, showExpandButton: Boolean) {
        // Animates the visibility changes below across the whole card.
        TransitionManager.beginDelayedTransition(itemView as ViewGroup)

        itemView.findViewById<ImageView>(R.id.correct_answer_smile)?.let { correctAnswerSmile ->

            arrayOf(correctAnswerSmile).forEach { view ->
                view.visibility = if (item.hasCorrectAnswer == true || showExpandButton) View.VISIBLE else View.GONE
            }

            // The description card is always set opposite to the smile, and only when the smile
            // view exists, since both sit inside this let.
            root.findViewById<CardView>(ResourceIds.mcqCardDescription).visibility = if (item.hasCorrectAnswer == true || showExpandButton) View.GONE else View.VISIBLE

        }

    }

    companion object {
        /**
         * McqAnswerClickListener is outside this class and can't reach the private
         * showAnswerState, so it calls through this wrapper.
         */
        fun showAnswerState(mcqItemViewHolder: McqItemViewHolder, itemView: View, item: McqItem, showExpandButton: Boolean) {
            mcqItemViewHolder.showAnswerState(itemView, item, showExpandButton)
        }
    }


}
