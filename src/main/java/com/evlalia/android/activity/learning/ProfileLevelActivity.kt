/*
 * Shows an animated level-up screen. Once the learning profile loads, the points gained, passed in
 * the launching intent, are subtracted from the profile total and replayed onto a level progress
 * bar. animateLevelUp fills the bar one LevelTable band at a time and chains itself from its
 * animator's end callback until the increment is used up. It then fades the increment label and
 * reveals the Done button. Every pass shares the one inflated content view, and the increment is
 * read through the intent-bundle argument delegate declared at the bottom.
 */
package com.evlalia.android.activity.learning

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.evlalia.android.R
import com.evlalia.android.activity.learning.progress.MyProgressActivity
import com.evlalia.android.activity.learning.views.ProgressView
import com.evlalia.android.activity.user.UserViewModel
import com.evlalia.android.base.BaseActivity
import com.evlalia.android.base.ContextUtilsKt.getRestrictedIntent
import com.evlalia.android.data.db.model.LearningProfile
import com.evlalia.android.data.db.model.LoginResponse
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.media.save.CircleTransform
import com.evlalia.android.tracking.AnalyticsTracker
import com.source.bricks.activity.argument.ActivityArgument
import com.source.bricks.activity.argument.getArgumentsBundle
import com.source.bricks.activity.argument.putArgumentsBundle
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ProfileLevelActivity : BaseActivity() {

    /**
     * Resolved through Koin only on first access, because the provider is the lazy initializer.
     */
    private val userViewModel: UserViewModel by lazy(ProfileViewModelProvider(this, null, null))

    private val learningViewModel: FlashcardViewModel by lazy(LevelViewModelProvider(this, null, null))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_level)

        // Success starts the level display, Error closes the screen, and Loading is ignored.
        learningViewModel.loadProfile().observe(this, Observer { resource ->
            when (resource) {
                is Resource.Success -> bindCollectedPoints(resource)
                is Resource.Error -> finish()
                else -> Unit
            }
        })
        AnalyticsTracker.trackSimpleEvent("My Answers")
    }

    private fun bindCollectedPoints(successData: Resource.Success<LearningProfile>) {
        val collectedPoints: Int = successData.result.collectedPoints
        val increment: Int = pointsIncrement
        // The profile total already includes the new points, so subtracting the increment gives
        // the starting total; 280 collected with an increment of 50 starts at 230. Without the
        // argument the increment is -1.
        inflateCurrentLevel(collectedPoints - increment, increment)
    }

    /**
     * Read from the intent's arguments bundle on every access through
     * IntActivityArgument.getValue.
     */
    private val pointsIncrement: Int by Arguments.PointsIncrement

    // Animates the bar through one level and continues with the next level while points remain.
    // Progress values are kept in 1/60 point steps.
    private fun animateLevelUp(view: View,
                               progressBar: ProgressView,
                               collectedPoints: Int,
                               increment: Int,
                               level: Int,
                               levelCount: Int) {

        val currentPointsView: TextView = view.findViewById(R.id.tvCurrentPoints)
        // The pulse uses the same 1.5 s length and 500 ms delay as the bar animator below.
        pulseView(currentPointsView, 1500)

        val minLevel: Int = LevelTable.getLevels()[level]
        // The upper threshold index is clamped to the last index, so at the last index both
        // thresholds are the same value.
        val maxLevel: Int = LevelTable.getLevels()[Math.min(
                level + 1,
                LevelTable.getLevels().size - 1
        )]

        // A pass covers only the part of the increment inside this band: with thresholds 100 and
        // 250, 230 points and an increment of 50, start is 230 and end is 250.
        val start: Int = Math.max(minLevel, collectedPoints)
        val end: Int = Math.min(maxLevel, collectedPoints + increment)

        Log.d(
                "Log",
                "[######animateLevelUp] tl: $minLevel, th: $maxLevel, sv:$start, ev: $end, lvl: $level"
        )

        view.findViewById<TextView>(R.id.tvLevelText).text = getString(R.string.level, level)
        view.findViewById<TextView>(R.id.tvCurrentPoints).text = collectedPoints.toString()
        view.findViewById<TextView>(R.id.tvIncrementPoints).text = "+$increment"

        // Bar values are points times 60, so in that example min is 6000, max is 15000 and the bar
        // starts at 13800.
        progressBar.min = minLevel * 60
        progressBar.max = maxLevel * 60
        progressBar.progress = collectedPoints * 60
        progressBar.scaleY = 1.0f

        // The first threshold above the starting points; the update listener shows how many points
        // remain to reach it.
        val nextLevel: Int = LevelTable.getLevels().firstOrNull { it > collectedPoints }
            ?: LevelTable.getLevels().last()

        val duration: Long = 1500
        // In the example this runs from 13800 to 15000 at constant speed.
        val animator: ValueAnimator = ValueAnimator.ofInt(start * 60, end * 60)

        animator.duration = duration
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener(LevelAnimationUpdateListener(
                animator, this, duration, progressBar, view, 60, start, increment, nextLevel, level, end, levelCount
        ))
        animator.addListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) = Unit
            override fun onAnimationEnd(animation: Animator) {

                // Progress equals max only when the last tick landed on the band's upper
                // threshold, meaning end was clamped to maxLevel, so this branch shows the
                // level-up state.
                if (progressBar.max == progressBar.progress) {
                    // Two indexes ahead of this pass's level is the threshold after the level just
                    // reached.
                    val nextLvl: Int = LevelTable.getLevels()[minOf(level + 2, LevelTable.getLevels().lastIndex)]

                    findViewById<TextView>(R.id.tvNextLevelPoints).text = resources.getString(
                            R.string.earn_more_point,
                            nextLvl
                    )
                    view.findViewById<TextView>(R.id.tvCongrats).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tvNewLevel).visibility = View.VISIBLE

                    // The level text advances one index and pulses to double size without delay,
                    // while the stretched bar bounces back to height 1.
                    view.findViewById<TextView>(R.id.tvLevelText).text = getString(R.string.level, level + 1)
                    pulseView(view.findViewById(R.id.tvLevelText), 500, 2f, 0)
                    val scaleOutAnim: ObjectAnimator = ObjectAnimator.ofFloat(
                        progressBar,
                        "scaleY",
                        progressBar.scaleY,
                        1f
                    )
                    scaleOutAnim.duration = 500
                    scaleOutAnim.interpolator = BounceInterpolator()
                    scaleOutAnim.start()

                }

                // These are the points used up in this pass. Any remainder starts another pass
                // from end at the next level index, provided this pass used some points.
                val delta: Int = end - start
                // In the example delta is 20 and 30 points remain, so a second pass runs from 250
                // at the next index.
                val remainPoints: Int = increment - delta

                // At the last index end cannot pass the final threshold, so delta is zero or
                // negative there and the chain stops.
                if (remainPoints > 0 && delta > 0) {
                    animateLevelUp(
                            view,
                            progressBar,
                            end,
                            remainPoints,
                            Math.min(level + 1, LevelTable.getLevels().size - 1),
                            levelCount
                    )
                } else {
                    // Last pass: the increment label fades out and the Done button appears.
                    val anim: ObjectAnimator = ObjectAnimator.ofFloat(
                        view.findViewById<TextView>(R.id.tvIncrementPoints),
                        "alpha", 1f, 0f
                    )
                    anim.duration = 500
                    anim.interpolator = DecelerateInterpolator()
                    anim.start()
                    // The cast holds because view is the FrameLayout that inflate returned in
                    // inflateCurrentLevel.
                    TransitionManager.beginDelayedTransition(view as ViewGroup)
                    view.findViewById<Button>(R.id.btnDone).visibility = View.VISIBLE
                }

            }

            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationStart(animation: Animator) = Unit

        })
        animator.startDelay = 500
        animator.start()
    }

    /**
     * Scales the view to scaleTarget and back to 1 on both axes together over duration, after
     * delay.
     */
    private fun pulseView(view: View, duration: Long, scaleTarget: Float = 1.5f, delay: Long = 500) {
        val scaleX: ObjectAnimator =
                ObjectAnimator.ofFloat(view, "scaleX", 1f, scaleTarget, 1f)
        val scaleY: ObjectAnimator =
                ObjectAnimator.ofFloat(view, "scaleY", 1f, scaleTarget, 1f)
        scaleX.duration = duration
        scaleY.duration = duration

        AnimatorSet().apply {
            interpolator = DecelerateInterpolator()
            play(scaleX).with(scaleY)
            startDelay = delay
        }.start()
    }


    // Index of the last level threshold not above the points; otherwise the last index.
    private fun findLevelIndex(points: Int): Int {
        // With thresholds 0, 100 and 250, 120 points finds index 2 and returns 1; 300 points finds
        // none, -1 becomes -2, and the last index is used.
        return (LevelTable.getLevels().indexOfFirst { points < it } - 1)
            .takeIf { it >= 0 }
                ?: LevelTable.getLevels().lastIndex
    }
    private fun loadAvatar(view: ImageView, avatarUrl: String) {

        // The NoOpCacheKey signature adds no bytes to the disk cache key, and the circle transform
        // gets 120 dp converted to pixels for this display.
        Glide.with(this)
                .load(avatarUrl)
                .signature(NoOpCacheKey)
                .transform(CircleTransform(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        120f,
                        resources.displayMetrics
                ).toInt()))
                .into(view)
    }

    private fun inflateCurrentLevel(collectedPoints: Int, increment: Int) {
        TransitionManager.beginDelayedTransition(findViewById<FrameLayout>(R.id.flContent))
        // With attachToRoot true, inflate returns flContent itself, so view is that FrameLayout
        // and the lookups below search its children.
        val view: View = LayoutInflater.from(this).inflate(R.layout.activity_profile_level_current,
                findViewById<FrameLayout>(R.id.flContent),
                true)
        view.findViewById<ImageView>(R.id.iv1).setOnClickListener { finish() }
        view.findViewById<Button>(R.id.btnDone).setOnClickListener { finish() }
        // Opens the restricted screen when getRestrictedIntent returns an intent, otherwise
        // MyProgressActivity.
        view.findViewById<TextView>(R.id.tvNext).setOnClickListener {
            startActivity(getRestrictedIntent(this)
                    ?: MyProgressActivity.createIntent(this))
        }

        // Makes Glide load the avatar once, from the first emission that carries a URL; later
        // profile updates are ignored.
        var avatarLoaded: Boolean = false
        userViewModel.loadProfile().observe(this, object: Observer<Resource<LoginResponse.Data>> {

            private fun extractAvatar(resource: Resource<LoginResponse.Data>?): String? {
               return when (resource) {
                    is Resource.Loading -> resource.oldData?.avatarUrl
                    is Resource.Success -> resource.result?.avatarUrl
                    else -> null
                }
            }
            override fun onChanged(resource: Resource<LoginResponse.Data>?) {
                extractAvatar(resource)?.also { avatarUrl ->
                    if (!avatarLoaded) {
                        loadAvatar(view.findViewById(R.id.ivProfileAvatar), avatarUrl)
                        avatarLoaded = true
                    }
                }
            }
        })

        val progressBar = view.findViewById<ProgressView>(R.id.pvLevelBar)
        // The starting level index serves as both the first pass's level and the levelCount passed
        // along.
        val levelCount: Int = findLevelIndex(collectedPoints)
        animateLevelUp(
                view,
                progressBar,
                collectedPoints,
                increment,
                levelCount,
                levelCount
        )
    }


    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, ProfileLevelActivity::class.java)
        }

        fun newIntentWithPoints(context: Context, pointsIncrement: Int): Intent {
            val intent = newIntent(context)
            val argument: ActivityArgument<Int> = Arguments.PointsIncrement
            // Stores the increment under the argument's name, arguments.PointsIncrement, in the
            // intent's arguments bundle.
            argument.putExtra(intent, argument.name, pointsIncrement)
            return intent
        }

        object Arguments {
            /**
             * Built by IntArgumentProvider with no explicit key and -1 as the value read when the
             * intent lacks it.
             */
            val PointsIncrement: ActivityArgument<Int> by IntArgumentProvider(null, -1)
        }
    }
}

// Provides an Int activity argument stored under "arguments.<property name>" unless a key is given.
private class IntArgumentProvider(private val key: String?, private val defaultValue: Int) {

    /**
     * Runs once when the delegate is bound, building the single IntActivityArgument that every
     * later read returns.
     */
    operator fun provideDelegate(ref: Any, prop: KProperty<*>): ReadOnlyProperty<Any?, ActivityArgument<Int>> {
        val argument = IntActivityArgument(key ?: "arguments." + prop.name, defaultValue)
        return object : ReadOnlyProperty<Any?, ActivityArgument<Int>> {
            override fun getValue(thisRef: Any?, property: KProperty<*>): ActivityArgument<Int> = argument
        }
    }
}

private class IntActivityArgument(override val name: String,
                                  private val defaultValue: Int) : ActivityArgument<Int> {

    override fun getValue(thisRef: Activity, property: KProperty<*>): Int {
        return getExtra(thisRef.intent, name) ?: defaultValue
    }

    override fun setValue(thisRef: Activity, property: KProperty<*>, value: Int) {
        // Writes into the hosting activity's own intent.
        putExtra(thisRef.intent, name, value)
    }

    override fun getExtra(intent: Intent, key: String): Int? {
        // as? Int turns a missing key or a value of another type into null, so getValue falls back
        // to the default.
        return intent.getArgumentsBundle().get(key) as? Int
    }

    override fun putExtra(intent: Intent, key: String, value: Int?) {
        val bundle: Bundle = intent.getArgumentsBundle()
        val data: Any? = value
        // A null value leaves the bundle contents unchanged; a boxed Int is Serializable and takes
        // the putSerializable branch.
        if (data != null) {
            if (data is Serializable) {
                bundle.putSerializable(key, data)
            } else {
                if (data !is Parcelable) {
                    throw IllegalArgumentException("cannot serialize unknown type of data: $data")
                }
                bundle.putParcelable(key, data)
            }
        }
        intent.putArgumentsBundle(bundle)
    }
}
