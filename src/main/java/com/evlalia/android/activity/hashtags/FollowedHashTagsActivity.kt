/*
 * Lists the hashtags the user follows, loaded from HashtagViewModel in pages of 10, with endless
 * scrolling, pull-to-refresh and unfollow. Each load observes a new LiveData. Page 0 replaces the
 * adapter's contents and any later page is appended, and the returned Page is stored in the scroll
 * listener, which asks for more pages through loadPage. Tapping a tag opens its posts. Tapping
 * unfollow removes the row on success or shows a toast on error. After each state change the empty
 * view appears when the list has no items.
 */
package com.evlalia.android.activity.hashtags

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evlalia.android.R
import com.evlalia.android.activity.hashtags.adapter.HashtagAdapter
import com.evlalia.android.base.BaseActivity
import com.evlalia.android.common.domain.Page
import com.evlalia.android.common.domain.PagedResult
import com.evlalia.android.data.db.model.Tag
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.paging.EndlessScrollListener
import com.evlalia.android.tracking.AnalyticsTracker
import org.koin.androidx.viewmodel.ext.android.viewModel

class FollowedHashTagsActivity : BaseActivity() {

    private val viewModel by viewModel<HashtagViewModel>()

    /**
     * Starts at page 0 and calls loadPage with the number of the page it is given whenever it
     * wants more content.
     */
    private val pageAdapter = EndlessScrollListener(
        0,
        requestMoreContent = { page -> loadPage(page = page.number) }
    )

    /**
     * Dispatches on the clicked view's id, and expects the row's Tag to be stored in view.tag.
     */
    private val tagAdapter = HashtagAdapter(emptyList()) { view ->
        when (view.id) {
            R.id.tvHashtag -> openTaggedPosts(view.tag as Tag)
            R.id.tvHashtagUnfollow -> unfollowTag(view.tag as Tag)
        }
    }

    private fun openTaggedPosts(tag: Tag) {
        startActivity(TaggedPostsActivity.createIntent(this, tag.name))
    }

    private fun onTagsLoaded(tags: List<Tag>, page: Page) {
        // For example, a refresh returns page 0 and replaces the whole list, while a
        // scroll-triggered page 2 is appended after the rows already shown.
        if (page.number != 0) {
            tagAdapter.appendTags(tags)
        } else {
            tagAdapter.replaceTags(tags)
        }

        // Lets the scroll listener know which page was loaded last.
        pageAdapter.currentPage = page
    }

    private fun updateEmptyView() {
        val vEmpty = findViewById<RelativeLayout>(R.id.llEmpty)
        val recyclerView: RecyclerView = findViewById(R.id.rvFollowedTags)

        // The empty view is visible only when an adapter is attached and holds zero items; with no
        // adapter it stays hidden.
        vEmpty.visibility =
            if (recyclerView.adapter != null && recyclerView.adapter!!.itemCount == 0)
                View.VISIBLE
            else
                View.GONE
    }

    private fun highlightTag(tag: Tag) {
        // Removes the unfollowed tag's row by its name, so the list updates without reloading.
        tagAdapter.removeTag(tag.name)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_followed_hashtags)
        // The entry animation pairs with the reverse slide applied in finish.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

        setupViews()

        AnalyticsTracker.trackSimpleEvent("Visit Followed Hashtags")
    }

    override fun onResume() {
        super.onResume()
        // onCreate does not load anything, so this loads the first page on first display and
        // reloads it each time the activity returns to the foreground.
        loadPage(0)
    }

    private fun setupViews() {
        val toolbarView: androidx.appcompat.widget.Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbarView)

        supportActionBar?.let {
            setToolbarTitle(getString(R.string.followed_hash_tags))
            it.setDisplayShowHomeEnabled(false)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(true)
        }

        val rvPosts: RecyclerView = findViewById(R.id.rvFollowedTags)
        rvPosts.adapter = tagAdapter
        rvPosts.layoutManager = LinearLayoutManager(rvPosts.context)
        rvPosts.addOnScrollListener(pageAdapter)

        val refreshView: SwipeRefreshLayout = findViewById(R.id.srlFollowedTags)
        refreshView.setOnRefreshListener { loadPage(0) }
    }

    private fun unfollowTag(tag: Tag) {
        // The observer is tied to this activity's lifecycle; states other than Success and Error
        // only refresh the empty view.
        viewModel.unfollowHashtag(tag.name).observe(this, Observer { state ->

            when (state) {
                is Resource.Success<*> -> {
                    highlightTag(tag)
                }
                is Resource.Error<*> -> {
                    showError()
                }
                else -> {}
            }

            updateEmptyView()
        })
    }

    private fun loadPage(page: Int) {
        viewModel.loadTagPage(page, 10).observe(
            this,
            Observer { state ->
                val refreshView: SwipeRefreshLayout = findViewById(R.id.srlFollowedTags)
                // The spinner stays on only while the state is Loading, and any other state stops
                // it.
                refreshView.isRefreshing = state is Resource.Loading<*>

                if (state is Resource.Success<PagedResult<Tag>>) {
                    val pagedResult = state.result
                    onTagsLoaded(pagedResult.chunk, pagedResult.page)
                } else if (state is Resource.Error<*>) {
                    updateEmptyView()
                }

                // The empty view is rechecked after every state, including Loading, so it follows
                // the adapter's current item count.
                updateEmptyView()
            })
    }

    private fun showError() {
        Toast.makeText(
            this,
            R.string.universal_error_ws,
            Toast.LENGTH_SHORT
        ).show()
    }

    companion object {
        /**
         * Creates an intent for this screen; it needs no extras because the list always comes from
         * the view model.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, FollowedHashTagsActivity::class.java)
        }
    }
}
