/*
 * Shows only the action row of a post, as a flat card with no padding and no corner radius. The
 * layout to inflate and the whiteFooter flag come from the view's XML attributes, which default to
 * item_post_actions and false. setPost then binds only the post stats.
 */
package com.evlalia.android.activity.post.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.evlalia.android.R
import com.evlalia.android.data.db.model.Post

class PostFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PostViewBase(context, attrs, defStyleAttr) {

    private var layoutResId: Int = R.layout.item_post_actions

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PostFooterView,
            0,
            0
        ).run {
            try {
                // Attribute indices within R.styleable.PostFooterView
                whiteFooter = getBoolean(1, false)
                layoutResId = getResourceId(
                    0,
                    R.layout.item_post_actions
                )
            } finally {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                recycle()
            }
        }

        setPadding(0, 0, 0, 0)

        radius = 0f
        preventCornerOverlap = false

        LayoutInflater.from(context).run {
            inflate(layoutResId, this@PostFooterView)
        }
    }

    override fun setPost(post: Post) {
        super.setPost(post)
        bindPostStats(post)
    }
}
