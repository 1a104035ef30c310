/*
 * Adapts FlashcardItem data to a RecyclerView list: create wraps each flashcard in a
 * FlashcardListEntry, and createViewHolder builds a FlashcardViewHolder. bind looks up the entry
 * at the holder's adapter position and passes its flashcard, a fixed true flag and the shared
 * click listener to the holder.
 */
package com.evlalia.android.activity.post.view.list.posts.actions;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalia.android.activity.learning.flashcardholder.FlashcardViewHolder;
import com.evlalia.android.base.adapter.BaseListAdapter;
import com.evlalia.android.base.adapter.ContentAdapter;
import com.evlalia.android.base.adapter.ContentItem;
import com.evlalia.android.data.db.model.FlashcardItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FlashcardListAdapter extends BaseListAdapter<FlashcardListAdapter.FlashcardListEntry, FlashcardItem> {

    /**
     * One listener is shared by every row and receives the clicked View.
     */
    private final Function1<? super View, Unit> clickListener;

    public FlashcardListAdapter(Function1<? super View, Unit> clickListener) {
        this.clickListener = clickListener;
    }

    private void bindItem(FlashcardViewHolder viewHolder, FlashcardItem flashcard) {
        viewHolder.bindFlashcard(flashcard, true, clickListener);
    }

    @Override
    public void bind(ContentAdapter contentAdapter, RecyclerView.ViewHolder holder) {
        FlashcardViewHolder viewHolder = (FlashcardViewHolder) holder;
        // The entry is fetched from the ContentAdapter by the holder's current adapter position
        // rather than kept in the holder.
        final FlashcardListEntry content = contentAdapter.getItem(holder.getAdapterPosition());
        FlashcardItem flashcard = content.getData();

        bindItem(viewHolder, flashcard);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new FlashcardViewHolder(view);
    }

    @NonNull
    @Override
    public FlashcardListEntry create(int viewType, @NonNull FlashcardItem flashcard) {
        return new FlashcardListEntry(viewType, flashcard);
    }

    public static final class FlashcardListEntry extends ContentItem<FlashcardItem> {
        /**
         * Defaults to 0 until setPosition is called, and nothing in this adapter reads or writes
         * it.
         */
        private int position;

        public FlashcardListEntry(int viewType, @NonNull FlashcardItem flashcard) {
            super(viewType, flashcard);
        }

        @Override
        public long getId() {
            FlashcardItem data = getData();
            // Uses the flashcard's own id when data is present, and without data falls back to
            // ContentItem's id.
            return data != null ? data.getId() : super.getId();
        }

        public final int getPosition() {
            return position;
        }

        public final void setPosition(int position) {
            this.position = position;
        }
    }

}
