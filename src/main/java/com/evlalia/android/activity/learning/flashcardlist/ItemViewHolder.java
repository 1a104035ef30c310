/*
 * RecyclerView holder for the given item view; the first constructor argument is not used.
 */
package com.evlalia.android.activity.learning.flashcardlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    ItemViewHolder(View view, View itemView) {
        super(itemView);
    }
}
