/*
 * Shows one post, with its most recent top comment, the signed-in user's avatar beside the comment
 * box, and a two-column grid of related posts. The post id travels inside an arguments bundle in
 * the launching intent, and a whole Post may travel with it so the screen can draw at once while
 * the fresh copy loads. Each onStart loads the user, then the post, whose success triggers the
 * comment fetch, and then the related posts. Loading, error and empty states are toggled by the
 * show and hide helpers. A new intent for a different id restarts the screen, and liking the
 * highlighted comment rebinds it from the server's reply.
 */
package com.evlalia.android.activity.post.view.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.evlalia.android.R
import com.evlalia.android.activity.comment.PostViewModel
import com.evlalia.android.activity.favourite.FavouriteFolderViewModel
import com.evlalia.android.activity.homescreen.fragments.PostFeedObserver
import com.evlalia.android.activity.post.view.PostDiscussView
import com.evlalia.android.activity.post.view.PostView
import com.evlalia.android.activity.post.view.PostViewBase
import com.evlalia.android.activity.post.view.details.actions.PostActionBinder
import com.evlalia.android.activity.post.view.details.actions.PostDetailNavigator
import com.evlalia.android.activity.user.UserViewModel
import com.evlalia.android.base.AvatarLoader
import com.evlalia.android.base.BaseActivity
import com.evlalia.android.base.ContextUtilsKt
import com.evlalia.android.data.db.model.Comment
import com.evlalia.android.data.db.model.LoginResponse
import com.evlalia.android.data.db.model.Post
import com.evlalia.android.data.db.model.PostCommentsResponse
import com.evlalia.android.data.db.model.PostPage
import com.evlalia.android.data.persistance.ColdStart
import com.evlalia.android.data.persistance.ColdStartKey
import com.evlalia.android.data.persistance.KeyValueStore
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.libs.bricks.StringStoredProperty
import com.evlalia.android.tracking.AnalyticsTracker
import com.source.bricks.activity.argument.ActivityArgument
import com.source.bricks.activity.argument.getArgumentsBundle
import com.source.bricks.activity.argument.putArgumentsBundle
import com.source.bricks.delegate.DelegateProvider
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.Serializable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Displays a single post.
 */
class PostDetailsActivity : BaseActivity() {

    /**
     * Builds launch intents and declares the typed arguments that the activity reads back through
     * property delegates.
     */
    companion object PostDetailsLauncher {

        /**
         * Creates an [Intent] to launch the post with identifier [postId].
         */
        fun createIntent(context: Context, postId: Long): Intent {
            // The id is stored under the argument's own name, "arguments.PostId", which is the
            // same key its getValue reads.
            val intent = Intent(context, PostDetailsActivity::class.java)
            val argument = PostArguments.PostId
            argument.putExtra(intent, argument.name, postId)
            return intent
        }

        /**
         * Creates an [Intent] to launch [post], passing the post along with its identifier.
         */
        fun createIntentForPost(context: Context, post: Post): Intent {
            // Built on createIntent so the id is always present, because reading PostId throws
            // when it is missing.
            val intent = createIntent(context, post.id)
            val argument = PostArguments.PostItem
            argument.putExtra(intent, argument.name, post)
            return intent
        }

        object PostArguments {
            // Stored under "arguments." + the property name; a missing value is an error.
            val PostId: ActivityArgument<Long> by object : DelegateProvider<Any, ActivityArgument<Long>> {
                // With no explicit key, provideDelegate falls back to "arguments." plus the
                // property name.
                private val key: String? = null
                private val argumentName: String? = null

                override fun provideDelegate(ref: Any, prop: KProperty<*>): ReadOnlyProperty<Any?, ActivityArgument<Long>> {
                    val argumentKey = key ?: "arguments." + prop.name
                    val argument = object : ActivityArgument<Long> {
                        override val name: String = argumentKey

                        override fun getExtra(intent: Intent, key: String): Long? {
                            // The safe cast yields null both when the key is absent and when it
                            // holds another type.
                            return intent.getArgumentsBundle().get(key) as? Long
                        }

                        // A null value writes nothing, but the bundle is still put back into the
                        // intent. A boxed Long is Serializable, so it takes the putSerializable
                        // branch.
                        override fun putExtra(intent: Intent, key: String, value: Long?) {
                            val data: Any? = value
                            val bundle = intent.getArgumentsBundle()
                            if (data != null) {
                                if (data is Serializable) {
                                    bundle.putSerializable(key, data)
                                } else {
                                    if (data !is Parcelable) {
                                        throw IllegalArgumentException("cannot serialize unknown type of data: $data")
                                    }
                                    bundle.putParcelable(key, data)
                                }
                            }
                            intent.putArgumentsBundle(bundle)
                        }

                        // Reads the activity's intent on every access, so the value follows that
                        // intent rather than being cached.
                        override fun getValue(thisRef: Activity, property: KProperty<*>): Long {
                            val intent = thisRef.intent
                            return intent.getArgumentsBundle().get(argumentKey) as? Long
                                    ?: throw IllegalStateException("argument $argumentName cannot be null")
                        }

                        override fun setValue(thisRef: Activity, property: KProperty<*>, value: Long) {
                            val intent = thisRef.intent
                            val data: Any? = value
                            val bundle = intent.getArgumentsBundle()
                            if (data != null) {
                                if (data is Serializable) {
                                    bundle.putSerializable(argumentKey, data)
                                } else {
                                    if (data !is Parcelable) {
                                        throw IllegalArgumentException("cannot serialize unknown type of data: $data")
                                    }
                                    bundle.putParcelable(argumentKey, data)
                                }
                            }
                            intent.putArgumentsBundle(bundle)
                        }
                    }
                    // The delegate hands back the same argument object each time, so
                    // PostArguments.PostId is itself the ActivityArgument that the activity then
                    // delegates to.
                    return object : ReadOnlyProperty<Any?, ActivityArgument<Long>> {
                        override fun getValue(thisRef: Any?, property: KProperty<*>): ActivityArgument<Long> = argument
                    }
                }
            }

            // Stored under "arguments." + the property name; a missing value gives the default.
            val PostItem: ActivityArgument<Post?> by object : DelegateProvider<Any, ActivityArgument<Post?>> {
                // Both key and default are null, so the key is "arguments.PostItem" and a missing
                // Post reads as null.
                private val key: String? = null
                private val default: Post? = null

                override fun provideDelegate(ref: Any, prop: KProperty<*>): ReadOnlyProperty<Any?, ActivityArgument<Post?>> {
                    val argumentKey = key ?: "arguments." + prop.name
                    val argument = object : ActivityArgument<Post?> {
                        override val name: String = argumentKey

                        override fun getExtra(intent: Intent, key: String): Post? {
                            return intent.getArgumentsBundle().get(key) as? Post
                        }

                        // The Post is written as Serializable if it is one, otherwise as
                        // Parcelable. Any other type throws IllegalArgumentException.
                        override fun putExtra(intent: Intent, key: String, value: Post?) {
                            val data: Any? = value
                            val bundle = intent.getArgumentsBundle()
                            if (data != null) {
                                if (data is Serializable) {
                                    bundle.putSerializable(key, data)
                                } else {
                                    if (data !is Parcelable) {
                                        throw IllegalArgumentException("cannot serialize unknown type of data: $data")
                                    }
                                    bundle.putParcelable(key, data)
                                }
                            }
                            intent.putArgumentsBundle(bundle)
                        }

                        override fun getValue(thisRef: Activity, property: KProperty<*>): Post? {
                            val intent = thisRef.intent
                            // A missing value, or one of the wrong type, falls back to default,
                            // which is null.
                            return intent.getArgumentsBundle().get(argumentKey) as? Post ?: default
                        }

                        override fun setValue(thisRef: Activity, property: KProperty<*>, value: Post?) {
                            val intent = thisRef.intent
                            val data: Any? = value
                            val bundle = intent.getArgumentsBundle()
                            if (data != null) {
                                if (data is Serializable) {
                                    bundle.putSerializable(argumentKey, data)
                                } else {
                                    if (data !is Parcelable) {
                                        throw IllegalArgumentException("cannot serialize unknown type of data: $data")
                                    }
                                    bundle.putParcelable(argumentKey, data)
                                }
                            }
                            intent.putArgumentsBundle(bundle)
                        }
                    }
                    return object : ReadOnlyProperty<Any?, ActivityArgument<Post?>> {
                        override fun getValue(thisRef: Any?, property: KProperty<*>): ActivityArgument<Post?> = argument
                    }
                }
            }
        }
    }

    /**
     * The optional preloaded Post from the intent. It is re-read from the intent on every access
     * and is never replaced by the fetched copy.
     */
    private val post: Post? by PostDetailsLauncher.PostArguments.PostItem
    /**
     * Reading this throws IllegalStateException if the intent lacks the id. It is first read in
     * onStart.
     */
    private val postId: Long by PostDetailsLauncher.PostArguments.PostId

    /**
     * The view models are resolved through Koin only on first use.
     */
    private val viewModel: PostViewModel by lazy {
        getViewModel(clazz = PostViewModel::class)
    }

    private val favouriteViewModel: FavouriteFolderViewModel by lazy {
        getViewModel(clazz = FavouriteFolderViewModel::class)
    }

    private val loginViewModel: UserViewModel by lazy {
        getViewModel(clazz = UserViewModel::class)
    }

    /**
     * Created with the activity, attached to the list in onCreate and filled by loadRelatedPosts.
     */
    private val adapter = RelatedPostsAdapter()

    /**
     * Keeps ColdStart as a JSON string in the key-value store, keyed by the ColdStart class name.
     * A null value serializes to null.
     */
    private class ColdStartPreference(preferences: KeyValueStore) : StringStoredProperty<ColdStart>(
            ColdStart::class.java.name, preferences.getStore()) {
        private val gson: Gson = Gson()
        override fun serialize(data: ColdStart?): String? = data?.let { gson.toJson(it) }
        override fun deserialize(string: String?): ColdStart? = string?.let { gson.fromJson(it, ColdStart::class.java) }
    }

    private fun handlePushNotification() {
        // A local delegated property: reading it deserializes from the store, and assigning it
        // writes back.
        var coldStart: ColdStart? by ColdStartPreference(get<ColdStartKey>() as KeyValueStore)
        // The flag is reset before tracking, so a later open of this screen with the same stored
        // state does not report another push open.
        if (coldStart?.value == true) {
            coldStart = ColdStart(false)
            AnalyticsTracker.trackEvent("App Open", "Is From Push Notifiction", "true")
        }
    }

    private fun loadRelatedPosts(adapter: RelatedPostsAdapter) {
        // The screen width in pixels is passed along with the id to the related-posts request.
        val width = resources.displayMetrics.widthPixels
        viewModel
                .getRelatedPosts(postId, width)
                .observe(this) {
                    // Only a success fills the adapter. Loading and error results leave the list
                    // as it was.
                    when (it) {
                        is Resource.Success -> {
                            addPostsToAdapter(adapter, it.result)
                        }
                        else -> {}
                    }
                }
    }

    private fun onCommentsLoaded(response: PostCommentsResponse) {
        // Only the first comment is shown. An empty list returns early and leaves the highlighted
        // comment unbound.
        val topComment = response.comments.getOrNull(0) ?: return
        bindHighlightedComment(topComment)
    }

    private fun loadComments(post: Post) {
        // The result feeds onCommentsLoaded, which uses just the first comment.
        viewModel.comments(post.id, 0, 1).observe(this) {
            when(it) {
                is Resource.Success -> {
                    onCommentsLoaded(it.result)
                }
                else -> {}
            }
        }
    }

    private fun bindPost(post: Post) {
        // Only the exact type string "DiscussionPost" selects the discussion view. Both views are
        // in the layout, and exactly one is made visible.
        val isDiscussion = post.type == "DiscussionPost"
        val discussView = findViewById<PostDiscussView>(R.id.post_discussion)
        discussView.visibility = if (isDiscussion) View.VISIBLE else View.GONE

        val postView = findViewById<PostView>(R.id.post)
        postView.visibility = if (!isDiscussion) View.VISIBLE else View.GONE

        val view: PostViewBase = if (isDiscussion) discussView else postView
        view.setPost(post)
        view.setCommentsVisible(true)

        // Click handlers and actions are bound on whichever view is visible, with the same post.
        PostDetailNavigator.INSTANCE.bindClickHandlers(view, this, viewModel, post)
        PostActionBinder.INSTANCE.bindActions(view, this, this, viewModel, favouriteViewModel, post)

        val commentCount = post.commentsCount
        val commentLabel = findViewById<TextView>(R.id.comment_label)
        // With 0 comments the label shows and the view-more link hides. With 3 comments it is the
        // other way round.
        commentLabel.visibility = if(commentCount == 0) View.VISIBLE else View.GONE
        val viewComments = findViewById<TextView>(R.id.view_more_comment)
        viewComments.visibility = if (commentCount != 0) View.VISIBLE else View.GONE
        viewComments.setOnClickListener { _ ->
            startActivity(PostCommentsActivity.newIntent(this, post))
        }
        // Inside apply, findViewById resolves on the commentTrigger view, so the edit text is
        // searched only within it. This is also why the activity must be named as
        // this@PostDetailsActivity.
        findViewById<View>(R.id.commentTrigger).apply {
            findViewById<EditText>(R.id.msgEditText).setOnClickListener {
                // Tapping the edit text opens the comments screen with the extra flag set to true
                // instead of typing here.
                val requestFocus = true
                startActivity(PostCommentsActivity.newIntent(this@PostDetailsActivity, post, requestFocus))
            }
        }

        // bindPost runs several times (the preloaded post, each fetch, feed updates), so the flag
        // keeps the detail event to one per activity instance.
        if(!analyticsSent) {
            analyticsSent = true
            AnalyticsTracker.trackPostDetail(post)
        }
    }

    private fun addPostsToAdapter(adapter: RelatedPostsAdapter, page: PostPage) {
        // A page with null posts returns early and leaves the adapter unchanged.
        adapter.setPosts(page.posts ?: return)
    }

    /**
     * Every path that displays a post goes through here, so the loading and empty states are
     * always cleared first.
     */
    private fun showPost(post: Post) {
        hideLoading()
        hideEmptyState()
        bindPost(post)
    }

    private fun showLoading() {
        hideEmptyState()
        findViewById<View>(R.id.loading_state).visibility = View.VISIBLE
    }

    private fun hideLoading() {
        findViewById<View>(R.id.loading_state).visibility = View.GONE
    }

    private fun showError(error: Throwable, post: Post?) {
        // HTTP 410 means the post is gone: the screen shows a toast and closes.
        if (error is NetworkCodeException && error.code == 410) {
            Toast.makeText(baseContext, R.string.error_deleted_post, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The post parameter is the intent's preloaded post. When it exists, content is already on
        // screen, so a persistent snackbar with retry is used instead of the full empty state.
        if (post != null) {
            val view = findViewById<ConstraintLayout>(R.id.root)
            val snackbar = Snackbar.make(view, R.string.could_not_load_the_content, Snackbar.LENGTH_INDEFINITE)
            // Retry calls loadPost again, which registers a new observer for a new request.
            snackbar.setAction(R.string.retry) { loadPost(postId) }
            snackbar.show()
        } else {
            val emptyState = findViewById<ConstraintLayout>(R.id.empty_state)
            emptyState.visibility = View.VISIBLE
            // With nothing on screen, the whole empty state acts as the retry button.
            emptyState.setOnClickListener {
                loadPost(postId)
            }
        }
    }

    private fun hideEmptyState() {
        findViewById<ConstraintLayout>(R.id.empty_state).visibility = View.GONE
    }

    private fun loadPost(postId: Long) {
        // A preloaded post is shown straight away. Otherwise a spinner shows until the fetch
        // answers. The fetch runs in both cases.
        if (post == null) {
            showLoading()
        } else {
            // let is used because a delegated property cannot be smart-cast after the null check.
            post?.let(this::showPost)
        }

        val width = resources.displayMetrics.widthPixels
        viewModel.getPostById(postId, width).observe(this) {
            when (it) {
                is Resource.Success -> {
                    showPost(it.result)
                    // The top comment is fetched only after the post itself succeeds, using the
                    // fetched post.
                    loadComments(it.result)
                }
                is Resource.Error -> {
                    // Passes the preloaded post so showError can tell whether content is already
                    // visible.
                    showError(it.error, post)
                }
                else -> {}
            }
        }
    }

    private fun bindUserAvatar(data: LoginResponse.Data) {
        // The dimension is truncated to whole pixels and used for both width and height.
        val width = resources.getDimension(R.dimen.users_avatar_width_semi).toInt()
        val name = data.name
        val url = data.avatarUrl
        val userAvatar = findViewById<View>(R.id.commentTrigger).let {
            it.findViewById<ImageView>(R.id.userAvatar)
        }
        AvatarLoader.loadAvatar(
                this,
                "comments",
                url,
                userAvatar,
                name,
                -1L,
                width,
                width)
    }

    private fun loadUser() {
        // Cached login data avoids a network call. Otherwise the profile is loaded, and
        // non-success results are ignored.
        val data = basePreferences.getLoginData()
        if (data != null) {
            bindUserAvatar(data)
        } else {
            loginViewModel.loadProfile().observe(this) {
                val data = (it as? Resource.Success)?.result
                if (data != null) {
                    bindUserAvatar(data)
                }
            }
        }
    }

    /**
     * Runs on every start, so returning to the screen refreshes the user, the post and the related
     * posts.
     */
    override fun onStart() {
        super.onStart()

        loadUser()
        loadPost(postId)
        loadRelatedPosts(adapter)
    }

    /**
     * Applies the reverse slide to every finish, including the 410 path and the restart in
     * onNewIntent.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        setContentView(R.layout.post_details)

        // 8dp converted to pixels and truncated. At a density of 2.0 this is 16 px.
        val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()
        val relatedList = findViewById<RecyclerView>(R.id.relatedList)
        // Two columns in a vertical layout. The decoration below depends on these span indexes.
        relatedList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        relatedList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // The cast holds because this list's layout manager is the
                // StaggeredGridLayoutManager set above.
                val params = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                // items outside the second column keep a gap on their right side
                if (params.isFullSpan) {
                    // Full-span items get only the top gap. With 16 px spacing, a left-column item
                    // gets top 16 and right 16, and a right-column item gets top 16 only, leaving
                    // one 16 px gutter between the columns.
                    outRect.set(0, spacing, 0, 0)
                } else if (params.spanIndex != 1) {
                    outRect.set(0, spacing, spacing, 0)
                } else {
                    outRect.set(0, spacing, 0, 0)
                }
            }
        })
        // A related post opens in a new details screen through openPost.
        adapter.setOnPostClick { post ->
            openPost(post)
        }
        relatedList.adapter = adapter

        // Each post delivered by the feed observer is rebound through showPost.
        PostFeedObserver.INSTANCE.observePosts(this) { post ->
            showPost(post)
        }

        // Runs once per creation, not on every start.
        handlePushNotification()
    }

    private fun openPost(post: Post) {
        // The post object from the adapter is changed in place: thumbHeight is set to the screen
        // width in pixels before it is put in the intent.
        val thumbHeight = resources.displayMetrics.widthPixels
        post.thumbHeight = thumbHeight
        startActivity(createIntentForPost(this, post))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val argument = PostDetailsLauncher.PostArguments.PostId
        // setIntent is not called, so postId still reads the original intent. getExtra gives null
        // when the new intent has no id, which never equals postId.
        val toPostId = argument.getExtra(intent, argument.name)
        // check if the requested identifier is the same
        if (toPostId == postId) {
            // The same post is already showing, so nothing changes.
            return
        }
        // restart the activity for the requested post

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        // This instance closes and the new intent is started, so the new screen reads its own
        // arguments.
        finish()
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    private fun highlightComment(comment: Comment) {
        // Simply delegates to bindHighlightedComment.
        bindHighlightedComment(comment)
    }

    private fun likeComment(comment: Comment): Boolean {
        // A non-null restricted intent blocks the like: that screen opens and false is returned
        // without a request.
        val intent = ContextUtilsKt.getRestrictedIntent(this)
        if (intent != null) {
            startActivity(intent)
            return false
        }

        // On success the comment returned by the server is rebound, which also re-registers the
        // like listeners with the updated comment.
        viewModel.toggleCommentLike(comment).observe(this) {
            when (it) {
                is Resource.Success -> {
                    highlightComment(it.result)
                }
                else -> {}
            }
        }
        // True means a request was sent, not that it succeeded.
        return true
    }

    /**
     * Both views are bound even though one is hidden, so the comment shows whichever view bindPost
     * made visible.
     */
    private fun bindHighlightedComment(comment: Comment) {
        val discussView = findViewById<PostDiscussView>(R.id.post_discussion)
        discussView.setComment(comment)
        discussView.setCommentHighlighted(true)
        // The listener captures this comment. Rebinding replaces it with the newer one.
        discussView.setOnCommentLikeClicked { likeComment(comment) }

        val postView = findViewById<PostView>(R.id.post)
        postView.setComment(comment)
        postView.setCommentHighlighted(true)
        postView.setOnCommentLikeClicked { likeComment(comment) }
    }

    /**
     * Not saved in the instance state, so a recreated activity can send the detail event again.
     */
    private var analyticsSent = false
}
