package com.evlalia.android.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binder for items wrapping an Integer. Each create returns a plain ContentItem with the given
 * layout.
 */
public class IntegerItemAdapter extends BaseListAdapter<ContentItem<Integer>, Integer> {

    @Override
    public ContentItem<Integer> create(int layoutId, Integer data) {
        return new ContentItem(layoutId, data);
    }

    @Override
    public void bind(ContentAdapter adapter, RecyclerView.ViewHolder holder) {

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new BaseViewHolder(itemView);
    }
}
