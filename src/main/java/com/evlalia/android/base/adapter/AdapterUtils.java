/*
 * Singleton binder for AdapterItem. There is no per-type binding routine: each item carries its
 * own callback, and bind looks the item up by the holder's adapter position and invokes the
 * callback with that holder. addToAdapter passes INSTANCE as the binder, so the item's layout id
 * maps to this object for view creation and binding.
 */
package com.evlalia.android.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class AdapterUtils extends BaseListAdapter<AdapterItem, Function1<? super RecyclerView.ViewHolder, ? extends Unit>> {

    public static final AdapterUtils INSTANCE = new AdapterUtils();

    private AdapterUtils() {
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new AdapterViewHolder(itemView);
    }

    @Override
    public void bind(ContentAdapter adapter, RecyclerView.ViewHolder holder) {
        AdapterItem item = adapter.getItem(holder.getAdapterPosition());
        item.getData().invoke(holder);
    }

    @Override
    public AdapterItem create(int layoutId, Function1<? super RecyclerView.ViewHolder, ? extends Unit> data) {
        // The raw cast lets the wildcard-typed callback pass to createItem's Unit-returning
        // parameter.
        return createItem(layoutId, (Function1) data);
    }

    public AdapterItem createItem(int layoutId, Function1<? super RecyclerView.ViewHolder, Unit> item) {
        return new AdapterItem(layoutId, item);
    }

    public final AdapterItem addToAdapter(ContentAdapter adapter, int layoutId, Function1<? super RecyclerView.ViewHolder, Unit> item) {
        AdapterItem universalViewHolder = new AdapterItem(layoutId, item);
        adapter.add(universalViewHolder, INSTANCE);
        return universalViewHolder;
    }
}
