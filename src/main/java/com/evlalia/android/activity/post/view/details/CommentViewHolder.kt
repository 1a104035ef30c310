/*
 * Holds an inflated comment row for RecyclerView, exposing it as itemView.
 */
package com.evlalia.android.activity.post.view.details

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CommentViewHolder(
        view: View,
        itemView: View
) : RecyclerView.ViewHolder(itemView)
