/*
 * Per-layout binder contract used by ContentAdapter: create wraps data into an item,
 * createViewHolder builds a holder around an inflated view, and bind fills that holder from the
 * adapter's items.
 */
package com.evlalia.android.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseListAdapter<Item extends ContentItem<Type>, Type> {
    public abstract Item create(int layoutId, Type data);

    public abstract void bind(ContentAdapter adapter, RecyclerView.ViewHolder holder);

    public abstract RecyclerView.ViewHolder createViewHolder(View itemView);

    public CategorySelector<Item, Type> createSection(ContentAdapter adapter, int layoutId, boolean addLoadMore) {
        return new CategorySelector<Item, Type>(adapter, layoutId, addLoadMore);
    }
}
