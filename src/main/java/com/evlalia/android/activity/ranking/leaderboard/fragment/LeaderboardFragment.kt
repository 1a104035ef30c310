/*
 * Shows one paged leaderboard in a RecyclerView, with a pinned row for the signed-in user's own
 * rank that hides once the list scrolls to that rank. The leaderboard type is read from the
 * fragment arguments and passed, with a page index and a page size of 10, to
 * RankingViewModel.fetchRanking. Page 0 replaces the adapter's items and later pages are appended.
 * Loads come from view creation, becoming visible to the user, onResume, swipe-to-refresh and the
 * endless scroll listener. isViewCreated, pendingLoad and isUserVisible gate these triggers.
 */
package com.evlalia.android.activity.ranking.leaderboard.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evlalia.android.R
import com.evlalia.android.activity.ranking.leaderboard.RankingViewModel
import com.evlalia.android.activity.ranking.leaderboard.view.LeaderboardAdapter
import com.evlalia.android.activity.user.profile.ProfileInformationActivity
import com.evlalia.android.base.AvatarLoader
import com.evlalia.android.base.BaseFragment
import com.evlalia.android.base.ContextUtilsKt.getRestrictedIntent
import com.evlalia.android.data.db.model.Profile
import com.evlalia.android.data.db.model.RankingModel
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.libs.bricks.fragment.FragmentStoredProperty
import com.evlalia.android.paging.EndlessScrollListener
import com.evlalia.android.tracking.AnalyticsTracker
import kotlinx.android.synthetic.main.fragment_leaderboard.*
import com.bricks.android.fragment.args.ArgumentDelegateProvider
import com.bricks.android.fragment.args.argumentsBundle
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.Serializable
import kotlin.reflect.KProperty

/**
 * Purpose: showing particular leader board, status, etc
 */

class LeaderboardFragment : BaseFragment() {

    // Kept in the fragment arguments under "arguments.<property name>", "ALL_TIME" when absent
    private var leaderboardType: String by object : ArgumentDelegateProvider<String> {
        override fun provideDelegate(ref: Fragment, prop: KProperty<*>): FragmentStoredProperty<String> {
            val argumentKey = "arguments." + prop.name
            return object : FragmentStoredProperty<String> {
                /**
                 * The safe cast means a value of any other type under the key also reads as
                 * "ALL_TIME".
                 */
                override fun getValue(thisRef: Fragment, property: KProperty<*>): String =
                    thisRef.argumentsBundle().get(argumentKey) as? String ?: "ALL_TIME"

                /**
                 * A String always matches the Serializable branch, so the value is stored with
                 * putSerializable.
                 */
                override fun setValue(thisRef: Fragment, property: KProperty<*>, value: String) {
                    val bundle = thisRef.argumentsBundle()
                    when (value) {
                        is Serializable -> bundle.putSerializable(argumentKey, value)
                        is Parcelable -> bundle.putParcelable(argumentKey, value)
                        else -> throw IllegalArgumentException("cannot serialize unknown type of data: $value")
                    }
                }
            }
        }
    }

    private val viewModel: RankingViewModel by viewModel()

    companion object {
        // Assigning through the delegate writes the type into the arguments bundle before the
        // fragment is shown.
        fun newInstance(leaderboardType: String) = LeaderboardFragment().apply {
            this.leaderboardType = leaderboardType
        }
    }

    /**
     * The callback gets a page object and requests its number; showRanking feeds the latest
     * response's page metadata back into currentPage, which is how the listener knows which page
     * comes next.
     */
    private val pageAdapter = EndlessScrollListener(0) {
        fetchLeaderboard(it.number)
    }
    /**
     * Rows whose container id is the own-position or regular row carry a Profile in their tag. A
     * click starts the intent from getRestrictedIntent when it returns one; otherwise it opens
     * that profile.
     */
    private val entriesAdapter = LeaderboardAdapter(ArrayList(), 0, 0, {
        when (it.id) {
            R.id.llMyPositionContainer, R.id.llRegularRowContainer -> {
                context?.let { ctx ->
                    val intent = getRestrictedIntent(ctx)
                        ?: ProfileInformationActivity.COMPANION.createIntent(ctx, (it.tag as Profile).id)
                    ctx.startActivity(intent)
                }
            }
        }
    })

    private val autoLoad = true
    /**
     * Starts true and is cleared by the first response, whether success or error. onResume
     * refetches only after that.
     */
    private var isShowingEmpty = true

    /**
     * Holds the zero-based adapter index of the user's own row. A server rank of 5 becomes 4, and
     * a missing rank becomes -1.
     */
    private var myPosition = 0
    private var myPoints = 0

    private var isViewCreated = false
    /**
     * Set in onViewCreated so the onResume that follows view creation does not fetch page 0 a
     * second time. onResume then clears it.
     */
    private var pendingLoad = false

    private var isUserVisible: Boolean = false

    override fun trackScreen() {
        AnalyticsTracker.setCurrentScreen(
            baseActivity,
            "${LeaderboardFragment::class.java.simpleName} type = $leaderboardType",
            null
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_leaderboard, container, false)


    override fun onResume() {
        super.onResume()
        // Refreshes page 0 on return only if a response has already arrived, this resume is not
        // the one right after view creation, and the fragment is visible to the user.
        if (!isShowingEmpty && !pendingLoad && shouldAutoLoad()) {
            fetchLeaderboard(0)
        }
        pendingLoad = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvLeaderboard.layoutManager = layoutManager
        rvLeaderboard.adapter = entriesAdapter
        rvLeaderboard.addOnScrollListener(pageAdapter)
        rvLeaderboard.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The pinned own-position row is hidden once e2() reaches myPosition and shown
                // again when it drops below. Each branch fires only on a visibility change.
                // (e2 read as findLastCompletelyVisibleItemPosition: the pinned row sits at the bottom.)
                if (layoutManager.findLastCompletelyVisibleItemPosition() >= myPosition && llFragmentMyPosContainer.visibility == View.VISIBLE) {
                    llFragmentMyPosContainer.visibility = View.GONE
                    return
                }

                if (layoutManager.findLastCompletelyVisibleItemPosition() < myPosition && llFragmentMyPosContainer.visibility == View.GONE) {
                    llFragmentMyPosContainer.visibility = View.VISIBLE
                }
            }
        })

        swipeRefreshLayout.setOnRefreshListener {
            fetchLeaderboard(0)
        }

        // Resets the views to the list state so that an empty state left from an earlier view does
        // not carry over.
        showLeaderboard()

        isViewCreated = true

        pendingLoad = true
        if (shouldAutoLoad()) {
            fetchLeaderboard(0)
        }
    }

    /**
     * Each time the fragment becomes visible while its view exists, page 0 is refetched. Before
     * the view exists, only the flag is recorded, and onViewCreated uses it through
     * shouldAutoLoad.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isUserVisible = isVisibleToUser
        if (isViewCreated && isVisibleToUser) {
            fetchLeaderboard(0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops setUserVisibleHint from fetching, and so touching views, after they are destroyed.
        isViewCreated = false
    }

    /**
     * autoLoad is always true, so this reduces to isUserVisible.
     */
    private fun shouldAutoLoad() = isUserVisible || !autoLoad

    private fun showLeaderboard() {
        viewNoLeaderboardUser.visibility = View.GONE
        rvLeaderboard.visibility = View.VISIBLE
    }

    private fun fetchLeaderboard(page: Int) {

        swipeRefreshLayout.isRefreshing = true
        // The result is observed with the fragment as lifecycle owner. States other than Success
        // and Error are ignored, so the refresh indicator keeps spinning until one of them
        // arrives.
        viewModel.fetchRanking(leaderboardType, page, 10).observe(this@LeaderboardFragment) {
            when (it) {
                is Resource.Success -> showRanking(it.result)
                is Resource.Error -> showEmptyState()
                else -> {}
            }
        }
    }

    private fun showEmptyState() {
        // Clearing the flag on errors too lets onResume retry later.
        isShowingEmpty = false
        swipeRefreshLayout.isRefreshing = false
        showNoUserState()
        llFragmentMyPosContainer.visibility = View.GONE
    }

    private fun showNoUserState() {
        viewNoLeaderboardUser.visibility = View.VISIBLE
        rvLeaderboard.visibility = View.INVISIBLE
    }

    private fun showRanking(response: RankingModel) {
        progressBarLeaderboard.visibility = View.GONE
        rvLeaderboard.visibility = View.VISIBLE

        swipeRefreshLayout.isRefreshing = false

        pageAdapter.currentPage = response.entries.pageMetadata

        isShowingEmpty = false
        // Converts the one-based server rank to an adapter index, for example rank 1 becomes index
        // 0.
        myPosition = (response.myRankingPosition ?: 0) - 1
        myPoints = response.myRankingPoints ?: 0

        // The pinned header is filled only when the session has login data.
        getUserSession().getLoginData()?.let {
            val avatarSize = resources.getDimension(R.dimen.users_avatar_width).toInt()
            AvatarLoader.loadAvatar(
                context,
                "post",
                it.avatarUrl,
                ivMyAvatar,
                it.name,
                it.id,
                avatarSize
            )
            tvMyName.text = it.name
            viewMyStars.setStars(myPoints)
            // The stars view is hidden when setStars leaves zero stars for the points given.
            viewMyStars.visibility = if (viewMyStars.numberOfStars != 0)
                View.VISIBLE
            else
                View.GONE
            tvMyPoints.text = myPoints.toString()
            // Shows the rank as one-based again, so index 4 is displayed as position 5.
            tvMyPosition.text = context?.getString(R.string.leaderboard_position, (myPosition + 1).toString())
        }

        // An empty first page switches to the no-user view, but the adapter still receives the
        // empty list so that old rows are cleared.
        if (response.entries.pageMetadata.number == 0) {
            if (response.entries.content.isEmpty()) {
                showNoUserState()
            } else {
                showLeaderboard()
            }
            entriesAdapter.replaceItems(response.entries.content, myPoints, myPosition)
        } else {
            entriesAdapter.appendItems(response.entries.content, myPoints, myPosition)
        }

        val layoutManager = rvLeaderboard.layoutManager as LinearLayoutManager
        // The pinned row is hidden when the user has no rank (-1) or their row is already fully
        // visible. Only the scroll listener shows the row again.
        if (myPosition == -1 || layoutManager.findLastCompletelyVisibleItemPosition() >= myPosition) {
            llFragmentMyPosContainer.visibility = View.GONE
        }
    }
}
