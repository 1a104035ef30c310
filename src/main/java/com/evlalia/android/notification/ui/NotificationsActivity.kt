/*
 * Shows a paged, pull-to-refresh list of notifications with an unseen-count header, and routes
 * taps to post, profile or followers screens. onCreate wires the RecyclerView to the adapter and
 * to an EndlessScrollListener, then loads page 0. Each successful page goes through handleResult,
 * which stores the returned page in the listener, then clears or appends list items and reports
 * the fetched ids as seen. onResume reloads the unseen count each time the screen returns to the
 * foreground.
 */
package com.evlalia.android.notification.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evlalia.android.R
import com.evlalia.android.activity.post.view.details.PostDetailsActivity
import com.evlalia.android.activity.user.followers.FollowersListActivity
import com.evlalia.android.activity.user.profile.ProfileInformationActivity
import com.evlalia.android.base.BaseActivity
import com.evlalia.android.common.domain.Page
import com.evlalia.android.common.domain.PagedResult
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.notification.domain.model.Notification
import com.evlalia.android.paging.EndlessScrollListener

import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationsActivity : BaseActivity() {

    private val viewModel by viewModel<NotificationViewModel>()
    /**
     * The listener starts with 0 and calls back with a Page whose number is passed to loadPage;
     * handleResult overwrites its currentPage with the page reported by each successful response.
     */
    private val pagingController = EndlessScrollListener(0) { page ->
        loadPage(page.number)
    }

    private val adapter: NotificationAdapter by lazy {
        // Each click view must carry its Notification in its tag, or the cast throws. Every tap
        // first calls setNotificationActive, and any emission of that LiveData, successful or not,
        // marks the item read. A view id not listed in the when block does nothing else.
        NotificationAdapter(ArrayList()) { view ->
            val notification = view.tag as Notification
            viewModel.setNotificationActive(notification.id)
                .observe(this, Observer {
                    markItemRead(notification)
                })
            when (view.id) {

                R.id.ivThumbnail -> openPost(notification)
                R.id.ivUserAvatar -> openProfile(notification)
                R.id.llNotificationBackground -> openNotificationTarget(notification)
            }
        }
    }

    private fun loadPage(pageNumber: Int) {
        val wrapper = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The spinner is shown before the request and hidden on the first emission of any kind;
        // non-success results are dropped without feedback.
        wrapper.isRefreshing = true
        viewModel.loadNotifications(Page(number = pageNumber))
            .observe(this, Observer { resource ->
                val wrapper = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                wrapper.isRefreshing = false
                when (resource) {
                    is Resource.Success -> {
                        handleResult(resource.result)
                    }
                    else -> {
                    }
                }
            })
    }

    /**
     * Only Success updates the header, so the "..." placeholder from onCreate stays until a count
     * arrives.
     */
    private fun observeCounter() {
        viewModel.loadUnseenCount().observe(this, Observer {
            when (it) {
                is Resource.Success -> {
                    updateCounter(it.result)
                }
                else -> {
                }
            }
        })
    }

    private fun openPost(notification: Notification) {
        // Notifications about deleted posts never open the post, and a notification without a post
        // opens nothing either.
        if ("PostDeleteNotification" != notification.notificationType) {
            if (null != notification.post) {
                val postId = notification.post!!.id
                val intent =
                    PostDetailsActivity.createIntent(this, notification.post!!.id)
                startActivity(intent)
            }
        }
    }

    private fun openNotificationTarget(notification: Notification) {
        val notificationType = notification.notificationType
        // Dispatch matches exact type strings, and any other type does nothing. Like and comment
        // notifications use the notification's own post, while comment responses and comment likes
        // reach the post through comment.post, so both levels must be present.
        when (notificationType) {
            "PostLikeNotification" -> {
                if (null != notification.post) {
                    val postId = notification.post!!.id
                    val intent =
                        PostDetailsActivity.createIntent(this, notification.post!!.id)
                    startActivity(intent)
                }
            }
            "CommentResponseNotification" -> {
                if (notification.comment != null && notification.comment!!.post != null) {
                    val postId = notification.comment!!.post!!.id
                    val intent =
                        PostDetailsActivity.createIntent(this, notification.comment!!.post!!.id)
                    startActivity(intent)
                }
            }
            "PostCommentNotification" -> {
                if (null != notification.post) {
                    val postId = notification.post!!.id
                    val intent =
                        PostDetailsActivity.createIntent(this, notification.post!!.id)
                    startActivity(intent)
                }
            }
            "CommentLikeNotification" -> {
                if (notification.comment != null && notification.comment!!.post != null) {
                    val postId = notification.comment!!.post!!.id
                    val intent =
                        PostDetailsActivity.createIntent(this, notification.comment!!.post!!.id)
                    startActivity(intent)
                }
            }
            "FollowingNotification" -> {
                // Opens the followers list of the logged-in user, not of lastUser; without login
                // data the id passed is -1L.
                val intent =
                    FollowersListActivity.createIntent(this, basePreferences.getLoginData()?.id ?: -1L)
                startActivity(intent)
            }
        }
    }

    private fun openProfile(notification: Notification) {
        // Deleted-post notifications never open a profile; the target is lastUser, and nothing
        // happens when it is null.
        if ("PostDeleteNotification" != notification.notificationType) {
            if (null != notification.lastUser) {
                val userId = notification.lastUser!!.id
                val intent =
                    ProfileInformationActivity.COMPANION.createIntent(this, notification.lastUser!!.id)
                startActivity(intent)
            }
        }
    }

    private fun showNotifications(data: List<Notification>, pageNumber: Int) {
        // Page 0, from the first load or a pull-to-refresh, replaces the list. Later pages are
        // appended after a 64dp scroll nudge converted to pixels, for example 192 px at display
        // density 3.0.
        if (pageNumber == 0) {
            adapter.clearItems()
        } else {
            val view = findViewById<RecyclerView>(R.id.rvList)
            val height = 64
            val pixels = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                height.toFloat(),
                resources.displayMetrics
            )
            view.smoothScrollBy(0, pixels.toInt())
        }
        adapter.addItems(data)
    }

    private fun markItemRead(notification: Notification) {
        // Only isActive changes; every other field of the tapped notification is copied unchanged
        // into the adapter update.
        val readNotification = notification.copy(isActive = false)
        adapter.updateItem(readNotification)
    }

    private fun handleResult(data: PagedResult<Notification>) {
        // The page number in the response, not the one requested, decides whether
        // showNotifications clears or appends.
        pagingController.currentPage = data.page
        val result = data.chunk
        showNotifications(result, pagingController.currentPage.number)
        markAsSeen(result)
    }

    private fun markAsSeen(data: List<Notification>) {
        // An empty chunk sends no seen request.
        if (data.isEmpty()) {
            return
        }
        val ids = data.map { notification ->
            notification.id
        }
        viewModel.setNotificationsSeen(ids)
    }

    private fun updateCounter(counter: Int) {
        val view = findViewById<TextView>(R.id.tvNotificationCounter)
        // The count both picks the plural form and fills the format argument, so 1 and 5 can
        // produce differently worded strings.
        view.text = resources.getQuantityString(R.plurals.notification_plural, counter, counter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setToolbarTitle(getString(R.string.notifications_title))
        }
        val counterView = findViewById<TextView>(R.id.tvNotificationCounter)
        // Placeholder until observeCounter receives a successful count.
        counterView.text = "..."
        val refreshWrapperView = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // A refresh reloads page 0, which clears the adapter once the result succeeds.
        refreshWrapperView.setOnRefreshListener {
            loadPage(0)
        }

        val view = findViewById<RecyclerView>(R.id.rvList)
        view.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        view.adapter = adapter
        // The scroll listener drives later pages, and loadPage(0) below starts the first load
        // after the adapter is attached.
        view.addOnScrollListener(pagingController)
        loadPage(0)
    }

    override fun onResume() {
        super.onResume()
        observeCounter()
    }

    companion object {

        /**
         * The intent carries no extras; the screen loads everything itself once created.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, NotificationsActivity::class.java)
        }
    }
}
