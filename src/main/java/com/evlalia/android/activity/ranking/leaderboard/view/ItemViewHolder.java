/*
 * Holds one inflated leaderboard row; the second view argument becomes the holder's itemView.
 */
package com.evlalia.android.activity.ranking.leaderboard.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    ItemViewHolder(View itemView, View viewHolder) {
        super(viewHolder);
    }
}
