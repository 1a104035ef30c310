/*
 * Animates only a view's translationY between two scenes. Start and end values are captured the
 * same way and stored under one key, which is also reported as the transition's property list.
 * createAnimator turns each captured pair into an ObjectAnimator on the end view.
 */
package com.evlalia.android.activity.user.register.fragments

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.transition.Transition
import androidx.transition.TransitionValues

class TranslationTransition : Transition {

    /**
     * The prefixed key keeps this entry apart from values that other transitions store in the same
     * map.
     */
    private val translationKey = "bricks:translations:translationY"

    private val transitionProperties = arrayOf(translationKey)

    constructor() : super()

    /**
     * Used when the transition is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private fun captureTranslationY(transitionValues: TransitionValues) {
        val translationY = transitionValues.view.translationY
        transitionValues.values[translationKey] = translationY
    }

    override fun getTransitionProperties(): Array<String> = transitionProperties

    override fun captureStartValues(transitionValues: TransitionValues) {
        captureTranslationY(transitionValues)
    }

    override fun captureEndValues(transitionValues: TransitionValues) {
        captureTranslationY(transitionValues)
    }

    override fun createAnimator(
        sceneRoot: ViewGroup,
        startValues: TransitionValues?,
        endValues: TransitionValues?
    ): Animator? {
        var animator: ObjectAnimator? = null
        // A view present in only one scene has no pair, so null is returned and that view is not
        // animated. Example: a start of 120f and an end of 0f slide the view from a 120-pixel
        // offset back to 0.
        if (startValues != null && endValues != null) {
            val startTranslationY = startValues.values[translationKey] as Float
            val endTranslationY = endValues.values[translationKey] as Float
            animator = ObjectAnimator.ofPropertyValuesHolder(
                endValues.view,
                PropertyValuesHolder.ofFloat("translationY", startTranslationY, endTranslationY)
            )
        }
        return animator
    }
}
