/*
 * RecyclerView adapter that shows a mutable copy of a Tag list, binding each row from the
 * item_followed_hashtag layout. In every row, both the name view and the unfollow view get a
 * listener that calls the same onTagClick function, and both carry the row's Tag as their view
 * tag. The callback can therefore tell the two apart by the View it receives, and read the Tag
 * from it. replaceTags and appendTags refresh every row, while removeTag removes one row by name
 * and notifies only that position.
 */
package com.evlalia.android.activity.hashtags.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlalia.android.R;
import com.evlalia.android.data.db.model.Tag;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HashtagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned copy built by toMutableList, so later changes to the caller's list do not appear here.
     */
    private final List<Tag> tags;
    private final Function1<View, Unit> onTagClick;

    /**
     * Kotlin default-argument constructor: when bit 0 of i is set, the list argument was omitted
     * and an empty list is used instead.
     */
    public HashtagAdapter(List list, Function1 onTagClick, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? CollectionsKt.emptyList() : list, onTagClick);
    }

    public final void replaceTags(List<Tag> list) {
        this.tags.clear();
        this.tags.addAll(list);
        // Rebinds every row, because the whole contents may have changed.
        notifyDataSetChanged();
    }

    public final void appendTags(List<Tag> list) {
        // New tags go after the existing ones. For example, 10 tags plus 5 gives 15 rows, all of
        // them rebound.
        this.tags.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Tag tag = this.tags.get(i);
        TextView textView = (TextView) holder.itemView.findViewById(R.id.tvHashtag);
        // Formatting with "%s" yields the name text, and a null name shows as "null".
        String format = String.format("%s", Arrays.copyOf(new Object[] { tag.getName() }, 1));
        textView.setText(format);
        ((TextView) holder.itemView.findViewById(R.id.tvHashtag)).setOnClickListener(this.onTagClick != null ? new TagClickListener(this.onTagClick) : null);
        TextView textView2 = (TextView) holder.itemView.findViewById(R.id.tvHashtag);
        // The Tag is stored on the view so the click callback can recover which row was tapped.
        textView2.setTag(tag);
        ((TextView) holder.itemView.findViewById(R.id.tvHashtagUnfollow)).setOnClickListener(this.onTagClick != null ? new TagClickListener(this.onTagClick) : null);
        TextView textView3 = (TextView) holder.itemView.findViewById(R.id.tvHashtagUnfollow);
        textView3.setTag(tag);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_followed_hashtag, parent, false);
        return new HashtagViewHolder(inflate);
    }

    /**
     * Removes only the first tag whose name equals tagName, comparing with null-safe equality. For
     * example, with tags [a, b, c], removeTag("b") finds i = 1, removes it and calls
     * notifyItemRemoved(1). An unknown name leaves the list untouched.
     */
    public final void removeTag(String tagName) {
        // Index of the first tag with this name, or -1 if there is none
        Iterator<Tag> it = this.tags.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            }
            if (Intrinsics.areEqual(it.next().getName(), tagName)) {
                break;
            }
            i++;
        }
        if (i != -1) {
            this.tags.remove(i);
            notifyItemRemoved(i);
        }
    }

    public HashtagAdapter(List<Tag> initial, Function1<? super View, Unit> onTagClick) {
        // Unchecked cast from the wildcard function type; the value is only ever invoked with a
        // View.
        this.onTagClick = (Function1<View, Unit>) onTagClick;
        this.tags = CollectionsKt.toMutableList(initial);
    }

    /**
     * Holds no cached child views, so onBindViewHolder looks them up with findViewById on each
     * bind.
     */
    private static final class HashtagViewHolder extends RecyclerView.ViewHolder {

        HashtagViewHolder(View parent) {
            super(parent);
        }
    }
}
