/*
 * Content item whose data is a callback taking a ViewHolder; AdapterUtils invokes it at bind time
 * to fill the view inflated from layoutId.
 */
package com.evlalia.android.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class AdapterItem
        extends ContentItem<Function1<? super RecyclerView.ViewHolder, ? extends Unit>> {
    public AdapterItem(int layoutId, Function1<? super RecyclerView.ViewHolder, Unit> item) {
        super(layoutId, item);
    }
}
