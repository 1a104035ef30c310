/*
 * Bare holder for a follower row: only itemView reaches the base class, and containerView is
 * dropped.
 */
package com.evlalia.android.activity.user.followers.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ProfileViewHolder extends RecyclerView.ViewHolder {
    ProfileViewHolder(View containerView, View itemView) {
        super(itemView);
    }
}
