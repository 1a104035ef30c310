package com.evlalia.android.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binder for items wrapping an Integer, such as the list footer. Each create returns a plain
 * ContentItem with the given layout.
 */
public class FooterBinder extends BaseListAdapter<ContentItem<Integer>, Integer> {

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
