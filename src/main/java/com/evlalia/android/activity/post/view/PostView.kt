/*
 * Builds the white post card by stacking content, actions, description, hashtags and the comment
 * part in one vertical LinearLayout. After construction, setPost hides the error view, binds the
 * post and its stats through the base class, and sets the post container to open the comments
 * screen on tap.
 */
package com.evlalia.android.activity.post.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.evlalia.android.R
import com.evlalia.android.data.db.model.Post

class PostView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PostViewBase(context, attrs, defStyleAttr) {

    init {
        // Only a nonzero radius is replaced by 4 dp, so a card with radius 0 stays square; at
        // density 3.0 the new radius is 12f.
        if (radius != 0f) {
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
        }
        preventCornerOverlap = false

        setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))

        fun createContainer(): LinearLayout {
            val container = LinearLayout(context)
            container.orientation = LinearLayout.VERTICAL
            LayoutInflater.from(context).run {
                inflate(R.layout.part_post_content, container)
                // In this card the actions sit directly below the content, before the description.
                inflate(R.layout.item_post_actions, container)
                inflate(R.layout.part_post_description, container)
                inflate(R.layout.part_post_hashtags, container)
            }
            LayoutInflater.from(context).inflate(R.layout.part_post_comment, container)
            return container
        }

        // The container is built once to read its layout params and once more to be added
        val containerParams = createContainer().layoutParams
        if (containerParams != null) {
            addView(createContainer(), containerParams)
        } else {
            addView(
                createContainer(),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun setPost(post: Post) {
        super.setPost(post)

        // The error view is hidden every time a post is bound.
        findViewById<TextView>(R.id.tvErrorView).visibility = View.GONE

        bindPost(post)
        bindPostStats(post)

        // Tapping the post container starts PostCommentsActivity for this post.
        findViewById<ConstraintLayout>(R.id.clPostContainer).setOnClickListener(PostCommentsClickListener(post))
    }

}
