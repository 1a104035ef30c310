/*
 * Subject group list with a click callback, progress bars and an optional bolt icon. Rows of
 * groups with id -1 get the lock icon and skip the count and progress bars. Every other row gets
 * the URL icon, its count and two progress bars sized after layout. Each bind sets a click
 * listener that passes the bound group to onItemClick when one was given, and showBolt sets the
 * bolt icon.
 */
package com.evlalia.android.activity.learning.flashcardlist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlalia.android.R;
import com.evlalia.android.ResourceIds;
import com.evlalia.android.data.db.model.SubjectGroup;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SubjectGroupListAdapter extends SubjectGroupAdapter {
    private final boolean showBolt;
    private final Function1<SubjectGroup, Unit> onItemClick;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubjectGroup group = this.getItems().get(position);
        // Groups with id -1 are locked.
        this.bindItem(holder, group, group.getId() == -1L ? R.drawable.ic_flashcard_lock : -1);
        // Set on every bind, so a recycled row reports the group it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Function1 callback = SubjectGroupListAdapter.this.onItemClick;
                // With no callback given, the click does nothing.
                if (callback != null) {
                    callback.invoke(group);
                }

            }
        });
        if (group.getId() != -1L) {
            View itemView = holder.itemView;
            TextView countView = (TextView)itemView.findViewById(ResourceIds.flashcardsCount);
            // Each lookup is null-checked, so row layouts without these views skip them.
            if (countView != null) {
                countView.setText(String.valueOf(group.getCount()));
            }

            FrameLayout progressContainer = (FrameLayout)itemView.findViewById(ResourceIds.progressContainer);
            if (progressContainer != null) {
                // Posting delays the sizing until the container has been measured, because during
                // binding its width may still be 0.
                progressContainer.post(new ProgressBarRunnable(itemView, group));
            }
        }

        // When showBolt is false, the bolt view keeps the image from its layout.
        if (this.showBolt) {
            ((ImageView)holder.itemView.findViewById(R.id.flashcardsBolt)).setImageResource(R.drawable.ic_mcqs_icon);
        }

    }

    public SubjectGroupListAdapter(List<SubjectGroup> items, boolean showBolt, Function1<? super SubjectGroup, Unit> onItemClick) {
        super(items);
        this.showBolt = showBolt;
        this.onItemClick = (Function1<SubjectGroup, Unit>) onItemClick;
    }

    public static final Function1 access$getOnItemClick$p(SubjectGroupListAdapter adapter) {
        return adapter.onItemClick;
    }
}
