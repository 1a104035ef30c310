/*
 * Toggles selection when a selectable subject row is clicked. It redraws the previously selected
 * row and the clicked row, then passes the new group, or null, to the adapter's callback.
 */
package com.evlalia.android.activity.learning.flashcardlist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evlalia.android.data.db.model.SubjectGroup;

final class SelectionClickListener implements View.OnClickListener {
    final boolean isSelected;
    final SubjectGroup group;
    final SelectableSubjectAdapter adapter;
    final int position;
    final RecyclerView.ViewHolder holder;

    @Override
    public final void onClick(View view) {
        // Clicking the selected item clears the selection.
        SubjectGroup selectedGroup;
        if (this.isSelected) {
            selectedGroup = null;
        } else {
            selectedGroup = this.group;
        }

        SelectableSubjectAdapter selectableAdapter = this.adapter;
        // The old row only needs a redraw when a new group is selected while another is selected,
        // so that its indicator hides.
        if (selectedGroup != null && SelectableSubjectAdapter.access$getSelectedPosition$p(this.adapter) != null) {
            int previousPosition = SelectableSubjectAdapter.access$getSelectedPosition$p(this.adapter);
            this.adapter.notifyItemChanged(previousPosition);
        }

        // Stores the holder's current adapter position, which can differ from the bound position
        // if items moved after binding.
        SelectableSubjectAdapter.access$setSelectedPosition$p(selectableAdapter, selectedGroup != null ? this.holder.getAdapterPosition() : null);
        this.adapter.notifyItemChanged(this.position);
        // The callback receives null when the selection was cleared.
        SelectableSubjectAdapter.access$getOnItemSelected$p(this.adapter).invoke(selectedGroup);
    }

    SelectionClickListener(boolean isSelected, SubjectGroup group, SelectableSubjectAdapter adapter, int position, RecyclerView.ViewHolder holder) {
        this.isSelected = isSelected;
        this.group = group;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
}
