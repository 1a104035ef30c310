/*
 * Binds a mutable list of posts to favourite cards, showing each post's text, a Glide-loaded
 * thumbnail and a media-type icon. selectedPostId is the shared state: a long press sets it, its
 * setter rebinds every row, and the matching row shows its remove panel with a slide-in that
 * animatedPostId keeps from replaying. Tapping the remove panel of the selected row hands that
 * post to receiver. Tapping the selected card clears the selection, while tapping any other card
 * opens a screen for the post. Lists are replaced or appended, and each change rebinds everything.
 */
package com.evlalia.android.activity.favourite.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evlalia.android.R
import com.evlalia.android.ResourceIds
import com.evlalia.android.activity.post.view.details.PostDetailsActivity
import com.evlalia.android.base.ShareUtil
import com.evlalia.android.base.ContextUtilsKt.getRestrictedIntent
import com.evlalia.android.data.db.model.Post

public class PostAdapter(
  private val postsList: MutableList<Post> = mutableListOf(),
  private val receiver: (Post) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Id of the selected row that has already played its slide-in, so later rebinds of that row skip
   * it; -1 means none.
   */
  private var animatedPostId: Long = -1
  /**
   * Setting this rebinds all rows, so the old selection hides its remove panel and the new one
   * shows it; -1 means nothing is selected.
   */
  public var selectedPostId: Long = -1
    set(value) {
      field = value
      notifyDataSetChanged()
    }

  public fun clearAnimation() {
    // After this reset, the slide-in plays again the next time a post is selected, even the same
    // one.
    animatedPostId = -1
  }

  public fun replacePosts(postsList: List<Post>) {
    this.postsList.clear()
    this.postsList.addAll(postsList)
    notifyDataSetChanged()
  }

  public fun appendPosts(postsList: List<Post>) {
    this.postsList.addAll(postsList)
    notifyDataSetChanged()
  }

  override public fun getItemCount(): Int = postsList.size

  override public fun getItemId(position: Int): Long = postsList[position].id

  override public fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val view = holder.itemView
    val post = postsList[position]
    val viewTitle: TextView = view.findViewById(ResourceIds.tvTitle)
    val title = ShareUtil.getPostText(post)
    viewTitle.text = title
    val requestOptions = Glide.with(view.context)
      .load(post.thumbnailUrl)
      .centerCrop()
    requestOptions.into(view.findViewById<ImageView>(ResourceIds.ivThumbnail))
    view.findViewById<CardView>(ResourceIds.cardView)
      .apply {
        // The bound post is stored as a tag so the listeners read it from the clicked view.
        tag = post
        setOnClickListener(ItemClickListener(view, this@PostAdapter, position))
        // A long press selects the post and reveals its remove button
        setOnLongClickListener {
          (it.tag as Post).id.also {
            selectedPostId = it
          }
          true
        }
      }
    view.findViewById<RelativeLayout>(ResourceIds.rlRemoveWrapper)
      .apply {
        tag = post
        setOnClickListener {
          val post = it.tag as Post
          // Removal only fires for the selected row, so a tap on an unselected row's wrapper does
          // nothing.
          if (selectedPostId == post.id) {
            receiver(post)
          }
        }
      }
    val thumbnailUrl = post.thumbnailUrl
    val hasThumbnail = !thumbnailUrl.isNullOrEmpty()
    val ivMediaType: ImageView = view.findViewById(ResourceIds.ivMediaType)
    // A type matching none of the four strings clears the icon. For photo, link and video posts,
    // the drawable also depends on whether thumbnailUrl is non-empty.
    when (post.type) {
      "PhotoPost" -> {
        if (hasThumbnail) {
          ivMediaType.setImageResource(R.drawable.ic_fav_photo_no_thumb)
        } else {
          ivMediaType.setImageResource(R.drawable.ic_fav_photo)
        }
      }

      "DiscussionPost" -> {
        ivMediaType.setImageResource(R.drawable.ic_fav_discussion)
      }

      "LinkPost" -> {
        if (hasThumbnail) {
          ivMediaType.setImageResource(R.drawable.ic_fav_link_no_thumb)
        } else {
          ivMediaType.setImageResource(R.drawable.ic_fav_link)
        }
      }

      "VideoPost" -> {
        if (hasThumbnail) {
          ivMediaType.setImageResource(R.drawable.ic_fav_video_no_thumb)
        } else {
          ivMediaType.setImageResource(R.drawable.ic_fav_video)
        }
      }

      else -> {
        ivMediaType.setImageBitmap(null)
      }
    }
    view.findViewById<RelativeLayout>(ResourceIds.rlRemoveItem)
      .apply {
        // Rows are recycled, so every bind starts hidden, and only the row whose id equals
        // selectedPostId is made visible.
        visibility = View.GONE
        if (selectedPostId == post.id) {
          visibility = View.VISIBLE
          // For example, a long press on post 7 sets selectedPostId to 7. The first bind of that
          // row animates and sets animatedPostId to 7, and later rebinds skip the animation until
          // clearAnimation resets it.
          if (animatedPostId != selectedPostId) {
            AnimationUtils
              .loadAnimation(view.context, R.anim.slide_in_left_with_fade_in)
              .apply {
                duration = 200
                startAnimation(this)
              }
            animatedPostId = selectedPostId
          }
        }
      }
  }

  override public fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return with(parent.context) {
      // attachToRoot is false because RecyclerView attaches the row itself.
      LayoutInflater
        .from(this)
        .inflate(R.layout.item_favourite_post, parent, false)
        .let { Holder(it) }
    }
  }

  /**
   * The holder keeps no view references, so onBindViewHolder looks views up on every bind.
   */
  private class Holder(viewBind: View) : RecyclerView.ViewHolder(viewBind)

  // Tapping the selected post deselects it; otherwise the post is opened
  private class ItemClickListener(
    private val view: View,
    private val adapter: PostAdapter,
    position: Int,
  ) : View.OnClickListener {
    override public fun onClick(v: View) {
      val post = v.tag as Post
      if (adapter.selectedPostId == post.id) {
        adapter.clearAnimation()
        adapter.selectedPostId = -1
      } else {
        view.context?.run {
          // The intent from getRestrictedIntent takes precedence, and the post details intent is
          // built only when that returns null.
          val intent =
            getRestrictedIntent(this)
              ?: let { PostDetailsActivity.createIntentForPost(this, post) }
          startActivity(intent)
        }
      }
    }
  }
}
