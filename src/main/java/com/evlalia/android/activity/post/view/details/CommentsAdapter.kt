/*
 * Feeds a RecyclerView with comments, placing the selected comment and a reply-entry row ahead of
 * the list. Binding routes each position to one of three binders, and the highlighted and list
 * rows share bindCommentView, so a comment renders the same way in both. The public setters
 * replace state and redraw broadly. The update, insert and remove methods find comments by id,
 * change the stored list or mutate matching objects, and notify only the affected rows shifted by
 * two. User actions leave through callback properties that the owner assigns; taps report a
 * comment and never change adapter state themselves.
 */
package com.evlalia.android.activity.post.view.details

import android.animation.AnimatorInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.evlalia.android.R
import com.evlalia.android.ResourceIds
import com.evlalia.android.base.AvatarLoader
import com.evlalia.android.data.db.model.Comment
import com.evlalia.android.data.db.model.LoginResponse
import com.evlalia.android.process.DateTimeUtilsKt.parseIsoDateTime
import org.ocpsoft.prettytime.PrettyTime

/**
 * Row 0 shows the selected comment, row 1 the current user's reply entry, and every later row is
 * items[position - 2]. With isPreview, the action controls, the replies group and highest-rank
 * styling stay hidden.
 * With isRepliesView, the likes show but the replies label and count do not.
 */
class CommentsAdapter(
        private val isPreview: Boolean = false,
        private val isRepliesView: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Comments for rows 2 onward; setComments replaces this list, updateComment, prependComment
     * and removeComment rebuild it as new lists, and the other updates mutate its elements in
     * place.
     */
    private var items: List<Comment> = emptyList()
    /**
     * Comment shown in row 0, where null hides that row; updateSelectedComment and the response
     * methods mutate this object rather than replace it.
     */
    private var selectedComment: Comment? = null
    /**
     * Signed-in user for row 1, where null hides the reply entry.
     */
    private var currentUser: LoginResponse.Data? = null

    /**
     * Callbacks are assigned by the owner and each does nothing by default, while
     * shouldPlayLikeAnimation defaults to false so no pulse plays.
     */
    var onItemClick: (Comment) -> Unit = {}
    var onViewRepliesClick: (Comment) -> Unit = {}
    var onReplyClick: () -> Unit = {}
    var onLikeClick: (Comment) -> Unit = {}
    var shouldPlayLikeAnimation: (Comment) -> Boolean = { false }

    /**
     * Binds a list row from items at the index already shifted by onBindViewHolder; the preview
     * space and the action group toggle opposite each other.
     */
    private fun bindComment(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val comment = items[position]
        with(viewHolder.itemView) {
            findViewById<Space>(ResourceIds.previewSpace).visibility = if (isPreview) View.VISIBLE else View.GONE
            findViewById<Group>(ResourceIds.actionsGroup).visibility = if (isPreview) View.GONE else View.VISIBLE

            bindCommentView(viewHolder, comment)
        }
    }

    /**
     * Shared by list rows and the highlighted row, so any change here affects both; every view and
     * listener is set on each call because RecyclerView reuses holders.
     */
    private fun bindCommentView(viewHolder: RecyclerView.ViewHolder, comment: Comment) {
        with(viewHolder.itemView) {
            val name = comment.user.name
            findViewById<TextView>(ResourceIds.userName).text = name

            context.resources.getDimension(R.dimen.users_avatar_width_semi).toInt().let { size ->
                val avatarUrl = comment.user.avatarUrl
                AvatarLoader.loadAvatar(context, "comments", avatarUrl, findViewById(ResourceIds.userAvatar),
                        name, -1L, size, size)
            }

            // Relative time text, such as minutes ago, computed from the parsed creation
            // timestamp.
            findViewById<TextView>(ResourceIds.time).text =
                    PrettyTime().format(parseIsoDateTime(comment.created))
            findViewById<TextView>(ResourceIds.content).text = comment.content
            findViewById<TextView>(ResourceIds.repliesCount).text = (comment.responsesCount ?: 0).toString()
            // The replies group shows only outside preview and replies mode and only when the
            // count is above zero; in a normal list, 3 replies show it and 0 hides it.
            findViewById<Group>(ResourceIds.repliesGroup).visibility =
                    if (!isPreview && !isRepliesView && (comment.responsesCount ?: 0) > 0) View.VISIBLE else View.GONE
            findViewById<TextView>(ResourceIds.repliesLabel).visibility =
                    if (isPreview || isRepliesView) View.GONE else View.VISIBLE
            findViewById<TextView>(ResourceIds.likes).text = comment.likesCount.toString()
            // A likeId of null or 0 counts as not liked, giving a grey count and grey pulse icon;
            // any other id uses the accent color and the green icon.
            if (comment.likeId == null || comment.likeId == 0L) {
                findViewById<TextView>(ResourceIds.likes).setTextColor(context.resources.getColor(R.color.post_comments_replies))
                findViewById<ImageView>(ResourceIds.pulseIcon).setImageResource(R.drawable.ic_pulse_grey)
            } else {
                findViewById<TextView>(ResourceIds.likes).setTextColor(context.resources.getColor(R.color.accent))
                findViewById<ImageView>(ResourceIds.pulseIcon).setImageResource(R.drawable.ic_pulse_green)
            }

            // Highest-ranking comments get a tinted background and a label, except in preview,
            // where they look like any other row.
            val backgroundColor =
                    if (comment.isHighestRanking && !isPreview) R.color.highest_rank_comment_bg else R.color.white
            findViewById<ConstraintLayout>(ResourceIds.commentContainer).setBackgroundResource(backgroundColor)
            findViewById<TextView>(ResourceIds.highestRankLabel).visibility =
                    if (comment.isHighestRanking && !isPreview) View.VISIBLE else View.GONE

            // Both the count and the label open the replies, while tapping the content reports an
            // item click.
            findViewById<TextView>(ResourceIds.repliesCount).setOnClickListener { onViewRepliesClick(comment) }
            findViewById<TextView>(ResourceIds.content).setOnClickListener { onItemClick(comment) }
            findViewById<TextView>(ResourceIds.repliesLabel).setOnClickListener { onViewRepliesClick(comment) }

            // Only the action icon reports a like; a tap on the likes container below just plays
            // the pulse.
            findViewById<ImageView>(ResourceIds.actionIcon).setOnClickListener { onLikeClick(comment) }
            findViewById<LinearLayout>(ResourceIds.likesContainer).setOnClickListener {
                // The animator is inflated on every tap, and it is started on the pulse icon only
                // when shouldPlayLikeAnimation returns true for this comment.
                val pulseAnimator = AnimatorInflater.loadAnimator(it.context, R.animator.pulse)
                if (shouldPlayLikeAnimation(comment)) {
                    pulseAnimator.setTarget(findViewById<ImageView>(ResourceIds.pulseIcon))
                    pulseAnimator.start()
                }
            }
        }
    }

    /**
     * With no user, row 1 is set to GONE and the early return leaves its avatar and listeners
     * unbound.
     */
    private fun bindCurrentUserInput(viewHolder: RecyclerView.ViewHolder) {
        with(viewHolder.itemView) {
            val user = currentUser
            visibility = if (user == null) View.GONE else View.VISIBLE

            if (user == null) return

            context.resources.getDimension(R.dimen.users_avatar_width_semi).toInt().let { size ->
                AvatarLoader.loadAvatar(context, "comments", user.avatarUrl, findViewById(ResourceIds.userAvatar),
                        user.name, -1L, size, size)
            }
            // The send control stays hidden, and a tap on reply hands off to onReplyClick.
            findViewById<View>(R.id.send).visibility = View.GONE
            findViewById<View>(R.id.reply).setOnClickListener {
                onReplyClick()
            }
        }
    }

    /**
     * Row 0 always exists, so with no comment it is hidden and given zero height. WRAP_CONTENT
     * restores the height once a comment is set on a reused holder.
     */
    private fun bindHighlightedComment(viewHolder: RecyclerView.ViewHolder, comment: Comment?) {
        with(viewHolder.itemView) {
            visibility = if (comment == null) View.GONE else View.VISIBLE
            layoutParams = layoutParams.apply {
                height = if (comment == null) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
            }

            // The action group follows isPreview here as well, because the toggle in bindComment
            // never runs for this row.
            findViewById<Group>(ResourceIds.actionsGroup).visibility =
                    if (isPreview) View.GONE else View.VISIBLE

            if (comment != null)
                bindCommentView(viewHolder, comment)
        }
    }

    // Skips the highlighted comment row and the new entry row
    private fun toAdapterPosition(position: Int) = position + 2

    /**
     * The count is always at least 2, so the highlighted and entry rows exist even with no
     * comments; for example, 3 comments give 5 rows.
     */
    override fun getItemCount() = items.size + 2

    /**
     * Positions 0 and 1 get their own view types, and onCreateViewHolder maps these values back to
     * a CommentEntryType to choose the layout.
     */
    override fun getItemViewType(position: Int) =
            when (position) {
                0 -> CommentEntryType.HighlightedEntry.position
                1 -> CommentEntryType.NewEntry.position
                else -> CommentEntryType.Entry.position
            }

    /**
     * Rows from 2 on read items at the bound position minus the two fixed rows.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) =
            when (position) {
                0 -> bindHighlightedComment(viewHolder, selectedComment)
                1 -> bindCurrentUserInput(viewHolder)
                else -> bindComment(viewHolder, position - 2)
            }

    /**
     * Any unrecognized view type falls back to the plain entry layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val commentEntry = when (viewType) {
            CommentEntryType.HighlightedEntry.position -> CommentEntryType.HighlightedEntry
            CommentEntryType.NewEntry.position -> CommentEntryType.NewEntry
            else -> CommentEntryType.Entry
        }

        // The inflated view is passed as both constructor arguments of CommentViewHolder.
        return LayoutInflater.from(parent.context).inflate(commentEntry.layoutRes, parent, false).let {
            CommentViewHolder(it, it)
        }
    }

    /**
     * Replaces the list and redraws every row, including the two fixed ones.
     */
    fun setComments(list: List<Comment>) {
        items = list
        notifyDataSetChanged()
    }

    fun setCurrentUser(user: LoginResponse.Data?) {
        currentUser = user
        notifyDataSetChanged()
    }

    /**
     * Only row 0 is redrawn, since the list rows do not read the selected comment.
     */
    fun setSelectedComment(comment: Comment?) {
        selectedComment = comment
        notifyItemChanged(0)
    }

    fun appendComments(list: List<Comment>) {
        // itemCount already includes the two fixed rows, so it is the adapter position of the
        // first appended row; with 3 comments, 2 new ones are inserted starting at position 5.
        val offset = itemCount
        items += list
        notifyItemRangeInserted(offset, list.size)
    }

    /**
     * Copies the like state and content onto the selected comment only when the ids match, then
     * redraws row 0.
     */
    private fun updateSelectedComment(comment: Comment) {
        if (selectedComment?.id == comment.id) {
            selectedComment?.apply {
                likeId = comment.likeId
                likesCount = comment.likesCount
                content = comment.content
            }
            notifyItemChanged(0)
        }
    }

    /**
     * Puts the given object in place of every list entry with the same id, then redraws each match
     * at its index plus 2.
     */
    fun updateComment(comment: Comment) {
        updateSelectedComment(comment)

        val positions = ArrayList<Int>()
        items = items.mapIndexed { index, c ->
            if (c.id == comment.id) {
                positions.add(index)
                comment
            } else {
                c
            }
        }

        positions.forEach { notifyItemChanged(toAdapterPosition(it)) }
    }

    /**
     * Unlike updateComment, this mutates the matching entries in place and copies only the like id
     * and the like count.
     */
    fun updateLikeState(comment: Comment) {
        updateSelectedComment(comment)

        items.forEachIndexed { index, c ->
            if (c.id == comment.id) {
                c.likeId = comment.likeId
                c.likesCount = comment.likesCount

                notifyItemChanged(toAdapterPosition(index))
            }
        }
    }

    /**
     * The new comment becomes items[0], which is adapter position 2, just below the entry row.
     */
    fun prependComment(comment: Comment) {
        items = listOf(comment) + items
        notifyItemInserted(toAdapterPosition(0))
    }

    /**
     * Clears row 0 when it shows the removed comment.
     */
    fun removeComment(comment: Comment) {
        if (selectedComment?.id == comment.id)
            setSelectedComment(null)

        val removedPositions = ArrayList<Int>()

        // Indices are recorded before filtering, so they are positions in the old list; each one
        // is notified shifted by 2.
        items = items.mapIndexed { index, c ->
            if (c.id == comment.id)
                removedPositions.add(index)
            c
        }.filter { it.id != comment.id }

        removedPositions.forEach { notifyItemRemoved(toAdapterPosition(it)) }
    }

    /**
     * Mutates parent first, then copies its new responses and count onto the selected comment and
     * onto any list entry with the same id, redrawing those rows; parent need not be the same
     * object the adapter holds.
     */
    fun addResponse(parent: Comment, comment: Comment) {
        // append the response and increase the response count
        parent.responses = (parent.responses ?: emptyList()) + comment
        parent.responsesCount += 1

        selectedComment?.apply {
            if (id == parent.id) {
                responses = parent.responses
                responsesCount = parent.responsesCount

                notifyItemChanged(0)
            }
        }

        items.forEachIndexed { index, c ->
            if (c.id == parent.id) {
                c.responses = parent.responses
                c.responsesCount = parent.responsesCount

                notifyItemChanged(toAdapterPosition(index))
            }
        }
    }

    /**
     * Works like addResponse in reverse: list subtraction removes the first response equal to
     * comment, the count drops by one, and the same copying and redraws follow.
     */
    fun removeResponse(parent: Comment, comment: Comment) {
        // drop the response and reduce the response count
        parent.responses = (parent.responses ?: emptyList()) - comment
        parent.responsesCount -= 1

        selectedComment?.apply {
            if (id == parent.id) {
                responses = parent.responses
                responsesCount = parent.responsesCount

                notifyItemChanged(0)
            }
        }

        items.forEachIndexed { index, c ->
            if (c.id == parent.id) {
                c.responses = parent.responses
                c.responsesCount = parent.responsesCount

                notifyItemChanged(toAdapterPosition(index))
            }
        }
    }
}
