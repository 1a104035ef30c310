/*
 * Plain ViewHolder with no fields, created by AdapterUtils because its items bind through their
 * own callbacks.
 */
package com.evlalia.android.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterViewHolder extends RecyclerView.ViewHolder {
    public AdapterViewHolder(View view) {
        super(view);
    }
}
