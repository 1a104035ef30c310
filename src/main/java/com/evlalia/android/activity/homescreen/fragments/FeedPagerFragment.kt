/*
 * Hosts a tabbed feed pager whose tabs depend on the feed source and, for sub-feed pagers, on the
 * parent tab index. `setupFeedPager` builds the adapter from `visibleTabs` and wires the matching
 * `TabLayout`, and each tab change calls `refreshCurrentFeed`. That method either posts a sticky
 * `RefreshSubFeedPageEvent` for a nested pager or posts a `RefreshFeedPageEvent` for a plain tab.
 * Redirections from the shared `HomeViewModel` move the pager to a fixed index, and the search
 * menu hides the container's fragments to show `SearchResultFragment`. `page`, `subpage` and
 * `feedSource` live in the arguments bundle through the `argument` delegate, so `newInstance` must
 * set them before the fragment is used.
 */
package com.evlalia.android.activity.homescreen.fragments

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.evlalia.android.R
import com.evlalia.android.activity.homescreen.HomeActivity.Redirection
import com.evlalia.android.activity.homescreen.HomeViewModel
import com.evlalia.android.activity.homescreen.adapters.FeedPagerAdapter
import com.evlalia.android.activity.homescreen.adapters.feed.FeedPagerItem
import com.evlalia.android.activity.post.view.list.posts.SearchResultFragment
import com.evlalia.android.base.BaseFragment
import com.evlalia.android.base.SearchSuggestions
import com.evlalia.android.data.net.SearchApi
import com.evlalia.android.event.RefreshFeedPageEvent
import com.evlalia.android.event.RefreshSubFeedPageEvent
import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty
import com.evlalia.android.tracking.AnalyticsTracker
import com.evlalia.android.dialog.BaseDialogFragment
import com.evlalia.android.dialog.ConfirmDialogFragment
import kotlinx.android.synthetic.main.fragment_feed_pager.*
import com.bricks.android.fragment.args.ArgumentDelegateProvider
import com.bricks.android.fragment.args.argumentsBundle
import lib.extensions.android.fragment.navigation.core.FragmentTarget
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.io.Serializable
import kotlin.reflect.KProperty

class FeedPagerFragment : BaseFragment() {
    private var feedAdapter: FeedPagerAdapter? = null
    /**
     * Index into `tabItems` of the parent tab; `isCurrentTabSubFeed` and `visibleTabs` index with
     * it directly, so it must be in range for the active tab list.
     */
    var page: Int by argument(default = 0)
    /**
     * True when this pager is nested inside a parent tab; it selects `tlSubFeed` over `tlFeed` and
     * changes how events and redirections are handled.
     */
    var subpage: Boolean by argument(default = false)
    var feedSource: String by argument(default = "posts")
    private val homeViewModel: HomeViewModel by sharedViewModel()

    private val tabItems: List<FeedPagerItem>
    get() = when(feedSource) {
        "posts/forum" -> FeedTabs.getActiveTabs()
        else -> FeedTabs.getHotTabs()
    }
    /**
     * With the default `page` 0 and a first tab without sub items, this is the full tab list; if
     * tab `page` has sub items, only those sub items are paged.
     */
    private val visibleTabs: List<FeedPagerItem>
    get() = if(isCurrentTabSubFeed) {
        tabItems[page].subItems
    } else {
        tabItems
    }
    private val isCurrentTabSubFeed: Boolean
    get() = tabItems[page].hasSubItems()

    /**
     * Needs the synthetic views, so it can run only once the layout exists, as it does from
     * `onViewCreated`.
     */
    private fun setupFeedPager(context: Context) {
        if(isCurrentTabSubFeed) {
            tlSubFeed.setBackgroundResource(android.R.color.transparent)
        }
        feedAdapter = FeedPagerAdapter(
                childFragmentManager, context, visibleTabs, feedSource, subpage
        )

        vpFeed.adapter = feedAdapter
        // Keeps two pages on each side of the current one alive, so nearby feeds are not recreated
        // when the user swipes.
        vpFeed.offscreenPageLimit = 2
        tlFeed.visibility = if(!subpage) View.VISIBLE else View.GONE
        tlSubFeed.visibility = if(subpage) View.VISIBLE else View.GONE
        shadow.visibility = if(subpage) View.GONE else View.VISIBLE

        // Only one tab strip is bound to the pager; the other stays hidden by the visibility lines
        // above.
        val tabLayout = if(subpage)  tlSubFeed else tlFeed
        tabLayout.setupWithViewPager(vpFeed)
        tabLayout.addOnTabSelectedListener(
                object : TabLayout.ViewPagerOnTabSelectedListener(vpFeed) {

                    override fun onTabSelected(tab: TabLayout.Tab) {
                        // The superclass call moves `vpFeed` first, so `refreshCurrentFeed` reads
                        // the newly selected `currentItem`.
                        super.onTabSelected(tab)

                        refreshCurrentFeed()
                    }
                }
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The search tag defaults to the discussion tag and is replaced by `simpleTag` for every
        // non-forum source, so searches can tell which kind of pager started them.
        var tag = discussTag
        if("posts/forum" == feedSource) {
            // Only enable discussion options menu for feed pagers that is based on the discussion feed
            menu.clear()
            inflater.inflate(R.menu.discussion_menu, menu)

            configureToolbar(true, true, -1, R.drawable.ic_leaderboard_info_grey_tint)
            showMessage(R.string.discussions_action_bar_title)
        } else {
            configureToolbar(false, false, -1, -1)
            showErrorMessage(R.drawable.ic_logo)
            tag = simpleTag
        }

        // For non-forum sources this menu is not inflated here, so the item is present only if
        // another menu added it; otherwise search setup is skipped.
        val searchMenuItem = menu.findItem(R.id.action_search_discussion)

        if (null != searchMenuItem) {
            val searchView = searchMenuItem.actionView

            if("posts/forum" == feedSource) {
                // Converts 16dp to pixels for the current density, for example 32px at density
                // 2.0, and uses it as the search view's right padding.
                val px16 = android.util.TypedValue.applyDimension(
                        android.util.TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics
                ).toInt()
                searchView.setPadding(searchView.paddingLeft, searchView.paddingTop, px16, searchView.paddingBottom)
            }

            val actionSearchView = searchMenuItem.actionView as? SearchView

            if(actionSearchView != null) {

                SearchSuggestions(get<SearchApi>()) {
                    searchPosts(it, tag)
                    AnalyticsTracker.trackSearch(it)
                }.setupSearchView(actionSearchView, true, simpleTag)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_feed_pager, container, false)

        setHasOptionsMenu(true)

        return view
    }

    /**
     * Sticky delivery lets a sub-feed pager that subscribes after the event was posted still
     * receive it. The event is removed only when page, subpage flag and source all match, so it
     * stays pending for the pager it targets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: RefreshSubFeedPageEvent) {
        if (event.page == page && subpage && event.feedSource == feedSource) {
            refreshCurrentFeed()
            EventBus.getDefault().removeStickyEvent(event)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Refreshes each time the fragment is shown again, so the feed is not left stale.
        if(false == hidden) {
            refreshCurrentFeed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context
        setupFeedPager(context)

        homeViewModel.results.observe(viewLifecycleOwner, Observer
            { result ->
                if(null != result) {

                    Log.d("Log", "[##checking] ${this.toString()}: ${feedSource}, ${result.value}")

                    // Redirections are applied only by visible pagers of the `posts` source; other
                    // values end the observer early through `return@Observer`.
                    if(!isHidden && "posts" == feedSource) {

                        // If not subpage then do this
                        if (!subpage) {

                            val index: Int

                            when (result.value) {
                                // For the top-level pager, discuss, library and history all map to
                                // tab 2, which the sub-feed pager then resolves to index 0, 1 or
                                // 2.
                                Redirection.navigation() -> index = 0
                                Redirection.feedPosts() -> index = 1
                                Redirection.feedDiscuss() -> index = 2
                                Redirection.feedLibrary() -> index = 2
                                Redirection.feedHistory() -> index = 2
                                else -> return@Observer
                            }

                            view.findViewById<ViewPager>(R.id.vpFeed)?.setCurrentItem(index)

                        // Is subpage, do this
                        } else {

                            val index: Int

                            when (result.value) {
                                Redirection.feedDiscuss() -> index = 0
                                Redirection.feedLibrary() -> index = 1
                                Redirection.feedHistory() -> index = 2
                                else -> return@Observer
                            }

                            view.findViewById<ViewPager>(R.id.vpFeed)?.setCurrentItem(index)
                        }
                    }
                }
            }
        )
    }

    /**
     * The adapter is still null before `setupFeedPager` runs, so an early hint is simply dropped.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        feedAdapter?.refreshFeed(isVisibleToUser)
    }

    fun showDiscussPopup() {
        if (baseActivity != null && "posts/forum" == feedSource) {
            val dialog = ConfirmDialogFragment.factory.create(R.layout.discuss_popup_dialog)

            val fragmentManager = parentFragmentManager
            // Both the show tag and the callback key use `className`, so the callback can
            // recognise this dialog when it detaches.
            dialog.show(fragmentManager, dialog.className)

            val tag = dialog.className
            val callback = PopupDismissCallback(tag)

            // The callback only unregisters itself once the dialog with the matching tag is
            // detached from this manager.
            fragmentManager.registerFragmentLifecycleCallbacks(callback, false)
        }
    }

    fun refreshCurrentFeed() {
        // Guards against running after the fragment is detached, for example from a late tab or
        // hidden-state callback.
        if (activity == null) return

        val tabs = visibleTabs

        // `currentItem` indexes `visibleTabs`, which is the same list the adapter was built from.
        val item = tabs[vpFeed.currentItem]

        // A top-level tab with sub items holds a nested pager, so the refresh is posted sticky
        // with the tab index; the nested pager with that `page` handles it even if it registers
        // later. For example, tab 2 posts an event with page 2 that only the sub-feed pager with
        // page 2 and the same source acts on.
        if (item.hasSubItems() && !subpage) {
            EventBus.getDefault().postSticky(RefreshSubFeedPageEvent(vpFeed.currentItem, feedSource, simpleTag))
        } else {
            EventBus.getDefault().post(RefreshFeedPageEvent(item.feedType, feedSource))
        }
    }

    // Hides the visible fragments of the container and shows the search results for the phrase,
    // reusing an already added results fragment when there is one
    private fun searchPosts(phrase: String, tag: String) {
        val manager: FragmentManager = activity?.supportFragmentManager ?: return

        // `containerOnly` is true, so only fragments in `fragmentContainer` are hidden.
        val target = FragmentTarget(
                R.id.fragmentContainer, true, (SearchResultFragment.Companion as SearchResultFragment.Companion).tag, SearchResultFragment::class
        )
        val transaction = manager.beginTransaction()

        for (fragment in targetFragments(manager, target)) {
            if (!fragment.isHidden) {
                transaction.hide(fragment)
            }
        }

        // The transition decides whether a new results fragment must be added; when it returns
        // false, an existing one is reused below.
        val added = (SearchResultFragment.Companion as SearchResultFragment.Companion).transition.invoke(manager, transaction, target)
        if (added) {
            transaction.add(target.containerId, (SearchResultFragment.Companion as SearchResultFragment.Companion).newInstance(phrase, null, null, tag), target.tag)
        }
        // Added to the back stack so that going back restores the hidden fragments.
        transaction.addToBackStack(target.tag)
        transaction.commit()

        if (!added) {
            // The lookup runs after the commit and hands the new phrase and tag to the results
            // fragment already carrying the target tag.
            val existing = targetFragments(manager, target)
                    .filterIsInstance<SearchResultFragment>()
                    .firstOrNull { it.tag == target.tag }
            existing?.searchByQuery(phrase, tag)
        }
    }

    private fun targetFragments(manager: FragmentManager, target: FragmentTarget<*>): List<Fragment> {
        val fragments = manager.fragments
        // Without `containerOnly`, every fragment the manager holds is returned.
        return if (target.containerOnly) fragments.filter { it.id == target.containerId } else fragments
    }

    companion object {
        val simpleTag: String = FeedPagerFragment::class.java.simpleName
        val discussTag = FeedPagerFragment::class.java.simpleName + "DISCUSS"

        /**
         * The values are written through the argument delegates, so they are kept in the arguments
         * bundle.
         */
        fun newInstance(page: Int, isSubPage: Boolean, feedSource: String): FeedPagerFragment {
            return FeedPagerFragment().apply {
                this.page = page
                subpage = isSubPage
                this.feedSource = feedSource
            }
        }

        fun newInstanceForSource(feedSource: String = "posts"): FeedPagerFragment {
            // Gives a top-level pager starting at tab index 0.
            return newInstance(0, false, feedSource)
        }
    }

    /**
     * Does nothing but remove itself once the matching dialog is gone, so it does not stay
     * registered after the popup closes.
     */
    class PopupDismissCallback(private val tag : String) : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentDetached(fm: FragmentManager, current: Fragment) {
            super.onFragmentDetached(fm, current)

            if(current is BaseDialogFragment<*> && current.tag == tag) {
                fm.unregisterFragmentLifecycleCallbacks(this)
            }
        }
    }
}

// Keeps the value in the fragment's arguments, under "arguments.<property name>" unless a key is given
private inline fun <reified T> argument(key: String? = null, default: T): ArgumentDelegateProvider<T> =
        object : ArgumentDelegateProvider<T> {
            override fun provideDelegate(ref: Fragment, prop: KProperty<*>): FragmentStoredProperty<T> {
                // For `page` the default key is `arguments.page`.
                val argumentKey = key ?: "arguments." + prop.name
                return object : FragmentStoredProperty<T> {
                    /**
                     * A missing key or a value of another type yields `default`, for example 0 for
                     * `page`.
                     */
                    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
                            thisRef.argumentsBundle().get(argumentKey) as? T ?: default

                    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
                        val bundle = thisRef.argumentsBundle()
                        // A null value stores nothing, so any earlier value stays. `Int`,
                        // `Boolean` and `String` are `Serializable` and take the first branch, and
                        // any type that is neither `Serializable` nor `Parcelable` throws.
                        when (value) {
                            null -> Unit
                            is Serializable -> bundle.putSerializable(argumentKey, value)
                            is Parcelable -> bundle.putParcelable(argumentKey, value)
                            else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
                        }
                    }
                }
            }
        }
