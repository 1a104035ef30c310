/*
 * Binds a list of posts into related-post cards from one layout, choosing per post whether to show
 * a video thumbnail, a sized still thumbnail, a GIF thumbnail or no image. setPosts replaces the
 * whole list and redraws, and setOnPostClick swaps the callback that each card's click invokes
 * with its post. Each bind first shows the progress bar and hides the error text, and
 * GlideListener hides the progress bar when a load ends, showing the error text on failure.
 * Because views are recycled, each bind sets every visibility, background and line limit it uses
 * again.
 */
package com.evlalia.android.activity.post.view.details

import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evlalia.android.R
import com.evlalia.android.base.ImageUrlFactory
import com.evlalia.android.base.MemoryClassUtils
import com.evlalia.android.base.TextureSizeUtils
import com.evlalia.android.data.db.model.Post
import com.evlalia.android.process.FullSpanViewKt.setFullSpan
import kotlin.math.min

class RelatedPostsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the list passed in as it is; setPosts replaces the reference and notifyDataSetChanged
     * makes every visible card rebind.
     */
    private var posts: List<Post> = emptyList()
    /**
     * Starts as a callback that does nothing, so a click before setOnPostClick is ignored.
     */
    private var onPostClick: (Post) -> Unit = NoOpPostClickListener

    fun setPosts(items: List<Post>) {
        posts = items
        notifyDataSetChanged()
    }

    /**
     * Only stores the callback; cards already bound use it too, because their click lambda reads
     * onPostClick when clicked, not when bound.
     */
    fun setOnPostClick(receiver: (Post) -> Unit) {
        onPostClick = receiver
    }

    override fun getItemCount(): Int = posts.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads the item at the bound position.
        val post = posts[position]
        Log.d("recycler", "binding item $post")
        val itemView = holder.itemView

        // Passes true to setFullSpan only for discussion posts; every other type gets false.
        setFullSpan(itemView, "DiscussionPost" == post.type)
        // Shown and hidden on every bind so a recycled card does not keep the previous item's load
        // result; GlideListener reverses this when the load ends.
        itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.tvErrorView).visibility = View.GONE

        val title = itemView.findViewById<TextView>(R.id.tvPostTitle)
        title.visibility = if (post.title.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        itemView.findViewById<TextView>(R.id.tvPostTitle).text = post.title

        val ivPostImage = itemView.findViewById<ImageView>(R.id.ivPostImage)
        val layoutParams = ivPostImage.layoutParams
        // Caps the image at a quarter of the screen height: a 900 px thumbnail on a 2000 px tall
        // screen gets min(900, 500) = 500 px.
        layoutParams.height = min(
            post.thumbHeight.toInt(),
            itemView.resources.displayMetrics.heightPixels / 4
        )
        // A zero or negative height would make min yield 0 or less, so the image wraps its content
        // instead.
        if (post.thumbHeight <= 0) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        ivPostImage.layoutParams = layoutParams

        // Decides two things below: whether the GIF marker shows and whether the GIF thumbnail
        // branch can be taken.
        val isLowMemory = MemoryClassUtils.isLowMemory(itemView.context)

        itemView.findViewById<ImageView>(R.id.ivVideoIcon).visibility =
            if ("VideoPost" == post.type) View.VISIBLE else View.GONE

        // Shown only for a GIF URL on a low-memory device; onResourceReady hides it again once any
        // image finishes loading.
        itemView.findViewById<ImageView>(R.id.ivGif).visibility =
            if (isLowMemory && !post.thumbnailGifUrl.isNullOrEmpty()) View.VISIBLE else View.GONE

        val thumbnailUrl = post.thumbnailUrl
        val thumbnailGifUrl = post.thumbnailGifUrl
        // Branch order matters: a video post takes this branch even with a null or empty thumbnail
        // URL, and the GIF branch is reached only by posts failing the first two tests.
        if ("VideoPost" == post.type) {
            itemView.findViewById<ImageView>(R.id.ivPostImage).visibility = View.VISIBLE
            // thumbnail(0.1f) shows a tenth-size preview first, and DiskCacheStrategy.ALL caches
            // both the source and the transformed image; no override, so the size follows the
            // view.
            Glide.with(itemView.context)
                .load(ImageUrlFactory.createImageUrlWithHeaders(thumbnailUrl))
                .centerCrop()
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(GlideListener(holder))
                .into(itemView.findViewById<ImageView>(R.id.ivPostImage))
        } else if (!"DiscussionPost".equals(post.type) && !thumbnailUrl.isNullOrEmpty() && post.thumbWidth != null) {
            // Reached by non-discussion posts that have a thumbnail URL and a known width.
            itemView.findViewById<ImageView>(R.id.ivPostImage).visibility = View.VISIBLE
            // Width is already known to be non-null here; the size clampSize returns is passed to
            // override as the decode size.
            val clampSize = TextureSizeUtils.clampSize(intArrayOf(post.thumbWidth ?: 0, post.thumbHeight))
            Glide.with(itemView.context)
                .load(ImageUrlFactory.createImageUrlWithHeaders(post.thumbnailUrl))
                .centerCrop()
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(GlideListener(holder))
                .override(clampSize[0], clampSize[1])
                .into(itemView.findViewById<ImageView>(R.id.ivPostImage))
            // Reorders the spinner within its parent so it draws over the image; only this branch
            // does so.
            itemView.findViewById<ProgressBar>(R.id.progressBar).bringToFront()
            // SRC_IN keeps the spinner's shape but paints it in colorPrimary.
            itemView.findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable
                .setColorFilter(
                    itemView.context.resources.getColor(R.color.colorPrimary),
                    PorterDuff.Mode.SRC_IN
                )
        } else if (!thumbnailGifUrl.isNullOrEmpty() && isLowMemory) {
            itemView.findViewById<ImageView>(R.id.ivPostImage).visibility = View.VISIBLE
            Glide.with(itemView.context)
                .load(ImageUrlFactory.createImageUrlWithHeaders(thumbnailGifUrl))
                .centerCrop()
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(GlideListener(holder))
                .into(itemView.findViewById<ImageView>(R.id.ivPostImage))
            itemView.findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable
                .setColorFilter(
                    itemView.context.resources.getColor(R.color.colorPrimary),
                    PorterDuff.Mode.SRC_IN
                )
        } else {
            // No load is started, so no listener will run; the progress bar must be hidden here or
            // it would keep spinning.
            itemView.findViewById<ImageView>(R.id.ivPostImage).visibility = View.GONE
            itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }

        // Discussion cards get a bubble icon, a white background and up to four title lines ending
        // in an ellipsis; the rest get three lines and the related background colour.
        if ("DiscussionPost" == post.type) {
            itemView.findViewById<ImageView>(R.id.ivDiscussBubble).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.llRelatedPost).setBackgroundResource(R.color.white)
            itemView.findViewById<TextView>(R.id.tvPostTitle).maxLines = 4
            itemView.findViewById<TextView>(R.id.tvPostTitle).ellipsize = TextUtils.TruncateAt.END
        } else {
            itemView.findViewById<ImageView>(R.id.ivDiscussBubble).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.llRelatedPost).setBackgroundResource(R.color.related_backgroud_color)
            itemView.findViewById<TextView>(R.id.tvPostTitle).maxLines = 3
        }

        // Replaced on every bind so a recycled card reports the post it currently shows.
        itemView.findViewById<ConstraintLayout>(R.id.clRelatedPost).setOnClickListener {
            onPostClick(post)
        }
    }

    /**
     * viewType is ignored, so every card inflates part_post_related.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.part_post_related, parent, false)
        return RelatedPostViewHolder(itemView, itemView)
    }

    private object NoOpPostClickListener : (Post) -> Unit {
        override fun invoke(post: Post) {
            onPostClicked(post)
        }

        fun onPostClicked(post: Post) =
            Unit
    }

    /**
     * T is the resource type Glide loads; the listener updates the views of the holder it was
     * given when the request was made.
     */
    inner class GlideListener<T>(private val holder: RecyclerView.ViewHolder) : RequestListener<T> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<T>?,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false lets Glide carry on with its normal failure handling on the target.
            holder.itemView.findViewById<TextView>(R.id.tvErrorView).visibility = View.VISIBLE
            holder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            return false
        }

        override fun onResourceReady(
            resource: T,
            model: Any?,
            target: Target<T>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false lets Glide set the loaded image on the view as usual.
            holder.itemView.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.ivGif).visibility = View.GONE
            return false
        }
    }

    class RelatedPostViewHolder(
        view: View,
        base: View
    ): RecyclerView.ViewHolder(base)
}
