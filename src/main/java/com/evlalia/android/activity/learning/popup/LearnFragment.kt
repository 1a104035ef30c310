/*
 * Drives the home screen's learning panel: it shows the user's name, avatar and plan, an animated
 * points-to-next-level bar, flashcard, MCQ and library tiles, and a continue button that starts a
 * learning session. The tiles swap fragments in the shared container through showFragment.
 * Profile, learning profile, category counts and promotions each arrive as LiveData from the two
 * view models. refreshObservers re-subscribes to all four whenever the options menu is built, the
 * fragment resumes or it is unhidden. observedData holds the previous subscriptions so each
 * refresh drops them first, and the level bar's animator is kept in a field so it can be restarted
 * or finished.
 */
package com.evlalia.android.activity.learning.popup

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.transition.TransitionManager
import com.evlalia.android.R
import com.evlalia.android.activity.homescreen.HomeActivity
import com.evlalia.android.activity.learning.FlashcardLearnActivity
import com.evlalia.android.activity.learning.FlashcardViewModel
import com.evlalia.android.activity.learning.LevelTable
import com.evlalia.android.activity.learning.progress.MyProgressActivity
import com.evlalia.android.activity.library.fragment.LibraryFragment
import com.evlalia.android.activity.subscription.FlashcardSubscriptionActivity
import com.evlalia.android.activity.user.UserViewModel
import com.evlalia.android.base.AvatarLoader
import com.evlalia.android.base.BaseFragment
import com.evlalia.android.base.ContextUtilsKt.getRestrictedIntent
import com.evlalia.android.base.AccountPolicy
import com.evlalia.android.data.db.model.FlashcardType
import com.evlalia.android.data.db.model.LearningProfile
import com.evlalia.android.data.db.model.LoginResponse
import com.evlalia.android.data.persistance.ActivityLearningStore
import com.evlalia.android.data.persistance.LastLearnedSubject
import com.evlalia.android.data.persistance.MainSelectedSubject
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.libs.bricks.persisted
import com.evlalia.android.tracking.AnalyticsTracker
import com.evlalia.android.dialog.BaseDialogFragment
import com.evlalia.android.dialog.ConfirmDialogFragment
import java.text.DateFormat
import kotlin.math.max
import kotlinx.android.synthetic.main.activity_home.appBar
import kotlinx.android.synthetic.main.fragment_learn.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class LearnFragment : BaseFragment() {

    companion object {
        val TAG: String = LearnFragment::class.java.simpleName

        fun newInstance(): LearnFragment {
            return LearnFragment()
        }
    }

    private val learningViewModel: FlashcardViewModel by viewModel()
    private val activityViewModel: UserViewModel by viewModel()
    private val persistence: ActivityLearningStore by inject()

    /**
     * Read through the persisted delegate of persistence. When null, setupContinueButton shows the
     * start-learning text and uses its fallback intent.
     */
    private val lastLearnedSubject: LastLearnedSubject? by persistence.persisted<LastLearnedSubject>()
    private val mainSelectedSubject: MainSelectedSubject? by persistence.persisted<MainSelectedSubject>()

    /**
     * Kept so updateProgress can cancel a running animation before starting a new one, and onPause
     * can end it.
     */
    private var levelAnimator: ValueAnimator? = null

    /**
     * Each LiveData that refreshObservers observed. Without this list, repeated refreshes would
     * stack observers on the same data and run every callback several times.
     */
    private val observedData = mutableListOf<LiveData<*>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_learn, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val user = userSession.loginData
        // Binds the session's login data at once, so the header is filled before observeProfile
        // delivers anything.
        bindProfile(user)

        // Shared by the avatar, name and logo. A non-null result from getRestrictedIntent is
        // started instead of the progress screen.
        val popupMyStudy: (View) -> Unit = {
            AnalyticsTracker.trackSimpleEvent("Your Study")
            context?.let { context ->
                val intent = getRestrictedIntent(context) ?: MyProgressActivity.createIntent(context)
                context.startActivity(intent)
            }
        }

        // levels
        tvNextLevelPoints.text = resources.getString(R.string.earn_more_point, 5)
        // Placeholder point labels; updateProgress replaces them once a learning profile arrives.
        tvCurrentPoints.text = resources.getString(R.string.current_points, 0)
        ivProfileAvatar.setOnClickListener(popupMyStudy)
        tvProfileName.setOnClickListener(popupMyStudy)
        fragment_learn_video_logo_profile.setOnClickListener(popupMyStudy)

        learn_flashcard.bind(getString(R.string.flashcards_title), 0, R.drawable.bg_v2_flashcards, R.drawable.ic_v2_flashcard_icon) {
            // A click can arrive after the fragment is detached, and parentFragmentManager throws
            // in that state.
            if (!isAdded)
                return@bind
            // Flashcards and MCQs both use FlashcardGroupsFragment under different tags, so each
            // tile reuses its own instance instead of the other's.
            showFragment<FlashcardGroupsFragment>(R.id.fragmentContainer, FlashcardGroupsFragment.subjectsKey) {
                FlashcardGroupsFragment.newInstance()
            }
        }

        learn_mcq.bind(getString(R.string.learn_mcqs_title), 0, R.drawable.bg_v2_mcqs, R.drawable.ic_v2_mcqs_icon) {
            if (!isAdded)
                return@bind
            showFragment<FlashcardGroupsFragment>(R.id.fragmentContainer, FlashcardGroupsFragment.mcqKey) {
                FlashcardGroupsFragment.newInstance(mcqMode = true)
            }
        }

        learn_library.bind(getString(R.string.learn_library_title), 0, R.drawable.bg_v2_editors_choice, R.drawable.ic_v2_editors_choice_icon) {
            baseActivity?.let { activity ->
                if (!AccountPolicy.hasToken(userSession)) {
                    val dialog = ConfirmDialogFragment.factory.create(R.layout.library_popup_dialog)
                    val fragmentManager = parentFragmentManager
                    dialog.show(fragmentManager, dialog.className)
                    val dialogTag = dialog.className
                    fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                        override fun onFragmentDestroyed(fm: FragmentManager, current: Fragment) {
                            super.onFragmentDestroyed(fm, current)
                            if (current is BaseDialogFragment<*> && current.tag == dialogTag) {
                                fm.unregisterFragmentLifecycleCallbacks(this)
                            }
                        }
                    }, false)
                }

                if (!isAdded) return@bind

                showFragment<LibraryFragment>(R.id.fragmentContainer, LibraryFragment.getLogTag()) {
                    LibraryFragment.newInstance()
                }
                // Expands the host's app bar immediately, without animation, after the library is
                // shown.
                activity.appBar?.setExpanded(true, false)
            }
        }
        learn_library.showUnlockedCount(R.string.top_post_in_one_place)

        // Initial fallback is an MCQ session; bindProfile replaces it for subscribed users who
        // have a main selected subject.
        setupContinueButton { FlashcardLearnActivity.buildMcqIntent(it, true) }

        var isExpanded = false
        // Collapsed constraints are captured from the current layout; the expanded ones come from
        // the same view id in a separately inflated layout.
        val startSet = ConstraintSet().apply { clone(fragment_learn_earning_level_content) }

        val endSetRaw = LayoutInflater.from(context)
            .inflate(R.layout.fragment_learn_expanded, view as ViewGroup?, false)
            ?.findViewById<ConstraintLayout>(R.id.fragment_learn_earning_level_content)

        val endSet = ConstraintSet().apply {
            // If the expanded layout lacks that view, both sets are equal, so a tap only rotates
            // the arrow.
            if (endSetRaw == null) clone(startSet) else clone(endSetRaw)
        }

        listOf(
            tvLevelText,
            fragment_learn_img_earning_level
        ).forEach {
            it.setOnClickListener {
                // beginDelayedTransition must run before applyTo so the constraint change
                // animates. isExpanded is a captured local that alternates the two sets on each
                // tap.
                TransitionManager.beginDelayedTransition(view as ViewGroup)
                fragment_learn_img_earning_level.animate().rotationBy(180f).start()
                val set = if (isExpanded) startSet else endSet
                set.applyTo(fragment_learn_earning_level_content)
                isExpanded = !isExpanded
            }
        }
    }

    // Hides the fragments in the container, then shows the one with the tag or adds a new one
    private inline fun <reified T : Fragment> showFragment(containerId: Int, tag: String, newFragment: () -> Fragment) {
        // Fragments added to a container report its id, so the filter hides everything in it. If
        // this fragment sits in the same container, it is hidden too and onHiddenChanged runs.
        val manager = parentFragmentManager
        val transaction = manager.beginTransaction()
        manager.fragments
            .filter { it.id == containerId }
            .forEach { if (!it.isHidden) transaction.hide(it) }
        // Reuse needs both type T and the tag to match; a fragment of another type under the same
        // tag is ignored and a new one is added.
        val existing = manager.fragments
            .filter { it.id == containerId }
            .filterIsInstance<T>()
            .firstOrNull { it.tag == tag }
        if (existing != null) {
            transaction.show(existing)
        } else {
            transaction.add(containerId, newFragment(), tag)
        }
        // Every call adds a back-stack entry, even when an existing fragment is only shown, so
        // Back reverses that hide/show.
        transaction.addToBackStack(tag)
        transaction.commit()
    }

    private fun setupContinueButton(fallbackIntent: (Context) -> Intent) {
        btn_continue.apply {
            // The label reflects lastLearnedSubject at call time. A later call replaces both the
            // label and the click listener.
            setText(if (lastLearnedSubject != null) R.string.flashcards_continue_learning else R.string.flashcards_start_learning)
            setOnClickListener {
                context?.let { context ->
                    val intent = getRestrictedIntent(context) ?: run {
                        // Priority on click: restricted intent, then the last learned subject
                        // (always with isPremium = true), then the caller's fallback.
                        lastLearnedSubject?.let { learnedSubject ->
                            FlashcardLearnActivity.buildIntent(
                                context, learnedSubject.root, learnedSubject.subjectId, null, true,
                                learnedSubject.isMcqMode, isPremium = true
                            )
                        } ?: fallbackIntent(context)
                    }
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called. That callback clears the menu and is used
        // as a hook to reconfigure the host and refresh data.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        configureHomeActivity()
        refreshObservers()
    }

    /**
     * Only acts when the host is HomeActivity. It hides the toolbar and collapses and locks the
     * app bar for this screen.
     */
    private fun configureHomeActivity() {
        (baseActivity as? HomeActivity)?.let { activity ->
            activity.configureActionBar(false, false, -1, -1)
            activity.hideToolbar()
            activity.appBar.setExpanded(false, false)
            activity.setAppBarScrollEnabled(false)
            activity.collapseAppBar()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshObservers()
    }

    private fun refreshObservers() {
        // Old observers must be removed before clearing the list, otherwise they can no longer be
        // reached.
        observedData.forEach { it.removeObservers(this) }
        observedData.clear()
        observeProfile()
        observeLearningProfile()
        observeFlashcardCounts()
        observePromotionalModel()
    }

    private fun observePromotionalModel() {

        learningViewModel.loadPromotions().also { observedData.add(it) }.observe(this, Observer { proResource ->
            if (proResource is Resource.Success) {
                val flashcardCount = proResource.result.flashcard.count.toInt()
                val mcqCount = proResource.result.mcq.count.toInt()
                // Counts as subscribed unless login data exists and reports no active plan. A
                // guest with no login data is therefore treated as subscribed here, unlike
                // bindProfile, which also requires a token.
                val isSubscribed = userSession.loginData?.let { AccountPolicy.hasNoActivePlan(it) } != true
                if (isSubscribed) {
                    learn_flashcard.showUnlockedLabel(-1)
                    learn_mcq.showUnlockedLabel(-1)
                } else {
                    learn_flashcard.showUnlockedLabel(flashcardCount)
                    learn_mcq.showUnlockedLabel(mcqCount)
                }
            }
        })
    }

    private fun observeFlashcardCounts() {
        learningViewModel.loadCategories(FlashcardType.ALL).also { observedData.add(it) }.observe(this, Observer { catResource ->
            if (catResource is Resource.Success) {
                var flashcardCount = 0
                // Sums the counts over all categories: categories with 10 and 5 flashcards give
                // 15.
                catResource.result.forEach { flashcardCount += it.flashcardsInfo.count.toInt() }

                var mcqCount = 0
                catResource.result.forEach { mcqCount += it.mcqInfo.count.toInt() }

                learn_flashcard.setCount(flashcardCount)
                learn_mcq.setCount(mcqCount)
            }
        })
    }

    private fun observeLearningProfile() {
        learningViewModel.loadProfile().also { observedData.add(it) }.observe(this, Observer { proResource ->
            if (proResource is Resource.Loading) {
                // Loading carries the previous data, so cached progress shows while a reload runs.
                updateProgress(proResource.oldData)
            } else if (proResource is Resource.Success) {
                updateProgress(proResource.result)
            }
        })
    }

    private fun updateProgress(profile: LearningProfile?) {
        profile?.apply {
            // Skips restarting the animation when the bar already shows these points: 12 points
            // gives progress 720. Zero points always redraws.
            if (collectedPoints != 0) {
                // the bar already shows these points
                if (collectedPoints * 60 == progress_view.progress) return
            }
            val levels = LevelTable.getLevels()
            // index is the first threshold above the points, or -1 past the last. With thresholds
            // [0, 10, 25, 50] and 12 points: index 2, maxIndex 1, maxLevel 10, minIndex 2,
            // minLevel 25, so the bar spans 600 to 1500 and the text shows level 1. At 60 points,
            // index is -1 and both ends use the last threshold, 50.
            val index = levels.indexOfFirst { collectedPoints < it }
            val maxIndex = (index - 1).let { if (it < 0) levels.lastIndex else it }
            val maxLevel = levels[maxIndex]
            val minIndex = (index - 1).let { if (it < 0) levels.lastIndex else it + 1 }
            val minLevel = levels[minIndex]
            progress_view.min = maxLevel * 60
            progress_view.max = minLevel * 60

            tvLevelText.text = getString(R.string.level, maxIndex)
            levelAnimator?.cancel()
            // Animates from 0 to the full points over 1.5 s. At the end, 12 points gives 720 and
            // next-level points of max(0, 25 − 12) = 13. The animation cancels itself once the
            // progress view is gone.
            levelAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener {
                    progress_view?.let {
                        val progress = (animatedValue as Float * collectedPoints * 60).toInt()
                        it.progress = progress
                        val levelPoints = max(0, minLevel - progress / 60)
                        tvNextLevelPoints.text = resources.getString(R.string.earn_more_point, levelPoints)
                        tvCurrentPoints.text = resources.getString(R.string.current_points, collectedPoints)
                    } ?: cancel()
                }
                interpolator = DecelerateInterpolator()
                duration = 1500L
                start()
            }
        }
    }

    private fun observeProfile() {
        // Like observeLearningProfile, shows the old data while loading.
        activityViewModel.loadProfile().also { observedData.add(it) }.observe(this, Observer { proResource ->
            if (proResource is Resource.Loading) {
                bindProfile(proResource.oldData)
            } else if (proResource is Resource.Success) {
                bindProfile(proResource.result)
            }
        })
    }

    private fun bindProfile(data: LoginResponse.Data?) {

        data?.let { t ->
            val padding = (Resources.getSystem().displayMetrics.density * 110).toInt()
            AvatarLoader.loadAvatar(
                context = context,
                avatarText = "learn",
                photo = t.avatarUrl,
                usersAvatar = ivProfileAvatar,
                avatarUrl = t.name,
                userId = -1L,
                avatarTextSize = padding,
                avatarTextWidth = padding
            )
        }

        // With no profile data, the name falls back to the guest label.
        val name = data?.name ?: getString(R.string.guest)
        tvProfileName.text = name

        // Requires a token and a plan that is not inactive; a token with null data counts as
        // subscribed.
        val isSubscribed = AccountPolicy.hasToken(userSession) && data?.let { AccountPolicy.hasNoActivePlan(it) } != true
        fragment_learn_ll_remove_ad.visibility = if (isSubscribed) View.GONE else View.VISIBLE

        fragment_learn_ll_remove_ad.setOnClickListener {
            AnalyticsTracker.trackSimpleEvent("Learn - Get Full Access")
            context?.let {
                val intent = getRestrictedIntent(it) ?: FlashcardSubscriptionActivity.createIntent(it)
                it.startActivity(intent)
            }
        }

        val dateFormat = DateFormat.getDateInstance()
        val isOnTrial = data?.payments?.learning?.trialActive == true
        val date = data?.payments?.learning?.expirationDate?.let { expiry -> dateFormat.format(expiry) }
        // Trial takes precedence over the other labels, and a trial with no expiry shows an empty
        // date. A subscription without an expiry date is lifetime access.
        tvProfilePlan.text = when {
            isOnTrial -> getString(R.string.trial_until, date ?: "")
            isSubscribed && date == null -> getString(R.string.life_time_access)
            isSubscribed && date != null -> getString(R.string.premium_plan_until, date)
            else -> getString(R.string.free_plan)
        }

        val subject = mainSelectedSubject
        subject?.root?.also { root ->
            if (isSubscribed) {
                setupContinueButton { context ->
                    FlashcardLearnActivity.buildIntent(context, root, null, null, false, isPremium = root.premium)
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Becoming visible again redoes what onCreateOptionsMenu and onResume do, since neither
        // may fire after a show.
        if (!hidden) {
            configureHomeActivity()
            refreshObservers()
        }
        if (hidden) {
            val activity = baseActivity as? HomeActivity
            // When hidden, the app bar height changed by configureHomeActivity is restored for the
            // next screen.
            activity?.resetAppBarHeight()
        }
    }

    override fun onPause() {
        // end rather than cancel jumps to the final values, so the labels show the full totals on
        // return.
        levelAnimator?.end()
        super.onPause()
    }
}
