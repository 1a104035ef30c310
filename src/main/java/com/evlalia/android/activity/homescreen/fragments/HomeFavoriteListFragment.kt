/*
 * Shows the posts saved in any favourite folder, using the paging of BasePostsListFragment. Each
 * fetchPage call asks PostViewModel for that page and reports the outcome back to the base class.
 * onPostsUpdated switches between the empty state and the list by how many binders the base class
 * holds.
 */
package com.evlalia.android.activity.homescreen.fragments

import androidx.lifecycle.Observer
import com.evlalia.android.activity.comment.PostViewModel
import com.evlalia.android.activity.post.view.list.posts.BasePostsListFragment
import com.evlalia.android.libs.bricks.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The user's favourite posts of every folder, paged like the feed.
 */
class HomeFavoriteListFragment : BasePostsListFragment() {

    private val postViewModel by viewModel<PostViewModel>()

    companion object {
        val TAG: String = HomeFavoriteListFragment::class.java.simpleName

        fun newInstance() = HomeFavoriteListFragment()
    }

    override fun fetchPage(page: Int) {
        // A null folder asks for the favourites of all folders.
        postViewModel.favouritePosts(null, page, 0, resources.displayMetrics.widthPixels)
            .observe(this, Observer {
                // Loading values fall to the else branch and are ignored, so the base class hears
                // only of a loaded page or a failure.
                when (it) {
                    is Resource.Success -> onFeedLoaded(it.result)
                    is Resource.Error -> onLoadError(Exception(it.error))
                    else -> {}
                }
            })
    }

    override fun onPostsUpdated() {
        // Zero binders after an update, for example a first page with no posts, shows the empty
        // state instead of an empty list.
        when (binderCount) {
            0 -> showEmptyState()
            else -> showList()
        }
    }
}
