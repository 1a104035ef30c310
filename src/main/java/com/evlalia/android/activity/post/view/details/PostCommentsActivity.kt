/*
 * Shows one post's comments in a paged list, with a sliding panel for the replies to one comment
 * and a bottom editor for writing or editing a comment. Pages arrive through the two
 * EndlessScrollListener callbacks and the view model's LiveData results, and they are pushed into
 * the two CommentsAdapter instances. The adapter that triggered an action is passed along the
 * whole chain, from menu to editor to view-model call to the result handler. The comment whose
 * replies are open (selectedComment, or the parent argument) is passed with it, so a change made
 * in the replies panel is also copied into the main list.
 */
package com.evlalia.android.activity.post.view.details

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.transition.Slide
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import com.evlalia.android.R
import com.evlalia.android.activity.comment.PostViewModel
import com.evlalia.android.activity.user.UserViewModel
import com.evlalia.android.base.AlertDialogs
import com.evlalia.android.base.AvatarLoader
import com.evlalia.android.base.BaseActivity
import com.evlalia.android.base.ShareUtil
import com.evlalia.android.base.ContextUtilsKt
import com.evlalia.android.base.DialogTextWatcher
import com.evlalia.android.common.domain.Page
import com.evlalia.android.data.db.model.Comment
import com.evlalia.android.data.db.model.LoginResponse
import com.evlalia.android.data.db.model.Post
import com.evlalia.android.libs.bricks.NetworkCodeException
import com.evlalia.android.libs.bricks.Resource
import com.evlalia.android.process.SceneTransition
import com.evlalia.android.paging.EndlessScrollListener
import com.source.bricks.activity.argument.optionalArgument
import com.source.bricks.activity.argument.requiredArgument
import kotlinx.android.synthetic.main.post_comments.*
import kotlinx.android.synthetic.main.post_comments.view.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shows the comments of a post. The replies to a selected comment are shown in a panel
 * that slides in above the comment list.
 */
class PostCommentsActivity : BaseActivity() {

    private val post: Post by Arguments.PostItem
    /**
     * Holds the comment whose replies panel is open, or null while the panel is closed;
     * repliesPagination reads it to know which comment's replies to fetch.
     */
    private var selectedComment: Comment? by Arguments.CommentItem
    /**
     * When true, onStart opens the editor for a new top-level comment.
     */
    private var reply: Boolean by Arguments.Reply

    private val userViewModel by viewModel<UserViewModel>()
    private val commentViewModel by viewModel<PostViewModel>()

    private val commentsAdapter = CommentsAdapter()

    private val repliesAdapter = CommentsAdapter(isRepliesView = true)

    /**
     * The listener hands over a Page and its number is passed straight to the request; currentPage
     * is only moved forward later, in showCommentsPage, once the page has actually arrived.
     */
    private val commentsPagination = EndlessScrollListener(0) {
        loadComments(
            postId = post.id,
            page = it.number
        )
    }

    /**
     * Does nothing while no comment is selected, so scrolling the hidden replies list cannot start
     * a request.
     */
    private val repliesPagination = EndlessScrollListener(0) {
        selectedComment?.let { comment ->
            loadReplies(
                commentId = comment.id,
                page = it.number
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.post_comments)

        setSupportActionBar(toolbar)
        supportActionBar?.let {
            setToolbarTitle(ShareUtil.getPostText(post))
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }

        // Callbacks of the main list pass null as the parent because its comments are top-level;
        // the replies adapter gets its own callbacks in showReplies.
        commentsAdapter.onItemClick = { comment ->
            showCommentMenu(null, comment, commentsAdapter)
        }
        commentsAdapter.shouldPlayLikeAnimation = { comment ->
            handleLikeClick(null, comment, commentsAdapter)
        }
        commentsAdapter.onViewRepliesClick = { comment ->
            showReplies(comment)
        }
        commentsAdapter.onReplyClick = {
            showReplyEditor(null, null, commentsAdapter)
        }

        // One decoration instance is added to both lists.
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(resources.getDrawable(R.drawable.list_divider_grey, theme))
        }

        commentList.apply {
            adapter = commentsAdapter
            addOnScrollListener(commentsPagination)
            addItemDecoration(divider)
        }

        repliesList.apply {
            adapter = repliesAdapter
            addOnScrollListener(repliesPagination)
            addItemDecoration(divider)
        }
    }

    override fun onStart() {
        super.onStart()

        loadCurrentUser()
        // Page 0 is requested on every start, so returning to the screen reloads the first page,
        // and showCommentsPage replaces the list rather than appending.
        loadComments(postId = post.id, page = 0)

        if (reply) {
            // Cleared before the editor opens so that later onStart calls, for example after
            // returning from another screen, do not open the editor again.
            reply = false
            showReplyEditor(null, null, commentsAdapter)
        }
    }

    // Closes the reply editor first, then the replies panel, and only then the screen.
    override fun onBackPressed() {
        if (replyEditor.isVisible) {
            replyEditor.isVisible = false
        } else if (repliesContainer.isVisible) {
            // Resets paging so the next opened comment starts from page 0, and clears the
            // selection so repliesPagination stops loading.
            repliesPagination.currentPage = Page(number = 0)
            selectedComment = null

            rootContainer.let {
                // The delayed transition records the current layout, so hiding the container on
                // the next steps slides it out toward the bottom instead of removing it at once.
                TransitionManager.beginDelayedTransition(
                    it,
                    SceneTransition().apply {
                        setOrdering(TransitionSet.ORDERING_SEQUENTIAL)
                        addTransition(Slide(Gravity.BOTTOM))
                    }
                )
            }

            repliesContainer.isVisible = false
        } else {
            super.onBackPressed()
        }
    }

    private fun loadCurrentUser() {
        // A cached profile is used when present. Otherwise the user is bound only when
        // loadProfile returns Success, and other states are ignored.
        basePreferences.loginData?.let {
            bindLoginUser(it)
        } ?: let {
            userViewModel
                .loadProfile()
                .observe(this) { loading ->
                    var data: LoginResponse.Data? = null
                    // Loading and Error states leave data null, so nothing is bound until a
                    // Success arrives.
                    if (loading is Resource.Success) {
                        data = loading.result
                    }
                    data?.let {
                        bindLoginUser(it)
                    }
                }
        }
    }

    private fun bindLoginUser(user: LoginResponse.Data) {
        // Both adapters receive the user, so either list can tell which comments belong to them.
        commentsAdapter.setCurrentUser(user)
        repliesAdapter.setCurrentUser(user)

        val context = replyEditor.context
        val avatarUrl = user.avatarUrl
        // The dimension is read in pixels and truncated to Int, and the same value is used for
        // width and height, giving a square avatar.
        val avatarSize = resources.getDimension(R.dimen.users_avatar_width_semi).toInt()
        val avatarName = user.name
        replyEditor.userAvatar.let {
            AvatarLoader.loadAvatar(
                context,
                "comments",
                avatarUrl,
                it,
                avatarName,
                -1L,
                avatarSize,
                avatarSize
            )
        }
    }

    private fun loadComments(postId: Long, page: Int) {
        // Each call observes the LiveData returned for this request, bound to the activity
        // lifecycle; a page size of 10 is requested, and only Success results reach the adapter.
        commentViewModel
            .comments(postId, page, 10)
            .observe(this) {
                if (it is Resource.Success) {
                    val response = it.result
                    showCommentsPage(response.comments, response.page)
                }
            }
    }

    private fun loadReplies(commentId: Long, page: Int) {
        commentViewModel
            .getResponses(commentId, page, 10)
            .observe(this) {
                if (it is Resource.Success) {
                    val response = it.result
                    showRepliesPage(response.comments, response.page)
                }
            }
    }

    // Returns false when another screen has to be shown before the user may like comments.
    private fun handleLikeClick(
        selectedComment: Comment?,
        comment: Comment,
        adapter: CommentsAdapter
    ): Boolean {
        var handled = false
        // A non-null restricted intent means the like is not sent; that screen is started and
        // false is returned.
        ContextUtilsKt.getRestrictedIntent(this)?.let {
            startActivity(it)
        } ?: let {
            commentViewModel
                .toggleCommentLike(comment)
                .observe(this) {
                    if (it is Resource.Success) {
                        onCommentLiked(selectedComment, it.result, adapter)
                    }
                }
            // Set as soon as the request is made, before the server answers, so the animation
            // starts at once; a failed toggle is silently ignored.
            handled = true
        }
        return handled
    }

    private fun onCommentLiked(
        selectedComment: Comment?,
        reValue: Comment,
        adapter: CommentsAdapter
    ) {
        adapter.updateLikeState(reValue)
        // A liked reply changes only the replies list, but when the liked comment is the parent
        // itself (shown at the top of the panel) the copy in the main list is updated too; for
        // example, with parent id 7 open, liking id 7 updates both adapters, while liking reply id
        // 12 updates only the panel.
        if (selectedComment != null && reValue.id == selectedComment.id) {
            commentsAdapter.updateLikeState(reValue)
        }
    }

    private fun onCommentAdded(parent: Comment?, comment: Comment, adapter: CommentsAdapter) {
        // The new comment goes to the top of the adapter that sent it; for a reply, the parent's
        // entry in the main list also gets it through addResponse.
        adapter.prependComment(comment)
        if (parent != null) {
            commentsAdapter.addResponse(parent, comment)
        }
    }

    private fun showCommentsPage(comments: List<Comment>, page: Page) {
        // On page 0 the first comment goes to setSelectedComment and the rest to setComments, so a
        // first page of 10 fills the list with 9 comments plus that one; an empty first page
        // leaves the adapter unchanged. Later pages are appended.
        if (page.number == 0) {
            if (comments.isNotEmpty()) {
                commentsAdapter.let {
                    it.setSelectedComment(comments[0])
                    it.setComments(comments.drop(1))
                }
            }
        } else {
            commentsAdapter.appendComments(comments)
        }
        commentsPagination.currentPage = page
    }

    private fun showRepliesPage(comments: List<Comment>, page: Page) {
        // Unlike the main list, paging state is updated before the adapter changes; the page-0
        // split of the first item works the same way as in showCommentsPage.
        repliesPagination.currentPage = page

        if (page.number == 0) {
            if (comments.isNotEmpty()) {
                repliesAdapter.let {
                    it.setSelectedComment(comments[0])
                    it.setComments(comments.drop(1))
                }
            }
        } else {
            repliesAdapter.appendComments(comments)
        }
    }

    // With selectedComment set the editor edits that comment, otherwise it writes a new one under parent.
    private fun showReplyEditor(
        parent: Comment?,
        selectedComment: Comment?,
        adapter: CommentsAdapter
    ) {
        // The editor is reused for every target; the send listener below is replaced on each call,
        // so it always acts on the latest parent, comment and adapter.
        replyEditor.isVisible = true

        with(replyEditor.reply) {
            isFocusable = true
            isFocusableInTouchMode = true
            // Editing fills in the existing text, and a new comment starts empty.
            setText(selectedComment?.content ?: "")
            // Focus and the keyboard are requested after the view has been laid out, once the
            // editor has just been made visible; calling them immediately may have no effect.
            post {
                replyEditor.reply.requestFocus()

                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(replyEditor.reply, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        replyEditor.sendReply
            .setOnClickListener {
                val reply = replyEditor.reply.text?.toString() ?: ""

                // Empty input is ignored and the editor stays open; whitespace-only text is still
                // sent.
                if (reply.isNotEmpty()) {
                    if (selectedComment == null) {
                        sendNewReply(reply, post, parent, adapter)
                    } else {
                        editComment(parent, selectedComment, reply, adapter)
                    }
                }
            }
    }

    private fun sendNewReply(reply: String, post: Post, parent: Comment?, adapter: CommentsAdapter) {
        commentViewModel.addComment(
            reply,
            parent?.id,
            post.id
        ).observe(this) {
            when (it) {
                is Resource.Success -> {
                    // The editor closes only on success, so after an error the typed text stays
                    // there to retry.
                    hideReplyEditor()
                    onCommentAdded(parent, it.result, adapter)
                }
                is Resource.Error -> {
                    Toast.makeText(this, R.string.error_send_comment, Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
        }
    }

    private fun hideReplyEditor() {
        replyEditor.isVisible = false
    }

    private fun showReplies(comment: Comment) {
        selectedComment = comment

        // The panel is set to GONE before the delayed transition starts and to VISIBLE after it,
        // so the transition sees it appear and slides it up from the bottom.
        val transition = TransitionSet()
            .setOrdering(TransitionSet.ORDERING_SEQUENTIAL)
            .addTransition(Slide(Gravity.BOTTOM))
        repliesContainer.visibility = View.GONE
        TransitionManager.beginDelayedTransition(
            rootContainer,
            transition
        )

        repliesContainer.visibility = View.VISIBLE
        repliesAdapter.let {
            // The panel first shows the replies already attached to the comment; more pages come
            // through repliesPagination, which now sees this comment as selectedComment.
            it.setComments(comment.responses ?: emptyList())
            it.setSelectedComment(comment)
            // These callbacks are reassigned on every opening, so they capture the comment shown
            // now and pass it as the parent for likes, replies and menu actions.
            it.shouldPlayLikeAnimation = { c ->
                handleLikeClick(comment, c, repliesAdapter)
            }
            it.onReplyClick = {
                showReplyEditor(comment, null, repliesAdapter)
            }
            it.onItemClick = { c ->
                showCommentMenu(comment, c, repliesAdapter)
            }
        }

        // Tapping the container hides it and resets paging without a transition; selectedComment
        // stays set here, unlike in onBackPressed.
        repliesContainer.setOnClickListener {
            repliesPagination.currentPage = Page(number = 0)
            repliesContainer.isVisible = false
        }
    }

    private fun showCommentMenu(selectedComment: Comment?, comment: Comment, adapter: CommentsAdapter) {
        val loginUser = basePreferences.loginData
        val ownerActions = listOf<Pair<String, () -> Unit>>(
            getString(R.string.edit_comment) to {
                showReplyEditor(selectedComment, comment, adapter)
            },
            getString(R.string.delete_comment) to {
                confirmDeleteComment(selectedComment, comment, adapter)
            }
        )
        val reportActions = listOf<Pair<String, () -> Unit>>(
            getString(R.string.report_comment) to {
                showReportDialog(comment)
            }
        )
        // Only the author may edit or delete a comment.
        val actions = if (loginUser != null && loginUser.id == comment.user.id) {
            // Report always comes first, so dialog indexes match this list; for the author the
            // items are Report, Edit, Delete, and tapping index 2 runs the delete action.
            reportActions + ownerActions
        } else {
            reportActions
        }
        AlertDialog.Builder(this).apply {
            setTitle(R.string.choose_action)
            setItems(
                actions.map {
                    it.first
                }.toTypedArray()
            ) { _, index ->
                actions[index].second.invoke()
            }
            create().show()
        }
    }

    private fun confirmDeleteComment(
        selectedComment: Comment?,
        comment: Comment,
        adapter: CommentsAdapter
    ) {
        // The removal runs only when the positive button is chosen; any other button just closes
        // the dialog.
        AlertDialogs.showAlert(
            this,
            R.string.dialog_remove,
            R.string.dialog_remove_comment_hint,
            false
        ) { which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                removeComment(selectedComment, comment, adapter)
            }
        }
    }

    private fun removeComment(selectedComment: Comment?, comment: Comment, adapter: CommentsAdapter) {
        commentViewModel
            .deleteComment(comment)
            .observe(this) {
                when (it) {
                    is Resource.Success -> {
                        // The handler gets the comment returned by the server, not the one that
                        // was sent.
                        onCommentDeleted(selectedComment, it.result, adapter)
                    }
                    is Resource.Error -> {
                        AlertDialogs.showAlert(
                            this,
                            R.string.app_name,
                            R.string.delete_comment_error,
                            true
                        ) {}
                    }
                    else -> {}
                }
            }
    }

    private fun onCommentDeleted(selectedComment: Comment?, comment: Comment, adapter: CommentsAdapter) {
        // The comment is removed from the adapter that showed it. When it was the open parent, it
        // is also removed from the main list. When it was a reply, it is removed from the parent's
        // responses in the main list. With no parent, only the main list changes.
        adapter.removeComment(comment)
        if (selectedComment != null && comment.id == selectedComment.id) {
            commentsAdapter.removeComment(comment)
        } else if (selectedComment != null) {
            commentsAdapter.removeResponse(selectedComment, comment)
        }
    }

    private fun showReportDialog(comment: Comment) {
        val editText = EditText(this).apply {
            val lp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Converts 16dp to pixels for the current screen, for example 32 px at density
                // 2.0, and applies it as the left and right margin.
                val height = TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics)
                    .toInt()
                setMargins(height, 0, height, 0)
            }
            layoutParams = lp
        }

        editText.setText(null)

        val dialog = AlertDialog.Builder(this).apply {
            setTitle(R.string.dialog_send_report_title)
            setMessage(R.string.dialog_send_report_hint)
            setView(editText)
            setNegativeButton(R.string.cancel) { _, which ->
                val text = editText.text.toString()

                if (which == DialogInterface.BUTTON_POSITIVE) {
                    reportComment(comment, text)
                }
            }
            setPositiveButton(R.string.ok) { _, which ->
                val text = editText.text.toString()

                if (which == DialogInterface.BUTTON_POSITIVE) {
                    reportComment(comment, text)
                }
            }
        }.show()

        // Dialog buttons exist only after show(), so the OK button can be disabled only at this
        // point; it starts disabled, and DialogTextWatcher receives the dialog to react to typing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false

        editText.addTextChangedListener(DialogTextWatcher(dialog))
    }

    private fun reportComment(comment: Comment, reason: String) {
        commentViewModel
            .reportComment(comment.id, reason)
            .observe(this) {
                // The 409 branch must stay above the general Error branch, because a when takes
                // the first matching condition; any other error gets the generic message, and
                // loading states show nothing.
                when {
                    it is Resource.Success -> {
                        // Show success dialog
                        AlertDialogs.showAlert(
                            this,
                            R.string.app_name,
                            R.string.report_comment_success,
                            true
                        ) {}
                    }
                    it is Resource.Error && it.error is NetworkCodeException && (it.error as NetworkCodeException).code == 409 -> {
                        // User already reported.
                        AlertDialogs.showAlert(
                            this,
                            R.string.app_name,
                            R.string.report_comment_already_reported,
                            true
                        ) {}
                    }
                    it is Resource.Error -> {
                        AlertDialogs.showAlert(
                            this,
                            R.string.app_name,
                            R.string.report_comment_error,
                            true
                        ) {}
                    }
                }
            }
    }

    private fun editComment(
        parent: Comment?,
        selectedComment: Comment,
        reply: String,
        adapter: CommentsAdapter
    ) {
        commentViewModel
            .updateComment(selectedComment, reply)
            .observe(this) {
                // Same flow as sendNewReply: the editor closes only on success and stays filled on
                // error.
                when (it) {
                    is Resource.Success -> {
                        hideReplyEditor()
                        onCommentUpdated(parent, it.result, adapter)
                    }
                    is Resource.Error -> {
                        Toast.makeText(this, R.string.post_details_edit_comment_error, Toast.LENGTH_SHORT).show()
                    }
                    else -> {}
                }
            }
    }

    private fun onCommentUpdated(
        selectedComment: Comment?,
        reValue: Comment,
        adapter: CommentsAdapter
    ) {
        // Replaces the edited comment in the adapter that showed it, and also in the main list
        // when the edited comment is the open parent.
        adapter.updateComment(reValue)
        if (selectedComment != null && reValue.id == selectedComment.id) {
            commentsAdapter.updateComment(reValue)
        }
    }

    companion object {

        // The property names are part of the intent extra keys.
        object Arguments {
            val PostItem by requiredArgument<Post>()
            val CommentItem by optionalArgument<Comment?>(null)
            val Reply by optionalArgument(false)
        }

        /**
         * Only the post and the reply flag are written, so CommentItem keeps its null default when
         * the screen opens.
         */
        fun newIntent(context: Context, post: Post, reply: Boolean = false): Intent {
            val intent = Intent(context, PostCommentsActivity::class.java)
            Arguments.PostItem.let { it.putExtra(intent, it.name, post) }
            Arguments.Reply.let { it.putExtra(intent, it.name, reply) }
            return intent
        }
    }
}
