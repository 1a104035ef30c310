/*
 * Holds an inflated notification row for the RecyclerView. The adapter looks up the row's child
 * views on itemView at bind time.
 */
package com.evlalia.android.notification.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class NotificationViewHolder extends RecyclerView.ViewHolder {
    NotificationViewHolder(View view, View itemView) {
        super(itemView);
    }
}
