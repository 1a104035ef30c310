/*
 * Plain ViewHolder with no fields, returned by FooterBinder for its items.
 */
package com.evlalia.android.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
