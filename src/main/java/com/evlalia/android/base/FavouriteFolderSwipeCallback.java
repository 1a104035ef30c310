/*
 * Turns a horizontal swipe on a folder row into a selection toggle on the FolderAdapter, with
 * dragging turned off.
 */
package com.evlalia.android.base;

import androidx.recyclerview.widget.RecyclerView;

import com.evlalia.android.activity.favourite.adapter.FolderAdapter;

public final class FavouriteFolderSwipeCallback extends androidx.recyclerview.widget.ItemTouchHelper.SimpleCallback {
    private final FolderAdapter adapter;

    /**
     * The swipe flags value 12 is ItemTouchHelper.LEFT (4) OR RIGHT (8).
     */
    public FavouriteFolderSwipeCallback(FolderAdapter favouriteFoldersAdapter) {
        // no drag directions, swipe left or right
        super(0, 12);
        adapter = favouriteFoldersAdapter;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The adapter position picks the row whose selection flips: a selected row is deselected
        // and an unselected one is selected.
        int position = viewHolder.getAdapterPosition();
        if (!adapter.isSelected(position)) {
            adapter.select(position);
        } else {
            adapter.deselect(position);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Always false, so no row is ever moved.
        return false;
    }
}
