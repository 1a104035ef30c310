/*
 * Shows a paged list of posts for one feed, chosen by two argument strings, along with reminder
 * cards, a dismissible premium banner and, for forum feeds, an "ask others" header. For each page,
 * fetchPage picks a request through selectFeedPosts or selectForumFeed and observes the result;
 * successes go to onFeedLoaded and failures to onLoadError. feedType, feedSource and hasParent are
 * kept in the fragment's argument bundle through the delegate classes at the end, so newInstance
 * must set them first, because reading an unset string throws. Reloads are triggered by matching
 * RefreshFeedPageEvent posts and by HomeViewModel redirections.
 */
package com.evlalia.android.activity.homescreen.fragments

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.evlalia.android.R
import com.evlalia.android.activity.comment.FeedRemindersViewModel
import com.evlalia.android.activity.comment.PostViewModel
import com.evlalia.android.activity.comment.ReminderItem
import com.evlalia.android.activity.homescreen.HomeActivity
import com.evlalia.android.activity.homescreen.HomeViewModel
import com.evlalia.android.activity.homescreen.adapters.suggestion.SuggestionAdapter
import com.evlalia.android.activity.post.create.PostCreatorActivity
import com.evlalia.android.activity.post.create.PostType
import com.evlalia.android.activity.post.view.list.posts.BasePostsListFragment
import com.evlalia.android.activity.subscription.FlashcardSubscriptionActivity
import com.evlalia.android.base.ContextUtilsKt.getRestrictedIntent
import com.evlalia.android.base.AccountPolicy.hasActivePlan
import com.evlalia.android.data.db.model.FeedFilterSince
import com.evlalia.android.data.db.model.FeedFilterType
import com.evlalia.android.data.db.model.FeedModelResponse
import com.evlalia.android.data.persistance.GoPremiumBannerShown
import com.evlalia.android.data.persistance.KeyValueStore
import com.evlalia.android.data.persistance.MemoryStore
import com.evlalia.android.event.RefreshFeedPageEvent
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.libs.bricks.StringStoredProperty
import com.evlalia.android.tracking.AnalyticsTracker
import com.bricks.android.fragment.args.argumentsBundle
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class FeedFragment : BasePostsListFragment() {
    override fun isLazyLoadEnabled(): Boolean = false
    override fun getLayoutId(): Int = R.layout.view_no_feed_posts

    private val feedViewModel by viewModel<FeedRemindersViewModel>()
    private val postFeedViewModel by viewModel<PostViewModel>()
    private val homeViewModel by sharedViewModel<HomeViewModel>()
    private val premiumRepository by inject<MemoryStore>()

    /**
     * These three are read from and written to the bundle from argumentsBundle(), under
     * "arguments.feedType", "arguments.feedSource" and "arguments.hasParent".
     */
    var feedType by FeedTypeArgument()
    var feedSource by FeedSourceArgument()
    var hasParent by HasParentArgument()
    /**
     * The value is stored as JSON in the injected store, and reads as null until the banner has
     * been dismissed once.
     */
    private var goPremiumBanner by PremiumBannerStore(premiumRepository, Gson())
    /**
     * Holds the raw hint last passed to setUserVisibleHint, before it is combined with the
     * parent's hint, so applyUserVisibleHint can pass it again.
     */
    private var userVisibleHint = false

    companion object {
        /**
         * isInViewPager becomes hasParent, which makes this fragment's effective visibility depend
         * on its parent fragment's hint.
         */
        fun newInstance(feedType: String, isInViewPager: Boolean, feedSource: String) = FeedFragment().apply {
            this.feedType = feedType
            this.feedSource = feedSource
            hasParent = isInViewPager
        }
    }

    /**
     * The banner hides if the user has an active plan or if it was dismissed before; a null
     * loginData counts as no plan. For example, with no plan and nothing stored, both flags are
     * false and the banner is VISIBLE.
     */
    private fun checkBannerVisibility() {
        val checkPlan = userSession.loginData?.run {
            hasActivePlan(this)
        } ?: false

        val hasBeenShown = goPremiumBanner?.shown ?: false
        requireView().findViewById<ConstraintLayout>(R.id.clGoPremiumWidget).visibility = if (checkPlan || hasBeenShown) View.GONE else View.VISIBLE
        Log.d("Log", "[checkBannerVisibility] checking activeplan: $checkPlan and hasBeenShown $hasBeenShown [$goPremiumBanner]")
    }

    /**
     * Each call observes a new LiveData tied to this fragment's lifecycle. An unknown source, or a
     * type its selector doesn't know, gives null, so nothing is observed and the page never
     * reports. Resource states other than Success and Error are ignored.
     */
    override fun fetchPage(page: Int) {
        val dataSource: LiveData<Resource<FeedModelResponse>>? = when (feedSource) {
            "posts" -> selectFeedPosts(feedType, page)
            "posts/forum" -> selectForumFeed(feedType, page)
            else -> null
        }
        dataSource?.observe(this@FeedFragment, Observer {
            when (it) {
                is Resource.Success -> onFeedLoaded(it.result)
                is Resource.Error -> onLoadError(Exception(it.error))
                else -> {}
            }
        })
    }

    override fun trackScreen() {
        AnalyticsTracker.setCurrentScreen(baseActivity, "${javaClass.simpleName} type = $feedSource/$feedType", null)
    }

    /**
     * The screen width in pixels goes with every request. For example, "TOP_MONTH" maps to TOP
     * with since MONTH, while "HOT" and "WAITING" pass a null since.
     */
    private fun selectFeedPosts(type: String, page: Int): LiveData<Resource<FeedModelResponse>>? {
        val screenWidth = resources.displayMetrics.widthPixels
        return when (type) {
            "HOT" -> postFeedViewModel.getFeedPosts(FeedFilterType.TRENDING, null, page, screenWidth)
            "TOP_WEEK" -> postFeedViewModel.getFeedPosts(FeedFilterType.TOP, FeedFilterSince.WEEK, page, screenWidth)
            "TOP_MONTH" -> postFeedViewModel.getFeedPosts(FeedFilterType.TOP, FeedFilterSince.MONTH, page, screenWidth)
            "TOP_ALL_TIME" -> postFeedViewModel.getFeedPosts(FeedFilterType.TOP, FeedFilterSince.ALLTIME, page, screenWidth)
            "WAITING" -> postFeedViewModel.getFeedPosts(FeedFilterType.RECENT, null, page, screenWidth)
            else -> null
        }
    }

    /**
     * The forum types are mapped the same way: "FOLLOWED" and "ACTIVE" send a null since, and the
     * three TOP types send their period.
     */
    private fun selectForumFeed(type: String, page: Int): LiveData<Resource<FeedModelResponse>>? {
        val screenWidth = resources.displayMetrics.widthPixels
        return when (type) {
            "FOLLOWED" -> postFeedViewModel.getForumPosts(FeedFilterType.FOLLOWED, null, page, screenWidth)
            "TOP_WEEK" -> postFeedViewModel.getForumPosts(FeedFilterType.TOP, FeedFilterSince.WEEK, page, screenWidth)
            "TOP_MONTH" -> postFeedViewModel.getForumPosts(FeedFilterType.TOP, FeedFilterSince.MONTH, page, screenWidth)
            "TOP_ALL_TIME" -> postFeedViewModel.getForumPosts(FeedFilterType.TOP, FeedFilterSince.ALLTIME, page, screenWidth)
            "ACTIVE" -> postFeedViewModel.getForumPosts(FeedFilterType.ACTIVE, null, page, screenWidth)
            else -> null
        }
    }

    // Stored in the fragment arguments under "arguments.<property name>" unless a key is given
    class FeedTypeArgument(
            private val key: String? = null,
            private val argName: String? = null
    ) {
        /**
         * Kotlin calls provideDelegate once, when the delegated property is initialised, so the
         * key is fixed per property. argName is used only in the exception message.
         */
        operator fun provideDelegate(ref: Fragment, prop: KProperty<*>): ReadWriteProperty<Fragment, String> =
                RequiredStringArgument(key ?: "arguments." + prop.name, argName)
    }

    /**
     * Behaves the same as FeedTypeArgument, but for the feed source string.
     */
    class FeedSourceArgument(
            private val key: String? = null,
            private val argName: String? = null
    ) {
        operator fun provideDelegate(ref: Fragment, prop: KProperty<*>): ReadWriteProperty<Fragment, String> =
                RequiredStringArgument(key ?: "arguments." + prop.name, argName)
    }

    /**
     * A missing or non-Boolean entry reads as defaultValue, so hasParent is false unless
     * newInstance set it.
     */
    class HasParentArgument(
            private val key: String? = null,
            private val defaultValue: Boolean = false
    ) {
        operator fun provideDelegate(ref: Fragment, prop: KProperty<*>): ReadWriteProperty<Fragment, Boolean> =
                BooleanArgument(key ?: "arguments." + prop.name, defaultValue)
    }

    /**
     * The key defaults to the fully qualified class name of GoPremiumBannerShown, so every
     * instance reads and writes the same entry in the store.
     */
    class PremiumBannerStore(
            private val store: KeyValueStore,
            private val gson: Gson,
            key: String = GoPremiumBannerShown::class.java.name
    ) : StringStoredProperty<GoPremiumBannerShown?>(key, store.store) {
        /**
         * A null stored string gives null, which checkBannerVisibility treats as "not shown".
         */
        override fun deserialize(value: String?): GoPremiumBannerShown? =
                value?.run { gson.fromJson<GoPremiumBannerShown>(this, GoPremiumBannerShown::class.java) }

        override fun serialize(value: GoPremiumBannerShown?): String? =
                value?.run { gson.toJson(this) }
    }

    /**
     * A null or empty list leaves the list untouched. Otherwise one adapter is shared by all
     * cards, and each reminder is registered as a binder built from its own layout.
     */
    private fun bindActionItems(actionList: List<ReminderItem>?) {
        if (actionList.isNullOrEmpty()) {
            return
        }

        val suggestionAdapter = SuggestionAdapter { view, viewHolder ->
            if (view.id == R.id.btConfirm) {
                // This return skips the dismiss below, so confirming a card outside HomeActivity
                // leaves it in place and does not mark it shown.
                val home = (activity as? HomeActivity) ?: return@SuggestionAdapter
                viewHolder.data.run {
                    // Tag 1 clicks the home screen's ask-others button and tag 3 clicks its
                    // add-patient button; other tags only dismiss.
                    when (tag) {
                        1 -> home.findViewById<ImageView>(R.id.ivAskOthers).performClick()
                        3 -> home.findViewById<ImageView>(R.id.ivAddPatient).performClick()
                    }
                }
            }

            // Any other view in the card, and any handled confirm, dismisses the card and records
            // its tag as shown.
            viewHolder.dismiss()
            feedViewModel.markShown(viewHolder.data.tag)
        }

        actionList.forEach { registerBinder(suggestionAdapter.create(it.layout, it), suggestionAdapter) }
    }

    /**
     * The "TOP" substring is checked first, so TOP_WEEK, TOP_MONTH and TOP_ALL_TIME all send one
     * event with the type as a parameter. Any other type, or an unknown source, sends nothing.
     */
    private fun trackFeedClick() {
        when (feedSource) {
            "posts" -> when {
                feedType.contains("TOP") -> AnalyticsTracker.trackEvent("Click Top Feed", "type", feedType)
                feedType == "WAITING" -> AnalyticsTracker.trackSimpleEvent("Click New Feed")
                feedType == "HOT" -> AnalyticsTracker.trackSimpleEvent("Click Main Feed")
            }
            "posts/forum" -> when {
                feedType.contains("TOP") -> AnalyticsTracker.trackEvent("FeedDiscussionsTop", "type", feedType)
                feedType == "ACTIVE" -> AnalyticsTracker.trackSimpleEvent("FeedDiscussionsActive")
                feedType == "FOLLOWED" -> AnalyticsTracker.trackSimpleEvent("FeedDiscussionsFollowed")
            }
        }
    }

    /**
     * Forum feeds get the ask-others header. Its click opens the restricted intent when
     * getRestrictedIntent returns one, and otherwise a discussion post creator.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val isInForum = "posts/forum" == feedSource
        if (isInForum) {
            LayoutInflater.from(attachedHeaders.context).inflate(R.layout.item_ask_others_button, attachedHeaders, true)
            attachedHeaders.findViewById<CardView>(R.id.cvAskOthers).setOnClickListener {
                activity?.run {
                    val intent = getRestrictedIntent(this) ?: (PostCreatorActivity.Companion as PostCreatorActivity.Companion).createIntent(this, PostType.DISCUSSION)
                    startActivityForResult(intent, 605)
                }
            }
        }

        // Both reminder streams share this observer; only Success results are bound, and null or
        // other states are skipped.
        val reminderObserver = Observer<Resource<List<ReminderItem>>?> {
            it?.run {
                if (this is Resource.Success) {
                    bindActionItems(result)
                }
            }
        }

        feedViewModel.loadReminders(isInForum).observe(this, reminderObserver)
        feedViewModel.loadFollowedUserReminders().observe(this, reminderObserver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // applyUserVisibleHint ignores its argument, so this only re-applies the stored hint,
        // which is false on first creation.
        applyUserVisibleHint(!hasParent)
    }

    /**
     * Only the fragment whose type and source both match reacts. Removing the sticky copy stops
     * subscribers that register later from receiving the same refresh.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RefreshFeedPageEvent) {
        if (feedType == event.feedType && feedSource == event.feedSource) {
            scrollToTop()
            reload()
            trackFeedClick()
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume, since the plan or the stored dismissal may have changed while
        // the fragment was away.
        checkBannerVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Persisting shown=true keeps checkBannerVisibility hiding the banner on later resumes.
        // Both the banner click and the close button run this.
        val closeBanner = {
            requireView().findViewById<ConstraintLayout>(R.id.clGoPremiumWidget).visibility = View.GONE
            goPremiumBanner = GoPremiumBannerShown(true)
        }
        requireView().findViewById<ConstraintLayout>(R.id.clGoPremiumWidget).setOnClickListener {
            closeBanner()
            AnalyticsTracker.trackSimpleEvent("Go Premium - click")
            // The banner is already closed at this point, so a detached fragment just closes it
            // without opening the subscription screen.
            val context = context ?: return@setOnClickListener

            val intent = getRestrictedIntent(context) ?: (FlashcardSubscriptionActivity.Companion as FlashcardSubscriptionActivity.Companion).createIntent(context)
            context.startActivity(intent)
        }
        requireView().findViewById<ConstraintLayout>(R.id.clGoPremiumWidget).findViewById<View>(R.id.ibClose).setOnClickListener {
            closeBanner()
            AnalyticsTracker.trackSimpleEvent("Go Premium - close")
        }

        homeViewModel.results.observe(viewLifecycleOwner, Observer {
            it?.run {
                // The cast throws ClassCastException if the value is not a Redirection. The value
                // is read before the hidden and source checks, and only a matching feed calls
                // consume(), which clears the pending redirection.
                val redirect = value as HomeActivity.Redirection
                if (isHidden || feedSource != "posts")
                    return@Observer

                // For example, a feedPosts redirection matches only the WAITING feed, and each TOP
                // period matches one other redirection; HOT never matches.
                val check = feedType == "WAITING" && redirect == HomeActivity.Redirection.feedPosts() ||
                        feedType == "TOP_WEEK" && redirect == HomeActivity.Redirection.feedDiscuss() ||
                        feedType == "TOP_MONTH" && redirect == HomeActivity.Redirection.feedLibrary() ||
                        feedType == "TOP_ALL_TIME" && redirect == HomeActivity.Redirection.feedHistory()

                Log.d("Log", "[##checking] ${this@FeedFragment}: $feedSource, $feedType, $redirect, $check")

                if (check) {
                    scrollToTop()
                    reload()
                    consume()
                }
            }
        })
    }

    /**
     * super gets true only when this fragment is visible and either has no parent or its parent's
     * hint is true. For example, inside a pager whose parent hint is false, super receives false
     * even for true.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        userVisibleHint = isVisibleToUser

        val nestedHintVisible = parentFragment?.userVisibleHint ?: false
        super.setUserVisibleHint(isVisibleToUser && (!hasParent || nestedHintVisible))

        // checkBannerVisibility uses requireView, which throws before the view exists.
        if (view != null) {
            checkBannerVisibility()
        }
    }

    // Re-applies the last stored hint; the argument is not used
    fun applyUserVisibleHint(nestedHintVisible: Boolean) {
        setUserVisibleHint(userVisibleHint)
    }

    override fun onPostsUpdated() {
        // With no binders the empty state replaces the list.
        when (binderCount) {
            0 -> showEmptyState()
            else -> showList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/**
 * A missing value, or one that isn't a String, throws IllegalStateException instead of returning a
 * default.
 */
private class RequiredStringArgument(
        private val key: String,
        private val argName: String?
) : ReadWriteProperty<Fragment, String> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): String =
            thisRef.argumentsBundle().get(key) as? String
                    ?: throw IllegalStateException("argument $argName cannot be null")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String) {
        putArgument(thisRef.argumentsBundle(), key, value)
    }
}

/**
 * A missing value, or one that isn't a Boolean, falls back to defaultValue.
 */
private class BooleanArgument(
        private val key: String,
        private val defaultValue: Boolean
) : ReadWriteProperty<Fragment, Boolean> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): Boolean =
            thisRef.argumentsBundle().get(key) as? Boolean ?: defaultValue

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Boolean) {
        putArgument(thisRef.argumentsBundle(), key, value)
    }
}

/**
 * A null value is ignored, so an existing key can't be cleared here. Serializable is checked
 * first, so String and Boolean go through putSerializable; a value that is neither Serializable
 * nor Parcelable throws IllegalArgumentException.
 */
private fun putArgument(bundle: Bundle, key: String, value: Any?) {
    if (value == null) {
        return
    }
    when (value) {
        is Serializable -> bundle.putSerializable(key, value)
        is Parcelable -> bundle.putParcelable(key, value)
        else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
    }
}
