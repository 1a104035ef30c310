/*
 * Runs the home screen: bottom tab views swap fragments in one container, with a side drawer, a
 * post-creator menu and a notification badge in the toolbar. Each tab goes through
 * showHomeFragment, which hides the visible fragments, shows or adds the one with the tab's tag,
 * and pushes a back stack entry under that tag. BackStackChangeListener reads the name of the top
 * entry on every change, including pops, and then highlights the tab, sets the app bar, shows
 * first-time popups and logs analytics. Redirections come in through the intent extra behind
 * Launcher.Arguments.Redirect and go to homeViewModel.postResult. The observer of
 * homeViewModel.results then clicks the matching tab. One-shot triggers kept in the "triggers"
 * preferences start the library tab, the welcome screen or the flashcard test once.
 */
package com.evlalia.android.activity.homescreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.evlalia.android.R
import com.evlalia.android.activity.favourite.fragment.FavouriteFragment
import com.evlalia.android.activity.homescreen.fragments.FeedPagerFragment
import com.evlalia.android.activity.homescreen.fragments.TestYourKnowledgePopup
import com.evlalia.android.activity.homescreen.view.RightMenuView
import com.evlalia.android.activity.homescreen.menu.HomeMenuBinder
import com.evlalia.android.activity.learning.FlashcardLearnActivity
import com.evlalia.android.activity.learning.LearningPopupTrigger
import com.evlalia.android.activity.learning.popup.LearnFragment
import com.evlalia.android.activity.learning.popup.showRetakePopup
import com.evlalia.android.activity.post.create.PostCreateViewModel
import com.evlalia.android.activity.post.create.PostCreatorActivity
import com.evlalia.android.activity.post.create.PostType
import com.evlalia.android.activity.user.register.LoginActivity
import com.evlalia.android.activity.welcome.WelcomeMarker
import com.evlalia.android.activity.welcome.PremiumWelcomeActivity
import com.evlalia.android.activity.welcome.WelcomeConstants
import com.evlalia.android.activity.welcome.WelcomeNavigator.launchFlashcardFlow
import com.evlalia.android.tracking.AnalyticsTracker
import com.evlalia.android.base.AccountPolicy
import com.evlalia.android.base.BaseActivity
import com.evlalia.android.base.dialog.AlertDialogListener
import com.evlalia.android.base.ContextUtilsKt.getRestrictedIntent
import com.evlalia.android.data.db.model.Post
import com.evlalia.android.data.persistance.ColdStart
import com.evlalia.android.data.persistance.KeyValueStore
import com.evlalia.android.data.persistance.ColdStartKey
import com.evlalia.android.event.UserLoggedInEvent
import com.evlalia.android.event.UserLoggedOutEvent
import com.evlalia.android.libs.bricks.BooleanStoredProperty
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.libs.bricks.SharedPreferencesStore
import com.evlalia.android.libs.bricks.StringStoredProperty
import com.evlalia.android.libs.bricks.Trigger
import com.evlalia.android.notification.ui.NotificationViewModel
import com.evlalia.android.notification.ui.NotificationsActivity
import com.evlalia.android.push2.TokenUpdater
import com.evlalia.android.dialog.BaseDialogFragment
import com.evlalia.android.dialog.ConfirmDialogFragment
import com.source.bricks.activity.argument.ActivityArgument
import com.source.bricks.activity.argument.getArgumentsBundle
import com.source.bricks.activity.argument.putArgumentsBundle
import com.source.bricks.delegate.DelegateProvider
import kotlinx.android.synthetic.main.activity_home_v2.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Screen state lives in the views, such as tab selection and toolbar scroll flags.
 * onSaveInstanceState and restoreTabState carry that state across recreation under the same four
 * keys.
 */
class HomeActivity : BaseActivity(), AlertDialogListener {

    /**
     * Set only in onCreateOptionsMenu, so it stays null until the menu exists. Every use goes
     * through a safe call.
     */
    private var notificationCounter2: TextView? = null
    /**
     * Marker shown in place of the counter when there are no unseen notifications.
     */
    private var notificationPadNote: View? = null

    /**
     * The last known unseen count. Keeping it lets onPrepareOptionsMenu redraw the badge right
     * away, before a new count has loaded.
     */
    private var notificationCount: Int = 0

    /**
     * Delegated to the Redirect argument, so reads and writes go to the arguments bundle of the
     * activity's current intent under "arguments.Redirect".
     */
    private var redirection: Redirection? by Launcher.Arguments.Redirect

    /**
     * The view models come from Koin's viewModel delegate and are created on first access.
     */
    private val notificationViewModel: NotificationViewModel by viewModel()
    private val postViewModel: PostCreateViewModel by viewModel()
    private val homeViewModel: HomeViewModel by viewModel()
    private val tokenUpdater: TokenUpdater by inject()

    /**
     * Builds the drawer content in onCreate. HomeMenuBinder then fills that view with the profile.
     */
    private val moreMenuInflater: RightMenuView = RightMenuView()
    private val moreMenuPresenter = HomeMenuBinder()

    /**
     * The only setter for the count, so the badge is redrawn each time the count changes.
     */
    private fun setNotificationCount(count: Int) {
        notificationCount = count
        updateNotificationBadge()
    }

    /**
     * Badge and marker are exclusive. A count of 0 shows the marker and hides the counter. A count
     * of 150 hides the marker and shows the counter with "99+". A count of 7 shows "7". Negative
     * counts also show the marker.
     */
    private fun updateNotificationBadge() {
        notificationPadNote?.visibility = if (notificationCount < 1) View.VISIBLE else View.GONE

        notificationCounter2?.run {
            visibility = if (notificationCount > 0) View.VISIBLE else View.GONE

            text = when {
                notificationCount > 99 -> "99+"
                else -> "$notificationCount"
            }
        }
    }

    /**
     * Runs on every onResume. When preferences report that a token resend is due, the resend state
     * is updated first and then tokenUpdater is asked for a refresh.
     */
    private fun consumeBadgeUpdate() {
        if (basePreferences.isFirebaseTokenResendDue()) {
            basePreferences.updateResendFirebaseTokenTime(false)
            tokenUpdater.refreshToken()
        }
    }

    // hides the visible fragments of the container, then shows the tagged fragment or adds a new one
    private inline fun <reified T : Fragment> showHomeFragment(tag: String, createFragment: () -> Fragment) {
        // T is reified so filterIsInstance can check the type. A fragment is reused only if both
        // its tag and its type match.
        with(supportFragmentManager) {
            val transaction = beginTransaction()

            // Every visible fragment in the container is hidden in the same transaction, so at
            // most this tab's fragment is left visible.
            fragments
                .filter { it.id == R.id.fragmentContainer }
                .forEach { if (!it.isHidden) transaction.hide(it) }

            // A fragment already added for this tag is shown again rather than rebuilt, so it
            // keeps its state when the tab is revisited.
            val currentFragment = fragments
                .filter { it.id == R.id.fragmentContainer }
                .filterIsInstance<T>()
                .firstOrNull { it.tag == tag }

            if (currentFragment != null) {
                transaction.show(currentFragment)
            }
            // createFragment is called only when no fragment with this tag and type exists in the
            // container.
            if (currentFragment == null) {
                transaction.add(R.id.fragmentContainer, createFragment(), tag)
            }

            // The entry name equals the tag, and BackStackChangeListener matches on that name. A
            // back press reverses the whole transaction, so the previous tab's fragment shows
            // again. commit throws IllegalStateException after state is saved, which is why the
            // tab listeners check isStateSaved first.
            transaction.addToBackStack(tag)
            transaction.commit()
        }
    }

    /**
     * On a first launch there is no bundle and the layout's defaults stay. Missing keys fall back
     * to no scrolling and unselected tabs. "TOP_TAB_SELECTION" holds the library tab.
     */
    private fun restoreTabState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return

        val flags = savedInstanceState.getInt(
            "APP_BAR_LAYOUT_SCROLL_FLAGS",
            AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        )
        val toolbarParams = toolbar.layoutParams as AppBarLayout.LayoutParams
        toolbarParams.scrollFlags = flags

        ivTabFeed.isSelected = savedInstanceState.getBoolean("FEED_TAB_SELECTION", false)
        ivTabLibrary.isSelected = savedInstanceState.getBoolean("TOP_TAB_SELECTION", false)
        ivTabDiscussions.isSelected = savedInstanceState.getBoolean("DISCUSS_TAB_SELECTION", false)
    }

    private fun showLearnFragment() {
        showHomeFragment<LearnFragment>(LearnFragment.TAG) { LearnFragment.newInstance() }
    }

    /**
     * Marks view as the selected tab and clears the others. Passing null clears all of them. For
     * each tab, every TextView among its siblings in the parent gets the accent colour if that tab
     * is the selected one and grey otherwise. For example, selectTab(ivTabFeed) colours only the
     * feed tab's labels with the accent.
     */
    private fun selectTab(view: View?) {
        // restore the app bar height unless the library tab gets selected
        if (view == null || view.id != ivTabLibrary.id) {
            // resetAppBarHeight is posted, so it runs after the current work on the UI thread. It
            // undoes a collapseAppBar for every tab except the library.
            appBarLayout.post { resetAppBarHeight() }
        }

        if (view != null && view.id == ivTabLibrary.id) {
            // showRetakePopup also runs in onResume.
            showRetakePopup()
        }

        val views = listOf<View?>(ivTabFeed, ivTabLibrary, ivTabDiscussions, ivTabMore, ivTabAdd, view)

        views.forEach {
            val isSelectedTab = it == view && view != null

            it?.isSelected = isSelectedTab

            val innerViews = it?.parent as? ViewGroup
            val childCount = innerViews?.childCount ?: 0

            for (index in 0 until childCount) {
                val innerView = innerViews?.getChildAt(index) as? TextView ?: continue
                innerView.setTextColor(ContextCompat.getColor(this,
                    when (isSelectedTab) { true -> R.color.accent else -> R.color.grey_v2_blue }))
            }
        }

        // Puts back the plain add icon that the add tab's click handler swaps in.
        ivTabAdd.setImageResource(R.drawable.ic_add_post)

        // An open creator menu fades out over 300 ms and only becomes GONE when the animation
        // ends, so it stays visible while fading.
        if (rlCreatorMenu.visibility == View.VISIBLE) {
            rlCreatorMenu.clearAnimation()

            val anim = AlphaAnimation(1f, 0f)
            anim.duration = 300

            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    rlCreatorMenu.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {}

                override fun onAnimationStart(animation: Animation) {}

            })

            rlCreatorMenu.animation = anim
        }
    }

    /**
     * Favourites has no tab, so all tabs are cleared here. The listener has no case for this
     * fragment's tag, so the app bar is expanded and locked against scrolling here rather than
     * there.
     */
    private fun showFavouriteTab() {
        appBarLayout.setExpanded(true, true)
        setAppBarScrollEnabled(false)
        drawerLayout.closeDrawers()
        showHomeFragment<FavouriteFragment>(FavouriteFragment.TAG) { FavouriteFragment.newInstance() }
        selectTab(null)
    }

    /**
     * Called from onCreate on a first start that skips the library trigger, and from onNewIntent.
     * The redirection is assigned null before being posted.
     */
    private fun handleIntent() {
        val extraRedirection = redirection
        if (extraRedirection != null) {
            redirection = null
            homeViewModel.postResult(extraRedirection)
        }
    }

    /**
     * Reads a ColdStart object kept as Gson JSON under the class name in the store that Koin
     * provides for ColdStartKey. When its value is true, the flag is written back as false and one
     * "App Open" push event is tracked.
     */
    private fun checkColdStartPush() {
        val storage = get<ColdStartKey>() as KeyValueStore
        val gson = Gson()
        var coldStart: ColdStart? by object : StringStoredProperty<ColdStart>(ColdStart::class.java.name, storage.store) {
            override fun deserialize(value: String?): ColdStart? =
                value?.let { gson.fromJson(it, ColdStart::class.java) }

            override fun serialize(value: ColdStart?): String? =
                value?.let { gson.toJson(it) }
        }

        // if property is empty, let the state be false
        val state = coldStart?.value ?: false

        // With no logged-in user, loginData?.id.toString() gives the text "null", which is sent as
        // the userId.
        if (state) {
            coldStart = ColdStart(false)
            AnalyticsTracker.trackEvent(
                "App Open",
                "Is From Push Notifiction",
                true.toString(),
                "userId",
                basePreferences.loginData?.id.toString(),
                "Has_enabled_notifications",
                basePreferences.isNotificationEnabled().toString()
            )
        }
    }

    /**
     * Public, because BackStackChangeListener turns scrolling on for the feed and discussion tabs.
     * true sets only SCROLL_FLAG_SCROLL, so the toolbar scrolls away with the content. The flags
     * are saved and restored across recreation.
     */
    fun setAppBarScrollEnabled(enable: Boolean) {
        val toolbarParams = toolbar.layoutParams as AppBarLayout.LayoutParams

        toolbarParams.scrollFlags =
            when (enable) {
                true -> AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                else -> AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
            }
    }

    /**
     * Callers are outside this file. The dot stays visible and rippling until the learn fragment
     * reaches the top of the back stack. A count above 99 shows "99+", so 120 gives "99+" and 5
     * gives "5".
     */
    fun showLearnNotificationDot(cardCount: Int) {
        val glow = learn_notification_dot
        glow.visibility = View.VISIBLE
        glow.startRippleAnimation()

        val dot = glow.findViewById<TextView>(R.id.learn_notification_dot_count)
        dot.text = when {
            cardCount > 99 -> "99+"
            else -> "$cardCount"
        }
    }

    /**
     * Assigning layoutParams again applies the new height. It is the counterpart of
     * collapseAppBar, which sets the height to 0.
     */
    fun resetAppBarHeight() {
        appBarLayout.run {
            val layoutParams = this.layoutParams as ViewGroup.LayoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            this.layoutParams = layoutParams
        }
    }

    /**
     * An open creator menu takes the back press and closes right away, without a fade. Otherwise
     * the default handling pops the top tab transaction. If that leaves no entries, as when only
     * the first tab was ever shown, the activity finishes instead of leaving an empty container.
     */
    override fun onBackPressed() {
        if (rlCreatorMenu.visibility == View.VISIBLE) {
            rlCreatorMenu.visibility = View.GONE
        } else {
            super.onBackPressed()

            if (supportFragmentManager.backStackEntryCount == 0) {
                finish()
            }
        }
    }

    /**
     * setContentView must come before restoreTabState and the listeners, because they reach the
     * views through synthetic properties.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_v2)
        setSupportActionBar(toolbar)
        restoreTabState(savedInstanceState)

        with(supportFragmentManager) {
            // Registered before the first performClick further down, so the first tab transaction
            // already updates selection and the app bar.
            addOnBackStackChangedListener(
                BackStackChangeListener(
                    this,
                    this@HomeActivity
                )
            )
        }

        // Ignored after state is saved, because commit would throw. Also ignored when the feed tab
        // is already selected, so repeated taps add no back stack entries.
        ivTabFeed.setOnClickListener {
            if (!supportFragmentManager.isStateSaved && !ivTabFeed.isSelected) {
                showHomeFragment<FeedPagerFragment>(FeedPagerFragment.simpleTag) { FeedPagerFragment.newInstanceForSource() }
            }
        }

        // Same fragment class as the feed, but with the "posts/forum" source and the discuss tag.
        // The redirect observer matches on that source to reach this tab.
        ivTabDiscussions.setOnClickListener {
            if (!supportFragmentManager.isStateSaved && !ivTabDiscussions.isSelected) {
                showHomeFragment<FeedPagerFragment>(FeedPagerFragment.discussTag) {
                    FeedPagerFragment.newInstanceForSource("posts/forum")
                }
            }
        }

        // This tab has no isSelected guard. It checks the top back stack entry instead.
        ivTabLibrary.setOnClickListener {
            if (supportFragmentManager.isStateSaved) return@setOnClickListener

            // A second tap while the learn screen is on top would only stack a duplicate entry.
            val top = supportFragmentManager.run { if (backStackEntryCount > 0) getBackStackEntryAt(backStackEntryCount - 1) else null }
            if (top?.name == LearnFragment.TAG) return@setOnClickListener

            showLearnFragment()
        }

        // Opens the creator menu: the add tab is selected and its icon swapped, and the menu fades
        // in over 300 ms. A back press or the selection of another tab closes it again.
        ivTabAdd.setOnClickListener {
            if (ivTabAdd.isSelected) return@setOnClickListener

            if (supportFragmentManager.isStateSaved) return@setOnClickListener

            selectTab(ivTabAdd)

            ivTabAdd.setImageResource(R.drawable.ic_big_plus_full)

            // Posted, so clearAnimation and the new fade run after the current work on the UI
            // thread. The menu becomes VISIBLE only when the fade starts.
            rlCreatorMenu.post {
                rlCreatorMenu.clearAnimation()

                val anim = AlphaAnimation(0f, 1f)
                anim.interpolator = AccelerateDecelerateInterpolator()
                anim.duration = 300

                anim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        rlCreatorMenu.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animation) {}

                    override fun onAnimationRepeat(animation: Animation) {}
                })

                rlCreatorMenu.animation = anim
            }

            AnalyticsTracker.logEvent("Click Add")
        }

        // When getRestrictedIntent returns an intent, that intent is started in place of the post
        // creator. All three create buttons use request code 605.
        createPostPhoto.setOnClickListener {
            val intent: Intent? = getRestrictedIntent(this)
            startActivityForResult(intent ?: (PostCreatorActivity.Companion as PostCreatorActivity.Companion).createIntent(this, PostType.PHOTO),
                605)
        }

        createPostLink.setOnClickListener {
            val intent: Intent? = getRestrictedIntent(this)
            startActivityForResult(intent ?: (PostCreatorActivity.Companion as PostCreatorActivity.Companion).createIntent(this, PostType.LINK),
                605)
        }

        createPost.setOnClickListener {
            val intent: Intent? = getRestrictedIntent(this)
            startActivityForResult(intent ?: (PostCreatorActivity.Companion as PostCreatorActivity.Companion).createIntent(this, PostType.DISCUSSION),
                605)
        }

        // createView builds the drawer content inside right_drawer. The returned view is what the
        // More tab asks the drawer layout to open.
        moreMenuInflater.run {
            createView(right_drawer.context, right_drawer, true).also { view ->
                ivTabMore.setOnClickListener(MoreClickListener(view, this@HomeActivity))
            }
        }

        // Gets the profile from login data now and again on every onResume, so profile changes
        // made elsewhere show up.
        moreMenuPresenter.apply {
            acceptFactory(moreMenuInflater)
            bindCurrentProfile(moreMenuInflater, basePreferences.loginData)
        }

        // set animation to side menu
        val toggle = object : ActionBarDrawerToggle(
            this,
            drawerLayout,
            R.string.acc_drawer_open,
            R.string.acc_drawer_close
        ) {
            // Margins are read once, when the toggle is built. Each slide is then computed from
            // those starting values and not from values already moved.
            private val personalizeMargin =
                (llRsmPersonalize.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
            private val leaderboardMargin =
                (llRsmLeaderboard.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
            private val settingsMargin =
                (llRsmSettings.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
            private val shareMargin =
                (llRsmShare.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
            private val inviteMargin =
                (llRsmInvite.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
            private val feedbackMargin =
                (llRsmFeedback.layoutParams as ViewGroup.MarginLayoutParams).leftMargin

            // The content slides left by the drawer's width and shrinks to 75% when fully open.
            // With a 300 px drawer at offset 0.5, translationX is -150 and the scale is 0.875.
            // Each menu row moves left by its own left margin times the offset, so a 24 px margin
            // gives -24 when fully open.
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)
                content_frame.translationX =
                    drawerView.width * slideOffset * -1
                content_frame.apply {
                    scaleY = (1 - slideOffset * 0.25).toFloat()
                    scaleX = (1 - slideOffset * 0.25).toFloat()
                }
                llRsmPersonalize.translationX = personalizeMargin * slideOffset * -1
                llRsmLeaderboard.translationX = leaderboardMargin * slideOffset * -1
                llRsmSettings.translationX = settingsMargin * slideOffset * -1
                llRsmShare.translationX = shareMargin * slideOffset * -1
                llRsmInvite.translationX = inviteMargin * slideOffset * -1
                llRsmFeedback.translationX = feedbackMargin * slideOffset * -1
            }

            // Unlocked while open, so a swipe can close it.
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            // Locked closed after closing, so from then on a swipe can't open it and only the More
            // tab does.
            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        }
        drawerLayout.addDrawerListener(toggle)
        // Transparent scrim, so the shrunken content is not dimmed.
        drawerLayout.setScrimColor(Color.TRANSPARENT)

        // Without a token, the login screen starts on top. The sticky login event handler later
        // finishes this activity and restarts it.
        if (!AccountPolicy.hasToken(basePreferences)) {
            startActivity((LoginActivity.Companion as LoginActivity.Companion).createIntent(this))
        }

        checkColdStartPush()

        // Only Feed sources "posts" and "posts/forum" and a Navigation equal to navigation() do
        // anything. The type of a Feed is not read. performClick passes through the same guards as
        // a user tap, so it does nothing while state is saved or when that tab is already
        // selected.
        homeViewModel.results.observe(this, Observer { event ->
            event?.value?.let { Log.d("Log", "[##target] $it") }

            val target = event?.value
            if (target is Redirection.Feed) {
                if (target.source == "posts") {
                    ivTabFeed.performClick()
                } else if (target.source == "posts/forum") {
                    ivTabDiscussions.performClick()
                }
            } else if (target == Redirection.navigation()) {
                showFavouriteTab()
            }
        })

        // The value is reset to null after use, so LiveData can't hand the same post to a later
        // observer and redirect twice. That null delivery is skipped by the let.
        postViewModel.postEvent.observe(this) { post: Post? ->
            post?.let {
                homeViewModel.postResult(Redirection.feedPosts())
                postViewModel.postEvent.setValue(null)
            }
        }

        // Runs only on a fresh start, not on recreation, where fragments and tab state are
        // restored instead. The WelcomeMarker trigger opens the library tab once. The normal path
        // opens the feed, posts the history redirect on the first launch only, and then applies
        // any redirect in the intent.
        if (savedInstanceState == null) {
            val libraryTrigger = Trigger(
                BooleanStoredProperty(this, WelcomeMarker::class.java.name,
                    SharedPreferencesStore.create(this, "triggers"))
            )
            if (libraryTrigger.isEnabled) {
                libraryTrigger.disable()
                ivTabLibrary.performClick()
            } else {
                ivTabFeed.performClick() // select NEWS FEED TAB at first place

                if (basePreferences.isFirstTimeOpen()) {
                    homeViewModel.postResult(Redirection.feedHistory())
                    basePreferences.setFirstTimeOpenDone()
                }

                handleIntent()
            }
        }
    }

    /**
     * The action view replaces the plain menu item. Its badge views are cached here for
     * updateNotificationBadge, which onPrepareOptionsMenu calls.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.notification_menu, menu)

        val menuItem = menu.findItem(R.id.miNotifcations)

        menuItem.setActionView(R.layout.menu_notification_item)

        (menuItem.actionView as ViewGroup).apply {

            // Falls back to the notifications screen only when getRestrictedIntent returns null.
            findViewById<View>(R.id.rlMenuNotification).setOnClickListener {
                val intent: Intent? = getRestrictedIntent(this@HomeActivity)
                startActivity(intent ?: NotificationsActivity.createIntent(this@HomeActivity))
            }

            notificationPadNote = findViewById(R.id.ivNotificationPadNote)
            notificationCounter2 = findViewById(R.id.tvNotificationCounter)

        }

        return true
    }

    /**
     * The sticky event is removed before acting, so it is not delivered again to the next
     * subscriber. The screen is rebuilt through Launcher.createIntent with no redirect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: UserLoggedInEvent) {
        EventBus.getDefault().removeStickyEvent(UserLoggedInEvent::class.java)
        finish()
        startActivity(Launcher.createIntent(this))
    }

    /**
     * setIntent is needed because the redirection delegate reads the activity's current intent.
     * Without it, handleIntent would see the old intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent()
    }

    /**
     * The up button opens the discuss popup when the first visible fragment is a
     * FeedPagerFragment. Otherwise it behaves like a back press.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {

                val currentFragment: Fragment? =
                    supportFragmentManager
                        .fragments
                        .firstOrNull { fragment -> fragment.isVisible }

                when { currentFragment is FeedPagerFragment -> { currentFragment.showDiscussPopup() } else -> onBackPressed() }

                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Only a Success result updates the count. Loading and errors keep the last value, which is
     * drawn right away by updateNotificationBadge. Without a token nothing is loaded and the
     * stored count is shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {

        if (AccountPolicy.hasToken(basePreferences)) {
            notificationViewModel.loadUnseenCount().observe(this, Observer {
                when (it) {
                    is Resource.Success<*> -> setNotificationCount(it.result as Int)
                    else -> {}
                }
            })
        }
        updateNotificationBadge()

        return true
    }

    /**
     * Each trigger is disabled as soon as it is found enabled, even when getRestrictedIntent
     * blocks its screen, so each one fires at most once.
     */
    override fun onResume() {
        super.onResume()

        consumeBadgeUpdate()

        launchFlashcardFlow(this)

        val welcomeTrigger = Trigger(
            BooleanStoredProperty(this, WelcomeConstants::class.java.name,
                SharedPreferencesStore.create(this, "triggers"))
        )
        if (welcomeTrigger.isEnabled) {
            welcomeTrigger.disable()
            if (getRestrictedIntent(this) == null) {
                // The outer check already requires a null restricted intent, so this starts the
                // premium welcome screen.
                startActivity(getRestrictedIntent(this) ?: PremiumWelcomeActivity.Companion.createIntent(this))
            }
        }

        val flashcardTrigger = Trigger(
            BooleanStoredProperty(this, LearningPopupTrigger::class.java.name,
                SharedPreferencesStore.create(this, "triggers"))
        )
        if (flashcardTrigger.isEnabled) {
            flashcardTrigger.disable()
            if (getRestrictedIntent(this) == null) {
                startActivity(
                    FlashcardLearnActivity.buildMcqIntent(this, isMcqMode = true, isTestMcq = true)
                )
            }
        }

        showRetakePopup()
        moreMenuPresenter.bindCurrentProfile(moreMenuInflater, basePreferences.loginData)
    }

    /**
     * The tab flags are written before super. restoreTabState reads the same keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {

        val toolbarLayoutParams = toolbar.layoutParams as AppBarLayout.LayoutParams
        outState.putInt("APP_BAR_LAYOUT_SCROLL_FLAGS", toolbarLayoutParams.scrollFlags)
        outState.putBoolean("FEED_TAB_SELECTION", ivTabFeed.isSelected)
        outState.putBoolean("TOP_TAB_SELECTION", ivTabLibrary.isSelected)
        outState.putBoolean("DISCUSS_TAB_SELECTION", ivTabDiscussions.isSelected)

        super.onSaveInstanceState(outState)
    }

    /**
     * Sets the app bar height to 0. selectTab undoes this with resetAppBarHeight for any selection
     * other than the library tab.
     */
    fun collapseAppBar() {
        appBarLayout.run {
            val layoutParams = this.layoutParams as ViewGroup.LayoutParams
            layoutParams.height = 0
            this.layoutParams = layoutParams
        }
    }

    /**
     * Logout is handled the same way as login: the sticky event is removed and the home screen
     * restarts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: UserLoggedOutEvent) {
        EventBus.getDefault().removeStickyEvent(UserLoggedOutEvent::class.java)
        finish()
        startActivity(Launcher.createIntent(this))
    }

    /**
     * Only the top entry's name matters. Popping back to an earlier tab runs the same case again,
     * so the tab highlight is restored and the click is logged again. Entries with other names,
     * such as favourites, match no case. An empty stack does nothing.
     */
    class BackStackChangeListener(
        val supportFragmentManager: FragmentManager,
        val activity: HomeActivity
    ) : FragmentManager.OnBackStackChangedListener {

        override fun onBackStackChanged() {
            if (supportFragmentManager.backStackEntryCount > 0) {

                val top = supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)

                when (top.name) {
                    FeedPagerFragment.simpleTag -> {
                        activity.appBarLayout.run {
                            setExpanded(true, true)
                        }
                        activity.selectTab(activity.ivTabFeed)
                        activity.setAppBarScrollEnabled(true)

                        AnalyticsTracker.logEvent("Click Feed")
                    }

                    FeedPagerFragment.discussTag -> {
                        // The popup is shown only when consumeDiscussFirstTime returns true. A
                        // non-recursive lifecycle callback tied to the dialog's className tag is
                        // registered with it.
                        if (activity.basePreferences.consumeDiscussFirstTime()) {
                            val dialog = ConfirmDialogFragment.factory.create(R.layout.discuss_popup_dialog)
                            val fragmentManager = activity.supportFragmentManager
                            dialog.show(fragmentManager, dialog.className)

                            fragmentManager.registerFragmentLifecycleCallbacks(
                                TagLifecycleCallback(
                                    dialog.className
                                ),
                                false
                            )
                        }

                        activity.appBarLayout.run {
                            setExpanded(true, true)
                        }
                        activity.selectTab(activity.ivTabDiscussions)
                        activity.setAppBarScrollEnabled(true)

                        AnalyticsTracker.logEvent("Click Discuss")

                    }
                    // selectTab on the library tab does not reset the app bar height, and it calls
                    // showRetakePopup. The learn dot is cleared here because its screen is now
                    // open.
                    LearnFragment.TAG -> {
                        activity.selectTab(activity.ivTabLibrary)

                        val glow = activity.learn_notification_dot
                        if (glow.visibility == View.VISIBLE) {
                            glow.visibility = View.GONE
                            glow.stopRippleAnimation()
                        }

                        // Marked before the popup is shown. The popup is tagged with its
                        // className, like the discuss dialog.
                        if (!activity.basePreferences.isLearnFirstTimeOpen()) {
                            activity.basePreferences.markLearnFirstTimeOpen()

                            val fragment = TestYourKnowledgePopup()
                            val fragmentManager = activity.supportFragmentManager
                            fragment.show(fragmentManager, fragment.className)

                            fragmentManager.registerFragmentLifecycleCallbacks(
                                TagLifecycleCallbackAlt(
                                    fragment.className
                                ),
                                false
                            )
                        }
                        AnalyticsTracker.logEvent("Click Library")
                    }
                }
            }
        }
    }

    // unregisters itself once the view of the dialog with the given tag is destroyed
    class TagLifecycleCallback(private val tag: String?) : FragmentManager.FragmentLifecycleCallbacks() {

        /**
         * Acts only on a BaseDialogFragment whose tag equals the one it was built with. It removes
         * itself at that point, so one instance handles one dialog.
         */
        override fun onFragmentViewDestroyed(fm: FragmentManager, current: Fragment) {
            super.onFragmentViewDestroyed(fm, current)
            if (current is BaseDialogFragment<*> && current.tag == tag) {
                fm.unregisterFragmentLifecycleCallbacks(this)
            }
        }
    }

    /**
     * Behaves the same as TagLifecycleCallback. It is registered for the learn popup.
     */
    class TagLifecycleCallbackAlt(private val tag: String?) : FragmentManager.FragmentLifecycleCallbacks() {

        override fun onFragmentViewDestroyed(fm: FragmentManager, current: Fragment) {
            super.onFragmentViewDestroyed(fm, current)
            if (current is BaseDialogFragment<*> && current.tag == tag) {
                fm.unregisterFragmentLifecycleCallbacks(this)
            }
        }
    }

    /**
     * Holds the drawer view built in onCreate and opens it on tap.
     */
    private class MoreClickListener(
        val menu: View,
        private val activity: HomeActivity
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            activity.drawerLayout.openDrawer(menu)

            AnalyticsTracker.logEvent("Click More")
        }
    }

    /**
     * Serializable, so a value fits into the arguments bundle through putSerializable. It is
     * compared with equals, which the data classes provide.
     */
    sealed class Redirection : Serializable {

        data class Feed(val source: String, val type: Int) : Redirection(), Serializable

        data class Navigation(val where: Int) : Redirection(), Serializable

        companion object {

            /**
             * Navigation(0x1) is what the redirect observer compares against to open favourites.
             */
            fun navigation(): Navigation =
                Navigation(0x1)

            /**
             * Every Feed factory uses the "posts" source, so in the observer each one leads to the
             * feed tab whatever its type.
             */
            fun feedTop(): Feed =
                Feed("posts", 0x0)

            fun feedPosts(): Feed =
                Feed("posts", 0x1)

            fun feedHistory(): Feed =
                Feed("posts", 0x4)

            fun feedLibrary(): Feed =
                Feed("posts", 0x3)

            fun feedDiscuss(): Feed =
                Feed("posts", 0x2)
        }
    }

    /**
     * A named companion, so callers write HomeActivity.Launcher.createIntent. The launcher field
     * lets Java reach the same object as a static field.
     */
    companion object Launcher {

        @JvmField
        val launcher: Launcher = this

        /**
         * A null redirection adds no extra, but the arguments bundle is still written into the
         * intent.
         */
        fun createIntent(
            context: Context,
            redirection: Redirection? = null
        ): Intent {
            val intent = Intent(context, HomeActivity::class.java)
            val argument = Arguments.Redirect
            argument.putExtra(intent, argument.name, redirection)
            return intent
        }

        object Arguments {

            // stores the redirection in the intent extras, keyed by "arguments." and the property name
            val Redirect: ActivityArgument<Redirection?> by object :
                DelegateProvider<Any, ActivityArgument<Redirection?>> {

                // key is null, so the extra name comes from the property: for Redirect it becomes
                // "arguments.Redirect".
                private val key: String? = null
                private val defaultValue: Redirection? = null

                // Runs once, when Arguments is initialised. Every later read of Redirect returns
                // the same argument object.
                override fun provideDelegate(
                    ref: Any,
                    prop: KProperty<*>
                ): ReadOnlyProperty<Any?, ActivityArgument<Redirection?>> {
                    val argumentName = key ?: "arguments." + prop.name

                    val argument = object : ActivityArgument<Redirection?> {
                        override val name: String = argumentName

                        // Reads from the intent the activity holds at the moment of the call. A
                        // missing extra gives defaultValue, which is null.
                        override fun getValue(thisRef: Activity, property: KProperty<*>): Redirection? =
                            getExtra(thisRef.intent, argumentName) ?: defaultValue

                        override fun setValue(thisRef: Activity, property: KProperty<*>, value: Redirection?) {
                            putExtra(thisRef.intent, argumentName, value)
                        }

                        // The safe cast gives null when the key is absent or holds another type.
                        override fun getExtra(intent: Intent, key: String): Redirection? =
                            intent.getArgumentsBundle().get(key) as? Redirection

                        @Throws(IllegalArgumentException::class)
                        override fun putExtra(intent: Intent, key: String, value: Redirection?) {
                            val bundle = intent.getArgumentsBundle()

                            when (value) {
                                null -> {
                                }
                                is Serializable -> bundle.putSerializable(key, value)
                                is Parcelable -> bundle.putParcelable(key, value)
                                else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
                            }

                            // The bundle is stored back into the intent after the change.
                            intent.putArgumentsBundle(bundle)
                        }
                    }

                    // The same argument instance is returned for every access.
                    return object : ReadOnlyProperty<Any?, ActivityArgument<Redirection?>> {
                        override fun getValue(thisRef: Any?, property: KProperty<*>): ActivityArgument<Redirection?> =
                            argument
                    }
                }
            }
        }
    }
}
