/*
 * Reacts to a tap on one answer row of a multiple-choice question by restyling every row of that
 * question. The correct row is marked, a wrongly tapped row is marked wrong, and the remaining
 * rows are greyed out. Each row's correctness comes from the McqSelectedAnswer tag that
 * McqItemViewHolder.bind stores on it, and its state is drawn through the LevelListDrawable at
 * background layer 1. The caller's onClick runs last with the row this listener was built for.
 */
package com.evlalia.android.activity.learning.flashcardholder

import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.LevelListDrawable
import android.media.MediaPlayer
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.evlalia.android.R
import com.evlalia.android.ResourceIds
import com.evlalia.android.data.db.model.McqItem
import com.evlalia.android.data.db.model.McqSelectedAnswer

class McqAnswerClickListener(
    private val row: View,
    private val itemView: View,
    private val rows: List<View>,
    private val holder: McqItemViewHolder,
    private val item: McqItem,
    private val onClick: ((View) -> Unit)?
) : View.OnClickListener {
    override fun onClick(pressed: View) {
        rows.forEach { itemRow ->
            if (item.hasCorrectAnswer != null)
                // Once the item has any recorded answer, true or false, every row is skipped, so
                // the styling stays as it is and only onClick below still runs.
                return@forEach

            val itemTag = itemRow.tag as? McqSelectedAnswer
            val levelList = (itemRow.background as LayerDrawable).getDrawable(1) as LevelListDrawable
            // The correct row is revealed whichever row was tapped, so a wrong tap still shows the
            // right answer.
            if (itemTag?.answers?.firstOrNull()?.correct == true) {
                levelList.level = 1

                itemRow.findViewById<TextView>(ResourceIds.mcqAnswerDescription).context?.let { context ->
                    itemRow.findViewById<TextView>(ResourceIds.mcqAnswerDescription).setTextColor(ContextCompat.getColor(context, R.color.v2_mcq_correct_answer))
                }

                // The tapped row is matched to this row by view id, not by identity, and only a
                // correct tap passes true to reveal the answered state.
                if(pressed.id == itemRow.id)
                    McqItemViewHolder.showAnswerState(holder, itemView, item, true)

                if(pressed.id == itemRow.id){
                    // The previous player is released before the new one is stored, so only one
                    // sound plays at a time. MediaPlayer.create returns null on failure, and that
                    // null is what gets stored.
                    MediaPlayerHolder.getMediaPlayer()?.release()
                    MediaPlayerHolder.setMediaPlayer(MediaPlayer.create(itemView.context, R.raw.correct)?.also { it.start() })
                }


            } else if (itemTag?.answers?.firstOrNull()?.correct?.not() == true && pressed.id == itemRow.id) {
                levelList.level = 2

                itemRow.findViewById<TextView>(ResourceIds.mcqAnswerDescription).context?.let { context ->
                    itemRow.findViewById<TextView>(ResourceIds.mcqAnswerDescription).setTextColor(ContextCompat.getColor(context, R.color.v2_mcq_wrong_answer))
                }

                MediaPlayerHolder.getMediaPlayer()?.release()
                MediaPlayerHolder.setMediaPlayer(MediaPlayer.create(itemView.context, R.raw.wrong)?.also { it.start() })

            } else {
                // A row whose tag is missing also lands here and is greyed out.
                levelList.level = 0

                itemRow.findViewById<TextView>(ResourceIds.mcqAnswerDescription).context?.let { context ->
                    itemRow.findViewById<TextView>(ResourceIds.mcqAnswerDescription).setTextColor(ContextCompat.getColor(context, R.color.v2_mcq_no_answer_greyed))
                }
            }
        }


        onClick?.invoke(row)
    }
}
