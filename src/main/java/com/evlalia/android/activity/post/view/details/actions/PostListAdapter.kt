/*
 * Adapts posts into full-span post views for a list built on BaseListAdapter, which calls create
 * to wrap each Post and bind to fill a view. Binding reads the wrapped post at the holder's
 * adapter position, hides the view when there is none, and hands the view to PostDetailNavigator
 * and PostActionBinder with lazily fetched post and favourite-folder view models. The logged-in
 * user is read once at construction and cached; loadCurrentUser must run again for follow and edit
 * visibility to follow a login change, which shows on the next bind.
 */
package com.evlalia.android.activity.post.view.details.actions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evlalia.android.R
import com.evlalia.android.activity.comment.PostViewModel
import com.evlalia.android.activity.favourite.FavouriteFolderViewModel
import com.evlalia.android.activity.post.view.PostViewBase
import com.evlalia.android.base.BaseActivity
import com.evlalia.android.base.adapter.BaseListAdapter
import com.evlalia.android.base.adapter.ContentAdapter
import com.evlalia.android.base.adapter.ContentItem
import com.evlalia.android.data.db.model.LoginResponse
import com.evlalia.android.data.db.model.Post
import com.evlalia.android.process.FullSpanViewKt.setFullSpan
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PostListAdapter(
    private val activity: BaseActivity
) : BaseListAdapter<PostListAdapter.PostListItem, Post>() {
    private val userStore = activity.basePreferences
    /**
     * Null means no one is logged in; bind reads it for follow and edit visibility.
     */
    private var currentUser: LoginResponse.Data? = null

    /**
     * Fetched from the activity on first use, so the view models are only requested once a post is
     * bound.
     */
    private val postViewModel by lazy {
        activity.getViewModel<PostViewModel>()
    }

    private val favouriteViewModel by lazy {
        activity.getViewModel<FavouriteFolderViewModel>()
    }

    private var showWhiteFooter = false

    init {
        loadCurrentUser()
    }

    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return PostItemViewHolder(view, view)
    }

    override fun create(id: Int, item: Post): PostListItem {
        return PostListItem(id, item)
    }

    override fun bind(adapter: ContentAdapter, viewHolder: RecyclerView.ViewHolder) {
        // Uses adapterPosition at bind time; the data is cast to a nullable Post, so an item
        // without data hides the view.
        val post = adapter.getItem<PostListItem>(viewHolder.adapterPosition)
            .data as Post?

        val postView = viewHolder.itemView as PostViewBase
        setFullSpan(postView, true)
        postView.visibility = if (post == null) View.GONE else View.VISIBLE

        // TODO State doesn't change, use in post card?
        postView.whiteFooter = showWhiteFooter

        if (post != null) {
            postView.setPost(post)
            postView.setFollowVisible(currentUser != null)
            // Compares the owner's id with the current user's id, using -1L when nobody is logged
            // in; a missing owner gives null, which equals neither.
            postView.setEditVisible(post.owner?.id == (currentUser?.id ?: -1L))

            // Handlers are bound again on every bind so a recycled view acts on its current post.
            PostDetailNavigator.INSTANCE.bindClickHandlers(
                postView,
                postView.context,
                postViewModel,
                post
            )

            PostActionBinder.INSTANCE.bindActions(
                postView,
                postView.context,
                activity,
                postViewModel,
                favouriteViewModel,
                post
            )
        }
    }

    /**
     * Public so callers can refresh the cached user after login or logout; views already bound
     * change only when rebound.
     */
    fun loadCurrentUser() {
        currentUser = userStore.getLoginData()
    }

    class PostListItem(
        id: Int,
        post: Post
    ) : ContentItem<Post>(id, post) {

        companion object {
            val postLayoutId = R.layout.item_post
            val discussLayoutId = R.layout.item_post_discuss
        }

        override fun getId(): Long {
            // Prefers the post's own id so the item id follows the post; falls back to the id
            // given at creation when data is null.
            return data?.id ?: super.getId()
        }
    }

    class PostItemViewHolder(view: View, base: View) : RecyclerView.ViewHolder(base)
}
