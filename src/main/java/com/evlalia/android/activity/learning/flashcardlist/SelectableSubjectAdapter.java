/*
 * Subject group list that allows one selected row at a time. Each bind uses the base binding with
 * the URL icon, then sets the group background drawable tinted with the group color, and shows the
 * selection indicator only on the selected row. SelectionClickListener reads and changes
 * selectedPosition, and calls onItemSelected, through the static access methods.
 */
package com.evlalia.android.activity.learning.flashcardlist;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.data.db.model.SubjectGroup;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectableSubjectAdapter extends SubjectGroupAdapter {
    private final Function1<SubjectGroup, Unit> onItemSelected;
    /**
     * Holds the selected adapter position, or null when nothing is selected.
     */
    private Integer selectedPosition;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View itemView = holder.itemView;
        SubjectGroup group = this.getItems().get(position);
        boolean isSelected = this.selectedPosition != null && position == this.selectedPosition.intValue();
        // Mask 2 turns the icon argument into -1, so the icon is loaded from the group's URL.
        bindItem$default(this, holder, group, 0, 2, null);
        ((ImageView)itemView.findViewById(ResourceIds.groupBackground)).setImageResource(R.drawable.ic_flashcard_group);
        // The color is stored without '#', so "FF8800" becomes "#FF8800". Color.parseColor throws
        // IllegalArgumentException on a value it cannot parse.
        int color = Color.parseColor("#" + group.getBackgroundColor());
        ImageViewCompat.setImageTintList((ImageView)itemView.findViewById(ResourceIds.groupBackground), ColorStateList.valueOf(color));
        byte visibility;
        if (isSelected) {
            // 0 is View.VISIBLE and 8 is View.GONE.
            visibility = 0;
        } else {
            visibility = 8;
        }

        ((ImageView)itemView.findViewById(ResourceIds.selectedIndicator)).setVisibility(visibility);
        // The listener captures this bind's selection state, so a row must be rebound after the
        // selection changes for its clicks to see the new state.
        itemView.setOnClickListener(new SelectionClickListener(isSelected, group, this, position, holder));
    }

    public static final Function1 access$getOnItemSelected$p(SelectableSubjectAdapter adapter) {
        return adapter.onItemSelected;
    }

    public static final Integer access$getSelectedPosition$p(SelectableSubjectAdapter adapter) {
        return adapter.selectedPosition;
    }

    public static final void access$setSelectedPosition$p(SelectableSubjectAdapter adapter, Integer selectedPosition) {
        adapter.selectedPosition = selectedPosition;
    }

    public SelectableSubjectAdapter(List<SubjectGroup> items, Function1<? super SubjectGroup, Unit> onItemSelected) {
        super(items);
        this.onItemSelected = (Function1<SubjectGroup, Unit>) onItemSelected;
    }
}
