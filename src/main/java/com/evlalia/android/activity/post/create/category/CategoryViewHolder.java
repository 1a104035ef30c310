/*
 * Holds a category row for the RecyclerView; only the second constructor argument becomes the item
 * view.
 */
package com.evlalia.android.activity.post.create.category;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    CategoryViewHolder(View view, View itemView) {
        super(itemView);
    }
}
