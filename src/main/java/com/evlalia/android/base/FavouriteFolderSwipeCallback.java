package com.evlalia.android.base;

import androidx.recyclerview.widget.RecyclerView;

import com.evlalia.android.activity.favourite.adapter.FolderAdapter;

public final class FavouriteFolderSwipeCallback extends androidx.recyclerview.widget.g_2.i_2 {
    private final FolderAdapter adapter;

    /**
     * Swipe flags 12 are LEFT (4) plus RIGHT (8) in ItemTouchHelper terms.
     */
    public FavouriteFolderSwipeCallback(FolderAdapter favouriteFoldersAdapter) {
        // no drag directions, swipe left or right
        super(0, 12);
        adapter = favouriteFoldersAdapter;
    }

    @Override
    public void B(RecyclerView.b0 viewHolder, int direction) {
        // Either swipe direction toggles selection of the swiped row instead of removing it.
        int position = viewHolder.j();
        if (!adapter.isSelected(position)) {
            adapter.select(position);
        } else {
            adapter.deselect(position);
        }
    }

    @Override
    public boolean y(RecyclerView recyclerView, RecyclerView.b0 viewHolder, RecyclerView.b0 target) {
        return false;
    }
}
