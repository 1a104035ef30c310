/*
 * Builds a white, rounded post card for the discussion layout by stacking the post parts in one
 * vertical LinearLayout, in this order: content, description, actions, an 8 dp spacer, hashtags
 * and the comment part. The constructor inflates everything up front. setPost must run afterwards,
 * because it looks up views inside those inflated parts. It hides the error view, binds the post
 * data and stats through the base class, and makes the post container open the comments screen
 * when tapped.
 */
package com.evlalia.android.activity.post.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.evlalia.android.R
import com.evlalia.android.data.db.model.Post

class PostDiscussView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PostViewBase(context, attrs, defStyleAttr) {

    init {
        // The corner radius is 4 dp converted to pixels, so at a display density of 2.0 it is 8f.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
        preventCornerOverlap = false
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))

        // Each call returns a new vertical container with its own freshly inflated set of post
        // part views.
        fun createContainer(): LinearLayout {
            val container = LinearLayout(context)
            container.orientation = LinearLayout.VERTICAL
            LayoutInflater.from(context).run {
                inflate(R.layout.part_post_content, container)
                // inflate() with a root returns the root, so these params end up on the container
                inflate(R.layout.part_post_description, container).apply {
                    container.orientation = LinearLayout.VERTICAL
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = 0
                    }
                }
                inflate(R.layout.item_post_actions, container)

                val spaceHeight = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8f,
                    container.resources.displayMetrics
                ).toInt()
                // A Space created without a parent has no layout params, so the else branch runs.
                // It adds a full-width spacer spaceHeight pixels tall, for example 8 dp at density
                // 3.0 gives 24 px.
                val spaceParams = Space(context).layoutParams
                if (spaceParams != null) {
                    container.addView(Space(context), spaceParams)
                } else {
                    container.addView(Space(context), ViewGroup.LayoutParams.MATCH_PARENT, spaceHeight)
                }

                inflate(R.layout.part_post_hashtags, container)
            }
            // The comment part goes last, below the hashtags.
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

    /**
     * Call this only after construction, because every view it touches comes from the parts
     * inflated in init.
     */
    override fun setPost(post: Post) {
        super.setPost(post)

        findViewById<TextView>(R.id.tvErrorView).visibility = View.GONE

        bindPost(post)
        bindPostStats(post)

        // Tapping anywhere on the post container opens the comments screen for this post.
        findViewById<ConstraintLayout>(R.id.clPostContainer).setOnClickListener(DiscussCommentsClickListener(post))
    }

}
