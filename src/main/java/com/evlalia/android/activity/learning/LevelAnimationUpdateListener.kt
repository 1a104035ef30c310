/*
 * Drives the per-frame display of a level progress animation. On each tick it reads the animator's
 * current Int, which is points times scale, and sets it on the progress bar. It rewrites the point
 * labels in the inflated view and the remaining-points label in the activity.
 */
package com.evlalia.android.activity.learning

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import com.evlalia.android.R
import com.evlalia.android.activity.learning.views.ProgressView

internal class LevelAnimationUpdateListener(private val animator: ValueAnimator,
                                       private val activity: ProfileLevelActivity,
                                       duration: Long,
                                       private val progressBar: ProgressView,
                                       private val view: View,
                                       private val scale: Int,
                                       private val base: Int,
                                       private val increment: Int,
                                       private val maxPoints: Int,
                                       level: Int,
                                       end: Int,
                                       levelCount: Int):
        ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val updatedValue: Int = animator.animatedValue as Int
        progressBar.progress = updatedValue
        view.findViewById<TextView>(R.id.tvCurrentPoints).text = (updatedValue / scale).toString()
        // With base 230, increment 50, scale 60 and a value of 14400, the current label reads 240
        // and this one reads "+40", counting down as the bar fills.
        view.findViewById<TextView>(R.id.tvIncrementPoints).text = "+${base + increment - updatedValue / scale}"
        // The bar stretches from height scale 1 to 1.5 as the animated fraction goes from 0 to 1.
        progressBar.scaleY = 1f + (animator.animatedFraction / 2)
        val remain: Int = Math.max(0, maxPoints - updatedValue / scale)
        activity.findViewById<TextView>(R.id.tvNextLevelPoints).text = activity.resources.getString(
                R.string.earn_more_point,
                remain
        )
}
}
