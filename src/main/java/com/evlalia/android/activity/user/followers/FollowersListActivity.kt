/*
 * Shows a paged list of a user's followers, with pull-to-refresh, endless scrolling, opening a
 * profile and toggling follow. The user id arrives in the launching intent's arguments bundle
 * through a Long argument delegate built in the companion, and onCreate finishes the activity when
 * it reads -1. Every load goes through fetchPage, which observes the view model's followers data
 * and passes successful results to showFollowersPage. Page 0 replaces the adapter's list, later
 * pages append to it, and the scroll listener is given the last page shown.
 */
package com.evlalia.android.activity.user.followers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evlalia.android.R
import com.evlalia.android.activity.user.followers.adapter.FollowersAdapter
import com.evlalia.android.activity.user.profile.ProfileInformationActivity
import com.evlalia.android.activity.user.UserViewModel
import com.evlalia.android.base.BaseActivity
import com.evlalia.android.common.domain.PagedResult
import com.evlalia.android.common.domain.Page
import com.evlalia.android.data.db.model.Profile
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.paging.EndlessScrollListener
import com.source.bricks.activity.argument.ActivityArgument
import com.source.bricks.activity.argument.getArgumentsBundle
import com.source.bricks.activity.argument.putArgumentsBundle
import com.source.bricks.delegate.DelegateProvider
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FollowersListActivity : BaseActivity() {
    private val viewModel by lazy { getViewModel<UserViewModel>() }
    /**
     * The listener calls back with a page whose number goes to fetchPage. In this activity it gets
     * page state only from showFollowersPage.
     */
    private val pagingScrollListener = EndlessScrollListener(0) { fetchPage(it.number) }
    /**
     * Clicks are routed by view id, and the clicked view's tag must hold that row's Profile or the
     * cast throws. Views with any other id are ignored.
     */
    private val adapter = FollowersAdapter(emptyList()) { view ->
        when (view.id) {
            R.id.llFollowBackground -> openProfile(view.tag as Profile)
            R.id.tvFollow -> onFollowClick(view.tag as Profile)
        }
    }

    /**
     * Read through the UserId argument delegate. It yields -1 when the intent has no Long under
     * the argument's key.
     */
    private var userId by Companion.UserIdHolder.UserId

    companion object {
        /**
         * Writes the id under the argument's name, so createIntent and the userId property use the
         * same key, "arguments.UserId".
         */
        fun createIntent(context: Context, userId: Long): Intent {
            val activityClass = FollowersListActivity::class.java
            return Intent(context, activityClass).apply {
                UserIdHolder.UserId.also { argument ->
                    argument.putExtra(this, argument.name, userId)
                }
            }
        }

        object UserIdHolder {
            /**
             * provideDelegate builds a single argument object, and the returned read-only property
             * hands back that same instance on every read.
             */
            val UserId: ActivityArgument<Long> by object : DelegateProvider<Any, ActivityArgument<Long>> {
                override fun provideDelegate(ref: Any, prop: KProperty<*>): ReadOnlyProperty<Any?, ActivityArgument<Long>> {
                    // intent extras key derived from the property name
                    val key = "arguments." + prop.name

                    val argument = object : ActivityArgument<Long> {
                        override val name: String = key

                        // Reads by the caller-supplied key and returns null when the entry is
                        // missing or is not a Long.
                        override fun getExtra(intent: Intent, key: String): Long? =
                            intent.getArgumentsBundle()[key] as? Long

                        // A Long value is boxed to java.lang.Long, which is Serializable, so the
                        // first branch is taken. A null value writes nothing, but the bundle is
                        // still put back on the intent.
                        override fun putExtra(intent: Intent, key: String, value: Long?) {
                            val bundle = intent.getArgumentsBundle()
                            val data: Any? = value
                            if (data != null) {
                                when (data) {
                                    is Serializable -> bundle.putSerializable(key, data)
                                    is Parcelable -> bundle.putParcelable(key, data)
                                    else -> throw IllegalArgumentException("cannot serialize unknown type of data: $data")
                                }
                            }
                            intent.putArgumentsBundle(bundle)
                        }

                        override fun getValue(thisRef: Activity, property: KProperty<*>): Long {
                            val intent = thisRef.intent
                            // A missing or non-Long entry gives -1, the sentinel that onCreate
                            // checks.
                            return intent.getArgumentsBundle()[key] as? Long ?: -1L
                        }

                        // Unlike putExtra, this writes under the argument's own key, into the
                        // activity's current intent.
                        override fun setValue(thisRef: Activity, property: KProperty<*>, value: Long) {
                            val intent = thisRef.intent
                            val bundle = intent.getArgumentsBundle()
                            val data: Any? = value
                            if (data != null) {
                                when (data) {
                                    is Serializable -> bundle.putSerializable(key, data)
                                    is Parcelable -> bundle.putParcelable(key, data)
                                    else -> throw IllegalArgumentException("cannot serialize unknown type of data: $data")
                                }
                            }
                            intent.putArgumentsBundle(bundle)
                        }
                    }

                    return object : ReadOnlyProperty<Any?, ActivityArgument<Long>> {
                        override fun getValue(thisRef: Any?, property: KProperty<*>): ActivityArgument<Long> = argument
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_followers_list)

        // With the sentinel present, the activity finishes and setupViews is skipped.
        if (userId == -1L) {
            return finish() // no user id was passed
        }

        setupViews()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning from a profile screen reloads and replaces the list
        // with a fresh first page.
        fetchPage(page = 0)
    }

    private fun setupViews() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setToolbarTitle(getString(R.string.followers_title))
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        findViewById<RecyclerView>(R.id.rvFollowers).apply {
            this.adapter = this@FollowersListActivity.adapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addOnScrollListener(pagingScrollListener)
        }

        findViewById<SwipeRefreshLayout>(R.id.srlFollowers).apply {
            // The refresh spinner is cleared only in showFollowersPage, so it stops only when a
            // load succeeds.
            setOnRefreshListener { fetchPage(page = 0) }
        }
    }

    private fun openProfile(profile: Profile) {
        startActivity(ProfileInformationActivity.COMPANION.createIntent(this, profile.id))
    }

    /**
     * Fetch a page of followers.
     */
    private fun fetchPage(page: Int) {
        // A new observer is attached on each call. Non-success results are ignored, which leaves
        // the list and the spinner as they were.
        val observer = Observer<Resource<PagedResult<Profile>>> { r ->
            if (r is Resource.Success) showFollowersPage(r.result.chunk, r.result.page)
        }

        // Page size is fixed at 10.
        viewModel.followers(userId, page, 10).observe(this, observer)
    }

    /**
     * The counter uses totalElements both to choose the plural form and as the number shown, so a
     * total of 1 picks the singular form.
     */
    private fun showFollowersPage(profiles: List<Profile>, page: Page) {
        // clean up
        findViewById<SwipeRefreshLayout>(R.id.srlFollowers).isRefreshing = false

        // update total number of followers
        findViewById<TextView>(R.id.tvFollowersCounter).text =
            resources.getQuantityString(R.plurals.followers_plural, page.totalElements, page.totalElements)

        // Page number 0 replaces the list and any other number appends. For example, a refresh
        // returning 10 profiles resets the list to 10, and a following page 1 of 10 brings it to
        // 20.
        if (page.number != 0) adapter.addProfiles(profiles)
        else adapter.replaceProfiles(profiles)

        // The scroll listener is given the page just displayed.
        pagingScrollListener.currentPage = page
    }

    /**
     * Toggle follow the user
     */
    private fun onFollowClick(profile: Profile) {
        val observer = Observer<Resource<Profile>> { r ->
            if (r is Resource.Success) onFollowLoaded(r.result)
        }

        // The returned profile carries the new isFollowedByMe value, and onFollowLoaded updates
        // only the row whose id matches.
        viewModel.follow(profile).observe(this, observer)
    }

    private fun onFollowLoaded(profile: Profile) {
        adapter.updateFollowStatus(profile.id, profile.isFollowedByMe)
    }
}
