/*
 * Opens the comments screen for the given post by starting PostCommentsActivity with an intent
 * built from the tapped view's context.
 */
package com.evlalia.android.activity.post.view

import android.view.View
import com.evlalia.android.activity.post.view.details.PostCommentsActivity
import com.evlalia.android.data.db.model.Post

internal class DiscussCommentsClickListener(private val post: Post) : View.OnClickListener {
    override fun onClick(v: View) {
        val ctx = v.context
        ctx.startActivity(PostCommentsActivity.newIntent(ctx, post))
    }
}
