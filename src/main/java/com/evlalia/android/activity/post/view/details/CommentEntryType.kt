package com.evlalia.android.activity.post.view.details

import androidx.annotation.LayoutRes
import com.evlalia.android.R

/**
 * The row kinds of [CommentsAdapter]: the view type it reports for each and the layout it inflates.
 */
enum class CommentEntryType(val position: Int, @LayoutRes val layoutRes: Int) {
    HighlightedEntry(0, R.layout.item_comment),
    NewEntry(1, R.layout.item_comment_new_entry),
    Entry(2, R.layout.item_comment)
}
