package com.evlalia.android.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.q;

/**
 * Item whose data is the function that fills its view holder.
 */
public final class AdapterItem
        extends ContentItem<Function1<? super RecyclerView.ViewHolder, ? extends q>> {
    public AdapterItem(int layoutId, Function1<? super RecyclerView.ViewHolder, q> item) {
        super(layoutId, item);
    }
}
