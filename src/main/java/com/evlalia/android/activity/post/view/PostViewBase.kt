/*
 * Fills a card with one Post, and optionally one Comment, by finding child views by id through a
 * map that is filled the first time each id is asked for. bindPost writes the texts, owner,
 * category, source, tags and comment count, then chooses one of four image paths and starts a
 * Glide load whose listener hides the progress bar or shows the error text. bindPostStats draws
 * the counts, like and favourite state on its own, reading whiteFooter, which must be set first to
 * take effect. setComment fills the comment block, and the setOn… methods attach caller callbacks,
 * where like callbacks return a Boolean that decides whether the pulse animation plays.
 */
package com.evlalia.android.activity.post.view

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evlalia.android.R
import com.evlalia.android.activity.hashtags.TaggedPostsActivity
import com.evlalia.android.activity.hashtags.views.HashTagLayout
import com.evlalia.android.base.AvatarLoader
import com.evlalia.android.base.ImageUrlFactory
import com.evlalia.android.base.MemoryClassUtils
import com.evlalia.android.base.ShareUtil
import com.evlalia.android.base.TextureSizeUtils
import com.evlalia.android.data.db.model.Comment
import com.evlalia.android.data.db.model.Post
import com.evlalia.android.process.DateTimeUtilsKt.parseIsoDateTime
import org.ocpsoft.prettytime.PrettyTime

open class PostViewBase @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : CardView(context, attrs, defStyleAttr) {

    /**
     * When true, bindPostStats still sets the like count's text and typeface but leaves the like
     * icon and count colour as they are.
     */
    var whiteFooter = false
    /**
     * Created on the first findCachedView call and keyed by view id.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * One AnimatorSet inflated per card and reused for every post-like click, with its target set
     * again before each start.
     */
    private val pulseAnimator: AnimatorSet = AnimatorInflater.loadAnimator(context, R.animator.pulse) as AnimatorSet

    private fun bindTextView(view: TextView, text: String?, post: Post) {
        view.visibility = (if (text.isNullOrEmpty()) View.GONE else View.VISIBLE)
        view.tag = post
        view.text = text
    }

    /**
     * Empty here; it is open so a subclass can give its own binding.
     */
    open fun setPost(post: Post) {

    }

    /**
     * Every id it touches is found through findCachedView, so repeated binds of a reused card skip
     * the tree search.
     */
    fun bindPost(post: Post) {
        bindTextView(findCachedView(R.id.tvPostTitle) as TextView, post.title, post)
        bindTextView(findCachedView(R.id.tvPostUserDescription) as TextView, post.userDescription, post)
        bindTextView(findCachedView(R.id.tvPostDescription) as TextView, post.description, post)

        // "More" shows only past 200 characters: a 250-character description shows its first 200
        // characters plus "..." and the link, while one of exactly 200 shows in full with the link
        // hidden.
        findCachedView(R.id.tvPostDescriptionMore).visibility = if ((post.description?.length ?: 0) > 200) View.VISIBLE else View.GONE

        if ((findCachedView(R.id.tvPostDescriptionMore) as TextView).visibility == View.VISIBLE) {
            (findCachedView(R.id.tvPostDescriptionMore) as TextView).text = resources.getString(R.string.read_more)
            (findCachedView(R.id.tvPostDescription) as TextView).text = post.description?.take(200) + "..."
            (findCachedView(R.id.tvPostDescriptionMore) as TextView).setOnClickListener {
                // Expands only while the shown text still contains "...", then hides the link, so
                // later clicks do nothing.
                if ((findCachedView(R.id.tvPostDescription) as TextView).text?.contains("...") == true) {
                    (findCachedView(R.id.tvPostDescription) as TextView).text = post.description
                    (findCachedView(R.id.tvPostDescriptionMore) as TextView).visibility = View.GONE
                }
            }
        }
        // With no owner the avatar and name are cleared, so a reused card does not keep the
        // previous post's user.
        var user = post.getOwner()
        if (user != null) {
            ShareUtil.loadAvatarImage(context, user.avatarUrl, findCachedView(R.id.imgAvatar) as ImageView, user.name, user.id)
            (findCachedView(R.id.tvPostUserName) as TextView).text = user.name
        } else {
            (findCachedView(R.id.imgAvatar) as ImageView).setImageDrawable(null)
            (findCachedView(R.id.tvPostUserName) as TextView).text = ""
        }
        val category = post.category
        // The category label hides when the name is null or empty, and the category object stays
        // on tvCategory's tag.
        findCachedView(R.id.lblCategory).visibility = if (category?.name.isNullOrEmpty()) View.GONE else View.VISIBLE
        (findCachedView(R.id.tvCategory) as TextView).text = category?.name
        (findCachedView(R.id.tvCategory) as TextView).tag = category

        // A null source counts as empty, and any source over 15 characters is cut: a 20-character
        // source shows its first 15 plus an ellipsis.
        val source = post.source ?: ""
        (findCachedView(R.id.tvSource) as TextView).text = if (source.length > 15) source.take(15) + "\u2026" else source
        // Discussion posts never show the source row, even when a source is set.
        val haveSource = post.type != "DiscussionPost" && source.isNotEmpty()
        findCachedView(R.id.llPostSourceContainer).visibility = if (haveSource) View.VISIBLE else View.GONE
        findCachedView(R.id.llPostSourceContainer).tag = post
        // Follow text and tag are written only for discussion posts and otherwise keep whatever
        // they last held.
        if (post.type == "DiscussionPost") {
            (findCachedView(R.id.tvFollow) as TextView).tag = post
            (findCachedView(R.id.tvFollow) as TextView).setText(if (post.isFollowedByMe) R.string.unfollow else R.string.follow)
        }
        (findCachedView(R.id.imgVideo) as ImageView).visibility = if ("VideoPost" == post.type) View.VISIBLE else View.GONE
        (findCachedView(R.id.hashTagLayout) as HashTagLayout).visibility = if (post.tags.isNotEmpty()) View.VISIBLE else View.GONE
        (findCachedView(R.id.hashTagLayout) as HashTagLayout).setHashtags(post.tags) { hashtag ->
            context.startActivity(TaggedPostsActivity.createIntent(context, hashtag.name))
        }


        // The progress bar shows before any load starts; the Glide listener or the final no-image
        // branch hides it again.
        val imageProgress = findCachedView(R.id.progressBar) as ProgressBar
        imageProgress.visibility = View.VISIBLE
        (findCachedView(R.id.progressBar) as ProgressBar).indeterminateDrawable
                .setColorFilter(context.resources.getColor(R.color.accent), PorterDuff.Mode.SRC_IN)
        (findCachedView(R.id.progressBar) as ProgressBar).bringToFront()

        // Hide gif image
        (findCachedView(R.id.ivGif) as ImageView).visibility = View.GONE
        (findCachedView(R.id.ivPostImage) as ImageView).visibility = View.VISIBLE
        (findCachedView(R.id.ivPostImage) as ImageView).setTag(R.id.postId, post)

        // Calculate image height from the post's thumbnail height
        findCachedView(R.id.ivPostImage).run {
            val params = layoutParams
            // A positive thumbHeight fixes the image height in pixels, for example 480; zero or
            // less falls back to WRAP_CONTENT.
            params.height = post.thumbHeight.takeIf { it > 0 } ?: ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams = params
        }

        (findCachedView(R.id.commentsCountLabel) as TextView).text = resources.getQuantityString(R.plurals.comments, post.commentsCount!!, post.commentsCount)

        // One listener shared by the three Glide branches below.
        val requestListener: RequestListener<Drawable> = object : RequestListener<Drawable> {
            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                (findCachedView(R.id.progressBar) as ProgressBar).visibility = View.GONE
                // Returning false lets Glide go on and set the image on the target itself.
                return false
            }

            // A failed load shows the error text and hides the progress bar.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                (findCachedView(R.id.tvErrorView) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.progressBar) as ProgressBar).visibility = View.GONE
                // Returning false leaves Glide's own failure handling to run after this.
                return false
            }
        }
        // Branches are tried in order: video, then GIF, then a non-discussion post with a
        // thumbnail URL and a thumbWidth, and otherwise no image at all.
        if ("VideoPost" == post.type) {
            var thumbnailUrl: String?
            thumbnailUrl = if ("youtube" == source.toLowerCase()) {
                val sourceUrl = post.sourceUrl
                // Takes the text after the first "v=", up to any following "&", as the video id. For a sourceUrl ending in
                // "watch?v=abc123" the id is "abc123". A null sourceUrl, or one without "v=",
                // falls back to post.thumbnailUrl.
                val videoId: String? = sourceUrl?.split("v=")?.getOrNull(1)?.substringBefore('&')
                // A null id, from a missing URL or no "v=", uses the post's own thumbnail instead.
                if (videoId == null) {
                    post.thumbnailUrl
                } else {
                    "https://img.youtube.com/vi/$videoId/mqdefault.jpg"
                }
            } else {
                // Video posts from any other source always use post.thumbnailUrl.
                post.thumbnailUrl
            }
            // Video thumbnails use centerInside, so the whole frame fits inside the view.
            Glide.with(context)
                    .load(ImageUrlFactory.createImageUrlWithHeaders(thumbnailUrl)).centerInside()
                    .thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).listener(requestListener)
                    .into(findCachedView(R.id.ivPostImage) as ImageView)
        } else if (!TextUtils.isEmpty(post.thumbnailGifUrl)) {
            // support for gif
            (findCachedView(R.id.ivGif) as ImageView).visibility = if (MemoryClassUtils.getCachedMemoryClass(context) > 100) View.GONE else View.VISIBLE
            // The GIF URL loads into ivPostImage itself; ivGif is only an overlay, shown when the
            // cached memory class is 100 or less and hidden above that.
            Glide.with(context).load(ImageUrlFactory.createImageUrlWithHeaders(post.thumbnailGifUrl))
                    .listener(requestListener).thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                    .into(findCachedView(R.id.ivPostImage) as ImageView)
        } else if ("DiscussionPost" != post.type && !TextUtils.isEmpty(post.thumbnailUrl) && post.thumbWidth != null) {
            val viewWidth = post.thumbHeight
            // Caps the requested decode height at the value TextureSizeUtils.getMaxTextureSize
            // returns.
            val textureMaxSize = TextureSizeUtils.getMaxTextureSize()
            var width = post.thumbWidth ?: 0
            var height: Int = post.thumbHeight
            // Scales both sides by the same factor: an 8000-high, 1000-wide thumbnail with a 4096
            // cap gets scale 0.512, so 512 by 4096 is requested.
            if (height > textureMaxSize) {
                val viewHeight = textureMaxSize
                val scale: Float = viewHeight.toFloat() / height
                width = (width * scale).toInt()
                height = viewHeight
            }

            // override asks Glide to decode at the capped width and height, and centerCrop then
            // fills the view.
            Glide.with(context).load(ImageUrlFactory.createImageUrlWithHeaders(post.thumbnailUrl)).centerCrop()
                    .override(width, height).thumbnail(0.1f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).listener(requestListener)
                    .into(findCachedView(R.id.ivPostImage) as ImageView)
        } else {
            (findCachedView(R.id.ivPostImage) as ImageView).visibility = View.GONE
            (findCachedView(R.id.progressBar) as ProgressBar).visibility = View.GONE
        }
    }


    /**
     * Can run apart from bindPost, for example after a like or favourite changes; a null count
     * shows as empty text.
     */
    fun bindPostStats(post: Post) {
        (findCachedView(R.id.commentsCount) as TextView).text = post.commentsCount?.toString() ?: ""
        (findCachedView(R.id.likesCount) as TextView).text = post.likesCount?.toString() ?: ""


        // likesCount must be non-null here, since the !! throws otherwise; zero clears the count
        // text and uses the grey state.
        if (post.likesCount!! > 0) {
            // A non-zero likeId gives the bold, accent-coloured, green-pulse selected state, and
            // zero gives the plain grey one.
            if (post.likeId != (0).toLong()) {
                (findCachedView(R.id.likesCount) as TextView).typeface = Typeface.DEFAULT_BOLD
                // Colour and icon change only when whiteFooter is false, while the typeface change
                // above always applies.
                if (!whiteFooter) {
                    (findCachedView(R.id.imgLikeSelected) as ImageView).setImageResource(R.drawable.ic_pulse_green)
                    (findCachedView(R.id.likesCount) as TextView).setTextColor(context.resources.getColor(R.color.accent))
                }
            } else {
                (findCachedView(R.id.likesCount) as TextView).typeface = Typeface.DEFAULT
                // Same whiteFooter rule for the unselected state.
                if (!whiteFooter) {
                    (findCachedView(R.id.imgLikeSelected) as ImageView).setImageResource(R.drawable.ic_pulse_grey_v2)
                    (findCachedView(R.id.likesCount) as TextView).setTextColor(context.resources.getColor(R.color.grey_v2_main))
                }
            }
        } else {
            (findCachedView(R.id.likesCount) as TextView).text = ""
            // Same whiteFooter rule when there are no likes.
            if (!whiteFooter) {
                (findCachedView(R.id.imgLikeSelected) as ImageView).setImageResource(R.drawable.ic_pulse_grey_v2)
                (findCachedView(R.id.likesCount) as TextView).setTextColor(context.resources.getColor(R.color.grey_v2_main))
            }
        }

        // Favorites
        val blocked = "block" == (findCachedView(R.id.ivPostFavorite) as ImageView).tag
        // Only a folder id above zero counts as favourited; null, zero or negative ids show the
        // plain heart.
        if (post.favouriteFolderId != null && post.favouriteFolderId!! > 0) {
            (findCachedView(R.id.ivPostFavorite) as ImageView).setImageResource(R.drawable.ic_post_like_selected)
            // Clearing the tint lets the selected drawable show its own colours.
            if (!blocked) ImageViewCompat.setImageTintList(findCachedView(R.id.ivPostFavorite) as ImageView, null)
        } else {
            (findCachedView(R.id.ivPostFavorite) as ImageView).setImageResource(R.drawable.ic_heart_big)
            if (!blocked) {
                // The unfavourited heart is tinted with the grey_v2_main colour.
                val tintColor = ContextCompat.getColor(context, R.color.grey_v2_main)
                ImageViewCompat.setImageTintList(findCachedView(R.id.ivPostFavorite) as ImageView, ColorStateList.valueOf(tintColor))
            }
        }
    }

    /**
     * The three visibility setters below each flip one container between VISIBLE and GONE.
     */
    fun setCommentsVisible(visible: Boolean) {
        findCachedView(R.id.commentsCountLabel)
                .visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setEditVisible(visible: Boolean) {
        findCachedView(R.id.layoutEdit)
                .visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setFollowVisible(visible: Boolean) {
        findCachedView(R.id.layoutFollow)
                .visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setComment(entry: Comment) {
        // Opens the comment block, which stays visible for as long as the card is reused, since
        // nothing here hides it again.
        findCachedView(R.id.layoutComment).visibility = View.VISIBLE
        // Children of the comment block are found with findViewById on every call and are not kept
        // in viewCache.
        val flair = findCachedView(R.id.comment)

        flair.findViewById<ImageView>(R.id.imgFlair).visibility = View.GONE
        val user = entry.user
        val name = user.name
        flair.findViewById<TextView>(R.id.userName).text = name
        // The dimension is cut to whole pixels and used as both the avatar's width and height.
        val size = (resources.getDimension(R.dimen.users_avatar_width_semi)).toInt()
        val imageUrl = entry.user.avatarUrl
        // Passes -1L where bindPost passes a user id.
        AvatarLoader.loadAvatar(context, "comments", imageUrl, flair.findViewById(R.id.userAvatar), name, -1L, size, size)

        val timeFormatter = PrettyTime()
        (findCachedView(R.id.time) as TextView).text = timeFormatter.format(parseIsoDateTime(entry.created))
        flair.findViewById<TextView>(R.id.content).text = entry.content
        val likes = entry.likesCount.toString()
        // A null or zero likeId counts as not liked, and any other value is liked.
        val isLiked = entry.likeId != null && entry.likeId != 0L
        flair.findViewById<TextView>(R.id.likes).text = likes
        // The liked state uses the accent colour and green pulse, and the other state the replies
        // colour and grey pulse.
        if (isLiked) {
            flair.findViewById<TextView>(R.id.likes).setTextColor(context.resources.getColor(R.color.accent))
            flair.findViewById<ImageView>(R.id.imgCommentLikePulse).setImageResource(R.drawable.ic_pulse_green)
        } else {
            flair.findViewById<TextView>(R.id.likes).setTextColor(context.resources.getColor(R.color.post_comments_replies))
            flair.findViewById<ImageView>(R.id.imgCommentLikePulse).setImageResource(R.drawable.ic_pulse_grey)
        }
    }

    fun setCommentHighlighted(highlight: Boolean) {
        // Both values are colour resources, set as the comment block's background.
        val bgColor = (if (highlight) R.color.highest_rank_comment_bg else R.color.white)
        findCachedView(R.id.comment)
                .setBackgroundResource(bgColor)
    }

    /**
     * Each setOn… method replaces the one click listener on its view, so only the latest callback
     * runs.
     */
    fun setOnCategoryClicked(function: () -> Unit) {
        (findCachedView(R.id.tvCategory) as TextView)
                .setOnClickListener { function() }
    }

    fun setOnCommentClicked(function: () -> Unit) {
        (findCachedView(R.id.layoutPostComments) as LinearLayout)
                .setOnClickListener { function() }
    }

    fun setOnCommentLikeClicked(onLikeClicked: () -> Boolean) {
        // The like layout is looked up once, when the listener is attached, and not on each click.
        val likeLayout = findCachedView(R.id.comment)
                .findViewById<LinearLayout>(R.id.layoutCommentLike)
        likeLayout.setOnClickListener {
            // A new animator is inflated on every comment-like click, unlike the shared
            // pulseAnimator used for post likes.
            val likePulse = AnimatorInflater.loadAnimator(it.context, R.animator.pulse)
            // The pulse plays only when the callback returns true.
            if (onLikeClicked()) {
                // The pulse target is found from the whole card through the cache.
                likePulse.setTarget(findCachedView(R.id.imgCommentLikePulse) as ImageView)
                likePulse.start()
            }
        }
    }

    fun setOnDescriptionClicked(function: () -> Unit) {
        (findCachedView(R.id.tvPostDescription) as TextView)
                .setOnClickListener { function() }
    }

    fun setOnEditClicked(function: () -> Unit) {
        (findCachedView(R.id.layoutEdit) as LinearLayout)
                .setOnClickListener { function() }
    }

    fun setOnFavourClicked(function: () -> Unit) {
        (findCachedView(R.id.layoutPostFavoriteSelected) as LinearLayout)
                .setOnClickListener { function() }
    }

    fun setOnFollowClicked(function: () -> Unit) {
        (findCachedView(R.id.layoutFollow) as LinearLayout)
                .setOnClickListener { function() }
    }

    fun setOnMoreClicked(function: () -> Unit) {
        (findCachedView(R.id.layoutPostMoreActions) as LinearLayout)
                .setOnClickListener { function() }
    }

    fun setOnPostImageClicked(function: () -> Unit) {
        (findCachedView(R.id.ivPostImage) as ImageView)
                .setOnClickListener { function() }
    }

    fun setOnPostLikeClicked(function: () -> Boolean) {
        (findCachedView(R.id.layoutLike) as LinearLayout)
                .setOnClickListener {
                    // The post-like pulse plays only when the callback returns true; a click
                    // during a running pulse restarts the shared animator.
                    if (function()) {
                        pulseAnimator.setTarget(findCachedView(R.id.imgLikeSelected) as ImageView)
                        pulseAnimator.start()
                    }
                }
    }

    fun setOnShareClicked(function: () -> Unit) {
        (findCachedView(R.id.layoutShare) as LinearLayout)
                .setOnClickListener { function() }
    }

    fun setOnSourceClicked(function: () -> Unit) {
        (findCachedView(R.id.llPostSourceContainer) as LinearLayout)
                .setOnClickListener { function() }
    }

    fun setOnTitleClicked(function: () -> Unit) {
        (findCachedView(R.id.tvPostTitle) as TextView)
                .setOnClickListener { function() }
    }

    fun setOnUserAvatarClicked(function: () -> Unit) {
        (findCachedView(R.id.imgAvatar) as ImageView)
                .setOnClickListener { function() }
    }
    fun setOnUserDescriptionClicked(function: () -> Unit) {
        (findCachedView(R.id.tvPostUserDescription) as TextView)
                .setOnClickListener { function() }
    }
    fun setOnUserNameClicked(function: () -> Unit) {
        (findCachedView(R.id.tvPostUserName) as TextView)
                .setOnClickListener { function() }
    }


    // Looks a view up by id once and keeps it for later calls
    fun findCachedView(@IdRes viewId: Int): View {
        // The map is created lazily, so a card whose views are never looked up allocates none.
        if (viewCache == null) viewCache = HashMap()
        // Nothing in this class removes entries, so each id is searched at most once while its
        // stored view is reused for later calls.
        return viewCache!![viewId] ?: run {
            val view = findViewById<View>(viewId)
            viewCache!![viewId] = view
            view
        }
    }
}
