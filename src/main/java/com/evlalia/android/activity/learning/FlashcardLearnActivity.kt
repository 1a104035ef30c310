/*
 * Runs one learning session over either flashcards or multiple-choice questions, with the mode and
 * content source chosen entirely by intent arguments. onCreate resolves a root category and then
 * loads content through view-model LiveData, either right away or, when carried-in points exist,
 * in a later onResume. Loaded items go into whichever of the two adapters adapterOf selects, shown
 * in a DiscreteScrollView. Each answer is sent to the view model, recorded in the adapter and
 * redrawn in the progress bars. Once no enabled item remains, a score panel appears. Points from
 * correct answers build up in pendingPoints until openRewardOrExit hands them to a reward screen.
 */
package com.evlalia.android.activity.learning

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.evlalia.android.R
import com.evlalia.android.activity.learning.flashcardlist.AbstractFlashcardAdapter
import com.evlalia.android.activity.learning.flashcardlist.FlashcardAdapter
import com.evlalia.android.activity.learning.flashcardlist.McqItemAdapter
import com.evlalia.android.activity.learning.popup.ActivateFreeTrialPopup
import com.evlalia.android.activity.learning.popup.FreeTrialExpiredPopup
import com.evlalia.android.activity.learning.popup.GainedFirstPointsPopup
import com.evlalia.android.activity.subscription.FlashcardSubscriptionActivity
import com.evlalia.android.base.BaseActivity
import com.evlalia.android.base.ContextUtilsKt.getRestrictedIntent
import com.evlalia.android.base.AccountPolicy
import com.evlalia.android.common.domain.Page
import com.evlalia.android.common.domain.PagedResult
import com.evlalia.android.data.db.model.FlashcardCategoryItem
import com.evlalia.android.data.db.model.FlashcardItem
import com.evlalia.android.data.db.model.FlashcardResetType
import com.evlalia.android.data.db.model.FlashcardSimpleCategoryModel
import com.evlalia.android.data.db.model.FlashcardSubjectModel
import com.evlalia.android.data.db.model.FlashcardType
import com.evlalia.android.data.db.model.FlashcardsInfoModel
import com.evlalia.android.data.db.model.McqItem
import com.evlalia.android.data.persistance.ActivityLearningStore
import com.evlalia.android.data.persistance.CollectedFirstPoints
import com.evlalia.android.data.persistance.LastLearnedSubject
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.libs.bricks.persisted
import com.evlalia.android.tracking.AnalyticsTracker
import com.source.bricks.activity.argument.argument
import com.yarolegovich.discretescrollview.DSVOrientation
import com.yarolegovich.discretescrollview.DiscreteScrollView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.atomic.AtomicInteger
import android.app.Activity
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.evlalia.android.activity.learning.popup.UnlockAllPopup
import com.evlalia.android.data.db.model.FavoriteResult
import com.evlalia.android.data.db.model.FlashcardModel
import com.evlalia.android.data.db.model.FlashcardSubjectItem
import com.evlalia.android.data.db.model.McqChoice
import com.evlalia.android.data.db.model.McqSelectedAnswer
import com.evlalia.android.data.persistance.KeyValueStore
import com.evlalia.android.libs.bricks.StringStoredProperty
import com.source.bricks.activity.argument.ActivityArgument
import com.source.bricks.activity.argument.getArgumentsBundle
import com.source.bricks.activity.argument.putArgumentsBundle
import com.source.bricks.delegate.DelegateProvider
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.android.synthetic.main.activity_flashcard_learn.*
import storage.delegates.core.store.StoreHandle

class FlashcardLearnActivity : BaseActivity() {

    companion object Launcher {

        /**
         * Writes each argument under its key's own name through the key's putExtra.
         * IsFavouriteMode, IsMyFlashcards, IsTestMcq, QuizList and Retake are not written here, so
         * reading them returns whatever ArgumentKeys declares for an absent value.
         */
        fun buildIntent(context: Context, rootItem: FlashcardCategoryItem, subjectId: Long?, parentId: Long?,
                        isLeaf: Boolean = true, isMcqMode: Boolean = false, isStartOver: Boolean = false, isPremium: Boolean): Intent {
            return Intent(context, FlashcardLearnActivity::class.java).apply {
                ArgumentKeys.Root.putExtra(this, ArgumentKeys.Root.name, rootItem)
                ArgumentKeys.SubjectId.putExtra(this, ArgumentKeys.SubjectId.name, subjectId)
                ArgumentKeys.ParentId.putExtra(this, ArgumentKeys.ParentId.name, parentId)
                ArgumentKeys.IsLeaf.putExtra(this, ArgumentKeys.IsLeaf.name, isLeaf)
                ArgumentKeys.IsMcqMode.putExtra(this, ArgumentKeys.IsMcqMode.name, isMcqMode)
                ArgumentKeys.StartOver.putExtra(this, ArgumentKeys.StartOver.name, isStartOver)
                ArgumentKeys.IsPremium.putExtra(this, ArgumentKeys.IsPremium.name, isPremium)
            }
        }

        /**
         * Adds Retake on top of buildIntent. After loading, handleStartOver consumes that flag
         * once, clearing it and immediately running retakeIncorrectAnswers with the loaded score.
         */
        fun buildIntentWithStartOver(context: Context, rootItem: FlashcardCategoryItem, subjectId: Long?, parentId: Long?,
                                     isLeaf: Boolean = true, isMcqMode: Boolean = false, isStartOver: Boolean = false, shouldRetake: Boolean = false, isPremium: Boolean): Intent {
            return buildIntent(context, rootItem, subjectId, parentId, isLeaf, isMcqMode, isStartOver, isPremium).apply {
                ArgumentKeys.Retake.putExtra(this, ArgumentKeys.Retake.name, shouldRetake)
            }
        }

        /**
         * Passes the root id as SubjectId and sets IsLeaf to true, so loadContent sends no parent
         * id. Because favourite mode keeps subjectId unchanged when items load, this id stays
         * fixed for the whole session. IsPremium is not written.
         */
        fun buildFavouriteIntent(context: Context, rootItem: FlashcardCategoryItem, isFavouriteMode: Boolean): Intent {
            return Intent(context, FlashcardLearnActivity::class.java).apply {
                ArgumentKeys.Root.putExtra(this, ArgumentKeys.Root.name, rootItem)
                ArgumentKeys.SubjectId.putExtra(this, ArgumentKeys.SubjectId.name, rootItem.id)
                ArgumentKeys.IsFavouriteMode.putExtra(this, ArgumentKeys.IsFavouriteMode.name, isFavouriteMode)
                ArgumentKeys.IsLeaf.putExtra(this, ArgumentKeys.IsLeaf.name, true)
            }
        }

        /**
         * Goes through buildMcqIntent with isMyFlashcards false, isMcqMode true and isTestMcq
         * true. The quiz is copied into an ArrayList before it is stored. A non-zero
         * collectedPoints makes onCreate hand those points to the reward flow and put off loading.
         * retakeMode clears earlier answers on the cloned items and changes the toolbar title.
         */
        fun buildQuizIntent(context: Context, quiz: List<McqItem>, collectedPoints: Int = 0, retakeMode: Boolean = false): Intent {
            return buildMcqIntent(context, false, true, true).apply {
                ArgumentKeys.QuizList.putExtra(this, ArgumentKeys.QuizList.name, ArrayList(quiz))
                ArgumentKeys.CollectedPoints.putExtra(this, ArgumentKeys.CollectedPoints.name, collectedPoints)
                ArgumentKeys.RetakeMode.putExtra(this, ArgumentKeys.RetakeMode.name, retakeMode)
            }
        }

        /**
         * No root is written, so findRootItem builds a placeholder root only when isMyFlashcards
         * or isTestMcq is true; otherwise onCreate finishes at once. isMcqMode defaults to false
         * here, which selects the flashcard adapter and a vertical list.
         */
        fun buildMcqIntent(context: Context, isMyFlashcards: Boolean = true, isMcqMode: Boolean = false, isTestMcq: Boolean = false): Intent {
            return Intent(context, FlashcardLearnActivity::class.java).apply {
                ArgumentKeys.IsMyFlashcards.putExtra(this, ArgumentKeys.IsMyFlashcards.name, isMyFlashcards)
                ArgumentKeys.IsMcqMode.putExtra(this, ArgumentKeys.IsMcqMode.name, isMcqMode)
                ArgumentKeys.IsTestMcq.putExtra(this, ArgumentKeys.IsTestMcq.name, isTestMcq)
                ArgumentKeys.IsLeaf.putExtra(this, ArgumentKeys.IsLeaf.name, true)
            }
        }

        /**
         * Each key serves two roles: the Launcher writes extras through it, and the activity's var
         * delegates read and write the same entries. InitializeAfterLvlup is never written by a
         * builder; onCreate and onResume use it as a counter stored in the intent.
         */
        object ArgumentKeys {
            val Root by argument<FlashcardCategoryItem?>(null, null)
            val SubjectId by argument<Long?>(null, null)
            val ParentId by argument<Long?>(null, null)
            val IsLeaf by argument<Boolean>(null, false)
            val IsFavouriteMode by argument<Boolean>(null, false)
            val IsMcqMode by argument<Boolean>(null, false)
            val IsTestMcq by argument<Boolean>(null, false)
            val IsMyFlashcards by argument<Boolean>(null, false)
            val IsPremium by argument<Boolean>(null, true)
            val StartOver by argument<Boolean>(null, false)
            val Retake by argument<Boolean>(null, false)
            val RetakeMode by argument<Boolean>(null, false)
            val QuizList by argument<ArrayList<McqItem>?>(null, null)
            val CollectedPoints by argument<Int>(null, 0)
            val InitializeAfterLvlup by argument<Int>(null, 0)
        }
    }

    /**
     * These vars delegate to ArgumentKeys, so reads and assignments go through the activity's
     * intent arguments rather than plain fields. That is why later assignments such as root in
     * onCreate or subjectId after loading are read back the same way.
     */
    private var root by ArgumentKeys.Root
    private var subjectId by ArgumentKeys.SubjectId
    private var parentId by ArgumentKeys.ParentId

    private var isLeaf by ArgumentKeys.IsLeaf
    private var isMcqMode by ArgumentKeys.IsMcqMode
    private var isTestMcq by ArgumentKeys.IsTestMcq

    private var isMyFlashcards by ArgumentKeys.IsMyFlashcards

    private var isFavouriteFlashcards by ArgumentKeys.IsFavouriteMode

    private var isStartOver by ArgumentKeys.StartOver
    private var shouldRetake by ArgumentKeys.Retake
    private var providedQuiz by ArgumentKeys.QuizList
    private var collectedPoints by ArgumentKeys.CollectedPoints

    private var isRetakeMode by ArgumentKeys.RetakeMode
    private var initializeAfterLevelUp by ArgumentKeys.InitializeAfterLvlup

    private var isPremium by ArgumentKeys.IsPremium

    private val viewModel: FlashcardViewModel by viewModel()
    private val storage: ActivityLearningStore by inject()

    /**
     * Persisted through the injected store and written only by saveLastLearned.
     */
    private var lastLearnedSubject: LastLearnedSubject? by storage.persisted()

    /**
     * -1 means no earlier score. showResult shows the "+ n %" increase only when this is not -1,
     * and the score animation starts from this value. retakeIncorrectAnswers sets it.
     */
    private var previousScore = -1
    /**
     * Placeholder shown until applySubjectModel sets the real topic name from loaded subject
     * details.
     */
    private var topicTitle = "..."
    /**
     * Starts true and is replaced by the loaded subject's premium flag. It is passed as isPremium
     * when the next-topic button builds its intent.
     */
    private var subjectPremium = true
    /**
     * Collects points from addPoints and from a CollectedPoints argument. openRewardOrExit drains
     * it with getAndSet(0), so each batch of points is handed over at most once.
     */
    private val pendingPoints = AtomicInteger(0)

    /**
     * The answer handler and the favourite toggle are built once around this adapter and the
     * activity. Answer clicks go to FlashcardAnswerHandler.answer, and favourite clicks go to
     * toggleFavorite, whose returned observer is discarded.
     */
    private val flashcardAdapter = FlashcardAdapter()
        .apply {
            val onFavorite = FavoriteToggleFunction(this, this@FlashcardLearnActivity)
            val onToggle = FlashcardAnswerHandler(this, this@FlashcardLearnActivity)
            setClickListener(
                ViewClickHandler(
                    onAnswer = onToggle::answer,
                    onAddToFavourite = { onFavorite.toggleFavorite(it) }
                )
            )
        }

    /**
     * A single McqChoiceClickListener serves every choice and card click through its
     * onChoiceClicked.
     */
    private val mcqAdapter = McqItemAdapter()
        .apply {
            setClickListener(
                McqChoiceClickListener(
                    adapter = this,
                    activity = this@FlashcardLearnActivity
                )::onChoiceClicked
            )
        }

    /**
     * Holds the titles of questions already reported to analytics. The idle-scroll listener sends
     * "MCQ - next question" only the first time a given title is seen, so two positions with the
     * same title report once.
     */
    val answeredQuestions = HashSet<String>()

    private fun resetAdapter() {
        // Calls setSelectionMode(true) on the active adapter; retakeIncorrectAnswers calls this
        // first.
        adapterOf().setSelectionMode(true)
    }

    /**
     * Order matters here: the adapter is put back into selection mode, then the score is stored as
     * previousScore (which also redraws the progress bars), and only then are the cards shown
     * again. The stored score is what lets the next result display how much the score rose.
     */
    private fun retakeIncorrectAnswers(score: Int) {
        resetAdapter()
        setPreviousScore(score)
        showCardsHideScore()

        val ev = "MCQ - retake incorrect answers"
        AnalyticsTracker.trackSimpleEvent(ev)
    }

    /**
     * Posted to the list's message queue so it runs after pending layout. When hasItems() is true
     * the score panel is shown; otherwise the list is scrolled to the last index, itemCount - 1.
     */
    private fun scrollToNextCard() {
        findViewById<DiscreteScrollView>(R.id.recyclerView).post {
            if (adapterOf().hasItems()) {
                showResult()
            } else {
                scrollToPosition(adapterOf().itemCount - 1)
            }
        }
    }

    /**
     * Fed with the learningCategory of the first item returned by loadSubjectDetails.
     */
    private fun applySubjectModel(model: FlashcardSubjectModel) {
        topicTitle = model.name
        subjectPremium = model.premium
        findViewById<TextView>(R.id.learnNextTopicText).text = topicTitle
    }

    /**
     * beginDelayedTransition on the holder is started before the visibility change so the change
     * is animated. A null or empty source hides the panel. The HTML is parsed with
     * FROM_HTML_MODE_LEGACY on API 24 and above, and with the one-argument form below that. Each
     * call sets a fresh close listener, which hides the panel with the same transition.
     */
    private fun showExplanation(source: String?) {
        findViewById<FrameLayout>(R.id.learnFlashcardHolder)
            .also(TransitionManager::beginDelayedTransition)
        findViewById<ConstraintLayout>(R.id.explanationContainer).visibility = when {
            source.isNullOrEmpty() -> {
                View.GONE
            }
            else -> View.VISIBLE
        }

        source?.let {
            findViewById<TextView>(R.id.mcqExplanationText).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
            } else Html.fromHtml(it)
        }

        findViewById<TextView>(R.id.explanationCloseButton).setOnClickListener {
            findViewById<FrameLayout>(R.id.learnFlashcardHolder)
                .also(TransitionManager::beginDelayedTransition)
            findViewById<ConstraintLayout>(R.id.explanationContainer).visibility = View.GONE
        }
    }

    /**
     * Despite the name, this never closes the screen. The pending points are taken and zeroed
     * first, so they are cleared even when nothing opens. Example: with 30 pending points, MCQ
     * mode and a token present, the level screen opens with 30 and the counter becomes 0. A
     * non-null getRestrictedIntent result is started instead of the level screen.
     */
    private fun openRewardOrExit() {
        val points = pendingPoints.getAndSet(0)
        if (isMcqMode && AccountPolicy.hasToken(basePreferences) && points > 0) {
            val rewardIntent = getRestrictedIntent(this) ?: ProfileLevelActivity.newIntentWithPoints(this, points)

            startActivity(rewardIntent)
        }
    }

    /**
     * Only a NetworkCodeException with code 402 starts the paywall flow; every other error closes
     * the screen. With a 402 and no loginData, the method returns and the screen stays open.
     */
    private fun handleError(error: Throwable) {
        when {
            error is NetworkCodeException && error.code == 402 -> {
                val freeTrialMayBeActivated = basePreferences.loginData ?: return

                when {
                    // Checked first, so a user who can still activate a trial always sees this
                    // popup and never the expired-trial branch.
                    AccountPolicy.shouldActivateTrial(freeTrialMayBeActivated) -> ActivateFreeTrialPopup()
                        .also { popup ->
                            popup.show(supportFragmentManager, popup.tag)
                            supportFragmentManager.registerFragmentLifecycleCallbacks(
                                ActivityRestartCallback(popup.tag, activity = this), false
                            )
                        }

                    // The flag is marked before the popup is shown, so the expired-trial popup
                    // appears only once per stored preference. Later 402s fall through to the
                    // subscription screen.
                    AccountPolicy.trialExpired(freeTrialMayBeActivated) && !basePreferences.isExpiredTrialShown() -> {
                        basePreferences.markExpiredTrialShown()
                        FreeTrialExpiredPopup()
                            .also { popup ->
                                popup.show(supportFragmentManager, popup.tag)
                                supportFragmentManager.registerFragmentLifecycleCallbacks(
                                    FragmentFinishCallback(popup.tag, activity = this), false
                                )
                            }
                    }

                    else -> {
                        val intent = getRestrictedIntent(this) ?: FlashcardSubscriptionActivity.createIntent(this)
                        startActivity(intent)
                        finish()
                    }
                }
            }

            else -> finish()
        }
    }

    /**
     * The score rounds half up: ratio 0.666 gives 66.6 + 0.5 = 67.1, which truncates to 67. With
     * previousScore 40 the increase label reads "+ 27 %". The progress bar animates from
     * previousScore to the new score over 500 ms.
     */
    private fun showResult() {
        AnalyticsTracker.trackSimpleEvent("Result - Show chunk")

        val ratio = adapterOf().getRatio()
        val newScore = (ratio * 100 + 0.5F).toInt()

        findViewById<FrameLayout>(R.id.learnFlashcardHolder).visibility = View.GONE
        findViewById<FrameLayout>(R.id.reminderContainerHolder).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.learnFlashcardScoreHolder).visibility = View.VISIBLE
        findViewById<TextView>(R.id.learnNextTopicText).visibility = View.GONE

        findViewById<TextView>(R.id.learnScoreIncreased).visibility = View.GONE
        val diff = newScore - previousScore

        if (previousScore != -1 && diff > 0) {
            findViewById<TextView>(R.id.learnScoreIncreased).apply {
                visibility = View.VISIBLE
                text = "+ $diff %"
            }
        }

        findViewById<TextView>(R.id.learnScorePercentage).text = "$newScore %"

        ObjectAnimator.ofInt(findViewById<ProgressBar>(R.id.learnScoreProgress), "progress", previousScore, newScore)
            .setDuration(500)
            .also { it.interpolator = DecelerateInterpolator() }
            .start()

        // The next-topic controls appear only in regular subject mode, never for my flashcards,
        // favourites or test quizzes.
        val showNext = !isMyFlashcards && !isFavouriteFlashcards && !isTestMcq

        findViewById<TextView>(R.id.learnNextTopicText).apply {
            visibility = if (showNext) View.VISIBLE else View.GONE
            text = topicTitle
        }

        findViewById<Button>(R.id.learnRetakeButton).apply {
            // At 100 the retake button is hidden and the mastery label is shown in its place.
            visibility = if (newScore == 100) View.GONE else View.VISIBLE
            setOnClickListener { retakeIncorrectAnswers(newScore) }
        }

        findViewById<LinearLayout>(R.id.learnGoToNextTopic).apply {
            visibility = if (showNext) View.VISIBLE else View.GONE
            setOnClickListener {
                AnalyticsTracker.trackSimpleEvent("Result - Next Topic")
                // isLeaf is false and parentId is null, so the new screen's loadContent uses
                // root.id as the parent. The current subjectId and the loaded subjectPremium flag
                // are passed along.
                val intent = buildIntent(
                    this@FlashcardLearnActivity,
                    root!!,
                    subjectId,
                    null,
                    isLeaf = false,
                    isMcqMode = isMcqMode,
                    isPremium = subjectPremium
                )

                startActivity(intent)
                finish()
            }
        }

        findViewById<Button>(R.id.learnNextQuizButton).apply {
            visibility = if (isTestMcq) View.VISIBLE else View.GONE
            setOnClickListener {
                AnalyticsTracker.trackSimpleEvent("Result - Next Quiz")
                // Starts a fresh test quiz with the same mode flags but no quiz list, so the new
                // screen loads its content from the view model.
                val intent = buildMcqIntent(this@FlashcardLearnActivity, isMyFlashcards, isMcqMode, isTestMcq)
                finish()
                startActivity(intent)
            }
        }

        findViewById<TextView>(R.id.flashcardMastery).visibility = if (newScore == 100) View.VISIBLE else View.GONE

        // The reward screen opens on top of the result panel as soon as the result is shown.
        openRewardOrExit()

        val ev = "MCQ - End"
        AnalyticsTracker.trackSimpleEvent(ev)
    }

    /**
     * Runs only when the Retake argument is set. The flag is cleared before retaking, so a later
     * reload or a second LiveData emission does not retake again. The score uses the same rounding
     * as showResult.
     */
    private fun handleStartOver() {
        when {
            shouldRetake -> {
                shouldRetake = false
                val actualScore = (adapterOf().getRatio() * 100 + 0.5F).toInt()

                retakeIncorrectAnswers(score = actualScore)
            }
        }
    }

    /**
     * Reached from the repeat menu item. root was set in onCreate, so it is non-null here. The
     * card colour is "#" plus the root's primary colour string; Color.parseColor throws
     * IllegalArgumentException if that string is not a valid colour.
     */
    private fun showRestartReminder() {
        findViewById<FrameLayout>(R.id.learnFlashcardHolder).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.learnFlashcardScoreHolder).visibility = View.GONE
        findViewById<FrameLayout>(R.id.reminderContainerHolder).visibility = View.VISIBLE

        val color = Color.parseColor("#" + root!!.backgroundColorPrimary)
        findViewById<CardView>(R.id.reminderCard).setCardBackgroundColor(color)
        findViewById<TextView>(R.id.reminderTitle).text = root!!.subjectName

        findViewById<TextView>(R.id.reminderActionName).text = getString(R.string.want_to_restart)
        findViewById<TextView>(R.id.reminderDescription).text = getString(R.string.want_to_restart_desc)
        findViewById<TextView>(R.id.reminderConfirmButton).text = getString(R.string.yes_restart)
        findViewById<TextView>(R.id.reminderDeclineButton).text = getString(R.string.no_continue)
        ViewCompat.setBackgroundTintList(
            findViewById<TextView>(R.id.reminderConfirmButton),
            ColorStateList.valueOf(color)
        )

        // Resets progress on the server without reloading items (resetItems = false), then clears
        // the local selection and redraws the bars.
        findViewById<LinearLayout>(R.id.reminderConfirmLayout).setOnClickListener {
            showCardsOnly()
            resetProgress(resetItems = false)
            adapterOf().clearSelection()
            updateProgressBars()
        }

        findViewById<TextView>(R.id.reminderDeclineButton).setOnClickListener { showCardsOnly() }
    }

    private fun setPreviousScore(score: Int) {
        previousScore = score
        updateProgressBars()
    }

    /**
     * Uses the same reminder layout as the restart prompt; confirming only calls refresh() on the
     * active adapter. The menu opens it only while the ratio is below 1.0.
     */
    private fun showShuffleReminder() {
        findViewById<FrameLayout>(R.id.learnFlashcardHolder).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.learnFlashcardScoreHolder).visibility = View.GONE
        findViewById<FrameLayout>(R.id.reminderContainerHolder).visibility = View.VISIBLE

        val color = Color.parseColor("#" + root!!.backgroundColorPrimary)
        findViewById<CardView>(R.id.reminderCard).setCardBackgroundColor(color)
        findViewById<TextView>(R.id.reminderTitle).text = root!!.subjectName

        findViewById<TextView>(R.id.reminderActionName).text = getString(R.string.want_to_shuffle)
        findViewById<TextView>(R.id.reminderDescription).text = getString(R.string.want_to_shuffle_desc)
        findViewById<TextView>(R.id.reminderConfirmButton).text = getString(R.string.yes_shuffle)
        findViewById<TextView>(R.id.reminderDeclineButton).text = getString(R.string.no)

        ViewCompat.setBackgroundTintList(
            findViewById<TextView>(R.id.reminderConfirmButton),
            ColorStateList.valueOf(color)
        )

        findViewById<LinearLayout>(R.id.reminderConfirmLayout).setOnClickListener {
            showCardsOnly()
            adapterOf().refresh()
        }

        findViewById<TextView>(R.id.reminderDeclineButton).setOnClickListener { showCardsOnly() }
    }

    /**
     * Placeholder root for my-flashcards and test-quiz sessions, which arrive without a root
     * argument. Its id is -1, its counts are all zero, and both colour fields hold the same
     * literal, so later root!! reads and colour parsing still have values.
     */
    private fun createMyFlashcardsRoot(): FlashcardCategoryItem {
        val name = getString(R.string.my_flashcards_title)
        return FlashcardCategoryItem(
            -1L, name,
            FlashcardsInfoModel(0, 0, 0),
            FlashcardsInfoModel(0, 0, 0),
            false, "",
            "539de8", "539de8",
            emptyList())
    }

    /**
     * Except in favourite mode, subjectId is overwritten with the first item's category id, and it
     * becomes null when the chunk is empty.
     */
    private fun onFlashcardsLoaded(pagedResult: PagedResult<FlashcardItem>) {
        if (!isFavouriteFlashcards) {
            subjectId = pagedResult.chunk.firstOrNull()?.learningCategory?.id
        }

        pagedResult.chunk.firstOrNull()?.learningCategory?.name

        saveLastLearned(subjectId)

        // Each loaded item receives a FlashcardSimpleCategoryModel copy of the root's id, name,
        // premium flag, icon and colours through hasRootParent before being handed to the adapter.
        val rootProxy = root?.let {
            FlashcardSimpleCategoryModel(
                it.id,
                it.subjectName,
                it.premium,
                it.iconUrl,
                it.backgroundColorPrimary,
                it.backgroundColorSecondary)
        }

        pagedResult.chunk.toMutableList()
            .onEach { it.hasRootParent = rootProxy }
            .let(flashcardAdapter::setItems)

        // handleStartOver runs last so the retake score is computed from the items just set.
        // Hiding the spinner also comes after the items are in place.
        scrollToNextCard()
        updateProgressBars()
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        handleStartOver()
    }

    /**
     * Posted so it runs after the list updates. Example: position 2 with a header count of 10
     * shows "3/10". In retake mode the title is the fixed retake string instead of the item's
     * title.
     */
    private fun updateToolbarProgress(position: Int) {
        findViewById<TextView>(R.id.mcqToolbarTitle).post {
            findViewById<TextView>(R.id.mcqToolbarTitle).text = if (isRetakeMode) {
                getString(R.string.flashcards_retake_incorrect)
            } else adapterOf().getTitle(position)

            val progressString = "${position + 1}/${adapterOf().getHeaderCount()}"
            findViewById<TextView>(R.id.mcqProgressCount).text = progressString
        }
    }

    /**
     * isMcqMode is read from the intent on each call. setupRecycler installs whichever adapter
     * this returns at creation time.
     */
    private fun adapterOf(): AbstractFlashcardAdapter<*> {
        return if (isMcqMode) mcqAdapter else flashcardAdapter
    }

    /**
     * Mirrors onFlashcardsLoaded for questions: it updates subjectId and the last-learned record,
     * sets the items, runs the scroll/result check and redraws the bars. It also serves quiz lists
     * passed in through the intent.
     */
    private fun onMcqListReady(items: List<McqItem>) {
        if (!isFavouriteFlashcards) {
            subjectId = items.firstOrNull()?.learningCategory?.id
        }

        items.firstOrNull()?.learningCategory?.name

        saveLastLearned(subjectId)

        items.forEach {
            val msg = "answered: ${it.answered}, hasAnswer: ${it.hasCorrectAnswer}"
            Log.d("Log", "[item ${it.id}] $msg")
        }

        items.toList()
            .let(mcqAdapter::setItems)

        scrollToNextCard()
        updateProgressBars()
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    private fun onMcqsLoaded(
        pagedResult: PagedResult<McqItem>,
        startOver: Boolean
    ) {
        // Each question is copied with its choices shuffled. hasCorrectAnswer is set again on the
        // copy from the original item.
        val quizItems = pagedResult.chunk.map { it.copy(choices = it.choices.shuffled()).apply { hasCorrectAnswer = it.hasCorrectAnswer } }
        // startOver is true for test quizzes, so a loaded test starts with every question
        // unanswered.
        if (startOver) {
            quizItems.forEach { it.hasCorrectAnswer = null }
        }

        onMcqListReady(items = quizItems)

        handleStartOver()
    }

    private fun loadFlashcards(
        rootId: Long?,
        subjectId: Long?,
        page: Page
    ) {
        // Loading and any other non-terminal states are ignored; only success and error are acted
        // on.
        loadFlashcardItems(rootId, subjectId, page, resolveFlashcardType()) {
            when (it) {
                is Resource.Success -> onFlashcardsLoaded(pagedResult = it.result)
                is Resource.Error -> handleError(error = it.error)
                else -> { }
            }
        }
    }

    private fun checkCompletion() {
        // The check runs 300 ms later on the list's handler. While isEnabledAt() is true it goes
        // through scrollToNextCard; otherwise it shows the result directly.
        findViewById<DiscreteScrollView>(R.id.recyclerView).postDelayed({
            if (adapterOf().isEnabledAt()) {
                scrollToNextCard()
            } else {
                showResult()
            }
        }, 300L)
    }

    /**
     * The first matching branch wins. Favourite, test and my-flashcards sessions are never saved.
     * Otherwise a record is saved only when both root and subjectId are present, together with the
     * current MCQ flag.
     */
    private fun saveLastLearned(subjectId: Long?) {
        when {
            isFavouriteFlashcards -> { }
            isTestMcq -> { }
            isMyFlashcards -> { }

            root != null && subjectId != null -> {
                LastLearnedSubject(
                    root!!,
                    subjectId,
                    isMcqMode).also {

                    lastLearnedSubject = it
                }
            }
        }
    }

    /**
     * Both bars are sized against progressBackground's measured width, which is 0 before layout
     * and then gives zero-width bars. Example: width 1000, ratio 0.4 and getProgress 0.2 make the
     * correct bar 400 and the incorrect bar 600. The incorrect bar therefore starts at zero and
     * reaches past the correct one by the error share.
     */
    private fun updateProgressBars() {
        val errors = adapterOf().getProgress()
        val ratio = adapterOf().getRatio()

        val parentWidth = findViewById<View>(R.id.progressBackground)?.measuredWidth ?: 0

        findViewById<View>(R.id.progressCorrect).also {
            it.layoutParams = it.layoutParams.apply { width = (parentWidth * ratio).toInt() }
        }

        findViewById<View>(R.id.progressIncorrect).also {
            it.layoutParams = it.layoutParams.apply { width = (parentWidth * (errors + ratio)).toInt() }
        }

        findViewById<DiscreteScrollView>(R.id.recyclerView).post {
            val position = findViewById<DiscreteScrollView>(R.id.recyclerView).currentItem
            // currentItem -1 is mapped to the last header index before the toolbar is updated.
            val lastPosition = when (position) {
                -1 -> adapterOf().getHeaderCount() - 1
                else -> position
            }

            updateToolbarProgress(lastPosition)
        }
    }

    /**
     * The modes are checked in order: test, then my flashcards, then favourites. In regular mode,
     * an active plan or a non-premium subject gives null; otherwise ONE_RANDOM is used. The result
     * is passed into each load call.
     */
    private fun resolveFlashcardType(): FlashcardType? {
        return when {
            isTestMcq -> FlashcardType.MCQ_TEST
            isMyFlashcards -> FlashcardType.PROMOTIONAL
            isFavouriteFlashcards -> FlashcardType.FAVOURITE
            else -> when {
                basePreferences.loginData?.let(AccountPolicy::hasActivePlan) == true -> null
                !isPremium -> null
                else -> FlashcardType.ONE_RANDOM
            }
        }
    }

    /**
     * A parent id is sent only when isLeaf is false, falling back from parentId to root.id; leaf
     * sessions load by subject alone. Content loads use Page(1000) by default, while
     * loadSubjectDetails uses Page(1).
     */
    private fun loadContent(page: Page = Page(1000)) {
        val parent = when {
            !isLeaf -> parentId ?: root?.id
            else -> null
        }

        val subject = subjectId

        when {
            isMcqMode -> loadMcqs(parent, subject, page)
            else -> loadFlashcards(parent, subject, page)
        }
    }

    private fun loadMcqs(
        rootId: Long?,
        subjectId: Long?,
        page: Page
    ) {
        val type = resolveFlashcardType()

        // Test quizzes pass startOver = true, so their loaded answer state is cleared.
        loadMcqItems(rootId, subjectId, page, type) {
            when (it) {
                is Resource.Success -> onMcqsLoaded(pagedResult = it.result, startOver = isTestMcq)
                is Resource.Error -> handleError(error = it.error)
                else -> { }
            }
        }
    }

    /**
     * Always sends parentId ?: root.id, whatever the value of isLeaf. Only a success is used: the
     * first item's category sets the topic title and premium flag, and errors are ignored.
     */
    private fun loadSubjectDetails() {
        val rootId = parentId ?: root?.id
        val subject = subjectId
        val type = resolveFlashcardType()

        val page = Page(1)
        when {
            isMcqMode -> loadMcqItems(rootId, subject, page, type) {
                if (it is Resource.Success) {
                    it.result.chunk.firstOrNull()?.learningCategory?.let(::applySubjectModel)
                }
            }

            else -> loadFlashcardItems(rootId, subject, page, type) {
                if (it is Resource.Success) {
                    it.result.chunk.firstOrNull()?.learningCategory?.let(::applySubjectModel)
                }
            }
        }
    }

    /**
     * An explicit root argument wins. The placeholder root is used only for my-flashcards or test
     * sessions; null makes onCreate finish.
     */
    private fun findRootItem(): FlashcardCategoryItem? {
        val rootFromArgs = root
        return when {
            rootFromArgs != null -> rootFromArgs
            isMyFlashcards || isTestMcq -> createMyFlashcardsRoot()
            else -> null
        }
    }

    private fun showCardsOnly() {
        findViewById<FrameLayout>(R.id.learnFlashcardHolder).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.learnFlashcardScoreHolder).visibility = View.GONE
        findViewById<FrameLayout>(R.id.reminderContainerHolder).visibility = View.GONE
    }

    /**
     * Unlike showCardsOnly, this leaves the reminder container's visibility unchanged.
     */
    private fun showCardsHideScore() {
        findViewById<ConstraintLayout>(R.id.learnFlashcardScoreHolder).visibility = View.GONE
        findViewById<FrameLayout>(R.id.learnFlashcardHolder).visibility = View.VISIBLE
    }

    /**
     * Posted so it runs after pending layout. An IllegalArgumentException from the scroll is
     * caught and dropped, so a rejected position leaves the list where it is.
     */
    private fun scrollToPosition(pos: Int) {
        findViewById<DiscreteScrollView>(R.id.recyclerView).post {
            try {
                findViewById<DiscreteScrollView>(R.id.recyclerView).smoothScrollToPosition(pos)

            } catch (e: IllegalArgumentException) {
            }
        }
    }

    /**
     * The pending total grows by the points awarded, but the persisted counter grows by one per
     * call. The counter persists across sessions, so the first-points popup shows only on the call
     * that brings it to exactly 5. The sixth call leaves it at 6 with no popup.
     */
    private fun addPoints(points: Int) {
        pendingPoints.addAndGet(points)

        // A local delegated property, so each read or write goes to the injected store.
        var collectedPoints: CollectedFirstPoints? by storage.persisted()
        var value = collectedPoints?.value ?: 0
        ++value

        collectedPoints = CollectedFirstPoints(value)
        Log.d("Log", "[current points] $collectedPoints")

        if (collectedPoints?.value == 5) {
            Log.d("Log", "[obtained, starting activity] $collectedPoints")
            GainedFirstPointsPopup().also { popup ->
                popup.show(supportFragmentManager, popup.tag)
                supportFragmentManager.registerFragmentLifecycleCallbacks(FragmentTagCallback(popup.tag), false)
            }
        }
    }

    /**
     * MCQ lists scroll horizontally and flashcard lists vertically. The adapter is fixed here,
     * once, from the mode flag.
     */
    private fun setupRecycler() {
        when {
            isMcqMode -> findViewById<DiscreteScrollView>(R.id.recyclerView)
                .setOrientation(DSVOrientation.HORIZONTAL)

            else -> findViewById<DiscreteScrollView>(R.id.recyclerView)
                .setOrientation(DSVOrientation.VERTICAL)
        }

        findViewById<DiscreteScrollView>(R.id.recyclerView).adapter = adapterOf()

        findViewById<DiscreteScrollView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)

                // Toolbar progress and analytics update only when scrolling settles, not on every
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val pos = findViewById<DiscreteScrollView>(R.id.recyclerView).currentItem
                    updateToolbarProgress(pos)

                    if (isMcqMode) {
                        val key = adapterOf().getTitle(findViewById<DiscreteScrollView>(R.id.recyclerView).currentItem)
                        if (!answeredQuestions.contains(key)) {
                            answeredQuestions.add(key)

                            val ev = "MCQ - next question"
                            AnalyticsTracker.trackSimpleEvent(ev)
                        }
                    }
                }
            }
        })

        findViewById<DiscreteScrollView>(R.id.recyclerView).addOnItemChangedListener(PositionLogListener.instance)
    }

    /**
     * The up arrow is replaced with a close icon. This runs before onCreate resolves the root, so
     * the title is empty when there is no root argument, including sessions that later get the
     * placeholder root.
     */
    private fun setupToolbar() {
        this.setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        this.supportActionBar?.apply {

            setHomeAsUpIndicator(R.drawable.ic_close_grey)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        findViewById<TextView>(R.id.mcqToolbarTitle).text = root?.subjectName.orEmpty()
    }

    /**
     * With StartOver set, progress is reset on the server and the content reloads on success.
     * Otherwise passed-in quiz items are cloned with isProcessing cleared, and also with
     * hasCorrectAnswer cleared in retake mode. A test session with such a list uses it directly;
     * every other case loads from the view model.
     */
    private fun loadInitialData() {
        when {
            isStartOver -> resetProgress(resetItems = true)
            else -> {
                val quizItems = providedQuiz
                    ?.map {
                        val clone = it.copy()
                        clone.hasCorrectAnswer = if (isRetakeMode) null else it.hasCorrectAnswer
                        clone.isProcessing = false
                        clone
                    }

                if (isTestMcq && quizItems != null) {
                    onMcqListReady(items = quizItems)
                } else loadContent()
            }
        }

        // Topic details are requested in both branches, but only in regular subject mode.
        if (!isMyFlashcards && !isFavouriteFlashcards && !isTestMcq) {
            loadSubjectDetails()
        }
    }

    private fun loadFlashcardItems(
        rootId: Long?,
        subjectId: Long?,
        page: Page,
        type: FlashcardType?,
        callback: (Resource<PagedResult<FlashcardItem>>) -> Unit
    ) {
        // Every call creates and observes a new LiveData tied to this activity's lifecycle. The
        // callback therefore gets each value emitted while the activity is started, which is why
        // callers filter by state.
        val liveData = viewModel.loadFlashcards(rootId, subjectId, page, type)
        liveData.observe(this, Observer(callback))
    }

    private fun loadMcqItems(
        rootId: Long?,
        subjectId: Long?,
        page: Page,
        type: FlashcardType?,
        callback: (Resource<PagedResult<McqItem>>) -> Unit
    ) {
        val liveData = viewModel.loadMcqs(rootId, subjectId, page, type)
        liveData.observe(this, Observer(callback))
    }

    /**
     * The type follows the mode. The reset scope is favourites, promotional or null, and
     * my-flashcards sessions send no subject. The content reloads only on success and only when
     * resetItems is true.
     */
    private fun resetProgress(resetItems: Boolean) {
        val type = when {
            isMcqMode -> FlashcardType.MCQ
            else -> FlashcardType.FLASHCARDS
        }

        val resetType = when {
            isFavouriteFlashcards -> FlashcardResetType.FAVOURITE
            isMyFlashcards -> FlashcardResetType.PROMOTIONAL
            else -> null
        }

        val subject = if (isMyFlashcards) null else subjectId
        viewModel
            .restartLearning(subject, type, resetType)
            .observe(this@FlashcardLearnActivity, Observer {
                if (it is Resource.Success && resetItems) {
                    loadContent()
                }
            })
    }

    /**
     * The exit animation is set right after finish(), which is when overridePendingTransition
     * applies to the closing transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
    }

    /**
     * The screen is finished first, and the reward screen is then started from the finishing
     * activity, so back presses still hand over pending points.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        openRewardOrExit()
    }

    /**
     * The entry animation is set right after creation. The layout, toolbar and list are set up
     * before the root is resolved, because both adapters exist from construction.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.slide_out_left
        )

        setContentView(R.layout.activity_flashcard_learn)
        setupToolbar()
        setupRecycler()

        val rootWarning = findRootItem()

        when {
            // The resolved root is written back through the argument delegate, so later root!!
            // reads and recreations see it.
            rootWarning != null -> root = rootWarning
            else -> {
                finish()
                return
            }
        }

        // Hides every next-topic control in the special modes, which have no subject to move on
        // to.
        if (isMyFlashcards || isFavouriteFlashcards || isTestMcq) {
            findViewById<TextView>(R.id.nextTopicLabel).visibility = View.GONE
            findViewById<TextView>(R.id.learnNextTopicText).visibility = View.GONE
            findViewById<LinearLayout>(R.id.learnGoToNextTopic).visibility = View.GONE
        }

        when {
            // Carried-in points take priority over loading: they move into pendingPoints and the
            // argument is zeroed, so a recreated activity does not replay them. Loading then waits
            // for onResume to count initializeAfterLevelUp down.
            collectedPoints != 0 -> {
                pendingPoints.set(collectedPoints)
                collectedPoints = 0
                // The value 2 covers two resumes: the one right after this onCreate, and the one
                // after coming back from the reward screen. Without a reward screen only the first
                // resume comes, so the value is 1.
                initializeAfterLevelUp = if (isMcqMode && AccountPolicy.hasToken(basePreferences) && pendingPoints.get() > 0) 2 else 1
                // Opens the reward screen immediately with the carried-in points.
                openRewardOrExit()
            }

            else -> {
                loadInitialData()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.flashcard_learn_menu, menu)
        return true
    }

    /**
     * The three checks are independent and each falls through to super. Shuffle is offered only
     * while the ratio is below 1.0, and the home button hands over pending points first.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == R.id.menu_shuffle -> when {
                adapterOf().getRatio() < 1.0 -> showShuffleReminder()
                else -> { }
            }

            else -> { }
        }

        when {
            item.itemId == R.id.menu_repeat -> showRestartReminder()
            else -> { }
        }

        when {
            item.itemId == android.R.id.home -> openRewardOrExit()
            else -> { }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Counts initializeAfterLevelUp down and loads only on the resume that reaches 0. Example:
     * with 2, the first resume leaves 1 and loads nothing; the second leaves 0 and loads.
     */
    override fun onResume() {
        super.onResume()

        when {
            initializeAfterLevelUp > 0 -> {
                --initializeAfterLevelUp
                if (initializeAfterLevelUp == 0) {
                    loadInitialData()
                }
            }

            else -> { }
        }
    }

    /**
     * Runs on every start, so returning from another screen reports "MCQ - Start" again.
     */
    override fun onStart() {
        super.onStart()

        when {
            isMcqMode -> AnalyticsTracker.trackSimpleEvent("MCQ - Start")
            else -> { }
        }
    }

    /**
     * Read straight from the "arguments.subject" extra, which the Launcher builders do not set.
     * When it is absent or of another type the value is null, and the answer analytics event is
     * skipped.
     */
    private val subject: FlashcardSubjectItem?
        get() = intent.getSerializableExtra("arguments.subject") as? FlashcardSubjectItem

    /**
     * Goes through the synthetic view reference and, unlike scrollToPosition, is neither posted
     * nor wrapped in a catch.
     */
    private fun smoothScrollToPosition(position: Int) {
        recyclerView.smoothScrollToPosition(position)
    }

    /**
     * Ties favourite toggling to one FlashcardAdapter and the activity; the adapter must hold the
     * item being toggled.
     */
    private class FavoriteToggleFunction(
        val adapter: FlashcardAdapter,
        val activity: FlashcardLearnActivity
    ) {

        /**
         * Requests the opposite of the item's current favourite flag and returns the observer
         * attached to the request. It returns null, and sends nothing, when no item in the adapter
         * has that id.
         */
        fun toggleFavorite(id: Long): Observer<Resource<FavoriteResult>>? {
            val item: FlashcardItem? = adapter.getItems().find { it.id == id }
            return if (item != null) {
                val liveData = activity.viewModel.toggleFavorite(id, !item.isFavourite)
                FavoriteObserver(item, this, id).also {
                    liveData.observe(activity, it)
                }
            } else null
        }

        class FavoriteObserver(
            private val item: FlashcardItem,
            private val host: FavoriteToggleFunction,
            id: Long
        ) :
            Observer<Resource<FavoriteResult>> {
            /**
             * On success, the adapter item named in the response takes the returned flag. An
             * analytics event fires only when the replaced item is now a favourite, using the
             * category name of the item captured before the request.
             */
            override fun onChanged(value: Resource<FavoriteResult>) {
                when (value) {
                    is Resource.Success -> {
                        host.adapter.replaceItemById(
                            value.result.flashcardId,
                            value.result.isFavorite
                        )?.run {
                            if (this.isFavourite) {
                                FlashcardTracking.logFavorite(
                                    host.activity,
                                    item.learningCategory.name
                                )
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    private class FlashcardAnswerHandler(
        private val adapter: FlashcardAdapter,
        private val activity: FlashcardLearnActivity
    ) {
        /**
         * Every call observes a new LiveData from updateFlashcard. On a 402 error an
         * UnlockAllPopup opens; other errors and intermediate states are ignored.
         */
        fun answer(id: Long, value: Boolean) {
            val liveData: LiveData<Resource<FlashcardModel>> =
                activity.viewModel.updateFlashcard(id, value)

            object : Observer<Resource<FlashcardModel>> {
                override fun onChanged(ret: Resource<FlashcardModel>) {
                    when (ret) {
                        is Resource.Success -> {
                            // Completion and progress are refreshed only when updateAnswerById
                            // reports that it changed an item.
                            if (adapter.updateAnswerById(id, value)) {
                                activity.checkCompletion()
                                activity.updateProgressBars()
                            }
                        }

                        is Resource.Error -> {
                            if ((ret.error as? NetworkCodeException)?.code == 402) { // Payment Required
                                UnlockAllPopup().let { popup ->
                                    popup.show(activity.supportFragmentManager, popup.className)
                                    activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                                        SubscriptionDialogCallback(
                                            popup.className
                                        ),
                                        false
                                    )
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }.also { liveData.observe(activity, it) }
        }

        // Opens the subscription screen once the unlock popup is dismissed as unlocked
        private inner class SubscriptionDialogCallback(private val tag: String) :
            FragmentManager.FragmentLifecycleCallbacks() {
            /**
             * Reacts only to the popup with the matching tag. If that popup was unlocked, the
             * subscription screen opens, preferring getRestrictedIntent. The callback then
             * unregisters itself whether or not the popup was unlocked.
             */
            override fun onFragmentDetached(
                fm: FragmentManager,
                current: Fragment
            ) {
                super.onFragmentDetached(fm, current)
                if (current is UnlockAllPopup && current.tag == tag) {
                    if (current.isUnlocked) {
                        val context: Context = activity
                        context.startActivity(
                            getRestrictedIntent(context)
                                ?: FlashcardSubscriptionActivity.createIntent(
                                    context
                                )
                        )
                    }

                    fm.unregisterFragmentLifecycleCallbacks(this)
                }
            }
        }
    }

    /**
     * Handles taps on question cards and choices in the MCQ list, submitting answers through the
     * view model and acting on its replies.
     */
    private class McqChoiceClickListener(
        private val adapter: McqItemAdapter,
        private val activity: FlashcardLearnActivity
    ) {

        private inner class NextQuestionAction(private val host: McqChoiceClickListener) {
            fun scrollToNext(position: Int) {
                // Scrolls only when a next index exists. Example: position 9 with a header count
                // of 10 stays put.
                if (position + 1 < host.adapter.headerCount) {
                    host.activity.smoothScrollToPosition(position + 1)
                }
            }
        }

        private inner class AnswerObserver(
            private val host: McqChoiceClickListener,
            private val item: McqItem,
            private val points: Int,
            private val correct: Boolean,
            private val submit: SubmitAnswerAction
        ) : Observer<Resource<Long>> {
            /**
             * isProcessing is cleared on every emitted value before the value is inspected. On
             * success, points are added only for a correct answer worth more than 0. The answer is
             * then recorded and the explanation shown.
             */
            override fun onChanged(value: Resource<Long>) {
                item.isProcessing = false
                Log.d(
                    "Log",
                    "[response] $value"
                )
                when (value) {
                    is Resource.Success -> {
                        if (points > 0 && correct) {
                            host.activity.addPoints(points)
                        }

                        submit.submitAnswer()
                        host.activity.showExplanation(item.explanation)
                    }

                    is Resource.Error -> {
                        if ((value.error as? NetworkCodeException)?.code == 402) { // Payment Required
                            UnlockAllPopup().let { popup ->
                                popup.show(host.activity.supportFragmentManager, popup.className)
                                host.activity.supportFragmentManager
                                    .registerFragmentLifecycleCallbacks(
                                        SubscriptionCheckCallback(popup.className),
                                        false
                                    )
                            }
                        }
                    }
                    else -> {}
                }
            }

            // Opens the subscription screen if unlocked, then closes this screen
            private inner class SubscriptionCheckCallback(private val tag: String) :
                FragmentManager.FragmentLifecycleCallbacks() {
                /**
                 * Acts only on the popup with the matching tag. It opens the subscription screen
                 * when unlocked, finishes this screen in every case, and then unregisters itself.
                 */
                override fun onFragmentDetached(fm: FragmentManager, current: Fragment) {
                    super.onFragmentDetached(fm, current)
                    if (current is UnlockAllPopup && current.tag == tag) {
                        if (current.isUnlocked) {
                            val context: Context = host.activity
                            context.startActivity(
                                getRestrictedIntent(context)
                                    ?: FlashcardSubscriptionActivity.createIntent(
                                        context
                                    )
                            )
                        }

                        host.activity.finish()
                        fm.unregisterFragmentLifecycleCallbacks(this)
                    }
                }
            }

        }

        private inner class SubmitAnswerAction(
            private val host: McqChoiceClickListener,
            private val answer: McqSelectedAnswer,
            private val answers: List<McqChoice>
        ) {

            /**
             * recordAnswer decides whether anything changes. When it does, and no enabled item
             * remains, the result panel is shown; the bars are redrawn either way.
             */
            fun submitAnswer() {
                if (host.adapter.recordAnswer(answer.itemId, answers)) {
                    if (!host.adapter.isEnabledAt()) {
                        host.activity.showResult()
                    }

                    host.activity.updateProgressBars()
                }
            }
        }

        /**
         * A card tap only advances. Any other view must carry an McqSelectedAnswer tag, because
         * the cast throws otherwise.
         */
        fun onChoiceClicked(view: View) {
            val currentPosition = activity.recyclerView.currentItem
            val nextQuestionAction = NextQuestionAction(this)
            when (view.id) {
                R.id.mcqCard -> nextQuestionAction.scrollToNext(currentPosition)

                else -> {
                    val selectedAnswer = view.tag as McqSelectedAnswer
                    val userAnswerIds = selectedAnswer.answers.map { it.id }
                    // The answer counts as correct only if every selected choice is marked correct.
                    // For example, one correct plus one wrong choice counts as incorrect.
                    val isCorrectAnswer = selectedAnswer.answers.isNotEmpty() && selectedAnswer.answers.all { it.correct }
                    // The item is looked up by the answer's item id. Points default to 0 when the
                    // item is not found.
                    val answerId = selectedAnswer.itemId

                    val item = adapter.items.find { it.id == answerId }
                    val hasAnswer = item?.hasCorrectAnswer
                    val point = item?.availablePoints ?: 0
                    val submitAnswerAction = SubmitAnswerAction(this, selectedAnswer, selectedAnswer.answers)
                    when {
                        // already answered: just move on
                        hasAnswer != null -> nextQuestionAction.scrollToNext(currentPosition)
                        // An item not found, or one already waiting for a reply, falls through
                        // both branches, so the tap is ignored.
                        item != null && !item.isProcessing -> {
                            activity.subject?.let {
                                AnalyticsTracker.logEvent(
                                    "MCQ - answer question",
                                    "Subject Name",
                                    it.subjectName
                                )
                            }

                            // Set before the request, so a second tap on the same question while
                            // it is in flight is ignored until AnswerObserver clears the flag.
                            item.isProcessing = true

                            activity.viewModel.submitAnswers(
                                answerId,
                                userAnswerIds
                            ).observe(
                                activity,
                                AnswerObserver(
                                    this,
                                    item,
                                    point,
                                    isCorrectAnswer,
                                    submitAnswerAction
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores a LastLearnedSubject as a Gson JSON string under the given key. Null maps to null in
     * both directions. Unless another handle is passed, the preference handle comes from the
     * store's own store property.
     */
    private class LastLearnedSubjectCache(
        private val store: KeyValueStore,
        private val gson: Gson,
        key: String,
        preference: StoreHandle<String, String> = store.store
    ) : StringStoredProperty<LastLearnedSubject>(key, preference) {

        override fun deserialize(value: String?): LastLearnedSubject? =
            value?.let { gson.fromJson(value, LastLearnedSubject::class.java) }

        override fun serialize(value: LastLearnedSubject?): String? =
            value?.let { gson.toJson(value) }

    }

    // Intent extra delegate; the key defaults to "arguments.<property name>"
    private class ArgumentPropertyProvider(
        private val name: String?,
        private val default: Any?
    ) :
        DelegateProvider<Any, ActivityArgument<Any?>> {
        /**
         * The key is the given name, or "arguments." plus the property name. The wrapper returns
         * the same ActivityArgument on every read.
         */
        override fun provideDelegate(ref: Any, prop: KProperty<*>): ReadOnlyProperty<Any?, ActivityArgument<Any?>> {
            val property = IntentExtraProperty(name ?: "arguments.${prop.name}")
            return ReadOnlyIntentExtra(property)
        }

        private class ReadOnlyIntentExtra(private val property: ActivityArgument<Any?>) :
            ReadOnlyProperty<Any?, ActivityArgument<Any?>> {

            override fun getValue(thisRef: Any?, property: KProperty<*>): ActivityArgument<Any?> {
                return this.property
            }

        }

        private inner class IntentExtraProperty(private val key: String) : ActivityArgument<Any?> {
            override val name: String = key

            /**
             * Only a stored FlashcardCategoryItem is returned; a missing value or a value of any
             * other type yields default.
             */
            override fun getValue(thisRef: Activity, property: KProperty<*>): Any? {
                val intent = thisRef.intent
                return intent.getArgumentsBundle().get(key) as? FlashcardCategoryItem ?: default
            }

            /**
             * A null value leaves any earlier entry in place. Serializable is checked before
             * Parcelable, and any other type throws IllegalArgumentException. The bundle is then
             * put back into the intent.
             */
            override fun setValue(thisRef: Activity, property: KProperty<*>, value: Any?) {
                val intent = thisRef.intent
                val bundle = intent.getArgumentsBundle()

                when {
                    value == null -> {}
                    value is Serializable -> bundle.putSerializable(key, value)
                    value is Parcelable -> bundle.putParcelable(key, value)
                    else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
                }

                intent.putArgumentsBundle(bundle)
            }

            /**
             * Returns null instead of default when the stored value is missing or not a
             * FlashcardCategoryItem.
             */
            override fun getExtra(intent: Intent, key: String): Any? {
                return intent.getArgumentsBundle().get(key) as? FlashcardCategoryItem
            }

            /**
             * Uses the key passed in rather than this property's own key, with the same null and
             * type rules as setValue.
             */
            override fun putExtra(intent: Intent, key: String, value: Any?) {
                val bundle = intent.getArgumentsBundle()

                when {
                    value == null -> {}
                    value is Serializable -> bundle.putSerializable(key, value)
                    value is Parcelable -> bundle.putParcelable(key, value)
                    else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
                }

                intent.putArgumentsBundle(bundle)
            }
        }
    }
}
